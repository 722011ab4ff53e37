/*
 * Carries one GPS position as plain strings: battery, tracking id, latitude, longitude, timestamp,
 * hdop, altitude and speed. It serves as the row type for positions kept in the local database. No
 * field is parsed or validated, so units and formats are whatever the writer used.
 */
package com.telmedex.bizitrack.model;

public class Positions {

    private String battery;
    private String id;
    private String lat;
    private String lon;
    private String timestamp;
    private String hdop;
    private String altitude;
    private String speed;

    /**
     * Leaves every field null, for callers that fill the object through the setters.
     */
    public Positions() {
    }

    /**
     * Argument order is battery, id, lat, lon, timestamp, hdop, altitude, speed. All of them are
     * strings, so swapped arguments still compile, as in new Positions("80.0", "truck-7", "52.5",
     * "13.4", ...).
     */
    public Positions(String battery, String id, String lat, String lon, String timestamp, String hdop,
                     String altitude, String speed) {
        this.battery = battery;
        this.id = id;
        this.lat = lat;
        this.lon = lon;
        this.timestamp = timestamp;
        this.hdop = hdop;
        this.altitude = altitude;
        this.speed = speed;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    /**
     * The tests store Unix time in seconds here, e.g. "1700000000".
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getHdop() {
        return hdop;
    }

    public void setHdop(String hdop) {
        this.hdop = hdop;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
