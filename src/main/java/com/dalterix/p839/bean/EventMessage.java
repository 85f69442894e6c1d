/*
 * Describes one device event and can be passed between Android components as a Parcelable.
 */
package com.dalterix.p839.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries the event text, raw time bytes, a date-time string, the device uid, an event type code
 * and an optional bitmap.
 */
public class EventMessage implements Parcelable {
    private String message;
    private byte[] timeBytes;
    private String dateTime;
    private String uid;
    private int EventType;
    private Bitmap bitmap;


    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either order without
     * the other corrupts every field that follows.
     */
    protected EventMessage(Parcel in) {
        message = in.readString();
        timeBytes = in.createByteArray();
        dateTime = in.readString();
        uid = in.readString();
        EventType = in.readInt();
        // The Bitmap class loader is needed to rebuild the nested Parcelable; a null bitmap
        // written by writeParcelable comes back as null.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild single messages and arrays of them from a Parcel.
     */
    public static final Creator<EventMessage> CREATOR = new Creator<EventMessage>() {
        @Override
        public EventMessage createFromParcel(Parcel in) {
            return new EventMessage(in);
        }

        @Override
        public EventMessage[] newArray(int size) {
            return new EventMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeByteArray(timeBytes);
        dest.writeString(dateTime);
        dest.writeString(uid);
        dest.writeInt(EventType);
        // The bitmap is written last, with the caller's flags, so its size does not shift the
        // offsets of the simpler fields.
        dest.writeParcelable(bitmap, flags);
    }

    public EventMessage() {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public byte[] getTimeBytes() {
        return timeBytes;
    }

    public void setTimeBytes(byte[] timeBytes) {
        this.timeBytes = timeBytes;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getEventType() {
        return EventType;
    }

    public void setEventType(int eventType) {
        EventType = eventType;
    }
}
