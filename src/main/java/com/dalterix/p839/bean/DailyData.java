/*
 * Plain holder. getPhotos returns the stored list itself, which PhotosFragment uses directly to
 * fill a day's grid, count photos and select them all.
 */
package com.dalterix.p839.bean;

import com.dalterix.p839.commondata.Photo;

import java.util.ArrayList;

/**
 * The album's photos of one day ("yyyy-MM-dd").
 */
public class DailyData {
    private String dateStr;
    private ArrayList<Photo> photos;

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }
}
