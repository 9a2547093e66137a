/*
 * Copies the app's SQLite database file to external storage as a backup and records each
 * successful copy in the database. onCreate asks for the storage grant and wires the views. The
 * checkbox rewrites a label to "Downloads" or "Default", and the write button passes that label's
 * text to exportDB. exportDB picks the folder, copies the file channel to channel, inserts a
 * Backups row and shows a custom toast. Any failure along the way ends in a short failure toast
 * instead.
 */
package com.allarel.z.vehicleledger;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.allarel.z.vehicleledger.db.MainDatabaseAccess;
import com.allarel.z.vehicleledger.model.Backups;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * Backs up the app's database by copying its file to external storage, where
 * DatabaseImportActivity reads it back.
 */
public class DatabaseExportActivity extends NavActivity {
    private CheckBox optionalLocationCheckBox;
    private TextView etOptionalLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_export);
        // Backup and restore use external storage: ask for the grant the manifest declares.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        findViews();

    }

    private void findViews() {

        setUpNavigation();

        Button btnWrite = (Button) findViewById(R.id.btnwrite);
        assert btnWrite != null;
        btnWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox writes "Downloads" or "Default" into this label, and the label
                // alone picks the destination.
                etOptionalLocation = (TextView) findViewById(R.id.etOptionalLocation);
                exportDB(etOptionalLocation.getText().toString().trim());
            }
        });

        // The screen starts unchecked with the label on "Default", so a backup goes to the storage
        // root until the box is ticked.
        etOptionalLocation = (TextView) findViewById(R.id.etOptionalLocation);
        etOptionalLocation.setText("Default");
        optionalLocationCheckBox = (CheckBox) findViewById(R.id.optionalLocation);
        optionalLocationCheckBox.setChecked(false);
        optionalLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                etOptionalLocation = (TextView) findViewById(R.id.etOptionalLocation);
                etOptionalLocation.setText(isChecked ? "Downloads" : "Default");
            }
        });
    }

    /**
     * Writes the file "VehicleLedger", without extension, to the root of external storage or to
     * its Download folder: the file the restore reads.
     */
    private void exportDB(String selectDownloadsDirectory) {
        try {
            File sd = Environment.getExternalStorageDirectory();
            // An unwritable storage root throws here, and the catch below turns that into the
            // failure toast; nothing is copied or recorded in that case.
            if (!sd.canWrite()) {
                throw new ExternalStorageNotAvailableException();
            }
            File currentDB = getDatabasePath("VehicleLedger.db");
            File backupDB;
            // Any label text other than exactly "Downloads" falls through to the storage root.
            if (selectDownloadsDirectory.equals("Downloads")) {
                backupDB = new File(sd + "/Download/", "VehicleLedger");
            } else {
                backupDB = new File(sd, "VehicleLedger");
            }
            // The nested try/finally blocks close the output channel before the input channel, and
            // both close even when the transfer throws.
            FileChannel src = new FileInputStream(currentDB).getChannel();
            try {
                FileChannel dst = new FileOutputStream(backupDB).getChannel();
                try {
                    // FileOutputStream truncates an existing backup, so the copy replaces the
                    // previous file rather than appending to it; the call requests the whole
                    // source, from position 0 for src.size() bytes.
                    dst.transferFrom(src, 0, src.size());
                } finally {
                    dst.close();
                }
            } finally {
                src.close();
            }

            // A Backups row with status "OK" is inserted only after the copy finished without an
            // exception, and open() is called before the insert.
            MainDatabaseAccess mainDatabaseAccess = MainDatabaseAccess.getInstance(getApplicationContext());
            mainDatabaseAccess.open();
            Backups backup = new Backups();
            backup.setStatus("OK");
            mainDatabaseAccess.insertBackup(backup);

            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

            TextView text = (TextView) layout.findViewById(R.id.text);

            text.setText(getResources().getString(R.string.backup_success));

            Toast toast = new Toast(getApplicationContext());
            // The toast is pinned to the top of the screen, 50 pixels down, and stays up for the
            // long duration.
            toast.setGravity(Gravity.TOP, 0, 50);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.backup_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Back always returns to the tools screen.
     */
    @Override
    public void onBackPressed() {
        Intent goBack = new Intent(this, ToolsActivity.class);
        startActivity(goBack);
        super.onBackPressed();
        finish();
    }
}
