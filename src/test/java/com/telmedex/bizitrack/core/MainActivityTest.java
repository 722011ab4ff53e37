/*
 * Robolectric tests of MainActivity's tracking toggle. The stored id fills the field at launch. A
 * first tap saves the id, marks status "true" and schedules one alarm that starts LocationService,
 * and a second tap reverses all three. Removing the task on the service side also cancels the
 * alarm.
 */
package com.telmedex.bizitrack.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.telmedex.bizitrack.model.Metadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // The shadow lists only alarms still scheduled, so a cancelled alarm drops out of the
        // list.
        return shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    @Test
    public void opensWithTheStoredTrackingId() {
        DatabaseHelper db = new DatabaseHelper(context);
        Metadata meta = db.getMetadata("1");
        meta.setUsername("truck-7");
        db.updateMetadataUsername(meta);

        // setupActivity runs onCreate, which reads row "1" and so shows the id stored just above.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals("truck-7", ((EditText) activity.findViewById(R.id.trackingIdEditText)).getText().toString());
        // The default status "false" gives the start label.
        assertEquals("Start tracking", ((Button) activity.findViewById(R.id.trackingButton)).getText().toString());
    }

    @Test
    public void startSchedulesTheLocationServiceAndStopCancelsIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((EditText) activity.findViewById(R.id.trackingIdEditText)).setText("truck-7");
        Button button = activity.findViewById(R.id.trackingButton);

        button.performClick();
        // A new helper reads the row back from the database, which shows the tap persisted it
        // rather than only changing the screen.
        Metadata meta = new DatabaseHelper(context).getMetadata("1");
        assertEquals("truck-7", meta.getUsername());
        assertEquals("true", meta.getStatus());
        assertEquals("Stop tracking", button.getText().toString());
        assertEquals(1, alarms().size());
        // The PendingIntent's saved intent names the component the alarm will start.
        Intent started = shadowOf(alarms().get(0).operation).getSavedIntent();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());

        button.performClick();
        assertEquals("false", new DatabaseHelper(context).getMetadata("1").getStatus());
        assertEquals("Start tracking", button.getText().toString());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void taskRemovedCancelsTheAlarm() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.trackingButton).performClick();
        assertEquals(1, alarms().size());

        // This service instance is new and unrelated to the activity, so the cancel can reach the
        // activity's alarm only through state shared across instances.
        Robolectric.buildService(LocationService.class).create().get().onTaskRemoved(new Intent());

        assertTrue(alarms().isEmpty());
    }
}
