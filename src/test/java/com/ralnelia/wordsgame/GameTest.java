/*
 * Robolectric tests of the game screen. Each test reaches a running game the way a player would:
 * through LaunchTest's splash and menu, then the new game button, while noting every sound the
 * media player is asked to load. Most tests cancel the game's timer thread and call its run method
 * by hand, so the progress bar moves by exact ticks. The tap helper spells a word on the letter
 * buttons, and listedWordDealt finds which stored word the dealt letters rearrange into. tearDown
 * clears the store and timer singletons, so every test starts from a fresh install.
 */
package com.ralnelia.wordsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnelia.wordsgame.common.game.data.WordDatabase;
import com.ralnelia.wordsgame.common.game.timer.ProgressTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Four buttons and four slots. The wrong-word test splits its word after the third letter, so
     * it expects four-letter words.
     */
    private static final int[] LETTER_BUTTONS = {R.id.fbutton1, R.id.fbutton2, R.id.fbutton3, R.id.fbutton4};
    private static final int[] HINT_SLOTS = {R.id.ftextview1, R.id.ftextview2, R.id.ftextview3, R.id.ftextview4};

    /** The sounds that the game asked the media player for, in order. */
    static final List<DataSource> sounds = new ArrayList<>();

    private ActivityController<? extends Activity> menu;
    private Activity game;

    /**
     * Presses new game and starts the game it asks for; the media player, the host's part, knows
     * each sound and notes it.
     */
    static Activity openGame(Activity menu) throws Exception {
        // The list is static and the provider is set on ShadowMediaPlayer for the whole JVM, so
        // both are reset before every game. That way each test only sees its own sounds.
        sounds.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            // MediaInfo takes a duration and a preparation delay, so every sound lasts 100 ms and
            // is prepared at once.
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        menu.findViewById(R.id.new_game).performClick();
        // The intent that the menu fired is started as Android would start it, and the resulting
        // game activity is returned.
        return LaunchTest.start(shadowOf(menu).getNextStartedActivity()).get();
    }

    /**
     * Joins the texts of the given views in order. With HINT_SLOTS this reads the letters picked
     * so far; with LETTER_BUTTONS it reads the dealt letters, e.g. "KAPI".
     */
    static String text(Activity activity, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) activity.findViewById(id)).getText());
        }
        return text.toString();
    }

    /**
     * Sorting the chars gives an anagram key. For example, "KAPI" and "PIKA" both become "AIKP".
     */
    private static String sorted(String word) {
        char[] letters = word.toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    /**
     * Taps the letter buttons so that the picked letters read the given word.
     */
    static void tap(Activity game, String word) {
        // For each letter, the first enabled button showing that letter is clicked. A disabled
        // button is skipped, so a repeated letter goes on to a second button. A letter that no
        // enabled button shows is silently skipped.
        for (char letter : word.toCharArray()) {
            for (int id : LETTER_BUTTONS) {
                View button = game.findViewById(id);
                if (button.isEnabled() && text(game, id).equals(String.valueOf(letter))) {
                    button.performClick();
                    break;
                }
            }
        }
    }

    /**
     * The listed word that the dealt letters make.
     */
    static String listedWordDealt(Activity game) {
        // Compares the anagram key of every stored word with the key of the dealt letters and
        // returns the first match. A null result would make tap throw when it reads the word.
        for (Object word : WordDatabase.getInstance().getList("words", ArrayList.class)) {
            if (sorted((String) word).equals(sorted(text(game, LETTER_BUTTONS)))) {
                return (String) word;
            }
        }
        return null;
    }

    /** Stops the game's own Timer thread, so that the test ticks it instead. */
    private static void stopTimer() {
        ProgressTimer.instance.cancel();
        // Idling the main looper runs work that the thread posted before it was cancelled, so the
        // later hand ticks start from a settled bar.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tick(int times) {
        for (int i = 0; i < times; i++) {
            // Each run call is one tick on the calling thread. As the joker test shows, one tick
            // adds 1 to the progress bar.
            ProgressTimer.instance.run();
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static DataSource sound(int id) {
        return DataSource.toDataSource("android.resource://com.ralnelia.wordsgame/" + id);
    }

    @Before
    public void setUp() throws Exception {
        menu = LaunchTest.launch();
        game = openGame(menu.get());
    }

    @After
    public void tearDown() throws Exception {
        LaunchTest.uninstall();
    }

    @Test
    public void rightWordScoresDealsNewWordAndGivesTimeBack() throws Exception {
        stopTimer();
        ProgressBar bar = game.findViewById(R.id.progress_bar);
        // After 50 ticks the bar reads, say, 50. The right word takes 15 back, so one more tick
        // gives 50 - 15 + 1 = 36.
        tick(50);
        int progress = bar.getProgress();
        String word = listedWordDealt(game);
        tap(game, word);
        assertEquals(word, text(game, HINT_SLOTS));

        // 300 ms of looper time lets the game's delayed work run: scoring, clearing the slots and
        // dealing the next word.
        idle(300);
        assertEquals("PUAN : 10", text(game, R.id.textView_score));
        assertEquals(10, WordDatabase.getInstance().getInt("score"));
        assertEquals("", text(game, HINT_SLOTS));
        assertNotNull(listedWordDealt(game));
        for (int id : LETTER_BUTTONS) {
            assertTrue(game.findViewById(id).isEnabled());
        }
        assertEquals(sound(R.raw.positive_beep), sounds.get(sounds.size() - 1));
        tick(1);
        assertEquals(progress - 15 + 1, bar.getProgress());
    }

    @Test
    public void wrongWordBeepsAndClearsTheRound() throws Exception {
        stopTimer();
        String dealt = text(game, LETTER_BUTTONS);
        List words = WordDatabase.getInstance().getList("words", ArrayList.class);
        String wrong = dealt;
        // Rotates the dealt letters until they no longer form a listed word. For example, if
        // "KAPI" is listed, i = 1 gives "APIK". If the dealt order is already unlisted, the loop
        // never runs.
        for (int i = 1; words.contains(wrong); i++) {
            wrong = dealt.substring(i) + dealt.substring(0, i);
        }
        tap(game, wrong.substring(0, 3));
        // Three letters alone give no beep, because the word is only judged once all four slots
        // are filled.
        assertTrue(sounds.isEmpty());
        tap(game, wrong.substring(3));
        assertEquals(wrong, text(game, HINT_SLOTS));
        assertEquals(Arrays.asList(sound(R.raw.negative_beep)), sounds);

        idle(300);
        assertEquals("", text(game, HINT_SLOTS));
        // After a wrong word, the same letters stay dealt in the same order, the buttons are
        // enabled again and the score stays at 0.
        assertEquals(dealt, text(game, LETTER_BUTTONS));
        for (int id : LETTER_BUTTONS) {
            assertTrue(game.findViewById(id).isEnabled());
        }
        assertEquals("PUAN : 0", text(game, R.id.textView_score));
    }

    /**
     * The game's own timer runs, about 20 seconds, with the main looper idled as Android would.
     */
    @Test
    public void timerPulsesAtThreeQuartersAndEndsWithDialogBackToMenu() throws Exception {
        // Scoring one word first makes the end dialog read "Puan: 10".
        tap(game, listedWordDealt(game));
        idle(300);
        ProgressBar bar = game.findViewById(R.id.progress_bar);
        View progressArea = game.findViewById(R.id.layout_progress);
        int pulsedAt = -1;
        // The loop sleeps in real time and idles the looper until the dialog shows, with 40
        // seconds of wall clock as the limit.
        long end = System.currentTimeMillis() + 40_000;
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (pulsedAt < 0 && !shadowOf(progressArea).getAnimations().isEmpty()) {
                // Records the bar value the first time an animation appears on the progress area.
                // With a maximum of 200, three quarters is 150; the timer thread runs freely, so
                // up to 155 is allowed.
                pulsedAt = bar.getProgress();
            }
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue("pulsed at " + pulsedAt, pulsedAt >= 150 && pulsedAt <= 155);
        assertEquals(200, bar.getProgress());
        assertEquals("Süre Bitti", shadowOf(dialog).getTitle().toString());
        assertEquals("KElime: " + listedWordDealt(game) + "\nPuan: 10", shadowOf(dialog).getMessage().toString());

        // After 300 ms more, the timer has stopped: there is still only one dialog and the bar
        // stays at 200.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        assertEquals(200, bar.getProgress());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        // Cycling the menu through restart and resume makes it read the best score again.
        menu.pause().stop().restart().resume();
        assertEquals("10", text(menu.get(), R.id.textView_score));
    }

    /**
     * The timer's thread ticks past max while the screen has not run the posted work yet.
     */
    @Test
    public void timeRunsOutEvenWhenTicksOutrunABusyScreen() throws Exception {
        stopTimer();
        // 201 ticks on another thread, with nothing run on the screen yet, push the count one past
        // the maximum of 200.
        Thread ticks = new Thread(() -> tick(201));
        ticks.start();
        ticks.join();
        shadowOf(Looper.getMainLooper()).idle();
        View progressArea = game.findViewById(R.id.layout_progress);
        assertFalse(shadowOf(progressArea).getAnimations().isEmpty());
        // One more tick after the looper ran still ends the time: the dialog shows and the bar is
        // held at 200.
        tick(1);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(200, ((ProgressBar) game.findViewById(R.id.progress_bar)).getProgress());
    }

    @Test
    public void jokersGiveTimeAndNextOnceAndMixAnyNumberOfTimes() throws Exception {
        stopTimer();
        ProgressBar bar = game.findViewById(R.id.progress_bar);
        // After 60 ticks, the time joker sets the bar back to 0. It can then no longer be clicked.
        tick(60);
        View time = game.findViewById(R.id.joker_time);
        time.performClick();
        assertEquals(0, bar.getProgress());
        tick(1);
        assertEquals(1, bar.getProgress());
        assertFalse(time.isClickable());

        View mix = game.findViewById(R.id.joker_mix);
        String word = listedWordDealt(game);
        // Two rounds of picking a letter and then mixing each time give the same letters, empty
        // slots and enabled buttons. Mix stays clickable, so it can be used any number of times.
        for (int i = 0; i < 2; i++) {
            tap(game, text(game, R.id.fbutton1));
            mix.performClick();
            assertEquals("", text(game, HINT_SLOTS));
            assertEquals(sorted(word), sorted(text(game, LETTER_BUTTONS)));
            assertTrue(game.findViewById(R.id.fbutton1).isEnabled());
            assertTrue(mix.isClickable());
        }

        View next = game.findViewById(R.id.joker_next);
        tap(game, text(game, R.id.fbutton1));
        // Next deals another listed word with clear slots, and then it cannot be clicked again.
        next.performClick();
        assertEquals("", text(game, HINT_SLOTS));
        assertNotNull(listedWordDealt(game));
        assertTrue(game.findViewById(R.id.fbutton1).isEnabled());
        assertFalse(next.isClickable());
    }

    @Test
    public void backPulsesExitButtonAndExitButtonCloses() throws Exception {
        stopTimer();
        View exit = game.findViewById(R.id.exit_button);
        assertTrue(shadowOf(exit).getAnimations().isEmpty());
        // Back does not close the game; it starts one animation on the exit button, and only the
        // exit button finishes the activity.
        game.onBackPressed();
        assertFalse(game.isFinishing());
        assertEquals(1, shadowOf(exit).getAnimations().size());
        exit.performClick();
        assertTrue(game.isFinishing());
    }
}
