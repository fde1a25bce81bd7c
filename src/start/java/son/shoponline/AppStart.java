/*
 * The app's start here: the host's part of launching the app, under Robolectric, as the launcher
 * would. It starts the shop server stand-in of stubs/server, points the JVM's HTTP proxy at it,
 * creates the providers that the manifest declares (Robolectric only parses them), opens the
 * launcher activity, waits for the home list and prints what the screen shows. The tests share
 * host(), launch() and waitFor(). Run (README): mvn -q test -Dtest=AppStart
 */
package son.shoponline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static ShopServer server;

    /** Starts the server once (its seed data anew on each call) and creates the manifest's providers. */
    public static void host() throws Exception {
        if (server == null) {
            server = new ShopServer(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        } else {
            server.load();
        }
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** Opens the activity that the launcher's intent names. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(start, intent).setup().get();
    }

    /** Runs the main looper, with the clock moving, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.nanoTime() + 10_000_000_000L; !condition.getAsBoolean() && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out waiting for the screen");
    }

    /** The texts of the visible TextViews in a view, joined by " | ". */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) out.append(out.length() > 0 ? " | " : "").append(text);
            }
        }
        return out.toString();
    }

    @Test
    public void start() throws Exception {
        host();
        AppCompatActivity activity = (AppCompatActivity) launch();
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        System.out.println("Action bar: " + texts(activity.getSupportActionBar().getCustomView()));
        System.out.println(texts(activity.findViewById(R.id.tv1)));
        for (int i = 0; i < list.getChildCount(); i++) System.out.println("  " + texts(list.getChildAt(i)));
    }
}
