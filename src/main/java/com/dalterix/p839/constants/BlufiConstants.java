package com.dalterix.p839.constants;

import java.util.UUID;

/**
 * GATT UUIDs of the Blufi (BLE Wi-Fi setup) protocol: the service, the characteristic the phone
 * writes to and the one the device notifies on.
 */
public class BlufiConstants {

    public static final UUID UUID_SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_WRITE_CHARACTERISTIC = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_NOTIFICATION_CHARACTERISTIC = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
}
