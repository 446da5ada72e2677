/*
 * Any IOException from opening the store comes out as a SnappydbException with the same message.
 */
package com.snappydb;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for SnappyDB's factory: opens a DB in a folder of that name under the files dir.
 */
public class DBFactory {

    public static DB open(Context context, String dbName) throws SnappydbException {
        try {
            return new DB(new File(context.getFilesDir(), dbName));
        } catch (IOException e) {
            throw new SnappydbException(e.getMessage());
        }
    }
}
