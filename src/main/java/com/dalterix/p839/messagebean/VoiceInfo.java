/*
 * Parses one little-endian binary record: three 32-bit ints at offsets 0, 4 and 8, then an 8-byte
 * date at offsets 12 to 19 that is turned into milliseconds. The setters can later overwrite any
 * parsed value.
 */
package com.dalterix.p839.messagebean;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

public class VoiceInfo {
    private int index;
    private int timesize;
    private int exist;
    private long time;

    public VoiceInfo(byte[] buf){
        // The buffer must hold at least 20 bytes; a shorter one makes the reads or the arraycopy
        // below throw.
        index = Packet.byteArrayToInt_Little(buf, 0);
        timesize = Packet.byteArrayToInt_Little(buf, 4);
        exist = Packet.byteArrayToInt_Little(buf, 8);
        byte[] bytesTime = new byte[8];
        // The date bytes are copied into their own array because STimeDay is built from a separate
        // 8-byte array, not from an offset.
        System.arraycopy(buf, 12, bytesTime, 0, 8);
        //解析时间
        AVIOCTRLDEFs.STimeDay day = new AVIOCTRLDEFs.STimeDay(bytesTime);
        this.time = day.getTimeInMillis3();//日期转时刻
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTimesize() {
        return timesize;
    }

    public void setTimesize(int timesize) {
        this.timesize = timesize;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {

        this.time = time;
    }

    public int getExist() {
        return exist;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }
}
