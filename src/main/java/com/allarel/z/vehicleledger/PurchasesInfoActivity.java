/*
 * Shows the stored ads option and lets the user buy ad removal. onCreate makes sure AuthInfo row 1
 * exists, filling in defaults, before reading the ads option from it. A purchase writes "NO"
 * through updateUserAuthInfoNoAds only after billing.purchase succeeds. The label is then
 * refreshed from the database.
 */
package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.allarel.billingstub.BillingStandIn;
import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.model.UserAuth;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Shows the ads option kept in AuthInfo and offers the purchase that removes ads.
 */
public class PurchasesInfoActivity extends NavActivity {
    private MainDatabaseAccess mainDatabaseAccess;
    private TextView tvAdsOption;
    /**
     * Billing object used only by the remove-ads button. Its purchase result decides whether the
     * stored option changes.
     */
    BillingStandIn billing = new BillingStandIn();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchases_info);
        mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());

        findViews();

        // Every writer of AuthInfo changes row _id 1, so that row is created on first use.
        if (mainDatabaseAccess.fetchUserAuthID().equals("")) {
            HashMap<String, String> queryValues = new HashMap<>();
            queryValues.put("_id", "1");
            // Records today's date as yyyy-MM-dd.
            queryValues.put("calc_date_start", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            queryValues.put("auth_id", "");
            queryValues.put("options", "");
            // A new record starts with ads on. Only a completed purchase changes this.
            queryValues.put("ads_option", "YES");
            queryValues.put("user_limit", "0");
            queryValues.put("vehicle_limit", "0");
            queryValues.put("version", "1.0");
            queryValues.put("status", "");
            queryValues.put("notes", "");
            mainDatabaseAccess.insertAuthInfo(queryValues);
        }
        // Shown from the database, so it reflects the defaults just inserted or an earlier
        // purchase.
        tvAdsOption.setText(mainDatabaseAccess.fetchAdsOptionInfo());
    }

    private void findViews() {

        setUpNavigation();

        tvAdsOption = (TextView) findViewById(R.id.tvAdsOption);
        Button btnRemoveAds = (Button) findViewById(R.id.btnRemoveAds);
        btnRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ads option changes only when the billing service answers paid.
                if (!billing.purchase("remove_ads")) {
                    // A failed purchase leaves the database and the label unchanged.
                    Toast.makeText(getApplicationContext(), "The purchase was not completed", Toast.LENGTH_SHORT).show();
                    return;
                }
                UserAuth userAuth = new UserAuth();
                // Only the ads option is set on this UserAuth. It is the only value passed to the
                // update.
                userAuth.setAdsOption("NO");
                mainDatabaseAccess.open();
                mainDatabaseAccess.updateUserAuthInfoNoAds(userAuth);
                // Reads the option back from the database rather than showing "NO" directly, so
                // the label shows what was actually stored.
                tvAdsOption.setText(mainDatabaseAccess.fetchAdsOptionInfo());
            }
        });
    }

    /**
     * Back always returns to the tools screen.
     */
    @Override
    public void onBackPressed() {
        // Opens the tools screen and finishes this one, so back does not return here.
        Intent goBack = new Intent(this, ToolsActivity.class);
        startActivity(goBack);
        super.onBackPressed();
        finish();
    }
}
