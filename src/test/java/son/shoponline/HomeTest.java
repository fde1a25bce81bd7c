/*
 * Tests the home tab of MainActivity. It covers the three-level drill-down from main-menu rows to
 * categories to products, the fab that climbs back one level at a time, search, the favourites
 * menu item and the bottom navigation. Each test starts from home() in Screens against the seed
 * data that host() reloads. The last test checks the product adapter alone, feeding it rows built
 * by row() rather than server data.
 */
package son.shoponline;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static son.shoponline.AppStart.texts;

import android.widget.SearchView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import son.shoponline.fragment.Fragment_notifi;
import son.shoponline.fragment.Fragment_person;
import son.shoponline.fragment.Fragment_setting;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Screens {

    /**
     * Robolectric records which resource id a drawable was created from; the fab's icon changes
     * with the level, so that id tells the level.
     */
    private int fabImage() {
        FloatingActionButton fab = main.findViewById(R.id.fab);
        return shadowOf(fab.getDrawable()).getCreatedFromResId();
    }

    /**
     * The same path as DetailTest's openDetail without the last tap: the first menu row, then the
     * first category, waiting on each header in turn.
     */
    private void products() throws Exception {
        home();
        tap(main, 0);
        waitHeader(main, "Danh mục này");
        tap(main, 0);
        waitHeader(main, "Chuyên mục này");
    }

    @Test
    public void startShowsTheMainMenuUnderTheDefaultColour() throws Exception {
        home();
        assertEquals("TRANG CHỦ", texts(main.getSupportActionBar().getCustomView()));
        // No colour has been stored yet in this test, so the status bar takes text_blue.
        assertEquals(ContextCompat.getColor(main, R.color.text_blue), main.getWindow().getStatusBarColor());
        assertEquals("Hiện có 3 mục", header(main));
        assertEquals(asList("Thời trang | 3 mục", "Điện tử | 3 mục", "Sách | 1 mục"), rows(main));
    }

    @Test
    public void mainMenuRowListsItsCategories() throws Exception {
        home();
        tap(main, 1);
        waitHeader(main, "Danh mục này");
        assertEquals("Danh mục này có 3 danh mục", header(main));
        assertEquals(asList("Điện thoại | 2 sản phẩm", "Máy tính | 1 sản phẩm", "Phụ kiện | 1 sản phẩm"), rows(main));
        // One level down the fab shows the home icon; at the product level it shows the up icon
        // instead.
        assertEquals(R.drawable.home, fabImage());
    }

    @Test
    public void categoryRowListsItsProducts() throws Exception {
        products();
        assertEquals("Chuyên mục này hiện có 2 sản phẩm", header(main));
        assertEquals(asList("Áo sơ mi trắng | 150.000đ | 200.000đ (-25%)", "Áo thun xanh | 90.000đ | 120.000đ (-25%)"), rows(main));
        assertEquals(R.drawable.up, fabImage());
    }

    @Test
    public void fabGoesUpOneLevelAtATime() throws Exception {
        products();
        main.findViewById(R.id.fab).performClick();
        waitHeader(main, "Danh mục này");
        // The first fab click returns to the three categories and the second to the main menu, so
        // the fab climbs a single level per click.
        assertEquals(3, rows(main).size());
        main.findViewById(R.id.fab).performClick();
        waitHeader(main, "Hiện có");
        assertEquals("Hiện có 3 mục", header(main));
    }

    @Test
    public void searchListsMatchingProductsOncePerMenuRowAndCloseReloadsTheLevel() throws Exception {
        home();
        // Taken before searching, for the check at the end that the search started no new network
        // threads.
        long threads = networkThreads();
        SearchView search = searchView(main);
        search.setQuery("TÚI", false);
        waitHeader(main, "Tìm kiếm được");
        assertEquals("Tìm kiếm được 2 sản phẩm", header(main));
        // The same bag appears twice, once under each main-menu row that lists it; tapping the
        // second copy sends "Điện tử" as the item, so each result keeps its own menu row.
        assertEquals(asList("Túi đeo chéo | 240.000đ | 300.000đ (-20%)", "Túi đeo chéo | 240.000đ | 300.000đ (-20%)"), rows(main));
        tap(main, 1);
        assertEquals("Điện tử", shadowOf(main).getNextStartedActivity().getStringExtra("item"));
        search.setQuery("không có", false);
        waitHeader(main, "Không tìm thấy");
        assertEquals("Không tìm thấy sản phẩm", header(main));
        // An empty query still lists results under "Tìm kiếm được"; only closing the search with
        // setIconified(true) reloads the current level.
        search.setQuery("", false);
        waitHeader(main, "Tìm kiếm được");
        search.setIconified(true);
        waitHeader(main, "Hiện có");
        assertEquals(3, rows(main).size());
        assertTrue(networkThreads() <= threads);
    }

    @Test
    public void searchClosedAtTheLevelThatTheDetailUpOpenedListsThatCategory() throws Exception {
        products();
        tap(main, 1);
        Activity_Detail detail = follow(main, Activity_Detail.class);
        shadowOf(detail).clickMenuItem(R.id.up);
        main = follow(detail, MainActivity.class);
        waitHeader(main, "Chuyên mục này");
        SearchView search = searchView(main);
        search.setQuery("xanh", false);
        // After coming back up from the detail, the screen is at the category level. An empty
        // query lists all 9 products, and closing the search returns to that category rather than
        // to the top menu.
        waitHeader(main, "Tìm kiếm được 1");
        search.setQuery("", false);
        waitHeader(main, "Tìm kiếm được 9");
        search.setIconified(true);
        waitHeader(main, "Chuyên mục này");
        assertEquals("Chuyên mục này hiện có 2 sản phẩm", header(main));
    }

    @Test
    public void hobbyMenuOpensTheFavourites() throws Exception {
        home();
        shadowOf(main).clickMenuItem(R.id.hobby);
        assertEquals(Activity_Hobby.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bottomNavigationLoadsEachTabWithItsTitle() throws Exception {
        home();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // The three arrays are parallel, with index i pairing a navigation item, the action bar
        // title it should set and the fragment class it should load.
        int[] items = {R.id.navigation_gifts, R.id.navigation_profile, R.id.setting, R.id.navigation_shop};
        String[] titles = {"THÔNG BÁO", "TÀI KHOẢN", "CÀI ĐẶT", "TRANG CHỦ"};
        Class<?>[] tabs = {Fragment_notifi.class, Fragment_person.class, Fragment_setting.class, son.shoponline.fragment.Fragment_home.class};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            // The fragment transaction committed by the click runs on the main looper, so it is
            // idled before the title and fragment are read.
            idle();
            assertEquals(titles[i], texts(main.getSupportActionBar().getCustomView()));
            assertEquals(tabs[i], main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
        }
    }

    @Test
    public void productPricesAreFormattedByCurrency() {
        // The activity is built but not set up: it only serves as a Context for the adapter, with
        // no lifecycle and no network loading.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // Three currencies give three formats. For "đ", thousands are separated by dots. For USD
        // they are separated by commas, and the discount is (1500 − 1234.5) / 1500 = 0.177, shown
        // as 17%, so the percentage is cut rather than rounded. For EUR only the currency text
        // appears.
        List<HashMap<String, String>> data = asList(row("150000", "200000", "đ"), row("1234.5", "1500", "USD"), row("10", "20", "EUR"));
        BinderData_product adapter = new BinderData_product(activity, data);
        assertEquals("A | 150.000đ | 200.000đ (-25%)", texts(adapter.getView(0, null, null)));
        assertEquals("A | 1,234.5USD | 1,500USD (-17%)", texts(adapter.getView(1, null, null)));
        assertEquals("A | EUR | EUR", texts(adapter.getView(2, null, null)));
    }

    /**
     * The keys are those the adapter reads: tieude for the title, condition for the sale price,
     * tempc for the original price, and currency for the suffix, as the expected row texts show.
     */
    private static HashMap<String, String> row(String price, String oricost, String currency) {
        HashMap<String, String> row = new HashMap<>();
        row.put("tieude", "A");
        row.put("condition", price);
        row.put("tempc", oricost);
        row.put("currency", currency);
        row.put("icon", "a.png");
        return row;
    }
}
