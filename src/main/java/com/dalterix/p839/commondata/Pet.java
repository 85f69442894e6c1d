package com.dalterix.p839.commondata;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A pet. The id is a primitive set by EditPetActivity (one above the largest stored id); birth is
 * "MM-dd-yyyy" and weight keeps its unit ("KG"/"LB") in the text.
 */
@Entity
public class Pet implements Parcelable {

    public static final Creator<Pet> CREATOR = new Creator<Pet>() {
        @Override
        public Pet createFromParcel(Parcel in) {
            return new Pet(in);
        }

        @Override
        public Pet[] newArray(int size) {
            return new Pet[size];
        }
    };

    @Id
    private long id;
    private String name;
    private String sex;
    private String birth;
    private String weight;
    private String kind;//品种
    private String tezheng;//特征
    private String photoPath;

    public Pet() {
    }

    @Generated
    public Pet(long id, String name, String sex, String birth, String weight,
            String kind, String tezheng, String photoPath) {
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.birth = birth;
        this.weight = weight;
        this.kind = kind;
        this.tezheng = tezheng;
        this.photoPath = photoPath;
    }

    protected Pet(Parcel in) {
        id = in.readLong();
        name = in.readString();
        sex = in.readString();
        birth = in.readString();
        weight = in.readString();
        kind = in.readString();
        tezheng = in.readString();
        photoPath = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTezheng() {
        return tezheng;
    }

    public void setTezheng(String tezheng) {
        this.tezheng = tezheng;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(birth);
        dest.writeString(weight);
        dest.writeString(kind);
        dest.writeString(tezheng);
        dest.writeString(photoPath);
    }
}
