/*
 * Sends one file over a new RDT channel on an IOTC session, then waits for a four-byte reply. The
 * constructor opens the file. run writes it in chunks of up to 256 bytes and reads the reply with
 * readlengthbyte. Only the reply "Exit" triggers onCompeleted. A file that could not be opened, or
 * a failed RDT_Create, goes to createFailedListener instead.
 */
package com.dalterix.p839.rdt;

import com.dalterix.p839.jiekou.RdtCreateFailedListener;
import com.dalterix.p839.jiekou.SendCompeletedListener;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.RDTAPIs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SendThread extends Thread {
    int ssid;
    File file;
    FileInputStream inputStream;
    SendCompeletedListener listener;
    RdtCreateFailedListener createFailedListener;
    /**
     * The file is opened here, on the caller's thread; if that fails, inputStream stays null for
     * run. createFailedListener is called without a null check, so it must be non-null; listener
     * may be null.
     */
    public SendThread(int ssid,String filename,SendCompeletedListener listener,RdtCreateFailedListener createFailedListener){
        this.ssid = ssid;
        file = new File(filename);
        this.listener = listener;
        this.createFailedListener = createFailedListener;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        super.run();
        // the file could not be opened: nothing to send
        if (inputStream == null) {
            createFailedListener.onCreateFailed();
            return;
        }

        int chan_id = IOTCAPIs.IOTC_Session_Get_Free_Channel(ssid);
        int rdt_id = RDTAPIs.RDT_Create(ssid, 10000, chan_id);
        // A negative id means the channel could not be created.
        if (rdt_id >= 0) {
            byte[] readBuf = new byte[256];
            int readCnt = 0;

            try {
                // Each write sends exactly readCnt bytes. A 600-byte file goes out as 256, 256 and
                // 88.
                while ((readCnt = inputStream.read(readBuf)) != -1) {
                    RDTAPIs.RDT_Write(rdt_id, readBuf, readCnt);
                }
                // wait for the peer to acknowledge with "Exit"
                byte[] exit = readlengthbyte(rdt_id,4);
                // The channel is destroyed after the reply is read and before the callback.
                RDTAPIs.RDT_Destroy(rdt_id);
                // A short reply leaves zero bytes in exit, so the match fails and no callback of
                // either kind runs.
                if (new String(exit).equals("Exit")){
                    if (listener != null){
                        listener.onCompeleted();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else{
            createFailedListener.onCreateFailed();
        }
        // The stream is closed here after a send or a failed create.
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects exactly length bytes across partial reads. Each read asks for at most the bytes
     * still missing, lands at the start of buf and is copied to result at offset read. With length
     * 4, reads of 1 and then 3 bytes fill result.
     */
    byte[] readlengthbyte(int rdtid, int length){
        byte[] result = new byte[length];
        byte[] buf = new byte[length];
        int read = 0;
        while (read < length) {
            int cnt = RDTAPIs.RDT_Read(rdtid, buf, length-read, 10000);
            // After an early stop, the unfilled tail of result stays zero.
            if (cnt > 0) {
                System.arraycopy(buf, 0, result, read, cnt);
                read += cnt;
            } else if (cnt < 0) {
                // the peer is gone or sent nothing for 10 s
                break;
            }
        }
        return result;
    }
}
