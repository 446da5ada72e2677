/*
 * Helpers that act as Android for the other tests, plus a test of the first launch. launch starts
 * the launcher activity, advances the main looper by the splash delay and starts the activity that
 * the splash asked for. start builds any activity named in an intent, and uninstall clears the
 * static state that the app leaves behind. NATIVE graphics mode makes drawing a view produce real
 * pixels for the screenshots.
 */
package com.ralnelia.wordsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.ralnelia.wordsgame.common.game.config.GameConfig;
import com.ralnelia.wordsgame.common.game.data.WordDatabase;
import com.ralnelia.wordsgame.common.game.timer.ProgressTimer;
import com.ralnelia.wordsgame.ui.component.menu.MenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The start: plays Android's part. It starts the activity that the manifest names as launcher,
 * hands over from the splash to the menu when the splash asks, and writes a screenshot of each
 * screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    /**
     * Removes the app after a test: its store and the game's timer would outlive the test in this
     * JVM, and the next test's App would not open a new store in that test's files dir.
     */
    static void uninstall() throws Exception {
        // The private static field is reached by reflection; setting it to null drops the store
        // that was held.
        Field instance = WordDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The timer is null when no game ran since the last uninstall, as in this class's own
        // test.
        if (ProgressTimer.instance != null) {
            ProgressTimer.instance.cancel();
            ProgressTimer.instance = null;
        }
    }

    /**
     * Starts what the intent names, as Android would.
     */
    static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // asSubclass throws if the named class is not an Activity. setup() drives the activity
        // through create, start and resume, and makes it visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager answers with the intent for the manifest's main launcher activity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Starts the launcher activity and, once the splash's time is up, what it starts: the menu.
     */
    static ActivityController<? extends Activity> launch() throws Exception {
        Activity splash = start(launcher()).get();
        // Idling for the splash delay runs the splash's delayed start, which is then read as its
        // next started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameConfig.splashDelay));
        return start(shadowOf(splash).getNextStartedActivity());
    }

    @After
    public void tearDown() throws Exception {
        uninstall();
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view as laid out by setup and idle. A width or height
        // of zero would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void firstLaunchImportsWordsAndOpensMenuAfterOneSecond() throws Exception {
        // The uptime is taken before the splash starts, so the splash delay is measured from
        // launch.
        long launched = SystemClock.uptimeMillis();
        Activity splash = start(launcher()).get();
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(splash, "splash");
        assertEquals("v 1.3.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        WordDatabase store = WordDatabase.getInstance();
        ArrayList words = store.getList("words", ArrayList.class);
        // The first launch fills the store with a word list that holds "KAPI", a "kapi" key, a
        // "saved" key and a score of 0.
        assertTrue(words.contains("KAPI"));
        assertTrue(store.contains("kapi"));
        assertTrue(store.contains("saved"));
        assertEquals(0, store.getInt("score"));

        // Idles until one ms before the delay ends. For example, with a 1000 ms delay and 5 ms
        // already past, it idles 994 ms, and no activity may have started yet.
        long beforeSplashDelay = launched + GameConfig.splashDelay - 1 - SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(beforeSplashDelay));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A further full delay surely passes the deadline, so the menu intent must now be there
        // and the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameConfig.splashDelay));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity menu = start(next).get();
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(menu, "menu");
        assertEquals("0", ((TextView) menu.findViewById(R.id.textView_score)).getText().toString());
        assertFalse(menu.isFinishing());
    }
}
