// Stand-in for the MPAndroidChart library (not the library's code), written from the app's calls.
package com.github.mikephil.charting.highlight;

/** A highlighted value. The app only passes it on or passes null. */
public class Highlight {
}
