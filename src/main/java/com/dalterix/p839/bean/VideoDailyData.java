/*
 * Plain holder. getVideos returns the stored list itself rather than a copy, so callers that
 * change it change this day's videos.
 */
package com.dalterix.p839.bean;

import com.dalterix.p839.commondata.Video;

import java.util.ArrayList;

/**
 * The album's recordings of one day ("yyyy-MM-dd").
 */
public class VideoDailyData {
    private String dateStr;
    private ArrayList<Video> videos;

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }
}
