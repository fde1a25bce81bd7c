/*
 * Holds one menu entry (id, item text, amount and image link) as an immutable Serializable value,
 * so it can be put in a Bundle or intent extra.
 */
package son.shoponline;

import java.io.Serializable;

public class MainMenu implements Serializable {
    private int Id, Amount;
    private String Item, Imagelink;

    public MainMenu(int id, String item, int amount, String imagelink) {
        Id = id;
        Item = item;
        Amount = amount;
        Imagelink=imagelink;
    }

    //========= Getter
    public int getId() { return Id; }

    public String getItem() { return Item; }

    public int getAmount() { return Amount; }

    public String getImagelink() {return Imagelink;}


}
