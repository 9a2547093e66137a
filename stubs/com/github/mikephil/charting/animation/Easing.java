// Stand-in for the MPAndroidChart library (not the library's code), written from the app's calls.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption { EaseInOutQuad }
}
