/*
 * Plain data holder for one installation's description. It has a getter and setter for every field
 * and a toString that lists them all, and no field is validated or derived from another. It is
 * filled through its setters or by whatever maps server data onto these field names.
 */
package com.hy.syma.httpModel;

/**
 * One app installation as reported to the server on activation: phone, app version, owner and
 * where it is.
 */
public class AppInfo {
    /**
     * Stays 0 until set; the int fields userId and platformFactoryId default to 0 the same way.
     */
    private int id;
    private String appSystem;
    private String uuid;
    private int userId;
    private String version;
    /**
     * Set independently of lat and lon; nothing here keeps them consistent with each other.
     */
    private String position;
    private int platformFactoryId;
    private String name;
    private String model;
    /**
     * Defaults to 0.0, so an unset coordinate looks the same as a real zero; lon behaves the same
     * way.
     */
    private double lat;
    private double lon;
    private String city;
    private String province;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppSystem() {
        return appSystem;
    }

    public void setAppSystem(String appSystem) {
        this.appSystem = appSystem;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getPlatformFactoryId() {
        return platformFactoryId;
    }

    public void setPlatformFactoryId(int platformFactoryId) {
        this.platformFactoryId = platformFactoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Strings are printed without quotes, so a null field shows as null and an empty one shows as
     * nothing.
     */
    @Override
    public String toString() {
        return "AppInfo{" +
                "id=" + id +
                ", appSystem=" + appSystem +
                ", uuid=" + uuid +
                ", userId=" + userId +
                ", version=" + version +
                ", position=" + position +
                ", platformFactoryId=" + platformFactoryId +
                ", name=" + name +
                ", model=" + model +
                ", lat=" + lat +
                ", lon=" + lon +
                ", city=" + city +
                ", province=" + province +
                '}';
    }
}
