/*
 * Decodes one recorded-video entry from a device record buffer.
 */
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
     * Only a 28-byte record is parsed: bytes 0-7 start time, 8-15 end time, then little-endian
     * ints for type (16), size (20) and index (24). Records of any other length leave every field
     * unchanged.
     */
    public void pares(byte[] record){
        if (record.length==28){
            byte[] start = new byte[8];
            byte[] end = new byte[8];
            byte[] typeBytes = new byte[4];
            byte[] sizeBytes = new byte[4];
            byte[] indexBytes = new byte[4];
            System.arraycopy(record,0,start,0,8);
            System.arraycopy(record,8,end,0,8);
            System.arraycopy(record,16,typeBytes,0,4);
            System.arraycopy(record,20,sizeBytes,0,4);
            System.arraycopy(record,24,indexBytes,0,4);
            starTime = new AVIOCTRLDEFs.STimeDay(start);
            endTime =new AVIOCTRLDEFs.STimeDay(end);
            // The file name is the start time in milliseconds followed by ".MP4".
            this.name = starTime.getTimeInMillis()+".MP4";
            // Length is in whole minutes and truncated, so 150000 ms gives 2.
            this.length = (int)((endTime.getTimeInMillis()-starTime.getTimeInMillis())/60000);
            this.size = Packet.byteArrayToInt_Little(sizeBytes);
            this.index = Packet.byteArrayToInt_Little(indexBytes);
            this.type = Packet.byteArrayToInt_Little(typeBytes);

        }
    }
}
