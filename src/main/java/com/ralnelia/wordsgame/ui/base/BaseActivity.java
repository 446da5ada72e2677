/*
 * Base activity that hides the system bars in onCreate and again in every onResume, since the
 * system can show them again while the activity is away.
 */
package com.ralnelia.wordsgame.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class BaseActivity extends AppCompatActivity { 
	 
 
	/**
	 *Sistem görünümünü gizle
	 */
	public void hideSystemUi() {

		// Below KitKat, View.GONE is passed as the visibility flags. From KitKat on, sticky
		// immersive mode hides the navigation bar, and a swipe reveals it only briefly.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.GONE;
			decorView.setSystemUiVisibility(uiOptions);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			getWindow().getDecorView().setSystemUiVisibility(uiOptions);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.hideSystemUi();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.hideSystemUi();
	}
}
