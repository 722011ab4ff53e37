// Stand-in for Google Play services' ConnectionResult (com.google.android.gms:play-services-base),
// which is served only as an AAR and needs the Google Play services app on the device.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
