/*
 * Tests the favourites screen. Each case saves titles into Database_hobby directly, opens the
 * screen from home's menu, and checks the list the screen builds by matching those titles against
 * the server's products. Search, delete-all through a dialog, and single-row deletion after a
 * swipe are all driven through real views, and the store is read back afterwards. favourites()
 * turns the store's state into a count that the delete tests compare before and after.
 */
package son.shoponline;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HobbyTest extends Screens {
    private Activity_Hobby hobby;

    /** Saves the titles as favourites, in this order, then opens the favourites from home's menu. */
    private void openHobby(String... titles) throws Exception {
        // The rows are written before home() launches, so the favourites screen finds them on its
        // first load; the application context is used because no activity exists yet.
        Database_hobby store = new Database_hobby(RuntimeEnvironment.getApplication()).open();
        // Every title gets the same item, which the detail intent later carries as its "item"
        // extra.
        for (String title : titles) store.createData(title, "Thời trang");
        store.close();
        home();
        shadowOf(main).clickMenuItem(R.id.hobby);
        hobby = follow(main, Activity_Hobby.class);
        waitHeader(hobby, "Bạn");
    }

    private int favourites() {
        Database_hobby store = new Database_hobby(hobby).open();
        // An empty getData() is read as zero; otherwise getidmax gives the count, since StoresTest
        // shows it follows the rows left after deletions.
        int count = store.getData().isEmpty() ? 0 : store.getidmax();
        store.close();
        return count;
    }

    @Test
    public void listsTheSavedProductsOnceEachInTheServersOrder() throws Exception {
        // Four saved titles give two rows. The duplicate is listed once, the title the server
        // lacks is dropped, and the order follows the server (the white shirt before the T-shirt),
        // not the order of saving.
        openHobby("Áo thun xanh", "Áo sơ mi trắng", "Áo thun xanh", "Không còn bán");
        assertEquals("Bạn có 2 sản phẩm yêu thích", header(hobby));
        assertEquals(asList("Áo sơ mi trắng | 150.000đ | 200.000đ (-25%)", "Áo thun xanh | 90.000đ | 120.000đ (-25%)"), rows(hobby));
        tap(hobby, 1);
        Intent detail = shadowOf(hobby).getNextStartedActivity();
        assertEquals("Áo thun xanh", detail.getStringExtra("tieude"));
        assertEquals("Thời trang", detail.getStringExtra("item"));
        hobby.findViewById(R.id.fab).performClick();
        assertEquals("0", follow(hobby, MainActivity.class).ch);
    }

    @Test
    public void withoutFavouritesSaysSo() throws Exception {
        openHobby();
        assertEquals("Bạn không có sản phẩm yêu thích nào", header(hobby));
        assertEquals(0, rows(hobby).size());
    }

    @Test
    public void searchFiltersTheFavouritesByTitle() throws Exception {
        openHobby("Áo thun xanh", "Áo sơ mi trắng");
        // The count of live network threads is taken before searching; the later check that it did
        // not grow shows the search filters data already loaded instead of starting new request
        // queues.
        long threads = networkThreads();
        SearchView search = searchView(hobby);
        // The query "SƠ MI" is in capitals yet matches "sơ mi", so matching ignores case,
        // Vietnamese letters included.
        search.setQuery("SƠ MI", false);
        waitHeader(hobby, "Tìm kiếm được");
        assertEquals("Tìm kiếm được 1 sản phẩm", header(hobby));
        assertEquals("Áo sơ mi trắng | 150.000đ | 200.000đ (-25%)", rows(hobby).get(0));
        search.setQuery("giày", false);
        waitHeader(hobby, "Không tìm thấy");
        assertTrue(networkThreads() <= threads);
    }

    @Test
    public void deleteAllAsksThenClearsTheFavourites() throws Exception {
        openHobby("Áo thun xanh", "Áo sơ mi trắng");
        shadowOf(hobby).clickMenuItem(R.id.delete_all);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(hobby.getString(R.string.delete_guide), ((TextView) dialog.findViewById(R.id.tv1)).getText().toString());
        // The exit button only closes the dialog: both favourites stay, as the count of 2 shows.
        dialog.findViewById(R.id.button_exit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, favourites());
        shadowOf(hobby).clickMenuItem(R.id.delete_all);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_deleteall).performClick();
        waitHeader(hobby, "Bạn không có");
        assertEquals(0, favourites());
    }

    @Test
    public void swipingARowAndDeletingRemovesThatRowsFavourite() throws Exception {
        openHobby("Áo thun xanh", "Áo sơ mi trắng");
        ListView list = hobby.findViewById(R.id.list);
        View row = list.getChildAt(0);
        // The touch starts 10 px from the list's right edge, at the vertical middle of the first
        // row, so the drag that follows moves left across that row.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of 50 px each, 10 ms apart, then an up event 200 px left of the start, make a
        // leftward swipe that opens the row's hidden menu.
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * step, MotionEvent.ACTION_MOVE, x - 50 * step, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x - 200, y, 0));
        // The swipe's settling and any posted work run on the main looper, so it is idled before
        // the revealed item is looked for.
        idle();
        TextView delete = find(row, TextView.class, "Xoá");
        assertTrue(delete.isShown());
        View item = (View) delete.getParent();
        // The item revealed under the swipe is the parent of the "Xoá" label; its red background
        // and bin icon identify it as the delete action.
        assertEquals(ContextCompat.getColor(hobby, R.color.text_red), ((ColorDrawable) item.getBackground()).getColor());
        assertEquals(R.drawable.ic_bin, shadowOf(find(item, ImageView.class, null).getDrawable()).getCreatedFromResId());
        item.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.button_deleteall).performClick();
        // Deleting the first row, the white shirt (first in server order), leaves only the
        // T-shirt, which getcd(0) now returns.
        waitHeader(hobby, "Bạn có 1");
        assertEquals("Áo thun xanh", new Database_hobby(hobby).open().getcd(0));
        assertEquals(1, favourites());
    }
}
