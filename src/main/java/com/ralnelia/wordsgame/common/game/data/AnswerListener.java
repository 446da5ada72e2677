/*
 * Callback that reports whether the letters picked so far form a stored word.
 */
package com.ralnelia.wordsgame.common.game.data;

public interface AnswerListener {

    public void onAnswer(boolean correct);
}
