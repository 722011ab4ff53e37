// Stand-in for Google Play services' LocationServices: the fused location provider is replaced by
// Android's own GPS provider at the request's interval.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            client.requestGpsUpdates(request.interval, listener::onLocationChanged);
        }
    }
}
