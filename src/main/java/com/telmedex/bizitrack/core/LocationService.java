package com.telmedex.bizitrack.core;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.telmedex.bizitrack.model.Positions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener{
    private static final String TAG = "LocationService";
    private LocationRequest locationRequest;
    private String defaultUploadWebsite;
    private boolean currentlyProcessingLocation = false;
    private GoogleApiClient googleApiClient;

    public LocationService(){
    }

    @Override
    public void onCreate() {

        super.onCreate();

        defaultUploadWebsite =  "http://203.0.113.10:5055";

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (!currentlyProcessingLocation) {
            currentlyProcessingLocation = true;
            startTracking();
        }

        return START_NOT_STICKY;
    }

    /**
     * insert Failure positions to database
     *
     * @param temp;
     */
    public void insertPosition(Positions temp)
    {
        Log.d(TAG, "On Failure Inserted Successfully");

        DatabaseHelper db = new DatabaseHelper(getApplicationContext());

        db.createPositions(temp);

        db.closeDB();
    }

    /**
     * delete position after successful transfer
     *
     * @param temp;
     */
    public void deletePosition(Positions temp)
    {
        Log.d(TAG, "Deleted After Successfull Location Sent");

        DatabaseHelper db = new DatabaseHelper(getApplicationContext());

        db.deletePosition(temp.getTimestamp());

        db.closeDB();
    }


    /**
     * Starts location tracking by creating a Google API Client, and
     * requesting location updates. Used in {@link #onStartCommand}.
     */
    private void startTracking() {
        Log.d(TAG, "startTracking");

        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)== ConnectionResult.SUCCESS) {
            googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

            if (!googleApiClient.isConnected() || !googleApiClient.isConnecting()) {
                googleApiClient.connect();
            }
        }
        else {
            Log.d(TAG, "unable to connect to google play services.");
        }
    }

    /**
     * Obtain Particular Location data along with battery percentage
     *
     * @param location
     */

    protected void sendLocationDataToWebsite(Location location)
    {

        Intent batteryStatus = getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 1);

        DatabaseHelper dbClass = new DatabaseHelper(getApplicationContext());

        String username = dbClass.getMetadata("1").getUsername();

        long timestamp = System.currentTimeMillis()/1000;

        Double lat = location.getLatitude();

        Double lon = location.getLongitude();

        Double speed = location.getSpeed()*1.943844;

        Float bearing = location.getBearing();

        Double battPercent = ((level*100.0)/scale);

        Double altitude = location.getAltitude();

        Positions tempPos = new Positions();

        RequestParams requestParams = new RequestParams();

        requestParams.put("id",username);

        tempPos.setId(username);

        requestParams.put("timestamp", Long.toString(timestamp));

        tempPos.setTimestamp(Long.toString(timestamp));

        requestParams.put("lat", Double.toString(lat));

        tempPos.setLat(Double.toString(lat));

        requestParams.put("lon", Double.toString(lon));

        tempPos.setLon(Double.toString(lon));

        requestParams.put("speed", Double.toString(speed));

        tempPos.setSpeed(Double.toString(speed));

        requestParams.put("bearing", Float.toString(bearing));

        tempPos.setHdop(Float.toString(bearing));

        requestParams.put("batt", Double.toString(battPercent));

        tempPos.setBattery(Double.toString(battPercent));

        requestParams.put("altitude",Double.toString(altitude));

        tempPos.setAltitude(Double.toString(altitude));

        String uploadWebsite = PreferenceManager.getDefaultSharedPreferences(this).getString("uploadWebsite", defaultUploadWebsite);
        LoopjHttpClient.get(uploadWebsite, requestParams, tempPos, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
                LoopjHttpClient.debugLoopJ(TAG,"sendLocationDataToWebsite - success",uploadWebsite,requestParams,responseBody,headers,statusCode,null);
                stopSelf();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,  Throwable e) {


                LoopjHttpClient.debugLoopJ(TAG,"sendLocationDataToWebsite - failure",uploadWebsite,requestParams,errorResponse,headers,statusCode,e);
                insertPosition(tempPos);
                stopSelf();

            }


        });


        List<Positions> tempRead = dbClass.getAllPositions();

        for (Positions temp: tempRead)
        {
            RequestParams requestParams1 = new RequestParams();
            requestParams1.put("id",temp.getId());
            requestParams1.put("timestamp",temp.getTimestamp());
            requestParams1.put("lat",temp.getLat());
            requestParams1.put("lon",temp.getLon());
            requestParams1.put("speed",temp.getSpeed());
            requestParams1.put("bearing",temp.getHdop());
            requestParams1.put("batt",temp.getBattery());
            requestParams1.put("altitude",temp.getAltitude());

            Log.d(TAG,"Pending Ones Position Timestamp="+temp.getTimestamp());

            Positions tempPos1 = new Positions(temp.getBattery(),temp.getId(),temp.getLat(),temp.getLon(),temp.getTimestamp(),temp.getHdop(),temp.getAltitude(),temp.getSpeed());


            long timestampUpdated = System.currentTimeMillis()/1000;


            // pending positions older than two hours are dropped instead of uploaded
            if (timestampUpdated-Long.parseLong(temp.getTimestamp())>7200) {
                Log.d(TAG,"Older than Before="+tempPos1.getTimestamp());
                deletePosition(tempPos1);
                continue;
            }
            Log.d(TAG,"Pending Upload than Before="+tempPos1.getTimestamp());
            LoopjHttpClient.get(uploadWebsite,requestParams1,tempPos1,new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
                    LoopjHttpClient.debugLoopJ(TAG,"sendLocationDataToWebsite - success",uploadWebsite,requestParams1,responseBody,headers,statusCode,null);
                    deletePosition(tempPos1);
                    stopSelf();

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,  Throwable e) {

                    LoopjHttpClient.debugLoopJ(TAG,"sendLocationDataToWebsite - failure",uploadWebsite,requestParams1,errorResponse,headers,statusCode,e);
                    stopSelf();

                }


            });

        }

        dbClass.closeDB();

    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Location Service Destroyed");
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        if(location != null){
            Log.d(TAG, "position: " + location.getLatitude() + ", " + location.getLongitude() + " accuracy: " + location.getAccuracy());

            if (isMainActivityRunning("com.telmedex.bizitrack.core")) {

                Log.d(TAG, "Application is running");

                if(location.getAccuracy() < 550.0f){

                    // we have our desired accuracy of 550 metres, so stop location updates
                    stopLocationUpdates();
                    // To send location data to website
                    sendLocationDataToWebsite(location);

                    Log.d(TAG, "Location Accuracy less than 550 metres");
                }
            }
            else
            {
                Log.d(TAG, "Application is not running");
            }
        }
        else
        {
            Log.d(TAG,"Location Suspended Changed=" +location);
        }
    }

    /**
     * Stops location updates by disconnecting the Google API Client.
     */
    private void stopLocationUpdates() {
        if (googleApiClient != null && googleApiClient.isConnected())
            googleApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle bundle) {

        Log.d(TAG,"onConnected");

        // Create the location request to start receiving updates
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG,"onConnectionFailed");
        stopLocationUpdates();
        stopSelf();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "GoogleApiClient connection has been suspend");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(TAG,"Task Killed");
        onDestroy();
        super.onTaskRemoved(rootIntent);
        MainActivity mainActivity = new MainActivity();
        mainActivity.cancelAlarmManager();

    }


    public boolean isMainActivityRunning(String processName) {

        boolean status = false;

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : procInfos) {
            Log.d(TAG, "App Process=" + runningAppProcessInfo.processName);
            Log.d(TAG,"App Process Importance="+runningAppProcessInfo.importance);
            if (runningAppProcessInfo.processName.contains(processName)
                    ) {
                status = true;
                break;
            }
        }

        return status;
    }

}
