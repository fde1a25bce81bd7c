/*
 * Checks the app's local stores directly, with no screen, through the application context. Rows
 * are created, deleted and updated, then read back by position.
 */
package son.shoponline;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local stores: their getters take positions among the rows left, not ids. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void positionsAndTheLastRowFollowTheRowsLeftAfterDeletions() {
        Context app = RuntimeEnvironment.getApplication();
        MyDatabase2 logins = new MyDatabase2(app).open();
        logins.createData("an", "p1", "d1");
        logins.createData("binh", "p2", "d2");
        logins.createData("chi", "p3", "d3");
        // Three rows were created and the row with id "2" is deleted, leaving two: getidmax gives
        // 2, and position 1 now holds the row with id "3", so the getters index the rows left, not
        // ids.
        logins.DeleteDb("2");
        assertEquals(2, logins.getidmax());
        assertEquals("3", logins.getid(1));
        assertEquals("chi", logins.gettd(1));
        assertEquals("d3", logins.getdate(1));
        // updatecd takes an id, here read from position 1, and the new value shows up at that same
        // position.
        logins.updatecd(logins.getid(1), "p4");
        assertEquals("p4", logins.getcd(1));
        logins.close();

        Database_hobby favourites = new Database_hobby(app).open();
        favourites.createData("A", "x");
        favourites.createData("B", "y");
        // The id passed to DeleteDb is read from position 0, so "B" moves up to position 0.
        favourites.DeleteDb(favourites.getid(0));
        assertEquals(1, favourites.getidmax());
        assertEquals("B", favourites.getcd(0));
        assertEquals("y", favourites.getitem(0));
        favourites.close();

        Database_color colours = new Database_color(app).open();
        colours.createData(R.color.text_green);
        colours.createData(R.color.text_pink);
        // The last colour stored sits at position getidmax() − 1; TabsTest reads the chosen colour
        // the same way.
        assertEquals(R.color.text_pink, (int) colours.getcd(colours.getidmax() - 1));
        colours.close();
    }

    @Test
    public void accountStoresCountNoRowAsNoneAndChangeARowsId() {
        Context app = RuntimeEnvironment.getApplication();
        MyDatabase2 logins = new MyDatabase2(app).open();
        // An empty store gives 0 from getidmax.
        assertEquals(0, logins.getidmax());
        logins.createData("an", "p1", "d1");
        // updateid replaces a row's id, and position 0 then reports the new id.
        logins.updateid(logins.getid(0), "7");
        assertEquals("7", logins.getid(0));
        logins.close();

        Database_pass passes = new Database_pass(app).open();
        assertEquals(0, passes.getidmax());
        passes.createData("p1");
        passes.updateid(passes.getid(0), "7");
        assertEquals("7", passes.getid(0));
        passes.close();
    }
}
