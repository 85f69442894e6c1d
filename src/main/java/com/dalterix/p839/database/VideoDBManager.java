/*
 * Stores Video rows stamped with the current day and groups them into per-day VideoDailyData
 * buckets. insertOrUpdate replaces each video's date with the current day as yyyy-MM-dd before
 * writing. findVideoListSort reads rows newest date first and gathers consecutive rows with the
 * same date string into one bucket, so the grouping depends on that string format.
 */
package com.dalterix.p839.database;

import com.dalterix.p839.application.App;
import com.dalterix.p839.bean.VideoDailyData;
import com.dalterix.p839.commondata.Video;
import com.dalterix.p839.utils.DateUtils;
import com.greendao.VideoDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class VideoDBManager {
    public static void insertOrUpdate(Video video){
        // The date is reset on every call, so saving an existing video again moves it to the
        // current day.
        video.setDate(DateUtils.getDateTime(new Date(),"yyyy-MM-dd"));
        App.getInstance().getDaoSession().insertOrReplace(video);
    }
    public static Video findById(String path){
        // Matches on the Path column and returns the first hit, or null when none exists; the
        // query runs twice.
        if(App.getInstance().getDaoSession().queryBuilder(Video.class).
                where(VideoDao.Properties.Path.eq(path)).list().size()==0){
            return null;
        }
        return App.getInstance().getDaoSession().queryBuilder(Video.class).
                where(VideoDao.Properties.Path.eq(path)).list().get(0);
    }

    public static void deleteVideo(Video video) {
        App.getInstance().getDaoSession().delete(video);
    }
    public static ArrayList<VideoDailyData> findVideoListSort(){
        VideoDailyData dailyData = null;
        ArrayList<VideoDailyData> dailyDatas = new ArrayList<VideoDailyData>();
        Video previous = null;
        ArrayList<Video> temps = null;
        try{
            QueryBuilder<Video> qb = App.getInstance().getDaoSession().getVideoDao().queryBuilder();
            // yyyy-MM-dd strings sort lexically in date order, so descending order here puts the
            // newest day first and keeps equal dates adjacent for the loop below.
            List<Video> videos = qb.orderDesc(VideoDao.Properties.Date).list();
            if(videos!=null){
                for(int i=0;i<videos.size();i++){
                    Video video = videos.get(i);
                    if(previous==null){
                        dailyData = new VideoDailyData();
                        dailyData.setDateStr(video.getDate());
                        temps = new ArrayList<>();
                        temps.add(video);
                    }else{
                        // A different date closes the current bucket: dates D2, D1, D1 with D2
                        // later give a D2 bucket of one video and a D1 bucket of two.
                        if(previous.getDate().equals(video.getDate())){
                            temps.add(video);
                        }else{
                            dailyData.setVideos(temps);
                            dailyDatas.add(dailyData);
                            dailyData = new VideoDailyData();
                            dailyData.setDateStr(video.getDate());
                            temps = new ArrayList<>();
                            temps.add(video);
                        }
                    }
                    previous = video;
                }
            }
            // Flushes the bucket still open after the loop, reversing its video order first; with
            // no videos dailyData stays null and the returned list is empty.
            if(dailyData!=null){
                Collections.reverse(temps);
                dailyData.setVideos(temps);
                dailyDatas.add(dailyData);
            }
        }catch(Exception e){
            // Any failure, such as a null date reaching equals, is printed and the buckets built
            // so far are returned.
            e.printStackTrace();
        }
        return dailyDatas;
    }
}
