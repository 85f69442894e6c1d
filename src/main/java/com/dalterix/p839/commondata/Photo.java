package com.dalterix.p839.commondata;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A snapshot saved from live view. The file path is the key; date is "yyyy-MM-dd", type the
 * camera type and uid the device it was taken from.
 */
@Entity(nameInDb = "photos")
public class Photo implements Parcelable {

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Id
    private String path;
    private String date;
    private int type;
    private String uid;

    public Photo() {
    }

    @Generated
    public Photo(String path, String date, int type, String uid) {
        this.path = path;
        this.date = date;
        this.type = type;
        this.uid = uid;
    }

    protected Photo(Parcel in) {
        path = in.readString();
        date = in.readString();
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
        dest.writeInt(type);
        dest.writeString(uid);
    }
}
