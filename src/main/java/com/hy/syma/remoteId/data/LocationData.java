/*
 * Holds one decoded location/vector message as plain fields with getters and setters. The only
 * conversion is in setStatus, which maps a numeric code onto StatusEnum by position. Values are
 * stored as given: no setter checks ranges or converts units, so callers must pass degrees, metres
 * and m/s already scaled.
 */
package com.hy.syma.remoteId.data;

/**
 * Location/vector message (ASTM F3411 type 1) in plain units: degrees, metres, m/s.
 */
public class LocationData {
    /** Operational status; the ordinal is the code in the message. */
    public enum StatusEnum {
        /**
         * Order matters: setStatus indexes values() by the code, so Undeclared is 0 and
         * Remote_ID_System_Failure is 4. Reordering or inserting constants changes how incoming
         * codes decode.
         */
        Undeclared, Ground, Airborne, Emergency, Remote_ID_System_Failure
    }

    /**
     * Starts as Undeclared, so a message that never sets a status reads as code 0.
     */
    private StatusEnum status = StatusEnum.Undeclared;
    private double direction;
    private double speedHorizontal;
    private double speedVertical;
    private double latitude;
    private double longitude;
    private double altitudePressure;
    private double altitudeGeodetic;
    private double height;
    private int timestamp;

    public StatusEnum getStatus() {
        return status;
    }

    /** Sets the status by its code; codes past the last status count as a system failure. */
    public void setStatus(int status) {
        StatusEnum[] values = StatusEnum.values();
        // Clamps the code to 0..4: 7 gives Remote_ID_System_Failure and -1 gives Undeclared, so no
        // code throws.
        this.status = values[Math.max(0, Math.min(status, values.length - 1))];
    }

    public double getDirection() {
        return direction;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public double getSpeedHorizontal() {
        return speedHorizontal;
    }

    public void setSpeedHorizontal(double speedHorizontal) {
        this.speedHorizontal = speedHorizontal;
    }

    public double getSpeedVertical() {
        return speedVertical;
    }

    public void setSpeedVertical(double speedVertical) {
        this.speedVertical = speedVertical;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitudePressure() {
        return altitudePressure;
    }

    public void setAltitudePressure(double altitudePressure) {
        this.altitudePressure = altitudePressure;
    }

    public double getAltitudeGeodetic() {
        return altitudeGeodetic;
    }

    public void setAltitudeGeodetic(double altitudeGeodetic) {
        this.altitudeGeodetic = altitudeGeodetic;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    /** Tenths of a second since the full hour. */
    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Prints status by constant name and every other field raw, for logs.
        return "LocationData{status=" + status + ", direction=" + direction + ", speedHorizontal=" + speedHorizontal
                + ", speedVertical=" + speedVertical + ", latitude=" + latitude + ", longitude=" + longitude
                + ", altitudePressure=" + altitudePressure + ", altitudeGeodetic=" + altitudeGeodetic
                + ", height=" + height + ", timestamp=" + timestamp + '}';
    }
}
