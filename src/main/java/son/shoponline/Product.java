/*
 * Holds one product as an immutable Serializable value. It keeps the id and click count as ints,
 * Oricost and Price as doubles, and Title, Linkanh, Category, Currency, Productlink, Usefor and
 * Content as strings, each stored as passed.
 */
package son.shoponline;

import java.io.Serializable;

public class Product implements Serializable {
    private int Id, Click;
    private String Title, Category, Linkanh, Productlink, Usefor, Content,Currency;
    private double Oricost, Price;

    /**
     * Arguments are positional and many share the String type, so order matters. Currency comes
     * between category and productlink even though it is assigned last, and oricost comes before
     * price. Swapping same-typed arguments still compiles but stores values in the wrong fields.
     */
    public Product(int id, String title, double oricost, double price, String linkanh, int click, String category,String currency, String productlink, String usefor, String content) {
        Id = id;
        Title = title;
        Oricost = oricost;
        Price = price;
        Linkanh = linkanh;
        Click = click;
        Category = category;
        Productlink = productlink;
        Usefor = usefor;
        Content = content;
        Currency=currency;
    }

    //========= Getter
    public int getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public double getOricost() {
        return Oricost;
    }

    public double getPrice() {
        return Price;
    }

    public String getLinkanh() {
        return Linkanh;
    }

    public int getClick() {
        return Click;
    }

    public String getCategory() {
        return Category;
    }

    public String getCurrency(){return Currency;}

    public String getProductlink() {
        return Productlink;
    }

    public String getUsefor() {
        return Usefor;
    }

    public String getContent() {
        return Content;
    }
}
