package com.dalterix.p839.bean;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Packet;

import java.io.Serializable;

public class SRecordInfo implements Serializable{
    public AVIOCTRLDEFs.STimeDay starTime;
    public AVIOCTRLDEFs.STimeDay endTime;
    public int index;
    public int size;
    public int type;
    public int length;
    public String name;
    /**
     * Only a 28-byte record is parsed; any other length leaves every field unchanged. Layout:
     * start 0-7, end 8-15, type 16-19, size 20-23, index 24-27.
     */
    public void pares(byte[] btime){
        if (btime.length==28){
            byte[] start = new byte[8];
            byte[] end = new byte[8];
            byte[] ss = new byte[4];
            byte[] tt = new byte[4];
            byte[] ii = new byte[4];
            System.arraycopy(btime,0,start,0,8);
            System.arraycopy(btime,8,end,0,8);
            System.arraycopy(btime,16,ss,0,4);
            System.arraycopy(btime,20,tt,0,4);
            System.arraycopy(btime,24,ii,0,4);
            starTime = new AVIOCTRLDEFs.STimeDay(start);
            endTime =new AVIOCTRLDEFs.STimeDay(end);
            // File name is the start time in milliseconds plus ".MP4".
            this.name = starTime.getTimeInMillis()+".MP4";
            // Duration in whole minutes, truncated: 150 seconds gives 2.
            this.length = (int)((endTime.getTimeInMillis()-starTime.getTimeInMillis())/60000);
            this.size = Packet.byteArrayToInt_Little(tt);
            this.index = Packet.byteArrayToInt_Little(ii);
            this.type = Packet.byteArrayToInt_Little(ss);

        }
    }
}
