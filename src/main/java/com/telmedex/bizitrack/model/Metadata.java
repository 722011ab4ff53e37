/*
 * Holds one metadata row in memory: an id, a status flag kept as the text "true" or "false", the
 * tracking username, and a latitude and longitude, all as strings.
 */
package com.telmedex.bizitrack.model;

public class Metadata {

    private String id;
    private String status;
    private String username;
    private String lat;
    private String lon;

    /**
     * Values are stored exactly as given, with no parsing or null checks.
     */
    public Metadata(String id, String status, String username, String lat, String lon) {
        this.id = id;
        this.status = status;
        this.username = username;
        this.lat = lat;
        this.lon = lon;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
