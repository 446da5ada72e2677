/*
 * Wraps a SnappyDB key-value store named "word_db" as one shared instance, used for the word list,
 * per-word entries, a saved flag and the high score. open() must run first, because getInstance()
 * only returns what open() created. Each store call catches SnappydbException, prints it and
 * returns a fallback (null, false or 0) instead of throwing, so callers cannot tell a failed read
 * from a plain fallback value.
 */
package com.ralnelia.wordsgame.common.game.data;

import android.content.Context;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import java.util.ArrayList;

public class WordDatabase {

    private static WordDatabase instance;

    private DB db;

    public static WordDatabase getInstance() {
        return instance;
    }

    /**
     * Creates the instance only on the first call; later calls ignore the context passed in and
     * return the existing instance.
     */
    public static WordDatabase open(Context context) {
        if (instance == null) {
            instance = new WordDatabase(context);
        }
        return instance;
    }

    public WordDatabase(Context context) {
        try {
            // A failed open is only printed; the object is still constructed and stored as the
            // instance.
            db = DBFactory.open(context, "word_db");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back a whole serialized list by key; if the read throws anything at all, the outer
     * catch also absorbs it and the method returns null.
     */
    public ArrayList getList(String key, Class<ArrayList> classOfT) {
        try {
            try {
                return db.getObject(key, classOfT);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public void saveInt(String key, int i) {
        try {
            db.putInt(key, i);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public void saveObject(String key, Object object) {
        try {
            db.put(key, object);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public void saveString(String key, String value) {
        try {
            db.put(key, value);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public void saveBoolean(String key, boolean value) {
        try {
            db.putBoolean(key, value);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * false also stands for a lookup that threw, not only for an absent key.
     */
    public boolean contains(String key) {
        try {
            return db.exists(key);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return false;
    }

    public int getInt(String key) {
        try {
            return db.getInt(key);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // 0 also comes back when the read fails, so a stored 0 and a failed read look the same to
        // callers.
        return 0;
    }
}
