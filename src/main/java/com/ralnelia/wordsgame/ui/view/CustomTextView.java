/*
 * Sets a fixed text style on every constructor path, after the superclass has applied any XML
 * attributes.
 */
package com.ralnelia.wordsgame.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ralnelia.wordsgame.R;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
        initStyle();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    private void initStyle() {
        setGravity(Gravity.CENTER);
        setTextSize(55);
        setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        setBackground(getResources().getDrawable(R.drawable.a));
        // Clearing the text discards any android:text from the layout, so this view shows only
        // text that code sets later, as MenuActivity does in onResume.
        setText("");

    }
}
