/*
 * Holds one record of twenty values: numeric position, altitude, distance, speed, direction and
 * status ints, plus five text fields. Each field has a plain getter and setter that store the
 * value unchanged, with no unit conversion or range check. toString prints all twenty fields, with
 * ints bare and strings wrapped in single quotes.
 */
package org.libsdl.app;

public class FlyRemoteIdInfo {
    /**
     * The numeric fields default to 0 and hold exactly what their setters receive, so a 0 from a
     * getter may mean the value was never set.
     */
    int Timestamp;
    int Latitude;
    int Longitude;
    int AltitudeBaroDM;
    int AltitudeGeoDM;
    int AltitudeRefDM;
    int DistanceM;
    int SpeedHorizontal;
    int SpeedVertical;
    int Direction;
    int OperationalStatus;
    int RIDStatus;
    /**
     * The five text fields start as empty strings, so toString prints '' for any that are not yet
     * set. A setter given null replaces that, and toString then prints 'null' without throwing,
     * because string concatenation turns null into that text.
     */
    String uasID = "";
    String oprID = "";
    String RIDModel = "";
    String RIDVersion = "";
    String RIDMAC = "";
    int RIDSta;
    int AltitudeCoeff;
    int RIDUpgradeMode;

    @Override
    public String toString() {
        // Prints the fields in a different order from their declarations: the early ints come
        // first, AltitudeCoeff and RIDUpgradeMode are moved ahead of the strings, and RIDSta comes
        // last.
        return "FlyRemoteIdInfo{" +
                "Timestamp=" + Timestamp +
                ", Latitude=" + Latitude +
                ", Longitude=" + Longitude +
                ", AltitudeBaroDM=" + AltitudeBaroDM +
                ", AltitudeGeoDM=" + AltitudeGeoDM +
                ", AltitudeRefDM=" + AltitudeRefDM +
                ", DistanceM=" + DistanceM +
                ", SpeedHorizontal=" + SpeedHorizontal +
                ", SpeedVertical=" + SpeedVertical +
                ", Direction=" + Direction +
                ", OperationalStatus=" + OperationalStatus +
                ", RIDStatus=" + RIDStatus +
                ", AltitudeCoeff=" + AltitudeCoeff +
                ", RIDUpgradeMode=" + RIDUpgradeMode +
                ", uasID='" + uasID + '\'' +
                ", oprID='" + oprID + '\'' +
                ", RIDModel='" + RIDModel + '\'' +
                ", RIDVersion='" + RIDVersion + '\'' +
                ", RIDMAC='" + RIDMAC + '\'' +
                ", RIDSta=" + RIDSta +
                '}';
    }

    public int getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(int timestamp) {
        Timestamp = timestamp;
    }

    public int getLatitude() {
        return Latitude;
    }

    public void setLatitude(int latitude) {
        Latitude = latitude;
    }

    public int getLongitude() {
        return Longitude;
    }

    public void setLongitude(int longitude) {
        Longitude = longitude;
    }

    public int getAltitudeBaroDM() {
        return AltitudeBaroDM;
    }

    public void setAltitudeBaroDM(int altitudeBaroDM) {
        AltitudeBaroDM = altitudeBaroDM;
    }

    public int getAltitudeGeoDM() {
        return AltitudeGeoDM;
    }

    public void setAltitudeGeoDM(int altitudeGeoDM) {
        AltitudeGeoDM = altitudeGeoDM;
    }

    public int getAltitudeRefDM() {
        return AltitudeRefDM;
    }

    public void setAltitudeRefDM(int altitudeRefDM) {
        AltitudeRefDM = altitudeRefDM;
    }

    public int getDistanceM() {
        return DistanceM;
    }

    public void setDistanceM(int distanceM) {
        DistanceM = distanceM;
    }

    public int getSpeedHorizontal() {
        return SpeedHorizontal;
    }

    public void setSpeedHorizontal(int speedHorizontal) {
        SpeedHorizontal = speedHorizontal;
    }

    public int getSpeedVertical() {
        return SpeedVertical;
    }

    public void setSpeedVertical(int speedVertical) {
        SpeedVertical = speedVertical;
    }

    public int getDirection() {
        return Direction;
    }

    public void setDirection(int direction) {
        Direction = direction;
    }

    public int getOperationalStatus() {
        return OperationalStatus;
    }

    public void setOperationalStatus(int operationalStatus) {
        OperationalStatus = operationalStatus;
    }

    public int getRIDStatus() {
        return RIDStatus;
    }

    public void setRIDStatus(int RIDStatus) {
        this.RIDStatus = RIDStatus;
    }

    public String getUasID() {
        return uasID;
    }

    /**
     * Stores the reference it is given, with no trimming, null check or length check; the other
     * string setters behave the same way.
     */
    public void setUasID(String uasID) {
        this.uasID = uasID;
    }

    public String getOprID() {
        return oprID;
    }

    public void setOprID(String oprID) {
        this.oprID = oprID;
    }

    public String getRIDModel() {
        return RIDModel;
    }

    public void setRIDModel(String RIDModel) {
        this.RIDModel = RIDModel;
    }

    public String getRIDVersion() {
        return RIDVersion;
    }

    public void setRIDVersion(String RIDVersion) {
        this.RIDVersion = RIDVersion;
    }

    public String getRIDMAC() {
        return RIDMAC;
    }

    public void setRIDMAC(String RIDMAC) {
        this.RIDMAC = RIDMAC;
    }

    public int getRIDSta() {
        return RIDSta;
    }

    public void setRIDSta(int RIDSta) {
        this.RIDSta = RIDSta;
    }

    public int getAltitudeCoeff() {
        return AltitudeCoeff;
    }

    public void setAltitudeCoeff(int altitudeCoeff) {
        AltitudeCoeff = altitudeCoeff;
    }

    public int getRIDUpgradeMode() {
        return RIDUpgradeMode;
    }

    public void setRIDUpgradeMode(int RIDUpgradeMode) {
        this.RIDUpgradeMode = RIDUpgradeMode;
    }
}
