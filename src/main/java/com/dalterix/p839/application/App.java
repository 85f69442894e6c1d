/*
 * Holds the process-wide state for the app. onCreate stores the single instance, opens the
 * greenDAO database, starts crash reporting and the camera layer, and reads the saved user id.
 * Cameras, devices, session ids and IOTC listeners sit in separate maps keyed by device uid, and
 * plans and pets sit in lists. All of these are plain collections handed out directly, so callers
 * share and change the same objects. release disconnects every camera found for a known device on
 * the ThreadUtils executor, queues the camera layer's shutdown behind those disconnects, and then
 * empties the maps.
 */
package com.dalterix.p839.application;

import android.os.SystemClock;
import android.util.Log;

import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.commondata.Pet;
import com.dalterix.p839.commondata.Plan;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.utils.CameraUtils;
import com.dalterix.p839.utils.ThreadUtils;
import com.dalterix.p839.utils.tools.PreferenceUtils;
import com.djr.baselib.application.BaseApplication;
import com.greendao.DaoMaster;
import com.greendao.DaoSession;
import com.tencent.bugly.crashreport.CrashReport;
import com.tutk.IOTC.Camera;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.database.Database;

public class App extends BaseApplication {
    private final String DATA_BASE_NAME = "heyPet";
    /**
     * Keyed by device uid, the same key used in deviceMap, sessionMap and iOTCListenerMap; release
     * finds cameras through deviceMap's uids.
     */
    private HashMap<String, Camera> cameraMap = new HashMap<>();

    private HashMap<String, Device> deviceMap = new HashMap<>();
    private HashMap<String, Integer> sessionMap = new HashMap<>();
    /**
     * Set in onCreate, so getInstance returns null before the Application has been created.
     */
    private static App app;
    private DaoSession mDaoSession;

    private ArrayList<Plan> planlist = new ArrayList<>();
    private ArrayList<Pet> pets = new ArrayList<>();

    private Pet pet;
    private int userid;
    private HashMap<String, CameraUtils.IOTCListener> iOTCListenerMap = new HashMap<>();


    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before setupDataBase, which passes app as the Context for the database helper.
        app = this;
        setupDataBase();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        Log.e("jsmith", "init");
        CameraUtils.init(getApplicationContext());
        // Falls back to 0 when no user id has been saved yet.
        userid = PreferenceUtils.getInstance().getInt(this, "user_id", 0);

    }

    @Override
    public void release() {
        try {
            // A camera whose uid has no Device entry is not disconnected here, but it is still
            // dropped by cameraMap.clear below.
            List<Device> list = getDeviceList();
            Camera camera = null;
            for (int i = 0; i < list.size(); i++) {
                Device device = list.get(i);
                camera = App.getInstance().getCamera(device.getUid());

                // A fresh final copy per iteration lets each queued task disconnect its own
                // camera.
                final Camera finalCamera = camera;
                ThreadUtils.execRunable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The camera is null when no Camera was registered for this uid; any
                            // exception from disconnect is ignored.
                            if (finalCamera != null) {
                                finalCamera.disconnect();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }

            DeviceDBManager.queryed = false;
            // Queued behind the disconnects, so they run while the camera layer is still up.
            ThreadUtils.execRunable(new Runnable() {
                @Override
                public void run() {
                    CameraUtils.uninit();
                }
            });

            // The queued tasks already hold their Camera references, so clearing the maps after
            // this pause does not stop the pending disconnects.
            SystemClock.sleep(100);
            cameraMap.clear();
            deviceMap.clear();
            iOTCListenerMap.clear();
        } catch (Exception e) {

        }

    }

    public Pet getPet() {
        return pet;
    }

    /**
     * Writes through mDaoSession, so this works only after onCreate has built the session.
     */
    public void updataPet(Pet pet) {
        this.pet = pet;
        mDaoSession.update(pet);
    }

    public static App getInstance() {
        return app;
    }

    public HashMap<String, Device> getDeviceMap() {
        return deviceMap;
    }

    public Device getDevice(String uid) {
        return deviceMap.get(uid);
    }

    public void putDevice(String uid, Device device) {
        deviceMap.put(uid, device);
    }

    public void putPlan(Plan planItem) {
        planlist.add(planItem);
    }

    /**
     * Returns the live list, so callers' edits change the app's plans directly.
     */
    public ArrayList<Plan> getPLanList() {
        return planlist;
    }

    /**
     * Stores a copy, so later changes to the caller's list are not seen here, and lists returned
     * earlier by getPLanList are no longer the app's list.
     */
    public void setPlanlist(List<Plan> list) {
        planlist = new ArrayList<>(list);
    }

    public void clearPlanlist() {
        planlist.clear();
    }

    public void delPlan(Plan item) {
        planlist.remove(item);
    }

    public void putPet(Pet item) {
        this.pets.add(item);
    }

    public ArrayList<Pet> getPets() {
        return pets;
    }

    /**
     * Copies the input the same way setPlanlist does, so lists returned earlier by getPets stop
     * tracking the app's pets.
     */
    public void setPets(List<Pet> list) {
        this.pets = new ArrayList<>(list);
    }

    public void clearPetlist() {
        pets.clear();
    }

    public void delPet(Pet item) {
        this.pets.remove(item);
    }

    public HashMap<String, Camera> getCameraMap() {
        return cameraMap;
    }

    public void putCamera(String uid, Camera camera) {
        cameraMap.put(uid, camera);
    }

    public Camera getCamera(String uid) {
        return cameraMap.get(uid);
    }

    public CameraUtils.IOTCListener getIOTCListener(String uid) {
        return iOTCListenerMap.get(uid);
    }

    public void putIOTCLister(String uid, CameraUtils.IOTCListener listener) {
        iOTCListenerMap.put(uid, listener);
    }

    public HashMap<String, Integer> getSessionMap() {
        return sessionMap;
    }

    public void putSessionId(String uid, Integer SessionID) {
        sessionMap.put(uid, SessionID);
    }

    public Integer getSessionId(String uid) {
        return sessionMap.get(uid);
    }

    /**
     * Builds a new list from the deviceMap values in HashMap iteration order, which has no fixed
     * order; an empty map gives an empty list, and changing the result does not touch the map.
     */
    public List<Device> getDeviceList() {
        Set<String> s;
        List<Device> up_device_list = new ArrayList<>();
        Map<String, Device> map = getDeviceMap();
        if (!map.isEmpty()) {
            s = map.keySet();
            up_device_list.clear();
            if (s != null) {
                for (Iterator<String> iterator = s.iterator(); iterator.hasNext(); ) {
                    String key_on_map = iterator.next();
                    Device device = map.get(key_on_map);
                    up_device_list.add(device);
                }
            }
        }
        return up_device_list;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * Called from onCreate once app is set; every later DAO call goes through the session created
     * here.
     */
    private void setupDataBase() {
        //通过 DaoMaster 的内部类 DevOpenHelper 得到数据库，并创建 DaoSession。
        DaoMaster.DevOpenHelper helper = new DaoMaster
                .DevOpenHelper(app, DATA_BASE_NAME);
        Database db = helper.getWritableDb();
        mDaoSession = new DaoMaster(db).newSession();
    }
}
