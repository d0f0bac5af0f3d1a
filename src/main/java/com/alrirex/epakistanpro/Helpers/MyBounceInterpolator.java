package com.alrirex.epakistanpro.Helpers;

import android.view.animation.Interpolator;

/**
 * A damped bounce: overshoots and swings around the end value, settling at 1. A larger amplitude
 * damps more slowly; the frequency sets how many swings there are.
 */
public class MyBounceInterpolator implements Interpolator {
    public double mAmplitude;
    public double mFrequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // Clamped so the animation ends exactly on 1, wherever the swing is at time 1.
        if (time >= 1) {
            return 1;
        }
        // f(t) = 1 − e^(−t/amplitude)·cos(frequency·t), which gives f(0) = 0.
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
    }
}
