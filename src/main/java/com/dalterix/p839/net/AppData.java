/*
 * Plain holder for one app software version record, with a getter and setter per field and no
 * validation or derived values. A record filled field by field can leave any string null.
 */
package com.dalterix.p839.net;

public class AppData {

    /**
     * id reads 0 until it is set, and every String field reads null until it is set.
     */
    private int id;
    private String softwareName;
    private String softwareKind;
    /**
     * The version is kept as text, so any ordering between versions has to be worked out by the
     * caller.
     */
    private String softwareVersion;
    private String softwareType;
    private String description;
    /**
     * upgradeFlag is a String, so callers compare it as text, not as a boolean or a number.
     */
    private String upgradeFlag;
    private String path;
    private String fileName;


    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setSoftwareName(String softwareName) {
        this.softwareName = softwareName;
    }

    public String getSoftwareName() {
        return softwareName;
    }

    public void setSoftwareKind(String softwareKind) {
        this.softwareKind = softwareKind;
    }

    public String getSoftwareKind() {
        return softwareKind;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareType(String softwareType) {
        this.softwareType = softwareType;
    }

    public String getSoftwareType() {
        return softwareType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setUpgradeFlag(String upgradeFlag) {
        this.upgradeFlag = upgradeFlag;
    }

    public String getUpgradeFlag() {
        return upgradeFlag;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
