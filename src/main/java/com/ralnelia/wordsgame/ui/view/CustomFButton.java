/*
 * Gives the FButton one fixed look, whether it is built in code or inflated from XML. Each
 * constructor calls initStyle after super, so the style is applied last.
 */
package com.ralnelia.wordsgame.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ralnelia.wordsgame.R;

import info.hoang8f.widget.FButton;

public class CustomFButton extends FButton {
    public CustomFButton(Context context) {
        super(context);
        initStyle();
    }

    public CustomFButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public CustomFButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle();
    }

    /**
     * This runs after super has read any XML attributes, so it replaces the layout's text, text
     * size, colours, shadow and corner radius. The size of 30 is in sp, the default unit of
     * setTextSize(float).
     */
    private void initStyle() {
        setGravity(Gravity.CENTER);
        setText("A");
        setTextSize(30);
        setTextColor(getResources().getColor(android.R.color.white));
        setButtonColor(getResources().getColor(R.color.fbutton_color_turquoise));
        setShadowEnabled(true);
        setShadowHeight(getResources().getDimensionPixelSize(R.dimen.fbutton_default_shadow_height));
        setCornerRadius(getResources().getDimensionPixelSize(R.dimen.fbutton_default_conner_radius));
    }
}
