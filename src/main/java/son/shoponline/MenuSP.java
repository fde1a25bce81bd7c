/*
 * Holds one menu entry (id, category, amount, image link and item) as an immutable Serializable
 * value. The constructor takes amount before image link and item last, which differs from the
 * order the fields are declared in.
 */
package son.shoponline;

import java.io.Serializable;

public class MenuSP implements Serializable {
    private int Id, Amount;
    private String  Category, Imagelink, Item;

    public MenuSP(int id, String category, int amount, String imagelink, String item) {
        Id = id;

        Category = category;
        Amount = amount;
        Imagelink = imagelink;
        Item = item;
    }

    //========= Getter
    public int getId() {
        return Id;
    }


    public String getCategory() {
        return Category;
    }


    public int getAmount() {
        return Amount;
    }

    public String getImagelink() {
        return Imagelink;
    }


    public String getItem() {
        return Item;
    }
}
