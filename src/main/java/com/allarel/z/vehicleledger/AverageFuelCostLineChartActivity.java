package com.allarel.z.vehicleledger;

import android.graphics.Color;

/**
 * Line chart of the average fuel cost per gallon per month for one vehicle in the chosen year,
 * the line-chart companion of FuelLogBarChartActivity. It is IncomeLineChartActivity charting
 * another monthly figure, with the same spinners and menu toggles.
 */
public class AverageFuelCostLineChartActivity extends IncomeLineChartActivity {

    public AverageFuelCostLineChartActivity() {
        lineLabel = "AVERAGE COST PER GALLON";
        lineColor = Color.BLUE;
        lineFade = R.drawable.fade_blue;
    }

    @Override
    protected float monthFigure(String year, int month, String vehicle) {
        return mainDatabaseAccess.getCostPerGallonAveragePerYearByVehicle(year, month, vehicle);
    }
}
