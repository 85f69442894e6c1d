// Stand-in for the camera/feeder device SDK (com.tutk.IOTC): the app's side of a P2P session with
// a feeder. Nothing goes over a network: connect/start open a session with the in-process stand-in
// feeder of that uid (Feeder, listed in stubs/devices.properties), IOCtrl requests are answered by
// it, and the "video" is plain frames of one solid colour made here (PlainVideo).
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Camera {
    private static final String TAG = "IOTC-Camera";
    /** Session states (receiveSessionInfo) and channel states (receiveChannelInfo). */
    static final int CONNECTED = 2;
    static final int UNKNOWN_DEVICE = 4;
    static final int WRONG_PASSWORD = 5;
    private static final int FRAME_MS = 100;

    private static final AtomicInteger nextSessionId = new AtomicInteger(0);
    /** Open sessions by id, for IOTCAPIs and RDTAPIs. */
    static final Map<Integer, Camera> SESSIONS = new ConcurrentHashMap<>();

    public boolean mEnableDither = true;

    private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<View, Integer> monitors = new ConcurrentHashMap<>();
    private final Set<Integer> channels = ConcurrentHashMap.newKeySet();
    private final Map<Integer, ScheduledFuture<?>> shows = new ConcurrentHashMap<>();
    private final ThreadPoolExecutor worker;
    private volatile CameraListener cameraListener;
    private volatile Feeder feeder;
    private volatile int sessionId = -1;
    private volatile int generation;
    private int frameNo;
    private ScheduledFuture<?> recorder;
    private OutputStream recording;
    /** Playback of the feeder's recordings (794), guarded by the feeder. */
    boolean pbActive;
    boolean pbPaused;
    long pbPos;
    long pbEnd;

    public Camera() {
        worker = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "IOTC-session");
                t.setDaemon(true);
                return t;
            }
        });
        worker.allowCoreThreadTimeOut(true);
    }

    /** A step of this session, run in order on its own thread; dropped once disconnected. */
    private abstract class Job implements Runnable {
        final boolean command;
        final int channel;
        final int gen = generation;

        Job(boolean command, int channel) {
            this.command = command;
            this.channel = channel;
        }

        @Override
        public void run() {
            if (gen != generation) {
                return;
            }
            try {
                work();
            } catch (RuntimeException e) {
                Log.e(TAG, "session job", e);
            }
        }

        abstract void work();
    }

    public static void init(Context context) {
        Feeder.all();
    }

    public static void uninit() {
        for (Camera c : SESSIONS.values()) {
            c.disconnect();
        }
    }

    public static st_LanSearchInfo[] SearchLAN() {
        List<Feeder> found = new java.util.ArrayList<>(Feeder.all());
        st_LanSearchInfo[] out = new st_LanSearchInfo[found.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = new st_LanSearchInfo();
            out[i].UID = found.get(i).uid.getBytes();
            out[i].IP = found.get(i).ip.getBytes();
        }
        return out;
    }

    public void registerIOTCListener(IRegisterIOTCListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterIOTCListener(IRegisterIOTCListener listener) {
        listeners.remove(listener);
    }

    public void SetCameraListener(CameraListener listener) {
        cameraListener = listener;
    }

    public void connect(final String uid) {
        worker.execute(new Job(false, 0) {
            @Override
            void work() {
                Feeder f = Feeder.find(uid);
                int sid;
                synchronized (Camera.this) {
                    if (gen != generation || sessionId >= 0) {
                        return;
                    }
                    if (f != null) {
                        feeder = f;
                        sessionId = nextSessionId.getAndIncrement();
                        SESSIONS.put(sessionId, Camera.this);
                        f.attach(Camera.this);
                    }
                    sid = sessionId;
                }
                for (IRegisterIOTCListener l : listeners) {
                    l.receiveSessionInfo(Camera.this, f == null ? UNKNOWN_DEVICE : CONNECTED);
                    if (f != null) {
                        l.debugSessionInfo(Camera.this, sid);
                    }
                }
            }
        });
    }

    public void start(final int channel, String account, final String password) {
        worker.execute(new Job(false, channel) {
            @Override
            void work() {
                Feeder f = feeder;
                if (f == null) {
                    return;
                }
                boolean ok = f.checkPassword(password);
                if (ok) {
                    channels.add(channel);
                }
                for (IRegisterIOTCListener l : listeners) {
                    l.receiveChannelInfo(Camera.this, channel, ok ? CONNECTED : WRONG_PASSWORD);
                }
            }
        });
    }

    public void stop(int channel) {
        stopShow(channel);
        channels.remove(channel);
    }

    public void disconnect() {
        Feeder f;
        synchronized (this) {
            generation++;
            f = feeder;
            feeder = null;
            SESSIONS.remove(sessionId);
            sessionId = -1;
            channels.clear();
        }
        worker.getQueue().clear();
        for (Integer ch : shows.keySet()) {
            stopShow(ch);
        }
        stopRecording();
        if (f != null) {
            f.detach(this);
            synchronized (f) {
                pbActive = false;
            }
        }
    }

    public boolean isSessionConnected() {
        return sessionId >= 0;
    }

    public boolean isChannelConnected(int channel) {
        return channels.contains(channel);
    }

    Feeder feeder() {
        return feeder;
    }

    public void sendIOCtrl(final int channel, final int type, final byte[] data) {
        worker.execute(new Job(true, channel) {
            @Override
            void work() {
                Feeder f = feeder;
                if (f != null && channels.contains(channel)) {
                    f.handle(Camera.this, channel, type, data == null ? new byte[0] : data.clone());
                }
            }
        });
    }

    /** Drops the channel's requests not yet sent. */
    public void removeAllCmd(final int channel) {
        worker.getQueue().removeIf(new java.util.function.Predicate<Runnable>() {
            @Override
            public boolean test(Runnable r) {
                return r instanceof Job && ((Job) r).command && ((Job) r).channel == channel;
            }
        });
    }

    /** Hands data from the feeder to the listeners, on this session's thread. */
    void deliver(final int channel, final int type, final byte[] data) {
        worker.execute(new Job(false, channel) {
            @Override
            void work() {
                for (IRegisterIOTCListener l : listeners) {
                    l.receiveIOCtrlData(Camera.this, channel, type, data.clone());
                }
            }
        });
    }

    // ---- video ------------------------------------------------------------------------------

    void addMonitor(View monitor, int channel) {
        monitors.put(monitor, channel);
    }

    void removeMonitor(View monitor) {
        monitors.remove(monitor);
    }

    public void startShow(final int channel, boolean avNoClearBuf, final boolean softDecode, boolean reserved) {
        if (shows.containsKey(channel)) {
            return;
        }
        shows.put(channel, Feeder.CLOCK.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    showFrame(channel, softDecode);
                } catch (RuntimeException e) {
                    Log.e(TAG, "frame", e);
                }
            }
        }, 0, FRAME_MS, TimeUnit.MILLISECONDS));
    }

    public void stopShow(int channel) {
        ScheduledFuture<?> f = shows.remove(channel);
        if (f != null) {
            f.cancel(false);
        }
    }

    /** The picture the feeder sends now: live, or the recording being played back. */
    private int currentColor(long stepMs) {
        Feeder f = feeder;
        return f != null && f.playbackStep(this, stepMs) ? PlainVideo.PLAYBACK : PlainVideo.LIVE;
    }

    private void showFrame(int channel, boolean softDecode) {
        Feeder f = feeder;
        if (f == null || !channels.contains(channel)) {
            return;
        }
        int color = currentColor(FRAME_MS);
        int[] size = PlainVideo.size(f.quality());
        int n = ++frameNo;
        Bitmap bmp = PlainVideo.bitmap(size[0], size[1], color);
        byte[] frame = PlainVideo.frame(size[0], size[1], color, n);
        for (IRegisterIOTCListener l : listeners) {
            l.receiveFrameData(this, channel, bmp, true);
            if (!softDecode) {
                l.receiveFrameDataForMediaCodec(this, channel, frame, frame.length, n, PlainVideo.info(frame), true, PlainVideo.CODEC);
            }
            if (n % (1000 / FRAME_MS) == 0) {
                l.receiveFrameInfo(this, channel, frame.length * 8L * (1000 / FRAME_MS) / 1000, 1000 / FRAME_MS, f.sessionCount(), n, 0);
            }
        }
        for (Map.Entry<View, Integer> m : monitors.entrySet()) {
            if (m.getValue() != channel) {
                continue;
            }
            if (m.getKey() instanceof Monitor) {
                ((Monitor) m.getKey()).showFrame(bmp);
            } else if (m.getKey() instanceof NewMediaCodecMonitor) {
                ((NewMediaCodecMonitor) m.getKey()).decode(frame);
            }
        }
    }

    // ---- audio ------------------------------------------------------------------------------

    public void startListening(int channel, boolean recordAudio) {
        boolean ok = channels.contains(channel);
        for (IRegisterIOTCListener l : listeners) {
            l.retStartListen(this, channel, ok);
        }
    }

    /**
     * These audio calls do nothing here, and startListening only answers retStartListen, with true
     * when the channel was started. The SDK's Camera starts threads that receive and play the
     * device's audio after startListening, and that record and send the phone's audio after
     * startSpeaking; the stop calls end those threads.
     */
    public void stopListening(int channel) {
    }

    public void startSpeaking(int channel) {
    }

    public void stopSpeaking(int channel) {
    }

    // ---- pictures and recordings ------------------------------------------------------------

    /**
     * Takes the picture off the caller's thread (as the SDK does, so the caller's own steps after
     * this call come first): writes it as a PNG file at path, then tells the CameraListener.
     */
    public void setSnapshot(Context context, int channel, final String path) {
        Feeder.CLOCK.schedule(new Runnable() {
            @Override
            public void run() {
                Feeder f = feeder;
                int[] size = PlainVideo.size(f != null ? f.quality() : 4);
                try {
                    PlainVideo.writePng(path, size[0], size[1], currentColor(0));
                } catch (IOException e) {
                    Log.e(TAG, "snapshot " + path, e);
                }
                CameraListener l = cameraListener;
                if (l != null) {
                    l.OnSnapshotComplete();
                }
            }
        }, FRAME_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Records the stream into path as a sequence of plain frames (PlainVideo.frame), 10 a second,
     * until stopRecording.
     */
    public synchronized boolean startRecording(String path, boolean withAudio) {
        if (feeder == null || recording != null) {
            return false;
        }
        try {
            recording = new FileOutputStream(path);
        } catch (IOException e) {
            Log.e(TAG, "recording " + path, e);
            return false;
        }
        final int[] count = {0};
        Runnable write = new Runnable() {
            @Override
            public void run() {
                synchronized (Camera.this) {
                    Feeder f = feeder;
                    if (recording == null || f == null) {
                        return;
                    }
                    int[] size = PlainVideo.size(f.quality());
                    try {
                        recording.write(PlainVideo.frame(size[0], size[1], currentColor(0), ++count[0]));
                    } catch (IOException e) {
                        Log.e(TAG, "recording", e);
                    }
                }
            }
        };
        write.run();
        recorder = Feeder.CLOCK.scheduleAtFixedRate(write, FRAME_MS, FRAME_MS, TimeUnit.MILLISECONDS);
        return true;
    }

    public synchronized void stopRecording() {
        if (recorder != null) {
            recorder.cancel(false);
            recorder = null;
        }
        if (recording != null) {
            try {
                recording.close();
            } catch (IOException e) {
                Log.e(TAG, "recording", e);
            }
            recording = null;
        }
    }

    /** Nothing reads a recording's thumbnail (the app copies the snapshot as one): none is written. */
    public void setThumbnailPath(String path, Context context) {
    }
}
