/*
 * Holds aircraft base information: a name, limits for height, distance and point count, version
 * strings, a return height, a home type, a take-off position, and two 0/1 option flags. It has
 * getters and setters and no behaviour of its own.
 */
package org.libsdl.app;

public class FlyReceiveBaseInfo {

    /**
     * The name and version fields start as empty strings rather than null, so callers can use the
     * getters without a null check until null is set.
     */
    String name="";
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    int Maxhigh;
    int Maxdistance;
    int Maxpoint;
    String version="";
    public int getMaxhigh() {
        return Maxhigh;
    }
    public void setMaxhigh(int maxhigh) {
        Maxhigh = maxhigh;
    }
    public int getMaxdistance() {
        return Maxdistance;
    }
    public void setMaxdistance(int maxdistance) {
        Maxdistance = maxdistance;
    }
    public int getMaxpoint() {
        return Maxpoint;
    }
    public void setMaxpoint(int maxpoint) {
        Maxpoint = maxpoint;
    }
    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }

    int Gohomehigh;

    public int getGohomehigh() {
        return Gohomehigh;
    }

    public void setGohomehigh(int gohomehigh) {
        Gohomehigh = gohomehigh;
    }

    @Override
    public String toString() {
        // Builds a readable dump of name, the three limits, version and Gohomehigh, with the
        // strings wrapped in single quotes.
        return "FlyReceiveBaseInfo{" +
                "name='" + name + '\'' +
                ", Maxhigh=" + Maxhigh +
                ", Maxdistance=" + Maxdistance +
                ", Maxpoint=" + Maxpoint +
                ", version='" + version + '\'' +
                ", Gohomehigh=" + Gohomehigh +
                '}';
    }


    String UavVersion="";

    public String getUavVersion() {
        return UavVersion;
    }

    public void setUavVersion(String uavVersion) {
        UavVersion = uavVersion;
    }
int home_type;
    public int getHome_type() {
        return home_type;
    }

    public void setHome_type(int home_type) {
        this.home_type = home_type;
    }

    /**
     * Take-off coordinates are stored as plain ints; no scaling is applied in this class.
     */
    int takeoff_lat;
    public int getTakeoff_lat() {
        return takeoff_lat;
    }

    public void setTakeoff_lat(int takeoff_lat) {
        this.takeoff_lat = takeoff_lat;
    }

    int takeoff_lon;
    public int getTakeoff_lon() {
        return takeoff_lon;
    }

    public void setTakeoff_lon(int takeoff_lon) {
        this.takeoff_lon = takeoff_lon;
    }
    /** 0-close, 1-open   巡航和手动不设置原点*/
    int enable_home_position_modify;

    public int getEnable_home_position_modify() {
        return enable_home_position_modify;
    }
    public void setEnable_home_position_modify(int enable_home_position_modify) {
        this.enable_home_position_modify = enable_home_position_modify;
    }
    /** 0-close, 1-open 开启远距离设置*/
    int enable_special_fly_dis_setting;
}
