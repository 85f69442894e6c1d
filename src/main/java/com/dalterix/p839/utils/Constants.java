/*
 * Holds shared constants: keys for intent extras and preferences, storage folders under the base
 * library's path constants, default login values, server base endpoints and two pet type codes.
 */
package com.dalterix.p839.utils;

import com.djr.baselib.constant.Constant;

public class Constants {

    public static final String USERID = "user_id";

    public static final String EXTRA_DATA = "EXTRA_DATA";
    /**
     * 标题
     */
    public static final String TITLE = "title";
    /**
     * 用户是否注册了推送
     */
    public static final String IS_REGISTER_PUSH = "push_state";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String IS_ADD_DEVICE = "is_add_device";
    public static final String UID = "intent_uid";
    /**
     * 图片存放路径
     */
    public static final String PHOTO_PATH = Constant.BASE_PATH + "photos";
    /**
     * 视频
     */
    public static final String VIDEO_PATH = Constant.BASE_PATH + "videos";
    /**
     * 语音
     */
    public static final String VOICE_PATH = Constant.BASE_PATH + "voices";
    /**
     * 图片缓存文件
     */
    public static final String PICTURE_PATH = Constant.BASE_PATH + "picture";
    /**
     * 数据库文件
     */
    public static final String DB_PATH = Constant.BASE_PATH + "database2";

    public static final String LAST_FEEDNUM = "last_feednum";

    public static final String LAST_PWD = "last_pwd";



    public static final String LAST_SSID = "last_ssid";

    public static final String LAST_WIFI_TYPE = "last_wifi_type";

    /**
     * 类型
     */
    public static final int DOG = 1;
    /**
     * DOG and CAT are the int codes 1 and 2 for the pet type.
     */
    public static final int CAT = 2;

    public static final String DEFAULT_PASSWORD = "123456";
    /**
     * The same account name that CameraUtils.connect passes as a literal to camera.start.
     */
    public static final String DEFAULT_ACCOUNT = "admin";
    /**
     * A separate channel number for playback, distinct from channel 0, which every request in
     * CameraUtils uses.
     */
    public static final int DEFAULT_PLAYBACK_CHANNEL = 32;

    public static final String IP = "https://api.petfeeder.example:8097/mobileFoodMachine/";
    /**
     * Secure WebSocket base on the same host and port as the HTTP base in IP.
     */
    public static final String WEBIP="wss://api.petfeeder.example:8097/mobileFoodMachine/websocket/";
    /** preference: the camera firmware upgrade server, by default the address the app was given */
    public static final String UPGRADE_SERVER = "upgrade_server";

    public static final String LAST_USER_ID = "last_uid";
    public static final String LAST_USER_NAME = "last_user_name";
    public static final String LAST_USER_PASSWORD = "last_password";


    public static final String AUDIO_PERMISSION = "audio_permission";
    public static final String CHANGEDANWEI = "changedanwei";



    public static final String EYE_FILE_NAME = "";
    /**
     * Built on CACHE_PATH instead of BASE_PATH, unlike the other folders; EYE_IMAGE_PATH adds
     * /image below it.
     */
    public static final String EYE_IMAGE_BASE_PATH = Constant.CACHE_PATH + "eyes";
    public static final String EYE_IMAGE_PATH = EYE_IMAGE_BASE_PATH + "/image";
}
