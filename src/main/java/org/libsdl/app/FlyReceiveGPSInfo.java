/*
 * Holds one aircraft position and motion sample: the live and home longitude and latitude,
 * altitude, distance, horizontal speed and vertical speed, with a getter and setter for each.
 * FlyHYReceiveInfo.getFlyReceiveGPSInfo fills it.
 */
package org.libsdl.app;

public class FlyReceiveGPSInfo {

    int AirplaneLon;
    int AirplaneLat;

    int AirplaneHomeLon;
    int AirplaneHomeLat;

    /**
     * Defaults to 1000, the same default as FlyHYReceiveInfo, so an unset altitude reads 1000 on
     * both sides.
     */
    int Altitude = 1000;
    /**
     * Whole units only; FlyHYReceiveInfo truncates its float distance before passing it in.
     */
    int Distance;
    //水平速度 [cm/s] SPEED
    int Speed;
    //上下速度 [cm/s] SPEED
    int Velocity;//需要 /100 才是 /s

    @Override
    public String toString() {
        // Joins the fields with no separator between them.
        return "FlyReceiveGPSInfo{" +
                "AirplaneLon=" + AirplaneLon +
                "AirplaneLat=" + AirplaneLat +
                "Altitude=" + Altitude +
                "Distance=" + Distance +
                "Speed=" + Speed +
                "Velocity=" + Velocity +
                '}';
    }

    public int getAirplaneLon() {
        return AirplaneLon;
    }

    public void setAirplaneLon(int airplaneLon) {
        AirplaneLon = airplaneLon;
    }

    public int getAirplaneLat() {
        return AirplaneLat;
    }

    public void setAirplaneLat(int airplaneLat) {
        AirplaneLat = airplaneLat;
    }

    public int getAltitude() {
        return Altitude;
    }

    public void setAltitude(int altitude) {
        Altitude = altitude;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }

    public int getVelocity() {
        return Velocity;
    }

    public void setVelocity(int velocity) {
        Velocity = velocity;
    }

    public int getAirplaneHomeLon() {
        return AirplaneHomeLon;
    }

    public void setAirplaneHomeLon(int airplaneHomeLon) {
        AirplaneHomeLon = airplaneHomeLon;
    }

    public int getAirplaneHomeLat() {
        return AirplaneHomeLat;
    }

    public void setAirplaneHomeLat(int airplaneHomeLat) {
        AirplaneHomeLat = airplaneHomeLat;
    }
}
