// Stand-in for Google Play services' GooglePlayServicesUtil: this stand-in's location comes from
// Android's own LocationManager, so it is available wherever the context has one.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return context.getSystemService(Context.LOCATION_SERVICE) != null
                ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
