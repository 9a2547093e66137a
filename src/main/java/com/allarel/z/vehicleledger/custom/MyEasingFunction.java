package com.allarel.z.vehicleledger.custom;

import com.github.mikephil.charting.animation.EasingFunction;

/**
 * Custom EasingFunction implementation.
 *
 */
public class MyEasingFunction implements EasingFunction {

    /**
     * The output always equals the input, so 0.3 maps to 0.3 and the animation runs linearly.
     */
    @Override
    public float getInterpolation(float input) {

        // return the input for linear
        return input;
    }
}
