/*
 * Imports the raw words resource into WordDatabase once per store. On the first run, each line
 * without a space is stored under its lower-cased form and collected into a list. The list is then
 * saved under "words", "saved" is set and "score" is zeroed. Later runs find "saved" and skip the
 * import, and WordDatabase.open must have run first.
 */
package com.ralnelia.wordsgame.common.game.data;

import android.content.Context;
import android.text.TextUtils;

import com.ralnelia.wordsgame.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class WordLoader {

    static WordLoader instance;

    private ArrayList<String> words;

    public static WordLoader getInstance() {
        if (instance == null) {
            instance = new WordLoader();
        }
        return instance;
    }

    public void loadWords(Context context) throws IOException {
        InputStream in_s = context.getResources().openRawResource(R.raw.words);

        BufferedReader br = new BufferedReader(new InputStreamReader(in_s));

        if (!WordDatabase.getInstance().contains("saved")) {
            words = new ArrayList<>();
            String line = "";
            while ((line = br.readLine()) != null) {
                String[] splittedLine = TextUtils.split(line, " ");
                // Lines that split into more than one part are skipped, so only single words reach
                // the list.
                if (splittedLine.length > 1) {
                    continue;
                } else {
                    WordDatabase.getInstance().saveString(line.toLowerCase(), line);
                    words.add(line);
                }
            }

            WordDatabase.getInstance().saveObject("words", words);
            // Written after the list, so "saved" exists only once the list has been stored.
            WordDatabase.getInstance().saveBoolean("saved", true);
            WordDatabase.getInstance().saveInt("score", 0);
        }

        br.close();
    }
}
