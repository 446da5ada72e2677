/*
 * TimerTask that advances a ProgressBar by step on each run until it reaches max. The bar update
 * is posted to the UI thread, while the listener is called directly on the timer thread. start()
 * builds a task and keeps it in the static instance, and the caller then schedules it. rewind and
 * reset change progress under the same lock that run holds.
 */
package com.ralnelia.wordsgame.common.game.timer;

import android.app.Activity;
import android.widget.ProgressBar;

import com.ralnelia.wordsgame.ui.component.main.ProgressListener;

import java.util.TimerTask;

public class ProgressTimer extends TimerTask {

    /**
     * Set by start() to the last started timer; callers use it to reset and rewind.
     */
    public static ProgressTimer instance;

    int step;

    Activity activity;

    ProgressBar progressBar;

    int progress;

    int max;

    ProgressListener listener;

    public ProgressTimer(Activity activity, ProgressBar progressBar, int max, ProgressListener listener, int step) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.max = max;
        this.listener = listener;
        this.step = step;
    }

    public static ProgressTimer start(Activity activity, ProgressBar progressBar, int max, ProgressListener listener, int step) {
        instance = new ProgressTimer(activity, progressBar, max, listener, step);
        return instance;
    }

    public synchronized void rewind() {
        // No lower bound applies, so a progress of 10 becomes -5.
        this.progress -= 15;
    }

    public synchronized void reset() {
        progressBar.setProgress(0);
        progress = 0;
        this.progressBar.setProgress(progress);
    }

    @Override
    public synchronized void run() {
        // Example with max 200 and step 1: progress climbs to 200 and then stops growing, yet
        // every later tick still reports 200 because 200 <= max.
        if (progress < max) {
            progress += step;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // progress is read when this runnable executes, so the bar may show a value
                    // from a later tick than the one that posted it.
                    progressBar.setProgress(progress);
                }
            });
        }

        if (listener != null) {
            if (progress <= max) {
                listener.onProgress(progress, max);
            }
        }
    }
}
