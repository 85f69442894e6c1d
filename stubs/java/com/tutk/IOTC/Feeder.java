// Stand-in for the camera/feeder device SDK (com.tutk.IOTC): the feeders themselves. Each uid listed
// in stubs/devices.properties is one in-process feeder whose state (password, feeding timers, feed
// events, hopper, SD card recordings, clock, stream quality, firmware version, voice message) lives
// here, shared by every Camera of that uid. It answers the IOCtrl requests the app sends, feeds at
// its timers' times and reports each feed (24832) to the sessions open on it.
package com.tutk.IOTC;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import static com.tutk.IOTC.AVIOCTRLDEFs.ints;

final class Feeder {
    private static final String TAG = "IOTC-Feeder";
    private static final long DAY = 24 * 3600 * 1000L;
    /** Each feed is filmed: a 30 s event clip (type 2) of about 2 MB on the SD card. */
    private static final long CLIP_MS = 30 * 1000L;
    private static final int CLIP_KB = 2048;
    private static final int MAX_TIMERS = 16;

    /** Shared timer threads: feeder clocks, video frames, recordings, firmware upgrades. */
    static final ScheduledExecutorService CLOCK = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "IOTC-standin");
            t.setDaemon(true);
            return t;
        }
    });

    private static Map<String, Feeder> all;

    final String uid;
    final String ip;
    final String pid;
    private String password;
    private String swver = "1.0.1";
    private final int sdTotalMB;
    private int food = 200;
    private int quality = 4;
    private Integer zone;
    private long clockOffset;
    private long lastCheck;
    private boolean upgrading;
    private int nextRecord;
    /** index -> {index, audioNo, enable, week bits (1 = Sunday), hour, minute, portions}. */
    private final TreeMap<Integer, int[]> timers = new TreeMap<>();
    /** {time, type (2 hand, 5 timer), portions}. */
    private final List<long[]> events = new ArrayList<>();
    /** {start, end, type (2 event), size KB, index}. */
    private final List<long[]> recordings = new ArrayList<>();
    /** Voice messages received, by index (PetsAndFeedingTest reads them). */
    private final Map<Integer, Voice> voices = new TreeMap<>();
    private Voice pendingVoice;
    private final Set<Camera> sessions = new LinkedHashSet<>();

    static final class Voice {
        int index;
        int length;
        byte[] data;
    }

    private Feeder(Properties p, String key) {
        uid = p.getProperty(key + ".uid").trim().toUpperCase(Locale.US);
        password = p.getProperty(key + ".password", "").trim();
        ip = p.getProperty(key + ".ip", "").trim();
        pid = p.getProperty(key + ".pid", "").trim();
        sdTotalMB = Integer.parseInt(p.getProperty(key + ".sdcard", "7580").trim());
        lastCheck = now();
    }

    static synchronized Collection<Feeder> all() {
        if (all == null) {
            all = new LinkedHashMap<>();
            // Feeders are read from a local properties file instead of being reached over the
            // network. If the file cannot be read, only a log line is written and the list stays
            // empty, so every find returns null.
            String path = "stubs/devices.properties";
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(new File(path))) {
                p.load(in);
            } catch (Exception e) {
                Log.e(TAG, "no stand-in feeders: cannot read " + path, e);
            }
            for (int i = 1; i < 100; i++) {
                if (p.getProperty("feeder." + i + ".uid") != null) {
                    Feeder f = new Feeder(p, "feeder." + i);
                    all.put(f.uid, f);
                }
            }
            CLOCK.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    for (Feeder f : all()) {
                        f.tick();
                    }
                }
            }, 1, 1, TimeUnit.SECONDS);
        }
        return new ArrayList<>(all.values());
    }

    static Feeder find(String uid) {
        if (uid == null) {
            return null;
        }
        for (Feeder f : all()) {
            if (f.uid.equals(uid.trim().toUpperCase(Locale.US))) {
                return f;
            }
        }
        return null;
    }

    synchronized boolean checkPassword(String pw) {
        return password.equals(pw);
    }

    synchronized void attach(Camera c) {
        sessions.add(c);
    }

    synchronized void detach(Camera c) {
        sessions.remove(c);
    }

    synchronized int sessionCount() {
        return sessions.size();
    }

    synchronized int quality() {
        return quality;
    }

    // ---- time -------------------------------------------------------------------------------

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** The feeder's zone: the one last set (24716), else the phone's. */
    private TimeZone tz() {
        // Only whole-hour zones are modelled. A stored zone of 8 becomes "GMT+8", and -5 becomes
        // "GMT-5".
        return zone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", zone));
    }

    private byte[] timeDay(long t) {
        Calendar c = Calendar.getInstance(tz());
        c.setTimeInMillis(t);
        return AVIOCTRLDEFs.STimeDay.parseContent(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.DAY_OF_WEEK), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    private long millis(byte[] d, int off) {
        byte[] b = new byte[8];
        System.arraycopy(d, off, b, 0, Math.max(0, Math.min(8, d.length - off)));
        return new AVIOCTRLDEFs.STimeDay(b).toMillis(tz());
    }

    private synchronized void tick() {
        catchUp();
    }

    /** Feeds for every enabled timer whose time came since the last look. */
    private void catchUp() {
        long now = now();
        long from = Math.max(lastCheck, now - 8 * DAY);
        if (now > from) {
            Calendar day = Calendar.getInstance(tz());
            day.setTimeInMillis(from);
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            while (day.getTimeInMillis() <= now) {
                int bit = 1 << (day.get(Calendar.DAY_OF_WEEK) - 1);
                for (int[] t : new ArrayList<>(timers.values())) {
                    if (t[2] != 1 || t[6] <= 0 || (t[3] & bit) == 0) {
                        continue;
                    }
                    Calendar at = (Calendar) day.clone();
                    at.set(Calendar.HOUR_OF_DAY, t[4]);
                    at.set(Calendar.MINUTE, t[5]);
                    long fire = at.getTimeInMillis();
                    if (fire > from && fire <= now) {
                        feed(fire, 5, t[6]);
                    }
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        lastCheck = now;
    }

    private boolean feed(long time, int type, int portions) {
        if (portions <= 0 || portions > food) {
            return false;
        }
        food -= portions;
        events.add(new long[]{time, type, portions});
        if (sdTotalMB > 0 && usedKB() + CLIP_KB <= sdTotalMB * 1024L) {
            recordings.add(new long[]{time, time + CLIP_MS, 2, CLIP_KB, nextRecord++});
        }
        byte[] report = new byte[32];
        System.arraycopy(timeDay(time), 0, report, 0, 8);
        put(report, 24, type);
        put(report, 28, portions);
        for (Camera c : sessions) {
            c.deliver(0, 24832, report);
        }
        return true;
    }

    private long usedKB() {
        long kb = 0;
        for (long[] r : recordings) {
            kb += r[3];
        }
        return kb;
    }

    // ---- requests ---------------------------------------------------------------------------

    private static void put(byte[] out, int off, int v) {
        System.arraycopy(Packet.intToByteArray_Little(v), 0, out, off, 4);
    }

    private static int intAt(byte[] d, int off) {
        return d.length >= off + 4 ? Packet.byteArrayToInt_Little(d, off) : 0;
    }

    private static String cstring(byte[] d, int off, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = off; i < Math.min(d.length, off + len) && d[i] != 0; i++) {
            sb.append((char) d[i]);
        }
        return sb.toString();
    }

    private static void putString(byte[] out, int off, int len, String s) {
        byte[] b = s.getBytes();
        System.arraycopy(b, 0, out, off, Math.min(len, b.length));
    }

    /** Answers one IOCtrl request of a session; replies go back through cam.deliver. */
    synchronized void handle(final Camera cam, int ch, int type, byte[] d) {
        catchUp();
        switch (type) {
            // Unlike a device, which reports its own data, the reply here holds fixed text for
            // every field except the pid and the current swver, plus a fixed 120 at offset 92.
            case 24632: { // version
                byte[] out = new byte[112];
                putString(out, 0, 32, pid);
                putString(out, 32, 12, swver);
                putString(out, 44, 12, "3.10.14");
                putString(out, 56, 24, "HW-1.0");
                putString(out, 80, 12, "stand-in");
                put(out, 92, 120);
                cam.deliver(ch, 24633, out);
                break;
            }
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ: {
                int q = d.length > 4 ? d[4] : 0;
                boolean ok = q >= 1 && q <= 5;
                if (ok) {
                    quality = q;
                }
                cam.deliver(ch, type + 1, ints(ok ? 0 : -1, 0));
                break;
            }
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ: {
                byte[] out = ints(intAt(d, 0), 0);
                out[4] = (byte) quality;
                cam.deliver(ch, 803, out);
                break;
            }
            case 24726: { // gate and food state
                byte[] out = new byte[8];
                out[0] = 1;
                out[1] = (byte) (food > 0 ? 1 : 0);
                put(out, 4, food);
                cam.deliver(ch, 24727, out);
                break;
            }
            // The group at offset 0 is ignored: only the portions at offset 4 are read. The reply
            // is 0 only when feed accepted the amount, meaning at least 1 and no more than the
            // food left.
            case 24688: // hand feed: {group, portions}
                cam.deliver(ch, 24689, ints(feed(now(), 2, intAt(d, 4)) ? 0 : -1));
                break;
            case 24704: { // feed events of a time range (minutes; the end minute counts whole)
                long from = millis(d, 0);
                long to = millis(d, 8) + 59999;
                List<long[]> hits = new ArrayList<>();
                for (long[] e : events) {
                    if (e[0] >= from && e[0] <= to) {
                        hits.add(e);
                    }
                }
                Collections.sort(hits, new Comparator<long[]>() {
                    @Override
                    public int compare(long[] a, long[] b) {
                        return Long.compare(a[0], b[0]);
                    }
                });
                byte[] out = new byte[hits.size() * 12];
                for (int i = 0; i < hits.size(); i++) {
                    System.arraycopy(timeDay(hits.get(i)[0]), 0, out, i * 12, 8);
                    out[i * 12 + 8] = (byte) hits.get(i)[1];
                    out[i * 12 + 9] = (byte) hits.get(i)[2];
                }
                cam.deliver(ch, 24705, out);
                break;
            }
            case 24724: { // set timer {index, audioNo, enable, week, hour, minute, portions}
                int[] t = new int[7];
                for (int i = 0; i < 7; i++) {
                    t[i] = intAt(d, i * 4);
                }
                boolean ok = t[0] >= 0 && t[0] < MAX_TIMERS && t[3] >= 0 && t[3] <= 127 && t[4] >= 0 && t[4] <= 23
                        && t[5] >= 0 && t[5] <= 59 && t[6] >= 0;
                if (ok) {
                    timers.put(t[0], t);
                }
                cam.deliver(ch, 24725, ints(ok ? 0 : -1));
                break;
            }
            case 24722: { // read timers
                byte[] out = new byte[timers.size() * 28];
                int off = 0;
                for (int[] t : timers.values()) {
                    System.arraycopy(ints(t), 0, out, off, 28);
                    off += 28;
                }
                cam.deliver(ch, 24723, out);
                break;
            }
            case 24712: // delete timer
                cam.deliver(ch, 24713, ints(timers.remove(intAt(d, 0)) != null ? 0 : -1));
                break;
            case 24716: { // time zone in hours
                int z = intAt(d, 0);
                boolean ok = z >= -12 && z <= 14;
                if (ok) {
                    zone = z;
                }
                cam.deliver(ch, 24717, ints(ok ? 0 : -1));
                break;
            }
            case 24718:
                cam.deliver(ch, 24719, ints(zone != null ? zone : TimeZone.getDefault().getRawOffset() / 3600000));
                break;
            case 24714: { // clock {year, month, day, hour, minute, second} in the feeder's zone
                int[] v = new int[6];
                for (int i = 0; i < 6; i++) {
                    v[i] = intAt(d, i * 4);
                }
                boolean ok = v[0] >= 2000 && v[1] >= 1 && v[1] <= 12 && v[2] >= 1 && v[2] <= 31 && v[3] >= 0 && v[3] <= 23
                        && v[4] >= 0 && v[4] <= 59 && v[5] >= 0 && v[5] <= 59;
                if (ok) {
                    Calendar c = Calendar.getInstance(tz());
                    c.clear();
                    c.set(v[0], v[1] - 1, v[2], v[3], v[4], v[5]);
                    clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
                    lastCheck = now();
                }
                cam.deliver(ch, 24715, ints(ok ? 0 : -1));
                break;
            }
            case 818: { // password {old[32], new[32]}
                String old = cstring(d, 0, 32);
                String neu = cstring(d, 32, 32);
                boolean ok = old.equals(password) && !neu.isEmpty();
                if (ok) {
                    password = neu;
                }
                cam.deliver(ch, 819, ints(ok ? 0 : -1));
                break;
            }
            // The model, vendor and channel counts are fixed values here. The free MB figure is
            // derived only from the clips this class recorded.
            case 816: { // device info: model, vendor, version, channels, SD total/free MB at 40/44
                byte[] out = new byte[52];
                putString(out, 0, 16, "PetFeeder");
                putString(out, 16, 16, "stand-in");
                put(out, 32, 1);
                put(out, 36, 1);
                put(out, 40, sdTotalMB);
                put(out, 44, sdTotalMB > 0 ? (int) (sdTotalMB - usedKB() / 1024) : 0);
                cam.deliver(ch, 817, out);
                break;
            }
            case 896: // format the SD card
                if (sdTotalMB > 0) {
                    recordings.clear();
                }
                cam.deliver(ch, 897, ints(sdTotalMB > 0 ? 0 : -1, 0));
                break;
            // No firmware is transferred. Five scheduled steps report 20, 40, ..., 100 percent at
            // 300 ms intervals, and the last one sets swver from the digits. A target of "102"
            // becomes "1.0.2".
            case 24598: { // firmware upgrade {channel, file = pid [32], version digits [8]}
                String file = cstring(d, 4, 32);
                final String target = cstring(d, 36, 8);
                boolean ok = !upgrading && file.equals(pid) && target.matches("\\d+");
                cam.deliver(ch, 24599, ints(ok ? 0 : -1, 0));
                if (ok) {
                    upgrading = true;
                    for (int i = 1; i <= 5; i++) {
                        final int percent = i * 20;
                        CLOCK.schedule(new Runnable() {
                            @Override
                            public void run() {
                                upgradeStep(percent, target);
                            }
                        }, i * 300, TimeUnit.MILLISECONDS);
                    }
                }
                break;
            }
            // This filters by overlap: a clip counts if it ends after the start and begins by the
            // end minute. Replies are split into 50-record reports, and an empty result still
            // sends one report with a count of 0.
            case 24608: { // recordings {channel, start, end, kinds (bits: 1 timed, 2 event)}
                long from = millis(d, 4);
                long to = millis(d, 12) + 59999;
                int kinds = intAt(d, 20);
                List<long[]> hits = new ArrayList<>();
                for (long[] r : recordings) {
                    if (r[1] > from && r[0] <= to && (kinds & r[2]) != 0) {
                        hits.add(r);
                    }
                }
                int i = 0;
                do { // reports of at most 50 records
                    int n = Math.min(50, hits.size() - i);
                    byte[] out = new byte[8 + n * 28];
                    put(out, 0, intAt(d, 0));
                    put(out, 4, n);
                    for (int k = 0; k < n; k++) {
                        long[] r = hits.get(i + k);
                        int off = 8 + k * 28;
                        System.arraycopy(timeDay(r[0]), 0, out, off, 8);
                        System.arraycopy(timeDay(r[1]), 0, out, off + 8, 8);
                        put(out, off + 16, (int) r[2]);
                        put(out, off + 20, (int) r[3]);
                        put(out, off + 24, (int) r[4]);
                    }
                    cam.deliver(ch, 24610, out);
                    i += n;
                } while (i < hits.size());
                break;
            }
            // Playback is only simulated. This sets the session's position fields, and
            // playbackStep advances them; no recorded video exists behind them.
            case 794: { // playback control {channel, command, param, time}
                int command = intAt(d, 4);
                long t = millis(d, 12);
                int result = -1;
                if (command == 16) {
                    long to = t + Math.max(0, intAt(d, 8)) * 1000L + 59999;
                    long first = Long.MAX_VALUE;
                    long last = Long.MIN_VALUE;
                    for (long[] r : recordings) {
                        if (r[1] > t && r[0] <= to) {
                            first = Math.min(first, r[0]);
                            last = Math.max(last, r[1]);
                        }
                    }
                    if (last > Long.MIN_VALUE) {
                        cam.pbActive = true;
                        cam.pbPaused = false;
                        cam.pbPos = Math.max(t, first);
                        cam.pbEnd = last;
                        result = 0;
                    }
                } else if (command == 6 && cam.pbActive) {
                    cam.pbPos = t;
                    result = 0;
                } else if (command == 0 && cam.pbActive) {
                    cam.pbPaused = !cam.pbPaused;
                    result = 0;
                } else if (command == 1) {
                    cam.pbActive = false;
                    result = 0;
                }
                cam.deliver(ch, 795, ints(command, result));
                break;
            }
            // The seconds and time fields are ignored. Only the index and length are kept until
            // takePendingVoice hands them to the RDT side.
            case 24696: { // voice message {index, length, seconds, time}; its bytes follow over RDT
                Voice v = new Voice();
                v.index = intAt(d, 0);
                v.length = intAt(d, 4);
                pendingVoice = v;
                cam.deliver(ch, 24697, ints(0));
                break;
            }
            default: // nothing to answer (stream/audio settings, pan-tilt, I-frame, ...)
                break;
        }
    }

    private synchronized void upgradeStep(int percent, String target) {
        for (Camera c : sessions) {
            c.deliver(0, 24600, ints(percent, 0));
        }
        if (percent == 100) {
            StringBuilder v = new StringBuilder();
            for (char c : target.toCharArray()) {
                v.append(v.length() == 0 ? "" : ".").append(c);
            }
            swver = v.toString();
            upgrading = false;
            for (Camera c : sessions) {
                c.deliver(0, 24601, ints(0, 0));
            }
        }
    }

    /** Moves a session's playback on; true while it plays a recording. Reports its end (7). */
    synchronized boolean playbackStep(Camera cam, long ms) {
        if (!cam.pbActive) {
            return false;
        }
        if (!cam.pbPaused) {
            cam.pbPos += ms;
            if (cam.pbPos >= cam.pbEnd) {
                cam.pbActive = false;
                cam.deliver(0, 795, ints(7, 0));
                return false;
            }
        }
        return true;
    }

    /** The voice message announced by 24696, for the RDT channel that carries its bytes. */
    synchronized Voice takePendingVoice() {
        Voice v = pendingVoice;
        pendingVoice = null;
        return v;
    }

    synchronized void storeVoice(Voice v) {
        voices.put(v.index, v);
    }
}
