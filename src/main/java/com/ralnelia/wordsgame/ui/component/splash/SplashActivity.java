/*
 * Shows a splash screen, loads the word list and then, after the configured delay, opens the menu.
 * The version label is filled in first and the words are loaded next. The timer that opens the
 * menu is only posted after that, so the delay adds to however long loading takes.
 */
package com.ralnelia.wordsgame.ui.component.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.ralnelia.wordsgame.R;
import com.ralnelia.wordsgame.common.game.config.GameConfig;
import com.ralnelia.wordsgame.common.game.data.WordLoader;
import com.ralnelia.wordsgame.ui.base.BaseActivity;
import com.ralnelia.wordsgame.ui.component.menu.MenuActivity;

import java.io.IOException;

public class SplashActivity extends BaseActivity {


    /**
     * The words load synchronously before the delay starts. GameConfig.splashDelay is passed to
     * postDelayed(), which takes milliseconds.
     */
    private void startDelayedNavigation() {
        ((TextView)findViewById(R.id.tv_version)).setText(String.format("v %s", "1.3.0"));

        try {
            // A failed load is only printed, and the menu still opens after the delay.
            WordLoader.getInstance().loadWords(this);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A Handler made here is bound to the main thread's looper, so run() executes on the UI
        // thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MenuActivity.class));
                // Finishing removes the splash from the back stack, so Back from the menu does not
                // return to it.
                finish();
            }
        }, GameConfig.splashDelay);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        startDelayedNavigation();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


}
