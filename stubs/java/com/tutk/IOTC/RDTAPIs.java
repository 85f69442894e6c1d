// Stand-in for the camera/feeder device SDK (com.tutk.IOTC): reliable data links over a session. The
// stand-in feeder uses one to take in the voice message announced by request 24696: it stores the
// bytes written and, once it has as many as announced, answers "Exit".
package com.tutk.IOTC;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RDTAPIs {
    public static final int RDT_ER_NoERROR = 0;
    public static final int RDT_ER_INVALID_SID = -1;
    public static final int RDT_ER_REMOTE_NOT_READY = -2;
    public static final int RDT_ER_INVALID_RDT_ID = -3;
    public static final int RDT_ER_TIMEOUT = -4;

    private static final AtomicInteger nextId = new AtomicInteger(0);
    private static final Map<Integer, Link> links = new ConcurrentHashMap<>();

    private static final class Link {
        final int sessionId;
        final int channel;
        final Feeder feeder;
        final Feeder.Voice voice;
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        final ArrayDeque<Byte> toApp = new ArrayDeque<>();
        boolean done;

        Link(int sessionId, int channel, Feeder feeder, Feeder.Voice voice) {
            this.sessionId = sessionId;
            this.channel = channel;
            this.feeder = feeder;
            this.voice = voice;
        }

        /** Stores the voice once all of it came, and says so. */
        void check() {
            if (!done && received.size() >= voice.length) {
                done = true;
                voice.data = received.toByteArray();
                feeder.storeVoice(voice);
                for (byte b : "Exit".getBytes()) {
                    toApp.add(b);
                }
                notifyAll();
            }
        }
    }

    /**
     * Does no setup and always reports success; the SDK's RDT_Initialize prepares the RDT module
     * and has to run before any other RDT call.
     */
    public static int RDT_Initialize() {
        return RDT_ER_NoERROR;
    }

    /**
     * timeoutMs is ignored and the call returns at once, whereas the SDK's RDT_Create blocks until
     * the remote side also creates its RDT channel or the timeout runs out.
     */
    public static int RDT_Create(int sessionId, int timeoutMs, int channel) {
        Camera c = Camera.SESSIONS.get(sessionId);
        Feeder f = c == null ? null : c.feeder();
        if (f == null) {
            return RDT_ER_INVALID_SID;
        }
        Feeder.Voice v = f.takePendingVoice();
        if (v == null) {
            return RDT_ER_REMOTE_NOT_READY;
        }
        Link link = new Link(sessionId, channel, f, v);
        synchronized (link) {
            link.check();
        }
        int id = nextId.getAndIncrement();
        links.put(id, link);
        return id;
    }

    public static int RDT_Write(int rdtId, byte[] buf, int length) {
        Link link = links.get(rdtId);
        if (link == null) {
            return RDT_ER_INVALID_RDT_ID;
        }
        synchronized (link) {
            link.received.write(buf, 0, length);
            link.check();
        }
        return length;
    }

    public static int RDT_Read(int rdtId, byte[] buf, int length, int timeoutMs) {
        Link link = links.get(rdtId);
        if (link == null) {
            return RDT_ER_INVALID_RDT_ID;
        }
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (link) {
            while (link.toApp.isEmpty()) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return RDT_ER_TIMEOUT;
                }
                try {
                    link.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return RDT_ER_TIMEOUT;
                }
            }
            int n = 0;
            while (n < Math.min(length, buf.length) && !link.toApp.isEmpty()) {
                buf[n++] = link.toApp.poll();
            }
            return n;
        }
    }

    public static int RDT_Destroy(int rdtId) {
        return links.remove(rdtId) != null ? RDT_ER_NoERROR : RDT_ER_INVALID_RDT_ID;
    }

    static boolean uses(int sessionId, int channel) {
        for (Link l : links.values()) {
            if (l.sessionId == sessionId && l.channel == channel) {
                return true;
            }
        }
        return false;
    }
}
