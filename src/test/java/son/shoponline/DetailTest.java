/*
 * Drives the product detail screen, which is reached from home by tapping the first main-menu row,
 * then the first category, then the first product. Each test begins with openDetail, which builds
 * on Screens' shared home start, so the seed data and the launched home come from the base class's
 * @Before step. The checks look at four things: the intents the detail starts, the toasts it
 * shows, the server's rows read back over HTTP, and the local favourites store.
 */
package son.shoponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static son.shoponline.AppStart.texts;
import static son.shoponline.AppStart.waitFor;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends Screens {
    /**
     * Set by openDetail and read by text() and by each test; JUnit makes a new instance for each
     * test method, so no test sees another's screen.
     */
    private Activity_Detail detail;

    /** Opens the detail of the first "Áo" product: home, "Thời trang", "Áo", the product row. */
    private void openDetail() throws Exception {
        home();
        tap(main, 0);
        // Each tap loads the next level asynchronously, so the header must change to the new
        // level's prefix before the next tap, or tap would click a row of the old list.
        waitHeader(main, "Danh mục này");
        tap(main, 0);
        waitHeader(main, "Chuyên mục này");
        tap(main, 0);
        detail = follow(main, Activity_Detail.class);
    }

    private String text(int id) {
        return texts(detail.findViewById(id));
    }

    @Test
    public void showsTheProduct() throws Exception {
        openDetail();
        assertEquals("SẢN PHẨM", texts(detail.getSupportActionBar().getCustomView()));
        assertEquals("Áo sơ mi trắng", text(R.id.tv1));
        assertEquals("- Dùng cho: Nam giới", text(R.id.tv2));
        assertEquals("- Giá gốc: 200.000đ (-25%)", text(R.id.tv3));
        assertEquals("- Giá bán: 150.000đ", text(R.id.tv4));
        assertEquals("Áo sơ mi cotton, dáng suông.", text(R.id.tv6));
        ImageView image = detail.findViewById(R.id.imageView);
        // The image arrives in the background, so its drawable is polled with waitFor rather than
        // asserted at once.
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void moreInfoCountsTheClickAndOpensTheLink() throws Exception {
        openDetail();
        detail.findViewById(R.id.btmoreinfo).performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://shop.example/san-pham/ao-so-mi-trang", view.getDataString());
        waitFor(() -> "Cập nhật click thành công!".equals(ShadowToast.getTextOfLatestToast()));
        // The Click column is read back from the server, which shows the click was sent there and
        // not only counted on screen; host() reloads the seed before each test, so 8 is the seeded
        // count plus this one click.
        assertEquals(8, serverRow("product", "Id", "1").getInt("Click"));
    }

    @Test
    public void shareSendsTheLink() throws Exception {
        openDetail();
        detail.findViewById(R.id.btshare).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("http://shop.example/san-pham/ao-so-mi-trang", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fabSavesTheFavourite() throws Exception {
        openDetail();
        detail.findViewById(R.id.fab).performClick();
        // Idle runs the work posted by the click before the view tree is searched; the message is
        // looked up as a TextView in the detail's own window, not through the toast shadow.
        idle();
        assertNotNull(find(detail.getWindow().getDecorView(), android.widget.TextView.class, detail.getString(R.string.toastfavor)));
        // getcd(0) and getitem(0) take a position among the rows left, not an id, so they read the
        // only favourite this test saved.
        Database_hobby store = new Database_hobby(detail).open();
        assertEquals("Áo sơ mi trắng", store.getcd(0));
        assertEquals("Thời trang", store.getitem(0));
        store.close();
    }

    @Test
    public void menuOpensFavouritesOrReturnsHomeAtTheCategory() throws Exception {
        openDetail();
        shadowOf(detail).clickMenuItem(R.id.hobby);
        follow(detail, Activity_Hobby.class);
        shadowOf(detail).clickMenuItem(R.id.up);
        // The up item starts MainActivity with an intent that follow passes on unchanged; the new
        // home opens at the category level and lists the two "Áo" products.
        main = follow(detail, MainActivity.class);
        waitHeader(main, "Chuyên mục này");
        assertEquals(2, rows(main).size());
        assertEquals("Áo sơ mi trắng | 150.000đ | 200.000đ (-25%)", rows(main).get(0));
    }
}
