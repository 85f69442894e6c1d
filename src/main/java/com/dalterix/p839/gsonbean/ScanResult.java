package com.dalterix.p839.gsonbean;

/**
 * The app's answer to a feeder that reported scanning the add-device QR code, sent back as JSON
 * ({"r":0} means accepted). Like Configwifi, the one-letter field name is the JSON key.
 */
public class ScanResult {
    private int r; //结果

    public ScanResult(int result) {
        this.r = result;
    }
}
