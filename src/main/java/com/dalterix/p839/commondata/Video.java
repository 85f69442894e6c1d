package com.dalterix.p839.commondata;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A recording made from live view. The file path is the key; date is "yyyy-MM-dd", snapShot the
 * picture shown for it in the album, type the camera type and uid the device.
 */
@Entity(nameInDb = "videos")
public class Video implements Parcelable {

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Id
    private String path;
    private String date;
    private String snapShot;
    private int type;
    private String uid;

    public Video() {
    }

    @Generated
    public Video(String path, String date, String snapShot, int type, String uid) {
        this.path = path;
        this.date = date;
        this.snapShot = snapShot;
        this.type = type;
        this.uid = uid;
    }

    protected Video(Parcel in) {
        path = in.readString();
        date = in.readString();
        snapShot = in.readString();
        type = in.readInt();
        uid = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSnapShot() {
        return snapShot;
    }

    public void setSnapShot(String snapShot) {
        this.snapShot = snapShot;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(date);
        dest.writeString(snapShot);
        dest.writeInt(type);
        dest.writeString(uid);
    }
}
