/*
 * Static helpers that read and write Device rows through the greenDAO session fetched from App on
 * every call. Devices are found by Uid here, while update and delete go by the primary key id.
 * findDeviceList also sets the public queryed flag once a full load has been requested.
 */
package com.dalterix.p839.database;

import android.util.Log;

import com.dalterix.p839.application.App;
import com.dalterix.p839.commondata.Device;
import com.greendao.DeviceDao;

import java.util.ArrayList;
import java.util.List;

public class DeviceDBManager {
    /**
     * Starts false and is set true by findDeviceList; nothing in this class resets it.
     */
    public static boolean queryed = false;

    public static void insert(Device device) {
        App.getInstance().getDaoSession().insert(device);
    }

    public static List<Device> findDeviceList() {
        queryed = true;
        return App.getInstance().getDaoSession().loadAll(Device.class);
    }

    public static void delete(Device device) {
        // Runs a delete query on the id column rather than session.delete, and
        // executeDeleteWithoutDetachingEntities leaves any Device objects cached in the session in
        // place.
        App.getInstance().getDaoSession().getDeviceDao().queryBuilder().where(DeviceDao.Properties.Id.
                eq(device.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
    }
    public static void update(Device device) {
        App.getInstance().getDaoSession().update(device);
    }

    public static void insertOrUpdate(Device device){
       // Replaces the row with the same primary key if one exists, otherwise inserts it.
       App.getInstance().getDaoSession().insertOrReplace(device);
    }
    public static Device findById(String id){
        // Matches on the Uid column, not the primary key; the query runs twice, once to test for
        // no match and once to fetch, and the first row wins when several share a Uid.
        if(App.getInstance().getDaoSession().queryBuilder(Device.class).
                where(DeviceDao.Properties.Uid.eq(id)).list().size()==0){
            return null;
        }
        return App.getInstance().getDaoSession().queryBuilder(Device.class).
                where(DeviceDao.Properties.Uid.eq(id)).list().get(0);
    }
    public static List<String> findAllSnapshotPath() {
        List<String> snapshotPaths = new ArrayList<>();
        try {
            // Any exception is logged and the paths gathered so far, possibly none, are returned;
            // null snapshot values are added as they are.
            List<Device> devices =App.getInstance().getDaoSession().loadAll(Device.class);
            for (int i=0;i<devices.size();i++){
                snapshotPaths.add(devices.get(i).getSnapShot());
            }
        } catch (Exception e) {
            Log.e("出错：", "" + e);
        }
        return snapshotPaths;
    }
}
