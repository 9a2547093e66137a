/*
 * Shows a menu of reports as an expandable list with six groups and opens the chosen report
 * screen. The static table supplies each group's child labels to the list adapter. The click
 * listener turns a (group, child) position into the report activity to start, so table order and
 * switch cases must stay aligned. After the list is set up, the toolbar and navigation drawer are
 * wired, and Back always returns to the main screen.
 */
package com.allarel.z.vehicleledger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;

public class ReportsOptionsActivity extends NavActivity {

    /**
     * Row index is the groupPosition and column index is the childPosition seen by the click
     * listener, so adding or reordering a label means moving the matching case too; for example
     * data[2][4] "Total Fuel Cost Bar" is handled by group 2, case 4, which starts
     * FuelLogBarChartActivity.
     */
    private static final String[][] data = {
            new String[]{"Detailed Summary", "Per Item - Annual", "Cost Per Mile", "Report - Month", "Report - Year", "Expense & Repair Bar", "Expense & Repair Line", "Expense & Repair Pie", "Location - Month", "Location - Annual" ,"Location Bar","Location Line"}, // group 1
            new String[]{"Report - Month", "Report - Annual" , "Income Bar", "Income Line" , "Location - Month", "Location - Annual", "Location Bar", "Location Line"}, // group 2
            new String[]{"Report - Month", "Report - Annual" , "Location - Month", "Location - Annual", "Total Fuel Cost Bar", "Avg Fuel Cost Line"}, // group 3
            new String[]{"Report - Month", "Report - Annual" ,  "Total Trips Bar", "Total Mileage Bar", "Average Mileage Bar", "Mileage Pie"}, // group 4
            new String[]{"Annual Forecast"}, // group 5
            new String[]{"Comparison Pie"} // group 6
    };

    private ExpandableListView expandableListView;

    /**
     * Holds the same object as this, taken when the instance is created, and is passed to the
     * adapter as its Context.
     */
    final Context context = this;

