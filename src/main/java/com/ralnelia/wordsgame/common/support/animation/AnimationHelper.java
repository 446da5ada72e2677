/*
 * Loads the pulse or bounce animation resource and starts it on a view, using a BounceInterpolator
 * built from the given decay and frequency. create() builds a new helper on every call and keeps
 * the latest one in a static field.
 */
package com.ralnelia.wordsgame.common.support.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralnelia.wordsgame.R;

public class AnimationHelper {

    public enum AnimationType {
        PULSE, BOUNCE
    }

    private Context context;

    private static AnimationHelper instance;

    public static AnimationHelper create(Context context) {
        instance = new AnimationHelper(context);
        return instance;
    }

    public AnimationHelper(Context context) {
        this.context = context;
    }

    public void animate(View view, AnimationType type, float decay, float frequency) {
        Animation animation = null;

        if (type == AnimationType.PULSE) {
            animation = AnimationUtils.loadAnimation(context, R.anim.pulse);
        } else if (type == AnimationType.BOUNCE) {
            animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
        }
        assert animation != null;
        // This replaces whatever interpolator the animation resource defines, so the decay and
        // frequency arguments decide the motion curve.
        animation.setInterpolator(new BounceInterpolator(decay, frequency));
        view.startAnimation(animation);
    }

}
