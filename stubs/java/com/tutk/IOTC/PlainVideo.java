// Stand-in for the camera/feeder device SDK (com.tutk.IOTC): the stand-in feeders' "video". A frame
// is one solid colour (live or playback) in a plain format: 24-byte header ("PLNF", video width,
// height, tile width, tile height, frame number; little-endian) followed by the RGB pixels of an
// 80x45 tile that a monitor scales up to the video size. Snapshots are PNG files written here.
package com.tutk.IOTC;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class PlainVideo {
    static final int LIVE = 0xFF4E9A6B;
    static final int PLAYBACK = 0xFF3F5FA8;
    static final int CODEC = 0x4E;
    static final int TILE_W = 80;
    static final int TILE_H = 45;
    static final int HEADER = 24;

    private static final Map<String, Bitmap> bitmaps = new HashMap<>();
    private static final Map<String, byte[]> pngs = new HashMap<>();

    /** Video size of a stream quality (1 best .. 5 lowest). */
    static int[] size(int quality) {
        return quality <= 2 ? new int[]{1280, 720} : quality == 3 ? new int[]{960, 540} : new int[]{640, 360};
    }

    static synchronized Bitmap bitmap(int w, int h, int color) {
        String key = w + "x" + h + "/" + color;
        Bitmap b = bitmaps.get(key);
        if (b == null) {
            b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            bitmaps.put(key, b);
        }
        return b;
    }

    static byte[] frame(int w, int h, int color, int number) {
        byte[] out = new byte[HEADER + TILE_W * TILE_H * 3];
        out[0] = 'P';
        out[1] = 'L';
        out[2] = 'N';
        out[3] = 'F';
        int[] fields = {w, h, TILE_W, TILE_H, number};
        for (int i = 0; i < fields.length; i++) {
            System.arraycopy(Packet.intToByteArray_Little(fields[i]), 0, out, 4 + i * 4, 4);
        }
        for (int p = HEADER; p < out.length; p += 3) {
            out[p] = (byte) (color >> 16);
            out[p + 1] = (byte) (color >> 8);
            out[p + 2] = (byte) color;
        }
        return out;
    }

    static byte[] info(byte[] frame) {
        byte[] out = new byte[HEADER];
        System.arraycopy(frame, 0, out, 0, HEADER);
        return out;
    }

    /** The tile of a plain frame as a bitmap, or null if data is not one. */
    static Bitmap decode(byte[] data, int length) {
        if (data == null || length < HEADER || data[0] != 'P' || data[1] != 'L' || data[2] != 'N' || data[3] != 'F') {
            return null;
        }
        int tw = Packet.byteArrayToInt_Little(data, 12);
        int th = Packet.byteArrayToInt_Little(data, 16);
        if (tw <= 0 || th <= 0 || length < HEADER + tw * th * 3) {
            return null;
        }
        int[] pixels = new int[tw * th];
        for (int i = 0; i < pixels.length; i++) {
            int p = HEADER + i * 3;
            pixels[i] = 0xFF000000 | (data[p] & 0xff) << 16 | (data[p + 1] & 0xff) << 8 | (data[p + 2] & 0xff);
        }
        return Bitmap.createBitmap(pixels, tw, th, Bitmap.Config.ARGB_8888);
    }

    static void writePng(String path, int w, int h, int color) throws IOException {
        byte[] png;
        synchronized (pngs) {
            String key = w + "x" + h + "/" + color;
            png = pngs.get(key);
            if (png == null) {
                png = png(w, h, color);
                pngs.put(key, png);
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(png);
        }
    }

    private static byte[] png(int w, int h, int color) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (color >> 16);
                row[2 + x * 3] = (byte) (color >> 8);
                row[3 + x * 3] = (byte) color;
            }
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(head);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", head.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
