/*
 * Stores Photo rows stamped with the current day and groups them into per-day DailyData buckets.
 * insertOrUpdate overwrites each photo's date with the current day as yyyy-MM-dd before writing.
 * findPhotoListSort then reads rows newest date first and collects consecutive rows with equal
 * date strings into one bucket, so the grouping relies on that string format.
 */
package com.dalterix.p839.database;

import android.util.Log;

import com.dalterix.p839.application.App;
import com.dalterix.p839.bean.DailyData;
import com.dalterix.p839.commondata.Photo;
import com.dalterix.p839.utils.DateUtils;
import com.greendao.PhotoDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class PhotoDBManager {
    public static void insertOrUpdate(Photo photo){
        // Because the date is reset on every call, saving an existing photo again moves it to the
        // current day.
        photo.setDate(DateUtils.getDateTime(new Date(),"yyyy-MM-dd"));
        App.getInstance().getDaoSession().insertOrReplace(photo);
    }
    public static Photo findById(String path){
        // Matches on the Path column and returns the first hit, or null when there is none; the
        // query runs twice.
        if(App.getInstance().getDaoSession().queryBuilder(Photo.class).
                where(PhotoDao.Properties.Path.eq(path)).list().size()==0){
            return null;
        }
        return App.getInstance().getDaoSession().queryBuilder(Photo.class).
                where(PhotoDao.Properties.Path.eq(path)).list().get(0);
    }

    public static void deletePhoto(Photo photo) {
        App.getInstance().getDaoSession().delete(photo);
    }
    public static ArrayList<DailyData> findPhotoListSort(){
        DailyData dailyData = null;
        ArrayList<DailyData> dailyDatas = new ArrayList<DailyData>();
        Photo previous = null;
        ArrayList<Photo> temps = null;
        try{
            QueryBuilder<Photo> qb = App.getInstance().getDaoSession().getPhotoDao().queryBuilder();
            // Descending order on the date string works since yyyy-MM-dd sorts lexically in date
            // order, and it puts equal dates next to each other, which the loop below needs.
            List<Photo> photos = qb.orderDesc(PhotoDao.Properties.Date).list();
            if(photos!=null){
                for(int i=0;i<photos.size();i++){
                    Photo photo = photos.get(i);
                    if(previous==null){
                        dailyData = new DailyData();
                        dailyData.setDateStr(photo.getDate());
                        temps = new ArrayList<>();
                        temps.add(photo);
                    }else{
                        // A date change closes the current bucket and opens a new one: dates D2,
                        // D2, D1 with D2 later give a D2 bucket of two photos, then a D1 bucket of
                        // one.
                        if(previous.getDate().equals(photo.getDate())){
                            temps.add(photo);
                        }else{
                            dailyData.setPhotos(temps);
                            dailyDatas.add(dailyData);
                            dailyData = new DailyData();
                            dailyData.setDateStr(photo.getDate());
                            temps = new ArrayList<>();
                            temps.add(photo);
                        }
                    }
                    previous = photo;
                }
            }
            // Flushes the bucket still open after the loop, reversing its photo order first; with
            // no photos dailyData is still null and an empty list is returned.
            if(dailyData!=null){
                Collections.reverse(temps);
                dailyData.setPhotos(temps);
                dailyDatas.add(dailyData);
            }
        }catch(Exception e){
            // On any failure, including a null date reaching equals, the buckets built so far are
            // returned instead of an exception.
            Log.e("photodebug","Exception="+e);
        }
        return dailyDatas;
    }
}
