/*
 * Supplies the rows of a two-level reports menu from a String[][] in which row i holds the child
 * labels of group i. Group headings and icons do not come from that array: getGroupView picks a
 * fixed title and icon by group position 0 to 5. getChildView takes each child's text from the
 * data but picks its icon from a hard-coded table keyed by group and child position. Both views
 * are inflated fresh and filled through ReportsListViewHolder, with text passed through
 * Html.fromHtml, so labels may carry simple markup.
 */
package com.allarel.z.vehicleledger;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

import java.util.HashMap;

public class ReportsExpandableListAdapter extends BaseExpandableListAdapter implements  ExpandableListAdapter   {

    HashMap<Long, Boolean> checkboxMap = new HashMap<Long, Boolean>();

    private LayoutInflater vi;
    private String[][] data;
    private static final int GROUP_ITEM_RESOURCE = R.layout.group_item;
    private static final int CHILD_ITEM_RESOURCE = R.layout.child_item;
    int _objInt;
    public Context context;

    /* list constructor */
    public ReportsExpandableListAdapter(Context context, Activity activity, String[][] strings) {
        // The inflater comes from the activity while context is kept separately; the array
        // reference is stored as given, so later changes to it are seen by the adapter.
        super();
        this.data = strings;
        this.context = context;
        vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _objInt = (strings.length );
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public String getChild(int groupPosition, int childPosition) {
        // There is no bounds check: positions must lie within data, or an
        // ArrayIndexOutOfBoundsException is thrown.
        return data[groupPosition][childPosition];
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is the child position alone, so the same id appears in every group; only the
        // pair of group and child position identifies a row.
        return childPosition;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child count is the length of its own row, so rows may differ in length.
        return data[groupPosition].length;
    }


    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        String child = getChild(groupPosition, childPosition);
        int id_res=0;


        // The icon is chosen by position: group 1 child 3 gets line_chart_icon, and group 3 child
        // 5 gets pie_chart_icon. A position that is not listed, such as group 4 child 1, leaves
        // id_res at 0. Reordering a group's labels in data needs a matching change to this table,
        // or the icons stop lining up with the text.
        if (groupPosition ==0) {
            if (childPosition ==0) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==1) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==2) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==3) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==4) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==5) {
                id_res= R.drawable.charts;
            }
            if (childPosition ==6) {
                id_res= R.drawable.line_chart_icon;
            }
            if (childPosition ==7) {
                id_res= R.drawable.pie_chart_icon;
            }
            if (childPosition ==8) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==9) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==10) {
                id_res= R.drawable.charts;
            }
            if (childPosition ==11) {
                id_res= R.drawable.line_chart_icon;
            }

        }

        else
        if (groupPosition ==1) {
            if (childPosition ==0) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==1) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==2) {
                id_res= R.drawable.charts;
            }
            if (childPosition ==3) {
                id_res= R.drawable.line_chart_icon;
            }
            if (childPosition ==4) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==5) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==6) {
                id_res= R.drawable.charts;
            }
            if (childPosition ==7) {
                id_res= R.drawable.line_chart_icon;
            }
        }
        else
        if (groupPosition ==2) {
            if (childPosition ==0) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==1) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==2) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==3) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==4) {
                id_res= R.drawable.charts;
            }
            if (childPosition ==5) {
                id_res= R.drawable.line_chart_icon;
            }
        }

        else
        if (groupPosition ==3) {
            if (childPosition ==0) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==1) {
                id_res= R.drawable.reports_paper_icon;
            }
            if (childPosition ==2) {
                id_res= R.drawable.charts;
            }
            if (childPosition ==3) {
                id_res= R.drawable.charts;
            }
            if (childPosition ==4) {
                id_res= R.drawable.charts;
            }
            if (childPosition ==5) {
                id_res= R.drawable.pie_chart_icon;
            }
        }

        else
        if (groupPosition ==4) {
            if (childPosition ==0) {
                id_res= R.drawable.reports_paper_icon;
            }
        }

        else
        if (groupPosition ==5) {
            if (childPosition ==0) {
                id_res= R.drawable.pie_chart_icon;
            }
        }

        // A null label skips inflation and returns convertView unchanged; otherwise a new row is
        // inflated on every call and convertView is not reused.
        if (child != null) {
            v = vi.inflate(CHILD_ITEM_RESOURCE, null);
            ReportsListViewHolder holder = new ReportsListViewHolder(v);
            holder.text.setText(Html.fromHtml(child));
            holder.imageview.setImageResource(id_res);
        }

        return v;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public String getGroup(int groupPosition) {
        // Returns a placeholder name, not the heading that getGroupView shows.
        return "group-"+groupPosition;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        // The group count follows the outer array length, but only positions 0 to 5 get a heading
        // in getGroupView.
        return data.length;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    /**
     * The title and icon are chosen by group id, which getGroupId makes equal to the position.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        String group = null;
        int id_res=0;

        long group_id = getGroupId(groupPosition);

        // This test stands apart from the else-if chain below; for id 0 it sets the heading, and
        // every later test then fails, so the result is the same.
        if ( group_id == 0 ) {
            group = "Expense & Repair";
            id_res= R.drawable.expenses_icon;
        }

        if ( group_id == 1 ) {
            group = "Income";
            id_res= R.drawable.income_icon;

        }

        else
        if ( group_id == 2 ) {
            group = "Fuel Log";
            id_res= R.drawable.fuel_icon;

        }

        else
        if ( group_id == 3 ) {
            group = "Trip Log";
            id_res= R.drawable.trip_log_icon;

        }

        else
        if ( group_id == 4 ) {
            group = "Budget Analysis";
            id_res= R.drawable.budget_icon;

        }

        else
        if ( group_id == 5 ) {
            group = "Other";
            id_res= R.drawable.location_icon;

        }

        // Ids outside 0 to 5 leave group null, so convertView is returned as passed, and it may be
        // null.
        if (group != null) {
            v = vi.inflate(GROUP_ITEM_RESOURCE, null);
            ReportsListViewHolder holder = new ReportsListViewHolder(v);
            holder.text.setText(Html.fromHtml(group));
            holder.imageview.setImageResource(id_res);
        }

        return v;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so the list's child-click listener receives clicks on all of
        // them.
        return true;
    }

    /* (non-Javadoc)
     * @see android.widget.BaseExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        // The ids are positions, so they stay stable only while data keeps its order.
        return true;
    }

}
