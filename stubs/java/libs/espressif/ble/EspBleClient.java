// Stand-in for the Espressif BLE helper library (libs.espressif), which no registry serves:
// starts and stops a BLE scan through Android's own API (BluetoothLeScanner from API 21,
// BluetoothAdapter.startLeScan before) and hands every device seen to the ScanListener.
package libs.espressif.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import libs.espressif.app.SdkUtil;

public class EspBleClient {

    // The platform callback started for each listener, so stopScanBle stops the same scan.
    private static final Map<ScanListener, Object> SCANS = new HashMap<>();

    private EspBleClient() {
    }

    /**
     * Starts a BLE scan that reports to the listener. Returns false when Bluetooth is off or the
     * scan could not start; starting a listener that is already scanning does nothing.
     */
    public static synchronized boolean startScanBle(ScanListener listener) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        if (SCANS.containsKey(listener)) {
            return true;
        }
        if (SdkUtil.isAtLeastL()) {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                return false;
            }
            ScanCallback callback = newScanCallback(listener);
            scanner.startScan(callback);
            SCANS.put(listener, callback);
            return true;
        }
        BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                listener.onLeScan(device, rssi, scanRecord);
            }
        };
        if (!adapter.startLeScan(callback)) {
            return false;
        }
        SCANS.put(listener, callback);
        return true;
    }

    /** Stops the scan started for the listener; nothing happens when it is not scanning. */
    public static synchronized void stopScanBle(ScanListener listener) {
        Object callback = SCANS.remove(listener);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (callback == null || adapter == null) {
            return;
        }
        if (callback instanceof BluetoothAdapter.LeScanCallback) {
            adapter.stopLeScan((BluetoothAdapter.LeScanCallback) callback);
        } else {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan((ScanCallback) callback);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static ScanCallback newScanCallback(final ScanListener listener) {
        return new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                listener.onLeScan(result.getDevice(), result.getRssi(), record);
            }
        };
    }
}
