/*
 * Robolectric tests of DatabaseHelper. A fresh database holds metadata row "1" with status "false"
 * and an empty username. Lowering the stored schema version makes the next helper reset both the
 * metadata and the positions tables.
 */
package com.telmedex.bizitrack.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telmedex.bizitrack.model.Metadata;
import com.telmedex.bizitrack.model.Positions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void newDatabaseHoldsTheDefaultRowAndAnOlderOneIsMadeAgain() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper db = new DatabaseHelper(context);
        Metadata meta = db.getMetadata("1");
        assertEquals("false", meta.getStatus());
        assertEquals("", meta.getUsername());

        meta.setStatus("true");
        db.updateMetadataStatus(meta);
        db.createPositions(new Positions("80.0", "truck-7", "52.5", "13.4", "1700000000", "0.0", "0.0", "0.0"));
        // Version 5 makes the file look older to the next helper, so opening it runs the upgrade
        // path. The assertions below show that path drops the stored position and restores status
        // "false".
        db.getWritableDatabase().setVersion(5);
        db.close();

        DatabaseHelper upgraded = new DatabaseHelper(context);
        assertEquals("false", upgraded.getMetadata("1").getStatus());
        assertTrue(upgraded.getAllPositions().isEmpty());
    }

    @Test
    public void latLonAreStoredInTheirRowAndTheStatusIsKept() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.updateMetadataLatLon(new Metadata("1", "true", "truck-7", "52.5", "13.4"));

        Metadata meta = db.getMetadata("1");
        assertEquals("52.5", meta.getLat());
        assertEquals("13.4", meta.getLon());
        // The "true" status in the object passed above is not written, so the row keeps its
        // default and only lat and lon change.
        assertEquals("false", meta.getStatus());
    }
}
