/*
 * Callback that receives the timer's current progress and its maximum on each tick.
 */
package com.ralnelia.wordsgame.ui.component.main;

public interface ProgressListener {

    public void onProgress(int progress, int max);
}
