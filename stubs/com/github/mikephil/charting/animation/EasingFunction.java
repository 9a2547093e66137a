// Stand-in for the MPAndroidChart library (not the library's code), written from the app's calls.
package com.github.mikephil.charting.animation;

/** Maps elapsed animation time (0..1) to progress. */
public interface EasingFunction {

    float getInterpolation(float input);
}
