/*
 * Shows a tracking-id field and one toggle button, and each tap flips the status flag of metadata
 * row "1" between "true" and "false". Going to "true" saves the typed id and starts a repeating
 * wakeup alarm that launches LocationService once a minute, and going to "false" cancels that
 * alarm. On creation the stored id and status are read back, so the field and the button label
 * match the database.
 */
package com.telmedex.bizitrack.core;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telmedex.bizitrack.model.Metadata;

public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    /**
     * 60 * 1000 = 60000 ms, one minute between alarm firings.
     */
    private static final long INTERVAL_MILLIS = 60 * 1000L;

    // static so that cancelAlarmManager() also works on an instance made with new MainActivity()
    private static AlarmManager alarmManager;
    private static PendingIntent pendingIntent;

    private EditText trackingIdEditText;
    private Button trackingButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        trackingIdEditText = findViewById(R.id.trackingIdEditText);
        trackingButton = findViewById(R.id.trackingButton);

        // Only the returned object is needed, so the helper is closed before the values reach the
        // views.
        DatabaseHelper db = new DatabaseHelper(this);
        Metadata meta = db.getMetadata("1");
        db.closeDB();
        trackingIdEditText.setText(meta.getUsername());
        setButtonLabel(meta.getStatus());

        trackingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackLocation();
            }
        });

        // The request is asynchronous: onCreate returns without waiting for the user's answer, and
        // request code 1 tags it.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    private void trackLocation() {
        DatabaseHelper db = new DatabaseHelper(this);
        Metadata meta = db.getMetadata("1");

        // The toggle follows the stored status rather than the button text. "true" means tracking
        // is on, so this tap stops it, and any other value starts it.
        if (meta.getStatus().equals("true")) {
            meta.setStatus("false");
            db.updateMetadataStatus(meta);
            cancelAlarmManager();
        } else {
            // The id is saved before startAlarmManager, whose first alarm is due at once, so the
            // row already holds the new id when that alarm goes off.
            meta.setUsername(trackingIdEditText.getText().toString());
            db.updateMetadataUsername(meta);
            meta.setStatus("true");
            db.updateMetadataStatus(meta);
            startAlarmManager();
        }
        db.closeDB();
        // Uses the status just written, e.g. "false" to "true" makes the label stop_tracking.
        setButtonLabel(meta.getStatus());
    }

    private void setButtonLabel(String status) {
        trackingButton.setText(status.equals("true") ? R.string.stop_tracking : R.string.start_tracking);
    }

    private void startAlarmManager() {
        Log.d(TAG, "startAlarmManager");

        Intent intent = new Intent(getApplicationContext(), LocationService.class);
        // Request code 0 with an equal intent maps to the same PendingIntent, which is what lets
        // cancel() match the alarm later.
        pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP with the current elapsed time makes the first firing immediate
        // and wakes the device. Later firings come about every INTERVAL_MILLIS, since Android may
        // batch repeating alarms.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                INTERVAL_MILLIS, pendingIntent);
    }

    public void cancelAlarmManager() {
        Log.d(TAG, "cancelAlarmManager");

        // Null until startAlarmManager has run in this process, and then nothing is cancelled. The
        // stored status is left to the caller.
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
