package com.dalterix.p839.commondata;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dalterix.p839.R;
import com.dalterix.p839.application.App;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class Device implements Comparable<Device> {
    //设备状态
    public enum Status {
        CONNECTED, CONNECTING, PASSWORD_WRONG, UNKOWN_DEVICE, CONNECT_FAILED
    }

    @Id(autoincrement = true)
    private Long id;
    private String Uid;//设备id
    private String password = "";//设备密码 默认为 空
    private String name;//名字
    private String snapShot;//图标
    private String ip;
    private int cameraType;//摄像机类型，为 3 时 setStatus 不改变状态
    private String version;
    @Transient
    private Status status = Status.CONNECT_FAILED;//连接状态
    @Transient
    private int push;
    @Transient
    private String message;//消息

    @Transient
    private boolean alarmOn;//警报

    @Transient
    private boolean islogin;

    private int petid;//和宠物关联的id

    public Device() {
    }

    @Generated(hash = 1301947657)
    public Device(Long id, String Uid, String password, String name,
            String snapShot, int cameraType, int petid, String version) {
        this.id = id;
        this.Uid = Uid;
        this.password = password;
        this.name = name;
        this.snapShot = snapShot;
        this.cameraType = cameraType;
        this.petid = petid;
        this.version = version;
    }
    public Device update(Device updated){
        this.password = updated.password;
        this.name = updated.name;
        this.snapShot = updated.snapShot;
        this.cameraType = updated.cameraType;
        this.status = updated.status;
        this.push = updated.push;
        this.message = updated.message;
        this.alarmOn = updated.alarmOn;
        this.petid = updated.petid;
        return this;
    }
    public static Device cloneDevice(Device original){
        Device d = new Device();
        d.id = original.id;
        d.password = original.password;
        d.name = original.name;
        d.snapShot = original.snapShot;
        d.cameraType = original.cameraType;
        d.Uid = original.Uid;
        d.status = original.status;
        d.push = original.push;
        d.message = original.message;
        d.alarmOn = original.alarmOn;
        d.petid = original.petid;
        d.version = original.version;
        return d;
    }

    public boolean isAlarmOn() {
        return alarmOn;
    }

    public void setAlarmOn(boolean alarmOn) {
        this.alarmOn = alarmOn;
    }

    public String getMessage() {
        if (TextUtils.isEmpty(message)) {
            return App.getInstance().getString(R.string.connstus_disconnect);
        } else {
            return message;
        }
    }

    public boolean isIslogin() {
        return islogin;
    }

    public void setIslogin(boolean islogin) {
        this.islogin = islogin;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSnapShot() {
        return snapShot;
    }

    public void setSnapShot(String snapShot) {
        this.snapShot = snapShot;
    }

    public String getStatus(Status s) {
        String result = App.getInstance().getString(R.string.connstus_connection_failed);
        switch (s) {
            case CONNECTED:
                result = App.getInstance().getString(R.string.connstus_connected);
                break;
            case CONNECTING:
                result = App.getInstance().getString(R.string.connstus_connecting);
                break;
            case PASSWORD_WRONG:
                result = App.getInstance().getString(R.string.connstus_wrong_password);
                break;
            case UNKOWN_DEVICE:
                result = App.getInstance().getString(R.string.connstus_unknown_device);
                break;
            case CONNECT_FAILED:
                result = App.getInstance().getString(R.string.connstus_connection_failed);
                break;
        }
        return result;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus2(Status status) {
        this.status = status;
    }

    public void setStatus(Status status) {
        if (this.cameraType != 3)
            this.status = status;
    }

    @Override
    public int compareTo(@NonNull Device o) {
        return (int) (o.getId() - this.getId());
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }



    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPetid() {
        return petid;
    }

    public void setPetid(int petid) {
        this.petid = petid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


}
