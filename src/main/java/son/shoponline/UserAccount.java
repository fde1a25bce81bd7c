/*
 * Holds one user record (id, User, Pass, Hoten, Gioitinh, Email, Diachi and Dienthoai) as an
 * immutable Serializable value. Every field except the int id is a String, stored exactly as
 * passed to the constructor.
 */
package son.shoponline;

import java.io.Serializable;

public class UserAccount implements Serializable {
    private int Id;
    private String User, Pass, Hoten, Gioitinh, Email, Diachi, Dienthoai;

    /**
     * Seven String parameters follow the id, so callers must keep this exact order, because a swap
     * still compiles.
     */
    public UserAccount(int id, String user, String pass, String hoten, String gioitinh, String email, String diachi, String dienthoai) {
        Id = id;
        User = user;
        Pass = pass;
        Hoten = hoten;
        Gioitinh = gioitinh;
        Email = email;
        Diachi = diachi;
        Dienthoai = dienthoai;
    }

    //========= Getter
    public int getId() {
        return Id;
    }


    public String getUser() {
        return User;
    }


    public String getPass() {
        return Pass;
    }


    public String getHoten() {
        return Hoten;
    }

    public String getGioitinh() {
        return Gioitinh;
    }


    public String getEmail() {
        return Email;
    }


    public String getDiachi() {
        return Diachi;
    }


    public String getDienthoai() {
        return Dienthoai;
    }

}
