/*
 * Robolectric tests of LocationService against a local TrackServer. Setup points the
 * "uploadWebsite" preference at the server, sends a battery broadcast and stores the id "truck-7".
 * Each test then starts the service as the alarm would and feeds it simulated GPS fixes. The tests
 * check four things: a precise fix is uploaded while a coarse one is skipped; a refused upload
 * stays in the database and goes out with the next fix; a pending position over two hours old is
 * dropped; and destroying the service removes its location listener.
 */
package com.telmedex.bizitrack.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.telmedex.bizitrack.model.Metadata;
import com.telmedex.bizitrack.model.Positions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import trackserver.TrackServer;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(context);
    private TrackServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and port() reports the one actually bound.
        server = new TrackServer(0);
        uploadTo("http://127.0.0.1:" + server.port());
        // Level 40 of scale 50 gives 40 / 50 = 80%, which the upload reports as batt "80.0".
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
        Metadata meta = db.getMetadata("1");
        meta.setUsername("truck-7");
        db.updateMetadataUsername(meta);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void uploadTo(String website) {
        // commit() writes synchronously, so a service started right after sees the new address.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("uploadWebsite", website).commit();
    }

    /** Starts the service as the alarm does. */
    private LocationService startService() {
        return Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
    }

    private void fix(double lat, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(13.4);
        location.setSpeed(10f);
        location.setAccuracy(accuracy);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(location);
        // the next fix comes at the requested interval
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** loopj hands its answers to the main looper: idle it until the condition holds, ten seconds at most. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // A condition that never holds does not throw here; the assertions that follow report the
        // failure. The sleep gives loopj's worker thread time to post its answer.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Runs any callback posted after the last check of the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goodFixIsUploadedAndWorseOneIgnored() throws Exception {
        LocationService service = startService();
        // Accuracy 900 m is coarser than the 20 m fix that follows, and the assertions show only
        // the 20 m fix is sent.
        fix(48.1, 900f);
        fix(52.5, 20f);
        await(() -> shadowOf(service).isStoppedBySelf());

        assertEquals(1, server.positions.size());
        Map<String, String> position = server.positions.get(0);
        assertEquals("truck-7", position.get("id"));
        assertEquals("52.5", position.get("lat"));
        assertEquals("13.4", position.get("lon"));
        // The fix moves at 10 m/s and arrives as about 19.44, which matches 10 m/s in knots (10 ×
        // 1.944).
        assertEquals(19.44, Double.parseDouble(position.get("speed")), 0.01);
        assertEquals("80.0", position.get("batt"));
        // A successful upload leaves nothing pending in the local positions table.
        assertTrue(db.getAllPositions().isEmpty());
    }

    @Test
    public void refusedUploadIsKeptAndSentAtTheNextFix() throws Exception {
        // TrackServer answers 404 for any path but "/", so this first upload is refused.
        uploadTo("http://127.0.0.1:" + server.port() + "/down");
        LocationService first = startService();
        fix(48.1, 20f);
        await(() -> shadowOf(first).isStoppedBySelf());
        assertEquals("48.1", db.getAllPositions().get(0).getLat());

        uploadTo("http://127.0.0.1:" + server.port());
        startService();
        fix(52.5, 20f);
        // Waiting on both the server count and the empty table covers the kept and the new upload
        // finishing in either order.
        await(() -> server.positions.size() == 2 && db.getAllPositions().isEmpty());

        assertEquals(2, server.positions.size());
        assertTrue(db.getAllPositions().isEmpty());
        // Order of arrival is not asserted, only that the kept 48.1 fix is among the two.
        assertTrue(server.positions.stream().anyMatch(p -> p.get("lat").equals("48.1")));
    }

    @Test
    public void pendingPositionOlderThanTwoHoursIsDeletedUnsent() throws Exception {
        // 7201 s is one second past two hours (2 × 3600 = 7200), so this timestamp is just over
        // the age limit.
        String old = Long.toString(System.currentTimeMillis() / 1000 - 7201);
        // The pending row is stored before the service starts, so the service finds it while
        // handling its first fix.
        db.createPositions(new Positions("80.0", "truck-7", "48.1", "13.4", old, "0.0", "0.0", "19.4"));
        LocationService service = startService();
        fix(52.5, 20f);
        await(() -> shadowOf(service).isStoppedBySelf());

        assertEquals(1, server.positions.size());
        assertEquals("52.5", server.positions.get(0).get("lat"));
        assertTrue(db.getAllPositions().isEmpty());
    }

    @Test
    public void destroyedServiceStopsItsLocationUpdates() {
        // Destroying right after the start command, before any fix arrives, is enough for the
        // listener to be removed.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1).destroy();

        assertTrue(shadowOf(context.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
    }
}