    public int mYear, mMonth, mDay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_list);
        

        // The cast is needed because the layout id is looked up without a type argument here.
        this.expandableListView = (ExpandableListView) findViewById(R.id.expandableListView1);
        // The adapter receives the activity both as Context and as itself, along with the label
        // table that defines the groups and children it shows.
        this.expandableListView.setAdapter(new ReportsExpandableListAdapter(this.context, this, data));

        // One listener handles every child tap; positions with no matching case (none exist in the
        // current table) fall through without starting anything.
        this.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group 0 holds the twelve expense and repair entries, in the same order as the
                // first table row.
                if (groupPosition == 0) {
                    switch (childPosition) {
                        case 0:
                           
                            // Only this entry calls finish() after launching, so leaving the
                            // detailed summary does not come back to this list; every other entry
                            // keeps this screen on the back stack.
                            Intent intent = new Intent(ReportsOptionsActivity.this, ExpenseItemsYearlyActivity.class);
                            startActivity(intent);
                            finish();

                            break;
                        case 1:
                            startActivity(new Intent(ReportsOptionsActivity.this, ExpenseItemReportsYearlyActivity.class));

                            break;
                        case 2:
                            startActivity(new Intent(ReportsOptionsActivity.this, CostPerMileAnnualReport.class));
                            break;
                        case 3:
                            startActivity(new Intent(ReportsOptionsActivity.this, ExpensesAndRepairsReportMonthlyActivity.class));
                            break;
                        case 4:
                            startActivity(new Intent(ReportsOptionsActivity.this, ExpensesAndRepairsReportYearlyActivity.class));
                            break;
                        case 5:
                            startActivity(new Intent(ReportsOptionsActivity.this, RepairsAndExpensesBarChartActivity.class));
                            break;
                        case 6:
                            startActivity(new Intent(ReportsOptionsActivity.this, RepairsAndExpensesLineChartActivity.class));
                            break;
                        case 7:
                            startActivity(new Intent(ReportsOptionsActivity.this, RepairsAndExpensesPieChartActivity.class));
                            break;
                        case 8:
                            startActivity(new Intent(ReportsOptionsActivity.this, LocationReportsMonthlyActivity.class));
                          
                            break;
                        case 9:
                            startActivity(new Intent(ReportsOptionsActivity.this, LocationReportsYearlyActivity.class));
                         
                            break;
                        case 10:
                            startActivity(new Intent(ReportsOptionsActivity.this, LocationBarChartActivity.class));

                            break;
                        case 11:
                            startActivity(new Intent(ReportsOptionsActivity.this, LocationLineChartActivity.class));

                            break;
                    }

                } else if (groupPosition == 1) {

                    switch (childPosition) {
                        case 0:
                            startActivity(new Intent(ReportsOptionsActivity.this, IncomeReportMonthlyActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(ReportsOptionsActivity.this, IncomeReportYearlyActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(ReportsOptionsActivity.this, IncomeBarChartActivity.class));
                        
                            break;
                        case 3:
                            startActivity(new Intent(ReportsOptionsActivity.this, IncomeLineChartActivity.class));
                         
                            break;
                        case 4:
                            startActivity(new Intent(ReportsOptionsActivity.this, IncomeLocationReportsMonthlyActivity.class));
                         
                            break;
                        case 5:
                            startActivity(new Intent(ReportsOptionsActivity.this, IncomeLocationReportsYearlyActivity.class));
                            break;
                        case 6:
                            startActivity(new Intent(ReportsOptionsActivity.this, IncomeLocationBarChartActivity.class));
                            break;
                        case 7:
                            startActivity(new Intent(ReportsOptionsActivity.this, IncomeLocationLineChartActivity.class));
                            break;
                    }

                }

                else if (groupPosition == 2) {

                    // Group 2 maps the six fuel log labels, including the location reports and
                    // both fuel charts.
                    switch (childPosition) {
                        case 0:
                            startActivity(new Intent(ReportsOptionsActivity.this, FuelLogReportMonthlyActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(ReportsOptionsActivity.this, FuelLogReportYearlyActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(ReportsOptionsActivity.this, FuelLogLocationReportMonthlyActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(ReportsOptionsActivity.this, FuelLogLocationReportYearlyActivity.class));
                            break;
                        case 4:
                            startActivity(new Intent(ReportsOptionsActivity.this, FuelLogBarChartActivity.class));
                            break;
                        case 5:
                            startActivity(new Intent(ReportsOptionsActivity.this, AverageFuelCostLineChartActivity.class));
                            break;
                    }

                }

                else if (groupPosition == 3) {

                    // Group 3 maps the six trip log labels, from the monthly and annual reports
                    // through the count, mileage and pie charts.
                    switch (childPosition) {
                        case 0:
                            startActivity(new Intent(ReportsOptionsActivity.this, TripLogReportsMonthlyActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(ReportsOptionsActivity.this, TripLogReportsYearlyActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(ReportsOptionsActivity.this, TripLogCountBarChartActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(ReportsOptionsActivity.this, TripLogMileageChartActivity.class));
                            break;
                        case 4:
                            startActivity(new Intent(ReportsOptionsActivity.this, TripLogAverageMileageChartActivity.class));
                            break;
                        case 5:
                            startActivity(new Intent(ReportsOptionsActivity.this, TripLogPieChartActivity.class));
                            break;
                    }

                }

                else if (groupPosition == 4) {

                    // Group 4 has a single child, the annual forecast, which opens
                    // BudgetYearlyActivity.
                    switch (childPosition) {
                        case 0:
                            startActivity(new Intent(ReportsOptionsActivity.this, BudgetYearlyActivity.class));
                           
                            break;
            
                    }

                }

                else if (groupPosition == 5) {

                    // Group 5 has a single child, the comparison pie across income, repairs and
                    // expenses.
                    switch (childPosition) {
                        case 0:
                            startActivity(new Intent(ReportsOptionsActivity.this, IncomeRepairsExpensesPieChartActivity.class));
    
                            break;
                    }

                }

                // Returns false for every tap, so the list view is told the click was not consumed
                // even when a report was launched.
                return false;
            }
        });


        // The toolbar must be set as the action bar before the drawer toggle is bound to it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        // syncState runs after the listener is attached so the toolbar's drawer indicator matches
        // the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        assert navigationView != null;
        // This activity, through NavActivity, receives the drawer's item selections.
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list shows the menu icons in their own colours instead of a single tint.
        navigationView.setItemIconTintList(null);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Starting MainActivity before the default back handling and finish() means Back always
        // lands on the main screen, whatever lies beneath this one on the stack.
        startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
        finish();
    }
}
