/*
 * Holds one notification (id, title, date text and link) as an immutable Serializable value, so it
 * can travel in a Bundle or intent extra between screens.
 */
package son.shoponline;

import java.io.Serializable;

public class Notifi implements Serializable {
    private int Id;
    private String Title, Dates, Linknotifi;


    public Notifi(int id, String title, String dates, String linknotifi) {
        Id = id;
        Title = title;
        Dates = dates;
        Linknotifi = linknotifi;
    }

    //========= Getter
    public int getId() {
        return Id;
    }


    public String getTitle() {
        return Title;
    }


    public String getDates() {
        return Dates;
    }


    public String getLinknotifi() {
        return Linknotifi;
    }

}
