// Stand-in for the Espressif BLE helper library (libs.espressif), which no registry serves:
// receives each advertisement EspBleClient's scan sees.
package libs.espressif.ble;

import android.bluetooth.BluetoothDevice;

public interface ScanListener {

    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
