/*
 * Keeps the application context in a singleton created by the first init call; later calls leave
 * it unchanged.
 */
package com.ralnelia.wordsgame.common.support.context;

import android.content.Context;

public class AppInitializer {

    private Context appContext;

    private static AppInitializer instance;

    public AppInitializer(Context appContext) {
        this.appContext = appContext;
    }

    public static void init(Context appContext) {
        if (instance == null) {
            instance = new AppInitializer(appContext);
        }
    }
}
