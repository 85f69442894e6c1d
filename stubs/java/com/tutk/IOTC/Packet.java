// Stand-in for the camera/feeder device SDK (com.tutk.IOTC): little-endian conversions used to
// build and read the IOCtrl payloads exchanged with the in-process stand-in feeders.
package com.tutk.IOTC;

public class Packet {

    public static byte[] intToByteArray_Little(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }

    public static byte[] shortToByteArray_Little(short value) {
        return new byte[]{(byte) value, (byte) (value >>> 8)};
    }

    public static int byteArrayToInt_Little(byte[] data) {
        return byteArrayToInt_Little(data, 0);
    }

    public static int byteArrayToInt_Little(byte[] data, int off) {
        return (data[off] & 0xff) | (data[off + 1] & 0xff) << 8 | (data[off + 2] & 0xff) << 16 | (data[off + 3] & 0xff) << 24;
    }

    public static short byteArrayToShort_Little(byte[] data, int off) {
        return (short) ((data[off] & 0xff) | (data[off + 1] & 0xff) << 8);
    }

    public static long byteArrayToLong_Little(byte[] data, int off) {
        return (byteArrayToInt_Little(data, off) & 0xffffffffL) | (long) byteArrayToInt_Little(data, off + 4) << 32;
    }
}
