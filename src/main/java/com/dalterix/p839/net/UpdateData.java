package com.dalterix.p839.net;

/**
 * Camera firmware query answer: {"data":{"version":"x.y.z"}} when a newer firmware exists, no
 * data otherwise.
 */
public class UpdateData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String version;

        public String getVersion() {
            return version;
        }
    }
}
