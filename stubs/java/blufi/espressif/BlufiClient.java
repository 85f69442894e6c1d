// Stand-in for the Espressif BluFi library (blufi.espressif), which no registry serves: Wi-Fi setup
// of a device over BLE, on a BluetoothGatt the app has connected and discovered.
//
// Wire format of this stand-in (what a device, or a test playing one, reads and sends):
//  - Writes go to the write characteristic one frame at a time, each after the previous write's
//    onCharacteristicWrite. A frame is [type][more][data...], at most 20 bytes; "more" is 1 while
//    further frames of the same type follow (data longer than 18 bytes is split), else 0.
//    Types: 1 op mode (one byte), 2 station SSID (UTF-8), 3 station password (UTF-8),
//    4 connect (no data: apply the settings sent before it), 5 close connection (no data).
//    configure() writes 1, 2, 3 (2 and 3 only when set), then 4, and reports onConfigureResult.
//  - Every value the device notifies on the notification characteristic is handed unchanged to
//    BlufiCallback.onReceiveCustomData with status 0.
package blufi.espressif;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.charset.Charset;
import java.util.LinkedList;

import blufi.espressif.params.BlufiConfigureParams;

public class BlufiClient {

    public static final int TYPE_OP_MODE = 1;
    public static final int TYPE_STA_SSID = 2;
    public static final int TYPE_STA_PASSWORD = 3;
    public static final int TYPE_CONNECT = 4;
    public static final int TYPE_CLOSE_CONNECTION = 5;

    /** onError code: a write to the device failed. */
    public static final int CODE_WRITE_FAILED = 1;
    /** onError code: configure was given no parameters. */
    public static final int CODE_INVALID_PARAMS = 2;

    private static final int FRAME_LENGTH = 20;
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_FAILED = 1;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final BluetoothGatt mGatt;
    private final BluetoothGattCharacteristic mWriteCharact;
    private final BluetoothGattCharacteristic mNotifyCharact;
    private final BlufiCallback mCallback;

    private final LinkedList<Frame> mQueue = new LinkedList<>();
    private Frame mWriting;
    private boolean mClosed;

    public BlufiClient(BluetoothGatt gatt, BluetoothGattCharacteristic writeCharact,
                       BluetoothGattCharacteristic notifyCharact, BlufiCallback callback) {
        mGatt = gatt;
        mWriteCharact = writeCharact;
        mNotifyCharact = notifyCharact;
        mCallback = callback;
    }

    /** Sends the settings to the device; the outcome comes through onConfigureResult. */
    public synchronized void configure(BlufiConfigureParams params) {
        if (mClosed) {
            return;
        }
        if (params == null) {
            mCallback.onConfigureResult(this, STATUS_FAILED);
            mCallback.onError(this, CODE_INVALID_PARAMS);
            return;
        }
        enqueue(TYPE_OP_MODE, new byte[]{(byte) params.getOpMode()}, false);
        if (params.getStaSSID() != null) {
            enqueue(TYPE_STA_SSID, params.getStaSSID().getBytes(UTF8), false);
        }
        if (params.getStaPassword() != null) {
            enqueue(TYPE_STA_PASSWORD, params.getStaPassword().getBytes(UTF8), false);
        }
        enqueue(TYPE_CONNECT, new byte[0], true);
        writeNext();
    }

    /** Asks the device to end the BLE connection. */
    public synchronized void requestCloseConnection() {
        if (mClosed) {
            return;
        }
        enqueue(TYPE_CLOSE_CONNECTION, new byte[0], false);
        writeNext();
    }

    /** Drops what is still to be written and ignores the GATT from now on; the app closes the GATT. */
    public synchronized void close() {
        mClosed = true;
        mQueue.clear();
        mWriting = null;
    }

    /** To be called from the app's BluetoothGattCallback.onCharacteristicWrite. */
    public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Frame frame = mWriting;
        if (mClosed || frame == null || !mWriteCharact.getUuid().equals(characteristic.getUuid())) {
            return;
        }
        mWriting = null;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            fail(frame);
            return;
        }
        if (frame.endsConfigure) {
            mCallback.onConfigureResult(this, STATUS_SUCCESS);
        }
        writeNext();
    }

    /** To be called from the app's BluetoothGattCallback.onCharacteristicChanged. */
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (mClosed || !mNotifyCharact.getUuid().equals(characteristic.getUuid())) {
            return;
        }
        byte[] value = characteristic.getValue();
        mCallback.onReceiveCustomData(this, STATUS_SUCCESS, value == null ? new byte[0] : value.clone());
    }

    private void enqueue(int type, byte[] data, boolean endsConfigure) {
        int chunk = FRAME_LENGTH - 2;
        int offset = 0;
        do {
            int end = Math.min(offset + chunk, data.length);
            byte[] frame = new byte[2 + end - offset];
            frame[0] = (byte) type;
            frame[1] = (byte) (end < data.length ? 1 : 0);
            System.arraycopy(data, offset, frame, 2, end - offset);
            mQueue.add(new Frame(frame, endsConfigure && end == data.length));
            offset = end;
        } while (offset < data.length);
    }

    // Writes the next frame unless one is still on its way. With a host that reports the write
    // from inside writeCharacteristic, the following frames go out from that report.
    private void writeNext() {
        if (mClosed || mWriting != null || mQueue.isEmpty()) {
            return;
        }
        Frame frame = mQueue.poll();
        mWriting = frame;
        mWriteCharact.setValue(frame.bytes);
        if (!mGatt.writeCharacteristic(mWriteCharact) && mWriting == frame) {
            mWriting = null;
            fail(frame);
        }
    }

    // A failed write drops the rest: a half-sent configuration is reported failed.
    private void fail(Frame frame) {
        boolean configuring = frame.endsConfigure;
        for (Frame f : mQueue) {
            configuring |= f.endsConfigure;
        }
        mQueue.clear();
        if (configuring) {
            mCallback.onConfigureResult(this, STATUS_FAILED);
        }
        mCallback.onError(this, CODE_WRITE_FAILED);
    }

    private static class Frame {
        final byte[] bytes;
        final boolean endsConfigure;

        Frame(byte[] bytes, boolean endsConfigure) {
            this.bytes = bytes;
            this.endsConfigure = endsConfigure;
        }
    }
}
