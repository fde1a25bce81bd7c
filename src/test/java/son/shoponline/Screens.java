/*
 * Base class for the screen tests, with static helpers that other code can call alone. Before each
 * test, host() reloads the server's seed and creates the providers, then home() launches as the
 * launcher does and waits for the top menu. Lists are read through their adapter, taps go through
 * performItemClick, and navigation is followed by building the activity the app last started with
 * the app's own intent, because Robolectric records started activities without opening them.
 */
package son.shoponline;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static son.shoponline.AppStart.host;
import static son.shoponline.AppStart.launch;
import static son.shoponline.AppStart.texts;
import static son.shoponline.AppStart.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

/** The steps the tests share: start as the launcher does, tap rows, follow the intents the app sends. */
public abstract class Screens {
    /**
     * Set by home(); tests that come back to MainActivity through follow reassign it.
     */
    protected MainActivity main;

    @Before
    public void startServer() throws Exception {
        host();
    }

    protected MainActivity home() throws Exception {
        main = (MainActivity) launch();
        // The "Hiện có" header appears only once the top menu's data has loaded, so rows exist
        // before any test taps.
        waitHeader(main, "Hiện có");
        return main;
    }

    public static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv1)).getText().toString();
    }

    public static void waitHeader(Activity activity, String start) throws InterruptedException {
        // Waiting on a prefix lets callers wait for a level whatever count its header shows.
        waitFor(() -> header(activity).startsWith(start));
    }

    /** Each row of the shown list, as the adapter draws it. */
    public static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // Rows come from the adapter's getView rather than the list's children, so rows off screen
        // are included; passing null as the recycled view makes each row a fresh view.
        for (int i = 0; i < list.getCount(); i++) rows.add(texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    public static void tap(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        // performItemClick needs the row's view, and a child index counts from the first visible
        // position, so only a visible row can be tapped; idle then runs the work the click posted.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity that the app's last startActivity names, with the app's intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the app's next started activity is of another type, before anything is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends View> T find(View root, Class<T> type, String text) {
        // A null text matches any view of the type; a non-null text casts the view to TextView, so
        // it is meant for text views.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    public static SearchView searchView(Activity activity) {
        idle();
        // Idle first so that work posted while building the menu has run; the SearchView is then
        // expanded, so queries set on it go to an open search.
        SearchView search = find(activity.getWindow().getDecorView(), SearchView.class, null);
        search.setIconified(false);
        return search;
    }

    /** The request queues' network threads that run now. */
    public static long networkThreads() {
        // Counts live Volley NetworkDispatcher threads; comparing counts before and after shows
        // whether a new request queue was started.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    /** The server's row of a table whose key column holds the value, read as the app reads it. */
    public static JSONObject serverRow(String table, String key, String value) throws Exception {
        // The plain URL connection goes through the JVM HTTP proxy that host() pointed at the
        // local server; the table name picks the endpoint, and the first row whose key column
        // equals the value is returned, or null when none does.
        try (InputStream in = new URL("http://shop.example/shoponline/getdata_" + table + ".php").openStream()) {
            JSONArray rows = new JSONArray(new String(in.readAllBytes(), UTF_8));
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getString(key).equals(value)) return rows.getJSONObject(i);
            }
        }
        return null;
    }
}
