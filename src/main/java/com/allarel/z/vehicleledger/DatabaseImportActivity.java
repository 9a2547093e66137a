/*
 * Restores the app's database by copying a backup file from external storage over VehicleLedger.db
 * in the app's databases folder. A checkbox switches the source between the storage root and its
 * Download folder by writing "Default" or "Downloads" into a text view, and the read button passes
 * that text to importDB. On success a custom toast appears, this screen finishes and MainActivity
 * is started; an exception during the copy shows a short failure toast instead. The toolbar and
 * navigation drawer are set up as in CustomFuelCalculator.
 */
package com.allarel.z.vehicleledger;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class DatabaseImportActivity extends NavActivity implements FileChooserDialog.ChooserListener {
    /**
     * Dialog id that onCreateDialog matches to build a file-pick list from mFileList.
     */
    private static final int DIALOG_LOAD_FILE = 1000;
    FileChooserDialog builder;
    private String mChosenFile;
    private static final String FTYPE = ".db";
    private CheckBox optionalLocationCheckBox;
    private TextView etOptionalLocation;

    private File mPath = new File(Environment.getExternalStorageDirectory().toString() + "/Download");

    private String[] mFileList;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_import);
        // Backup and restore use external storage: ask for the grant the manifest declares.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        findViews();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void findViews() {

// Auto generate Toolbar, DrawerLayout, and NavigationView
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        assert drawer != null;
        drawer.setDrawerListener(toggle);
        toggle.syncState();
// Handle drawer item clicks
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        assert navigationView != null;
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        // The source is decided by the label's text, not by the checkbox state, so the checkbox
        // listener below must keep etOptionalLocation in step. Any text other than "Downloads"
        // falls back to "Default".
        Button btnRead = (Button) findViewById(R.id.btnread);
        assert btnRead != null;
        btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String selectedDirectory;
                etOptionalLocation = (TextView) findViewById(R.id.etOptionalLocation);

                if (etOptionalLocation.getText().toString().trim().equals("Downloads")) {
                    selectedDirectory = "Downloads";
                    importDB(selectedDirectory);
                    // finish runs whether or not importDB succeeds, so a failed restore also
                    // closes this screen after its toast.
                    finish();
                } else {
                    selectedDirectory = "Default";
                    importDB(selectedDirectory);
                    finish();
                }
            }
        });

        etOptionalLocation = (TextView) findViewById(R.id.etOptionalLocation);
        // Starts unchecked showing "Default", which matches the fallback used by the read button.
        etOptionalLocation.setText("Default");
        optionalLocationCheckBox = (CheckBox) findViewById(R.id.optionalLocation);
        optionalLocationCheckBox.setChecked(false);
        optionalLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String setOption = "Downloads";
                    etOptionalLocation = (TextView) findViewById(R.id.etOptionalLocation);
                    etOptionalLocation.setText(String.valueOf(setOption));
                } else {
                    String setOption = "Default";
                    etOptionalLocation = (TextView) findViewById(R.id.etOptionalLocation);
                    etOptionalLocation.setText(String.valueOf(setOption));
                }
            }
        });
    }

    /**
     * For DIALOG_LOAD_FILE with a null mFileList, a dialog with only a title is returned without
     * being shown. Otherwise the list is shown, and a tap stores the chosen name in mChosenFile.
     * Any other id reaches builder.show() with an empty dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case DIALOG_LOAD_FILE:
                builder.setTitle("Choose your file");
                if (mFileList == null) {
                    dialog = builder.create();
                    return dialog;
                }
                builder.setItems(mFileList, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mChosenFile = mFileList[which];
                    }
                });
                break;
        }
        dialog = builder.show();

        return dialog;
    }


    @SuppressLint("SetTextI18n")
    private void importDB(String selectDownloadsDirectory) {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = getDatabasePath("VehicleLedger.db").getParentFile();

            if (sd.canWrite()) {
                // Resolved in the app's own databases folder, which differs between users.
                String currentDBPath = "VehicleLedger.db";

                if (selectDownloadsDirectory.equals("Downloads")) {
                    String downloadsPath = android.os.Environment.getExternalStorageDirectory().toString() + "/Download/";
                    String backupDBPath = "VehicleLedger";
                    File backupDB = new File(data, currentDBPath);
                    File currentDBselectedDirectory = new File(downloadsPath, backupDBPath);
                    // The source is opened first, so a missing backup throws FileNotFoundException
                    // before the target is opened and truncated, and the outer catch reports the
                    // failure.
                    FileChannel src = new FileInputStream(currentDBselectedDirectory).getChannel();
                    try {
                        FileChannel dst = new FileOutputStream(backupDB).getChannel();
                        try {
                            // Position 0 with the source's size copies the whole backup.
                            // FileOutputStream has already truncated the old database, so a
                            // shorter backup leaves no stale bytes behind.
                            dst.transferFrom(src, 0, src.size());
                        } finally {
                            // The nested finally blocks close the destination before the source,
                            // and each channel is closed even when the copy throws.
                            dst.close();
                        }
                    } finally {
                        src.close();
                    }
                } else if (selectDownloadsDirectory.equals("Default")) {
                    String backupDBPath = "VehicleLedger";
                    File backupDB = new File(data, currentDBPath);
                    // In the default case the backup is read from the root of external storage
                    // instead of the Download folder.
                    File currentDB = new File(sd, backupDBPath);
                    File currentDBDownloads = new File(currentDB, backupDBPath);
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    try {
                        FileChannel dst = new FileOutputStream(backupDB).getChannel();
                        try {
                            dst.transferFrom(src, 0, src.size());
                        } finally {
                            dst.close();
                        }
                    } finally {
                        src.close();
                    }
                }


                LayoutInflater inflater = getLayoutInflater();
                // Inflates the custom toast layout, which is shown near the top with a 50-pixel
                // vertical offset for the long duration.
                View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

                TextView text = (TextView) layout.findViewById(R.id.text);

                text.setText(getResources().getString(R.string.restore_success));

                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.TOP, 0, 50);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
                // After a successful copy this screen finishes and a new MainActivity is started.
                finish();
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
            }
        } catch (Exception e) {
            // Any exception, such as a missing backup or unreadable storage, ends here with the
            // short failure toast. In that case no success toast is shown and MainActivity is not
            // started.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.restore_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSelect(String path) {

    }

    @Override
    public void onBackPressed() {
        // Back returns to ToolsActivity instead of the previous screen on the stack, then finishes
        // this one.
        Intent goBack = new Intent(this, ToolsActivity.class);
        startActivity(goBack);
        super.onBackPressed();
        finish();
    }
}
