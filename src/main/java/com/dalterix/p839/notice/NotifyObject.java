/*
 * A Serializable notice that travels as a string or as bytes. Both to and toBytes use Java object
 * serialization. The string form decodes the bytes as ISO-8859-1, which maps each byte to one
 * char, so from gets back exactly the same bytes and rebuilds the object.
 */
package com.dalterix.p839.notice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class NotifyObject implements Serializable {

    /**
     * notifyByAlarm schedules this object only when firstTime is positive.
     */
    public Long firstTime;

    public String title;

    public String content;

    /**
     * Used as the alarm id, the notification id and the PendingIntent request code.
     */
    public Integer type;

    public static byte[] toBytes(NotifyObject object) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(object);
        oo.close();

        byte[] data = bo.toByteArray();
        bo.close();
        return data;
    }

    /**
     * The input must come from to(). A stream that holds another type fails the cast with
     * ClassCastException.
     */
    public static NotifyObject from(String content) throws IOException, ClassNotFoundException {
        ByteArrayInputStream bi = new ByteArrayInputStream(content.getBytes("ISO-8859-1"));
        ObjectInputStream oi = new ObjectInputStream(bi);

        NotifyObject obj = (NotifyObject) (oi.readObject());
        oi.close();
        bi.close();

        return obj;
    }

    public static String to(NotifyObject object) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(object);
        oo.close();
        byte[] data = bo.toByteArray();
        String content = new String(data, "ISO-8859-1");
        bo.close();
        return content;
    }
}
