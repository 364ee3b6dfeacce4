package com.hy.syma.remoteId.data;

import java.nio.charset.StandardCharsets;

/**
 * Basic ID message (ASTM F3411 type 0): ID type, UA type and the 20-byte UAS ID.
 */
public class Identification {
    private int idType;
    private int uaType;
    private byte[] uasId = new byte[20];

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public int getUaType() {
        return uaType;
    }

    public void setUaType(int uaType) {
        this.uaType = uaType;
    }

    public byte[] getUasId() {
        return uasId;
    }

    public void setUasId(byte[] uasId) {
        this.uasId = uasId;
    }

    /** The UAS ID as text, without the zero padding. */
    public String getUasIdAsString() {
        int len = 0;
        while (len < uasId.length && uasId[len] != 0) {
            len++;
        }
        return new String(uasId, 0, len, StandardCharsets.US_ASCII);
    }

    @Override
    public String toString() {
        return "Identification{idType=" + idType + ", uaType=" + uaType + ", uasId=" + getUasIdAsString() + '}';
    }
}
