/*
 * Runs the main menu. onCreate inflates the layout and initViews wires three buttons to this
 * activity as their click listener. onClick routes each click by comparing view ids: start a game,
 * hide the menu and close, or open the app's store page. onResume rewrites the score text from the
 * stored "score" value whenever the menu comes back to the front. initViews has to run after
 * setContentView, because it looks up views in the inflated layout.
 */
package com.ralnelia.wordsgame.ui.component.menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ralnelia.wordsgame.R;
import com.ralnelia.wordsgame.common.game.data.WordDatabase;
import com.ralnelia.wordsgame.common.support.animation.AnimationHelper;
import com.ralnelia.wordsgame.ui.base.BaseActivity;
import com.ralnelia.wordsgame.ui.component.main.MainActivity;
import com.ralnelia.wordsgame.ui.view.CustomTextView;

import info.hoang8f.widget.FButton;

public class MenuActivity extends BaseActivity implements View.OnClickListener {

    private CustomTextView scoreView;
    private FButton newGameButton;
    private FButton marketButton;
    private FButton optionButton;
    private FButton finishButton;
    private FButton extraButton;

    private void initViews() {
        scoreView = findViewById(R.id.textView_score);

        newGameButton = findViewById(R.id.new_game);
        newGameButton.setTextColor(getResources().getColor(android.R.color.white));
        newGameButton.setButtonColor(ContextCompat.getColor(this, R.color.fbutton_color_turquoise));

        marketButton = findViewById(R.id.go_market);
        marketButton.setTextColor(getResources().getColor(android.R.color.white));
        marketButton.setButtonColor(ContextCompat.getColor(this, R.color.fbutton_color_orange));

        finishButton = findViewById(R.id.finish);
        finishButton.setTextColor(getResources().getColor(android.R.color.white));
        finishButton.setButtonColor(ContextCompat.getColor(this, R.color.fbutton_color_alizarin));

        newGameButton.setOnClickListener(this);
        marketButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        // The pulse starts once, while the views are being built, so the store button is animated
        // from the first frame of the menu.
        AnimationHelper.create(this).animate(marketButton, AnimationHelper.AnimationType.PULSE, 1.0f, 0.0f);
    }

    private void openMarket() {
        final String detailsPath = "details?id=" + getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + detailsPath)));
        } catch (ActivityNotFoundException anfe) {
            // No market app installed: fall back to the web store
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + detailsPath)));
        }
    }

    @Override
    public void onClick(View v) {
        // The branches compare ids rather than view references, and the first id that matches
        // wins.
        if (v.getId() == newGameButton.getId()){
            startActivity(new Intent(this, MainActivity.class));
        } else if (v.getId() == finishButton.getId()) {
            findViewById(R.id.layout_menu).setVisibility(View.INVISIBLE);
            finish();
        } else if (v.getId() == marketButton.getId()) {
            openMarket();
        } else if (v.getId() == optionButton.getId()) {

        } else if (v.getId() == extraButton.getId()) {

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or findViewById finds nothing.
        setContentView(R.layout.layout_menu);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adding the int to "" turns it into text. Reading it in onResume means a score changed
        // while another activity was in front shows up on return.
        scoreView.setText("" + WordDatabase.getInstance().getInt("score"));
    }
}
