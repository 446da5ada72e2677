/*
 * Breaks the word into one-character strings, one per char, and shuffles them; repeated letters
 * give repeated entries, and an empty word gives an empty list.
 */
package com.ralnelia.wordsgame.common.game.word;

import java.util.ArrayList;
import java.util.Collections;

public class LetterShuffler {

    /**
     * Splits the word into one-letter strings in random order, one for each answer button.
     */
    public static ArrayList<String> shuffle(String word) {
        ArrayList<String> letters = new ArrayList<>();
        for (char letter : word.toCharArray()) {
            letters.add(String.valueOf(letter));
        }
        Collections.shuffle(letters);
        return letters;
    }
}
