// Stand-in for the camera/feeder device SDK (com.tutk.IOTC): IOCtrl type numbers and the request
// layouts the app builds (all integers little-endian). The stand-in feeder (Feeder) reads them.
package com.tutk.IOTC;

import java.util.Calendar;
import java.util.TimeZone;

public class AVIOCTRLDEFs {
    public static final int IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ = 800;
    public static final int IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ = 802;
    public static final int IOTYPE_USER_IPCAM_SETMOTIONDETECT_REQ = 804;
    public static final int IOTYPE_USER_IPCAM_GETMOTIONDETECT_REQ = 806;
    public static final int IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ = 810;
    public static final int IOTYPE_USER_IPCAM_LISTWIFIAP_REQ = 832;
    public static final int IOTYPE_USER_IPCAM_SET_WIFI_REQ = 834;
    public static final int IOTYPE_USER_IPCAM_PTZ_COMMAND = 4097;

    static byte[] ints(int... values) {
        byte[] out = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(Packet.intToByteArray_Little(values[i]), 0, out, i * 4, 4);
        }
        return out;
    }

    /** 8 bytes: channel, reserved. */
    public static class SMsgAVIoctrlGetStreamCtrlReq {
        public static byte[] parseContent(int channel) {
            return ints(channel, 0);
        }
    }

    /** 8 bytes: channel, quality byte at 4 (1 best .. 5 lowest), 3 reserved. */
    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            byte[] out = ints(channel, 0);
            out[4] = quality;
            return out;
        }
    }

    /** 8 bytes: channel, reserved. */
    public static class SMsgAVIoctrlGetMotionDetectReq {
        public static byte[] parseContent(int channel) {
            return ints(channel, 0);
        }
    }

    /** 8 bytes: channel, sensitivity (0 off .. 100). */
    public static class SMsgAVIoctrlSetMotionDetectReq {
        public static byte[] parseContent(int channel, int sensitivity) {
            return ints(channel, sensitivity);
        }
    }

    /** 8 bytes: channel 0, reserved. */
    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return ints(0, 0);
        }
    }

    /** 8 bytes: channel, reserved. */
    public static class SMsgAVIoctrlGetVideoModeReq {
        public static byte[] parseContent(int channel) {
            return ints(channel, 0);
        }
    }

    /** 4 reserved bytes. */
    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** 8 bytes: storage index, reserved. */
    public static class SMsgAVIoctrlFormatExtStorageReq {
        public static byte[] parseContent(int storage) {
            return ints(storage, 0);
        }
    }

    /** 4 reserved bytes. */
    public static class SMsgAVIoctrlListWifiApReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** 76 bytes: ssid (32), password (32), mode byte, enctype byte, 10 reserved. */
    public static class SMsgAVIoctrlSetWifiReq {
        public static byte[] parseContent(byte[] ssid, byte[] password, int mode, int enctype) {
            byte[] out = new byte[76];
            System.arraycopy(ssid, 0, out, 0, Math.min(32, ssid.length));
            System.arraycopy(password, 0, out, 32, Math.min(32, password.length));
            out[64] = (byte) mode;
            out[65] = (byte) enctype;
            return out;
        }
    }

    /** 64 bytes: old password (32), new password (32), zero padded. */
    public static class SMsgAVIoctrlSetPasswdReq {
        public static byte[] parseContent(String oldPassword, String newPassword) {
            byte[] out = new byte[64];
            byte[] o = oldPassword.getBytes();
            byte[] n = newPassword.getBytes();
            System.arraycopy(o, 0, out, 0, Math.min(32, o.length));
            System.arraycopy(n, 0, out, 32, Math.min(32, n.length));
            return out;
        }
    }

    /** 8 bytes: control, speed, point, limit, aux, channel, 2 reserved. */
    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
            return new byte[]{control, speed, point, limit, aux, channel, 0, 0};
        }
    }

    /**
     * 24 bytes: channel, command, param, the STimeDay at 12, 4 reserved. Commands: 16 start (param
     * = seconds of the range), 6 seek (time = new position), 0 pause/resume, 1 stop. The reply
     * (795) holds the command and a result; the device sends command 7 when playback ends.
     */
    public static class SMsgAVIoctrlPlayRecord {
        public static byte[] parseContent(int channel, int command, int param, byte[] time) {
            byte[] out = new byte[24];
            System.arraycopy(ints(channel, command, param), 0, out, 0, 12);
            System.arraycopy(time, 0, out, 12, Math.min(8, time.length));
            return out;
        }
    }

    /**
     * 8 bytes of local date and time: year (little-endian short), month (1-12), day, weekday (1 is
     * Sunday), hour, minute, second.
     */
    public static class STimeDay {
        public int year;
        public int month;
        public int day;
        public int wday;
        public int hour;
        public int minute;
        public int second;

        public STimeDay(byte[] data) {
            year = Packet.byteArrayToShort_Little(data, 0) & 0xffff;
            month = data[2] & 0xff;
            day = data[3] & 0xff;
            wday = data[4] & 0xff;
            hour = data[5] & 0xff;
            minute = data[6] & 0xff;
            second = data[7] & 0xff;
        }

        public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
            byte[] out = new byte[8];
            System.arraycopy(Packet.shortToByteArray_Little((short) year), 0, out, 0, 2);
            out[2] = (byte) month;
            out[3] = (byte) day;
            out[4] = (byte) wday;
            out[5] = (byte) hour;
            out[6] = (byte) minute;
            out[7] = (byte) second;
            return out;
        }

        /** The fields read as a time of the given zone. */
        long toMillis(TimeZone zone) {
            Calendar c = Calendar.getInstance(zone);
            c.clear();
            c.set(year, month - 1, day, hour, minute, second);
            return c.getTimeInMillis();
        }

        /** The fields read as UTC. */
        public long getTimeInMillis() {
            return toMillis(TimeZone.getTimeZone("UTC"));
        }

        /** The fields read as the phone's local time. */
        public long getTimeInMillis3() {
            return toMillis(TimeZone.getDefault());
        }
    }
}
