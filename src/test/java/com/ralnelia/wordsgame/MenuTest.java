/*
 * Robolectric tests of the menu screen. Each test reaches the menu through LaunchTest.launch, and
 * uninstall clears the store and timer afterwards. They check that the best score is read again on
 * resume, that new game opens the game activity, that the market button opens the store listing or
 * falls back to the web, and that finish closes the menu. A second launch in the same test must
 * keep the stored words and score.
 */
package com.ralnelia.wordsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import com.ralnelia.wordsgame.common.game.data.WordDatabase;
import com.ralnelia.wordsgame.ui.component.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private ActivityController<? extends Activity> menuController;
    private Activity menu;

    /**
     * Opens a game from the menu, spells the dealt word and leaves the game with its exit button.
     */
    private static void playGameScoringTen(Activity menu) throws Exception {
        // Uses GameTest's helpers. The 300 ms idle lets the right word score its 10 points before
        // exit closes the game.
        Activity game = GameTest.openGame(menu);
        GameTest.tap(game, GameTest.listedWordDealt(game));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        game.findViewById(R.id.exit_button).performClick();
    }

    @Before
    public void setUp() throws Exception {
        menuController = LaunchTest.launch();
        menu = menuController.get();
    }

    @After
    public void tearDown() throws Exception {
        LaunchTest.uninstall();
    }

    @Test
    public void bestScoreIsReadAgainOnResume() throws Exception {
        assertEquals("0", GameTest.text(menu, R.id.textView_score));
        // The menu is paused and stopped before the game opens, as when the game covers it, so
        // restart and resume then imitate coming back.
        menuController.pause().stop();
        playGameScoringTen(menu);
        menuController.restart().resume();
        assertEquals("10", GameTest.text(menu, R.id.textView_score));
    }

    @Test
    public void newGameOpensTheGame() {
        menu.findViewById(R.id.new_game).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void marketPulsesAndOpensThisAppsListing() {
        View market = menu.findViewById(R.id.go_market);
        // The market button's pulse is already running as soon as the menu opens.
        assertEquals(1, shadowOf(market).getAnimations().size());
        market.performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.ralnelia.wordsgame", started.getDataString());
    }

    @Test
    public void marketFallsBackToTheWebListingWithoutAMarketApp() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        // An implicit startActivity only matches filters that include the DEFAULT category, so the
        // browser's filter needs it.
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);

        menu.findViewById(R.id.go_market).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ralnelia.wordsgame", started.getDataString());
    }

    @Test
    public void finishHidesTheMenuAndClosesIt() {
        menu.findViewById(R.id.finish).performClick();
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.layout_menu).getVisibility());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void secondLaunchKeepsWordsAndShowsStoredBest() throws Exception {
        // There is no uninstall between the two launches, so the second splash meets a store that
        // is already filled. It must keep the same word list and the score of 10.
        playGameScoringTen(menu);
        ArrayList words = WordDatabase.getInstance().getList("words", ArrayList.class);

        Activity secondMenu = LaunchTest.launch().get();
        assertEquals("10", GameTest.text(secondMenu, R.id.textView_score));
        assertEquals(10, WordDatabase.getInstance().getInt("score"));
        assertEquals(words, WordDatabase.getInstance().getList("words", ArrayList.class));
    }
}
