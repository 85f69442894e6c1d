/*
 * Scan payload holding device id i, product p and version v as public strings.
 */
package com.dalterix.p839.gsonbean;

public class AddScan2 {
    public String i; // 设备id
    public String p; // 产品
    public String v; // 版本号

    public AddScan2(){}

    /**
     * Arguments come in the order pid, version, id, which is not the field order i, p, v.
     */
    public AddScan2(String pid, String version, String id){
        this.i = id;
        this.p = pid;
        this.v = version;
    }
}
