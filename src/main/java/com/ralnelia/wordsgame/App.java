/*
 * Application entry point that sets up process-wide singletons before any activity runs: the sound
 * context, the word store, then the application context holder.
 */
package com.ralnelia.wordsgame;

import android.app.Application;

import com.ralnelia.wordsgame.common.game.data.WordDatabase;
import com.ralnelia.wordsgame.common.game.sound.SoundPlayer;
import com.ralnelia.wordsgame.common.support.context.AppInitializer;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        SoundPlayer.setContext(this);
        // The store must be open before anything calls WordDatabase.getInstance(), which returns
        // null until then.
        WordDatabase.open(getApplicationContext());

        AppInitializer.init(getApplicationContext());
    }

}
