// Stand-in for the MPAndroidChart library (not the library's code), written from the app's calls.
package com.github.mikephil.charting.interfaces.dataprovider;

/** What a line chart offers to a FillFormatter. The app reads nothing from it. */
public interface LineDataProvider {
}
