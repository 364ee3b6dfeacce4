/*
 * Parses raw drone ID bytes with no state kept between calls. processRemoteIdVendorIE checks the
 * length, reads the type from the high nibble of byte 0, and then either walks a pack's 25-byte
 * messages or treats the array as one message. processMessage decodes each one at fixed offsets
 * with the little-endian helpers and hands an Identification or LocationData to the callback.
 * Every other type is only logged.
 */
package com.hy.syma.remoteId;

import android.util.Log;

import com.hy.syma.remoteId.data.Identification;
import com.hy.syma.remoteId.data.LocationData;

/**
 * Decodes Open Drone ID messages (ASTM F3411, 25 bytes each, little endian) as the drone relays
 * them: a single message or a message pack. Basic ID and Location messages go to the callback.
 */
public class RemoteIdDataManager {
    private static final String TAG = "RemoteIdDataManager";
    public static final int MESSAGE_SIZE = 25;
    public static final int TYPE_BASIC_ID = 0;
    public static final int TYPE_LOCATION = 1;
    public static final int TYPE_PACK = 0xF;

    public interface CallStatusBack {
        void onStatusListener(LocationData locationData);

        void onUpdateBasic(Identification identification);
    }

    private final CallStatusBack callStatusBack;

    public RemoteIdDataManager(CallStatusBack callStatusBack) {
        this.callStatusBack = callStatusBack;
    }

    /** Decodes the message(s) in data, received from macAddress at timestamp. */
    public void processRemoteIdVendorIE(String macAddress, long timestamp, byte[] data) {
        // Anything shorter than one message is dropped, which keeps every offset read below in
        // range for a single message.
        if (data == null || data.length < MESSAGE_SIZE) {
            return;
        }
        // Masking with 0xF0 before the shift keeps a negative byte from sign-extending into the
        // type.
        int type = (data[0] & 0xF0) >> 4;
        if (type == TYPE_PACK) {
            // A pack header is type byte, message size, message count; the messages start at byte
            // 3.
            int size = data[1] & 0xFF;
            int count = data[2] & 0xFF;
            // Packs declaring any other message size are dropped whole.
            if (size != MESSAGE_SIZE) {
                return;
            }
            // Stops at count or at the first message that would run past the array. With 53 bytes
            // and count 3, messages 0 and 1 fit (ending at 28 and 53), and message 2 would end at
            // 78, so it is skipped.
            for (int i = 0; i < count && 3 + (i + 1) * size <= data.length; i++) {
                processMessage(macAddress, data, 3 + i * size);
            }
        } else {
            processMessage(macAddress, data, 0);
        }
    }

    private void processMessage(String macAddress, byte[] data, int offset) {
        int type = (data[offset] & 0xF0) >> 4;
        switch (type) {
            case TYPE_BASIC_ID: {
                Identification identification = new Identification();
                // Byte 1 holds the ID type in its high nibble and the UA type in its low nibble.
                identification.setIdType((data[offset + 1] & 0xF0) >> 4);
                identification.setUaType(data[offset + 1] & 0x0F);
                byte[] uasId = new byte[20];
                // The 20 ID bytes lie at offsets 2 to 21 of the message.
                System.arraycopy(data, offset + 2, uasId, 0, 20);
                identification.setUasId(uasId);
                Log.i(TAG, macAddress + " " + identification);
                if (callStatusBack != null) {
                    callStatusBack.onUpdateBasic(identification);
                }
                break;
            }
            case TYPE_LOCATION: {
                LocationData location = new LocationData();
                int flags = data[offset + 1] & 0xFF;
                location.setStatus((flags & 0xF0) >> 4);
                // Flag bit 1 adds 180 degrees to the raw byte: a raw 90 with the bit set gives
                // 270.
                location.setDirection((data[offset + 2] & 0xFF) + ((flags & 0x02) != 0 ? 180 : 0));
                int speed = data[offset + 3] & 0xFF;
                // Flag bit 0 selects the coarse scale. A raw 100 gives 25.0 with the bit clear and
                // 100 * 0.75 + 63.75 = 138.75 with it set.
                location.setSpeedHorizontal((flags & 0x01) == 0 ? speed * 0.25 : speed * 0.75 + 255 * 0.25);
                // The byte stays signed here, so a raw -10 gives -5.0.
                location.setSpeedVertical(data[offset + 4] * 0.5);
                // A raw 515000000 gives 51.5 degrees.
                location.setLatitude(int32(data, offset + 5) * 1e-7);
                location.setLongitude(int32(data, offset + 9) * 1e-7);
                location.setAltitudePressure(altitude(data, offset + 13));
                location.setAltitudeGeodetic(altitude(data, offset + 15));
                location.setHeight(altitude(data, offset + 17));
                location.setTimestamp(uint16(data, offset + 21));
                Log.i(TAG, macAddress + " " + location);
                if (callStatusBack != null) {
                    callStatusBack.onStatusListener(location);
                }
                break;
            }
            default:
                Log.d(TAG, macAddress + " message type " + type + " not used");
                break;
        }
    }

    private static int uint16(byte[] data, int offset) {
        // Little endian: bytes 0x34, 0x12 give 0x1234. Masking with 0xFF stops negative bytes from
        // sign-extending.
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }

    private static int int32(byte[] data, int offset) {
        // The top half shifted by 16 reaches bit 31, so raw values of 0x80000000 and above come
        // out negative, as signed coordinates need.
        return uint16(data, offset) | uint16(data, offset + 2) << 16;
    }

    /** Altitudes are in half metres offset by 1000 m. */
    private static double altitude(byte[] data, int offset) {
        // A raw 2200 gives 1100 - 1000 = 100 m, and a raw 0 gives -1000 m.
        return uint16(data, offset) * 0.5 - 1000;
    }
}
