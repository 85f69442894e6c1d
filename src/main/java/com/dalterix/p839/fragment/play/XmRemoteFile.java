/*
 * Plain holder for one SD-card recording's name, size, start and end times and type, filled
 * through setters.
 */
package com.dalterix.p839.fragment.play;

import android.text.format.Time;

/**
 * A recording on the camera's SD card, as shown on the playback timeline.
 */
public class XmRemoteFile {
    private String fileName;
    private long fileSize;
    /**
     * The setters store the given Time objects themselves, and Time is mutable, so changing one
     * later changes this file's times.
     */
    private Time startTime;
    private Time endTime;
    private int type;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public Time getStartTime() {
        return startTime;
    }

    public void setStartTime(Time startTime) {
        this.startTime = startTime;
    }

    public Time getEndTime() {
        return endTime;
    }

    public void setEndTime(Time endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
