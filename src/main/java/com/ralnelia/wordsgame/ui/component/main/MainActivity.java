/*
 * Runs one timed word-building round after another. Four buttons show the shuffled letters of a
 * random stored word, and each tap moves a letter into a slot and checks the joined letters
 * against the whole word list. A correct word adds 10 points, brings a new word and gives time
 * back, while a wrong attempt using all four letters beeps and clears the slots. A ProgressTimer
 * fills the bar every 100 ms; onProgress pulses the bar at 75% and shows an end dialog when the
 * bar is full. Three jokers reset the timer, skip the word, or reshuffle its letters.
 */
package com.ralnelia.wordsgame.ui.component.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnelia.wordsgame.R;
import com.ralnelia.wordsgame.common.game.data.AnswerListener;
import com.ralnelia.wordsgame.common.game.data.WordDatabase;
import com.ralnelia.wordsgame.common.game.sound.SoundPlayer;
import com.ralnelia.wordsgame.common.game.timer.ProgressTimer;
import com.ralnelia.wordsgame.common.game.word.LetterShuffler;
import com.ralnelia.wordsgame.common.support.animation.AnimationHelper;
import com.ralnelia.wordsgame.ui.base.BaseActivity;
import com.ralnelia.wordsgame.ui.view.CustomFButton;
import com.ralnelia.wordsgame.ui.view.CustomTextView;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public class MainActivity extends BaseActivity implements View.OnClickListener, AnswerListener, ProgressListener {

    /**
     * One Timer per activity, cancelled when the game ends or in onDestroy; a cancelled
     * java.util.Timer cannot schedule tasks again.
     */
    private Timer timer;

    private TextView scoreText;
    private ProgressBar progressBar;
    private ProgressListener progressListener;
    private AnswerListener answerListener;

    private CustomFButton answerButton1;
    private CustomFButton answerButton2;
    private CustomFButton answerButton3;
    private CustomFButton answerButton4;
    private ImageButton exitButton;

    private CustomTextView hintText1;
    private CustomTextView hintText2;
    private CustomTextView hintText3;
    private CustomTextView hintText4;

    /**
     * answerButtons and hintTexts are parallel lists of the same size; index i is the i-th letter
     * button and the i-th letter slot, and resetRound walks both with one index.
     */
    private List<CustomFButton> answerButtons;
    private List<CustomTextView> hintTexts;

    /**
     * Raw list read from the store; each entry is cast to String when a word is picked.
     */
    private ArrayList words;

    /**
     * Current letters, one per button; showHints reads one entry per button, so it needs at least
     * as many entries as there are buttons.
     */
    private ArrayList<String> hints;

    private String currentWord;

    /**
     * Letters tapped this round in tap order; its size is also the number of slots filled.
     */
    private List<String> selectedLetters;

    private int score = 0;
    /**
     * Read once at start and never updated afterwards, so addScore compares against the stored
     * value from launch.
     */
    private int highScore = 0;
    /**
     * Kept apart from ProgressTimer's own progress; it is set on the bar only in setupProgress,
     * the time joker and giveTimeBack.
     */
    private int progressElapsed = 0;
    private int timeBonus = 30;
    /**
     * Percentage of maxProgress at which the bar pulses; see onProgress.
     */
    private int jokerThresholdPercent = 75;
    int multiplier = 1;
    /**
     * Computed once when the object is built: with multiplier 1 it is 200, and the timer also uses
     * multiplier as its step, so the bar fills in 200 ticks of 100 ms, about 20 seconds, before
     * rewinds.
     */
    public int maxProgress = 200 * multiplier;
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_game);
        if (timer == null) {
            timer = new Timer();
        }

        // The words must be loaded before initGame picks one.
        loadData();

        bindViews();

        // bindViews must come first, because newWord writes the letters onto answerButtons.
        initGame();

        setAnswerListener(this);

        // The listener must be set before startTimer, because ProgressTimer takes the value when
        // it is constructed.
        setProgressListener(this);

        // This assigns progressBar, which startTimer passes to the timer, so it must run before
        // startTimer.
        setupProgress();

        setupJokers();

        startTimer();
    }

    @Override
    protected void onPause() {
        SoundPlayer.create().stop();
        // Suppresses the wrong-answer beep in onAnswer until onResume.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so no further ticks call back into this activity.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Moves the tapped letter into the next slot, then blanks and disables the button so each
     * letter is used once per round. It then reports whether the letters so far form a stored
     * word. Because the check runs on every tap, a stored word shorter than four letters counts as
     * correct as soon as it is formed.
     */
    private void onAnswerButtonClick(View v) {
        CustomFButton currentButton = (CustomFButton) v;
        String newText = currentButton.getText().toString();
        selectedLetters.add(newText);
        currentButton.setText("");
        currentButton.setEnabled(false);

        // Rewrites every filled slot each time; at most four letters can be chosen, because each
        // of the four buttons disables itself.
        for (int i = 0; i < selectedLetters.size(); i++) {
            hintTexts.get(i).setText(selectedLetters.get(i));
        }

        if (isWordValid()) {
            if (answerListener == null) return;
            answerListener.onAnswer(true);
        } else {
            if (answerListener == null) return;
            answerListener.onAnswer(false);
        }
    }

    private void showHints(ArrayList<String> hints) {
        // Assumes hints has at least answerButtons.size() entries.
        for (int i = 0; i < this.answerButtons.size(); i++) {
            this.answerButtons.get(i).setText(hints.get(i));
        }
    }

    private void startTimer() {
        ProgressTimer.start(MainActivity.this, this.progressBar, this.maxProgress, this.progressListener, multiplier);
        // The first run happens at once, then one run every 100 ms on the Timer's background
        // thread.
        timer.schedule(ProgressTimer.instance, 0, 100);
    }

    private void setupJokers() {
        FButton jokerTime = findViewById(R.id.joker_time);
        jokerTime.setTextColor(getResources().getColor(android.R.color.white));
        jokerTime.setButtonColor(ContextCompat.getColor(this, R.color.fbutton_color_alizarin));

        FButton jokerNext = findViewById(R.id.joker_next);
        jokerNext.setTextColor(getResources().getColor(android.R.color.white));
        jokerNext.setButtonColor(ContextCompat.getColor(this, R.color.fbutton_color_sun_flower));

        FButton jokerMix = findViewById(R.id.joker_mix);
        jokerMix.setTextColor(getResources().getColor(android.R.color.white));
        jokerMix.setButtonColor(ContextCompat.getColor(this, R.color.fbutton_color_turquoise));

        jokerTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the activity's own count and the timer's progress, stops the 75%
                // pulse animation, and makes this joker usable once.
                progressElapsed = 0;
                progressBar.setProgress(0);
                ProgressTimer.instance.reset();
                v.setClickable(false);
                findViewById(R.id.layout_progress).clearAnimation();
            }
        });

        jokerNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetRound first frees the tapped letters and empties the slots, then newWord
                // overwrites the buttons with the new word; this joker also works only once.
                resetRound();
                newWord();
                v.setClickable(false);
            }
        });

        jokerMix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the slots and reshuffles the same word; it stays clickable, so it can be
                // used any number of times.
                resetRound();
                hints = LetterShuffler.shuffle(currentWord);
                showHints(hints);
            }
        });

    }

    private void setupProgress() {
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setMax(maxProgress);
        progressBar.setIndeterminate(false);
        progressElapsed = 0;
        progressBar.setProgress(progressElapsed);
    }

    /**
     * Kelime listesini ve en yüksek puanı yükle
     */
    private void loadData() {
        // getList returns null when the read fails, and newWord needs a non-null, non-empty list.
        this.words = WordDatabase.getInstance().getList("words", ArrayList.class);
        // This is 0 when the read fails, so any positive score then beats it.
        this.highScore = WordDatabase.getInstance().getInt("score");
    }

    /**
     * Görünümleri bağla
     */
    private void bindViews() {

        scoreText = findViewById(R.id.textView_score);
        // Starts the score display at 0 to match the score field.
        scoreText.setText("PUAN : 0");
        answerButton1 = findViewById(R.id.fbutton1);
        answerButton2 = findViewById(R.id.fbutton2);
        answerButton3 = findViewById(R.id.fbutton3);
        answerButton4 = findViewById(R.id.fbutton4);

        answerButton1.setOnClickListener(this);
        answerButton2.setOnClickListener(this);
        answerButton3.setOnClickListener(this);
        answerButton4.setOnClickListener(this);

        // The list order follows the button numbering, which matches the hint-slot order below.
        answerButtons = new ArrayList<>();
        answerButtons.add(answerButton1);
        answerButtons.add(answerButton2);
        answerButtons.add(answerButton3);
        answerButtons.add(answerButton4);

        exitButton = findViewById(R.id.exit_button);
        exitButton.setOnClickListener(this);

        hintText1 = findViewById(R.id.ftextview1);
        hintText2 = findViewById(R.id.ftextview2);
        hintText3 = findViewById(R.id.ftextview3);
        hintText4 = findViewById(R.id.ftextview4);

        hintTexts = new ArrayList<>();
        hintTexts.add(hintText1);
        hintTexts.add(hintText2);
        hintTexts.add(hintText3);
        hintTexts.add(hintText4);

    }

    private void initGame() {
        selectedLetters = new ArrayList<>();
        newWord();
    }

    private void newWord() {
        Random rand = new Random();
        // nextInt needs a bound above 0, so the list must not be empty. For example, with 500
        // words, randIndex falls in 0..499, and the same word can be picked again.
        int randIndex = rand.nextInt(words.size());
        currentWord = (String) words.get(randIndex);
        hints = LetterShuffler.shuffle(currentWord);
        showHints(hints);
    }

    private void resetRound() {
        // Clears each slot, re-enables its button and rewrites the current hints onto the buttons,
        // since taps had blanked their text; the letter order of the last shuffle is kept.
        for (int i = 0; i < hintTexts.size(); i++) {
            hintTexts.get(i).setText("");
            answerButtons.get(i).setEnabled(true);
        }
        selectedLetters.clear();
        showHints(hints);
    }

    private boolean isWordValid() {
        // Joins the picked letters, for example "c","a","t" into "cat", and scans the whole list
        // with a case-sensitive equals against the stored original lines.
        String selectedWord = "";
        for (int i = 0; i < selectedLetters.size(); i++) {
            selectedWord += selectedLetters.get(i);
        }
        for (int i = 0; i < words.size(); i++) {
            if (selectedWord.equals(words.get(i))) {
                return true;
            }
        }
        return false;
    }

    private void addScore() {
        // Adds 10 per word. Once the score passes the high score loaded at start, every further
        // word writes again: with a stored 30, both 40 and 50 are saved.
        score += 10;
        if (score > highScore) {
            WordDatabase.getInstance().saveInt("score", score);
        }
    }

    public void setAnswerListener(AnswerListener answerListener) {
        this.answerListener = answerListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Gives time back after a correct word: the timer always moves back 15, while progressElapsed
     * drops by timeBonus only if at least that large.
     */
    public void giveTimeBack() {
        // For example, progressElapsed 40 with timeBonus 30 becomes 10, while 20 stays at 20.
        if (progressElapsed >= timeBonus) {
            progressElapsed = progressElapsed - timeBonus;
            progressBar.setProgress(progressElapsed);
        }
        // This subtracts from the timer's own progress, which the next tick then draws on the bar.
        ProgressTimer.instance.rewind();
    }

    @Override
    public void onAnswer(boolean correct) {
        if (correct) {
            // The 300 ms delay keeps the completed word on screen before the slots are cleared.
            // resetRound runs before newWord, so the new letters land on re-enabled buttons.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addScore();
                    scoreText.setText("PUAN : " + score);
                    resetRound();
                    newWord();
                    giveTimeBack();
                    SoundPlayer.create().play(R.raw.positive_beep);
                }
            }, 300);
        } else {
            // With four buttons, more than three letters means every letter is used; shorter
            // non-words count as still typing, so they get no beep and no reset.
            if (selectedLetters.size() > 3) {
                if (!paused) {
                    SoundPlayer.create().play(R.raw.negative_beep);
                }
            }
        }
        if (selectedLetters.size() > 3 && !correct) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetRound();
                }
            }, 300);
        }
    }

    /**
     * Runs on the timer's thread, so the pulse and the end-of-game work are posted with
     * runOnUiThread.
     */
    @Override
    public void onProgress(int progress, int max) {

        // Integer math: 75 * 200 / 100 = 150. The pulse fires only on a tick where progress equals
        // it exactly, so with step 1 it fires on reaching 150, and again if a rewind brings
        // progress back below 150.
        int progressThreshold = (jokerThresholdPercent * max / 100);
        if (progress == progressThreshold) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimationHelper.create(MainActivity.this).animate(findViewById(R.id.layout_progress), AnimationHelper.AnimationType.PULSE, 1f, 0);
                }
            });
        }
        // Uses the bar's own value, which ProgressTimer sets through runOnUiThread, rather than
        // the progress argument.
        if (progressBar.getProgress() >= progressBar.getMax()) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressElapsed = 0;
                    // Cancelling stops further ticks, and this Timer cannot be scheduled again
                    // afterwards.
                    timer.cancel();
                    // A dialog needs a live activity window, so none is shown while the activity
                    // is finishing.
                    if (!isFinishing()) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this)
                                .setTitle("S" + (char) 252 + "re Bitti")
                                .setMessage("KElime: "
                                        + currentWord + "\n"
                                        + "Puan: " + score)
                                .setPositiveButton("Menü", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Closes the game screen.
                                        finish();
                                    }
                                })
                                .setIcon(R.drawable.onlinelogomaker)
                                .setCancelable(false);
                        AlertDialog alert = dialog.create();
                        // The fullscreen flag keeps the status bar hidden while the dialog is
                        // showing.
                        alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        alert.show();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Matches by view id, so the letter buttons and the exit button need distinct ids for a
        // click to reach the right branch.
        if (v.getId() == answerButton1.getId() || v.getId() == answerButton2.getId() || v.getId() == answerButton3.getId() || v.getId() == answerButton4.getId()) {
            onAnswerButtonClick(v);
        }
        if (v.getId() == exitButton.getId()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity; it only pulses the exit button.
        AnimationHelper.create(this).animate(exitButton, AnimationHelper.AnimationType.PULSE, 1f, 0);
    }
}
