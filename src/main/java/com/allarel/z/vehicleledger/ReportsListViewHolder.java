/*
 * Holds the text and image views looked up once in an inflated row, so the reports adapter can
 * fill both.
 */
package com.allarel.z.vehicleledger;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ReportsListViewHolder {

    public TextView text;
    public ImageView imageview;

    public ReportsListViewHolder(View item) {
        text = (TextView) item.findViewById(R.id.text1);
        imageview = (ImageView)item.findViewById(R.id.image1);
    }

}
