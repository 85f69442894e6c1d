package com.dalterix.p839.event;

import com.dalterix.p839.commondata.Device;

/**
 * A change to the device list or to one device; device is the one concerned, or null when the
 * whole list should be reloaded.
 */
public class DeviceEvent extends BaseEvent {
    public enum EventType {
        TYPE_REFRESH, //设备数据改变
        TYPE_DELETE, //删除设备
        TYPE_RENAME, //改名
        TYPE_CHANGEPWD, //改密码
        TYPE_CONNECT_CHANGED, //连接状态改变
        TYPE_CONNETWEBSOCKET //连接websocket
    }

    private EventType eventType;
    private Device device;

    public DeviceEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
