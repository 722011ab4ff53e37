// Stand-in for Google Play services' GoogleApiClient: connect() reports onConnected at once, and
// the location updates asked for through it are Android LocationManager updates that disconnect() removes.
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The api is ignored here; Play services records it to choose what the client connects to.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /**
         * The listener is dropped here, unlike Play services, which calls it when a connection
         * fails.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }

    private final LocationManager locationManager;
    private final ConnectionCallbacks callbacks;
    private final List<LocationListener> updates = new ArrayList<>();
    private boolean connected;

    private GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callbacks = callbacks;
    }

    public void connect() {
        connected = true;
        if (callbacks != null) {
            callbacks.onConnected(null);
        }
    }

    public void disconnect() {
        for (LocationListener listener : updates) {
            locationManager.removeUpdates(listener);
        }
        updates.clear();
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Always false here, whereas Play services gives true while a connection is in progress.
     */
    public boolean isConnecting() {
        return false;
    }

    /** Registers for GPS fixes on the main looper until disconnect(). */
    public void requestGpsUpdates(long intervalMillis, LocationListener listener) {
        updates.add(listener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, intervalMillis, 0, listener,
                Looper.getMainLooper());
    }
}
