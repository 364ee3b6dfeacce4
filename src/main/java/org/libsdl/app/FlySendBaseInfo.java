/*
 * Holds settings values, a name and eight ints, next to four byte buffers of 16, 10, 11 and 12
 * bytes, each paired with an int length that starts equal to its size. Buffers and lengths are
 * independent fields. Replacing a buffer through a setter does not change its length, and changing
 * a length does not resize any buffer. Getters hand out the buffers themselves, so callers can
 * fill them in place.
 */
package org.libsdl.app;

import java.util.Arrays;

public class FlySendBaseInfo {
    String Name;
    int Weight;
    int TransDist;
    int Resolution;
    int MagDec;
    int Limhigh;
    int Limdistance;
    int UseMagDec;
    int Gohomehigh;
    /**
     * Each length starts equal to the size of the matching buffer below, for example 16 for data,
     * 10 for data2 and 12 for dataXL. Nothing here keeps the pairs equal after a setter runs.
     */
    private int length = 16;
    private int length2 = 10;
    private int length3 = 11;
    private int lengthXL = 12;
    private byte[] data = new byte[16];
    private byte[] data2 = new byte[10];
    private byte[] data3 = new byte[11];
    private byte[] dataXL = new byte[12];

    /**
     * Returns the held array, not a copy, so writes by the caller go straight into this object's
     * buffer; getData, getData3 and getDataXL do the same.
     */
    public byte[] getData2() {
        return data2;
    }

    public void setData2(byte[] data2) {
        this.data2 = data2;
    }

    public byte[] getData3() {
        return data3;
    }

    public void setData3(byte[] data3) {
        this.data3 = data3;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getLength2() {
        return length2;
    }

    public void setLength2(int length2) {
        this.length2 = length2;
    }

    @Override
    public String toString() {
        // Name is null until setName runs, and it then prints as 'null' inside the quotes. The
        // arrays print element by element through Arrays.toString.
        return "FlySendBaseInfo{" +
                "Name='" + Name + '\'' +
                ", Weight=" + Weight +
                ", TransDist=" + TransDist +
                ", Resolution=" + Resolution +
                ", MagDec=" + MagDec +
                ", Limhigh=" + Limhigh +
                ", Limdistance=" + Limdistance +
                ", UseMagDec=" + UseMagDec +
                ", Gohomehigh=" + Gohomehigh +
                ", data=" + Arrays.toString(data) +
                ", data2=" + Arrays.toString(data2) +
                ", dataXL=" + Arrays.toString(dataXL) +
                ", length=" + length +
                ", length2=" + length2 +
                ", lengthXL=" + lengthXL +
                '}';
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getWeight() {
        return Weight;
    }

    public void setWeight(int weight) {
        Weight = weight;
    }

    public int getTransDist() {
        return TransDist;
    }

    public void setTransDist(int transDist) {
        TransDist = transDist;
    }

    public int getResolution() {
        return Resolution;
    }

    public void setResolution(int resolution) {
        Resolution = resolution;
    }

    public int getMagDec() {
        return MagDec;
    }

    public void setMagDec(int magDec) {
        MagDec = magDec;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLimhigh() {
        return Limhigh;
    }

    public void setLimhigh(int limhigh) {
        Limhigh = limhigh;
    }

    public int getLimdistance() {
        return Limdistance;
    }

    public void setLimdistance(int limdistance) {
        Limdistance = limdistance;
    }

    public int getUseMagDec() {
        return UseMagDec;
    }

    public void setUseMagDec(int useMagDec) {
        UseMagDec = useMagDec;
    }

    public int getGohomehigh() {
        return Gohomehigh;
    }

    public void setGohomehigh(int gohomehigh) {
        Gohomehigh = gohomehigh;
    }

    public byte[] getDataXL() {
        return dataXL;
    }

    public void setDataXL(byte[] dataXL) {
        this.dataXL = dataXL;
    }

    public int getLengthXL() {
        return lengthXL;
    }

    public void setLengthXL(int lengthXL) {
        this.lengthXL = lengthXL;
    }
}
