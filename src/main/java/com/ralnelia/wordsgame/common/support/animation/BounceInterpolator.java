/*
 * Maps t to 1 - e^(-t/decay)·cos(frequency·t), a damped oscillation that settles toward 1.
 */
package com.ralnelia.wordsgame.common.support.animation;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {

    private double decay = 1f;
    private double frequency = 10f;

    public BounceInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float t) {
        // With frequency 0 the cosine is 1; for example, decay 1 at t=1 gives 1 - e^-1 ≈ 0.632.
        return (float) (-1f * Math.pow(Math.E, -t / decay) * Math.cos(frequency * t) + 1);
    }
}
