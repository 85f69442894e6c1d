/*
 * Retrofit interface that declares the app's HTTP endpoints, and Retrofit generates its
 * implementation. Each method returns a Call that must be executed or enqueued before any request
 * is sent. Relative paths resolve against the base URL of the Retrofit instance. The JSON POSTs
 * serialize their @Body bean through the configured converter. Most of them return Call<Object>,
 * which leaves the reply untyped for the caller to inspect, and only a few map the reply to a
 * bean. The GET methods send their arguments as query parameters.
 */
package com.dalterix.p839.net;

import com.dalterix.p839.bean.CheckUpgradeResultBean;
import com.dalterix.p839.bean.GetFeedHistroyContent;
import com.dalterix.p839.bean.HistroyItemcontent;
import com.dalterix.p839.bean.WebDeviceVersionBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {


    /**
     * Form-encoded POST: mainpwd goes as a form field, not as JSON, so this method declares no
     * JSON content-type header.
     */
    @POST("hello")
    @FormUrlEncoded
    Call<Object> Test(@Field("mainpwd")String mainpwd);

    @POST("appApiDevice/login")
    @Headers({"content-type: application/json", "E-User-Token: "})
    Call<Object> logindevice(@Body LoginOrChangePwdReq loginOrChangePwdReq);


    /**
     * Sends no body, so only the path and the headers describe the request.
     */
    @POST("appApiDevice/searchlatestversion")
    @Headers({"content-type: application/json", "E-User-Token: "})
    Call<WebDeviceVersionBean>
    getVision();

    @POST("appApiDevice/createUser")
    @Headers({"content-type: application/json", "E-User-Token: "})
    Call<CreatUserResq> creatUser(@Body CreatUser creatUser);

    /**
     * Reuses GetFeedStatureq as the body, so an upgrade request carries only a serial number and a
     * user id.
     */
    @POST("appApiDevice/deviceUpgrade")
    @Headers({"content-type: application/json", "E-User-Token: "})
    Call<Object> Update(@Body GetFeedStatureq getFeedStatureq);

    @POST("appApiDevice/mainUserReset")
    @Headers({"content-type: application/json", "E-User-Token: "})
    Call<Object> unbandingDevice(@Body UnBundDevice unBundDevice);

    @POST("appApiDevice/checkLockUpgrade")
    @Headers({"content-type: application/json", "E-User-Token: "})
    Call<Object> getUpdateResult(@Body CheckUpgradeResultBean checkUpgradeResultBean);


    @POST("appApiDevice/getfeedstatus")
    @Headers({"content-type: application/json", "E-User-Token: "})
    Call<Object> getFeedStatus(@Body GetFeedStatureq getFeedStatureq);


    @POST("appApiDevice/changepwd")
    @Headers({"content-type: application/json", "E-User-Token: "})
    Call<Object> changePwd(@Body ChangePwdReq changePwdReq);

    @POST("appApiDevice/manualFeed")
    @Headers({"content-type: application/json", "E-User-Token: "})
    Call<Object> handFeed(@Body Handfeedreq handfeedreq);

    @POST("appApiDevice/querytimer2")
    @Headers({"content-type: application/json", "E-User-Token: "})
    Call<Object> QueryTime(@Body QueryTimereq queryTimereq);



    /**
     * Typed reply: the converter maps the response into the QueryOnlineresq fields instead of a
     * generic Object.
     */
    @POST("appApiDevice/onlineinfore")
    @Headers({"content-type: application/json", "E-User-Token: "})
    Call<QueryOnlineresq> QueryOnline(@Body QueryOnlinereq queryOnlinereq);

    /**
     * SetTime and DelTime send the same SetTimereq shape, and only the path tells them apart.
     */
    @POST("appApiDevice/editDeviceTimer2")
    @Headers({"content-type: application/json", "E-User-Token: "})
    Call<Object> SetTime(@Body SetTimereq setTimereq);

    @POST("appApiDevice/deleteDeviceTimer2")
    @Headers({"content-type: application/json", "E-User-Token: "})
    Call<Object> DelTime(@Body SetTimereq setTimereq);

    /**
     * SetDeviceTime and getDeviceTime share SetDeviceTimereq, so both requests carry a timing type
     * and a date even when reading the time.
     */
    @POST("appApiDevice/setDeviceDate")
    @Headers({"content-type: application/json", "E-User-Token: "})
    Call<Object> SetDeviceTime(@Body SetDeviceTimereq setdevicetimereq);

    @POST("appApiDevice/getDeviceDate")
    @Headers({"content-type: application/json", "E-User-Token: "})
    Call<Object> getDeviceTime(@Body SetDeviceTimereq setdevicetimereq);

    /**
     * Typed reply mapped into HistroyItemcontent.
     */
    @POST("appApiDevice/doorOpenForLoginUserNew")
    @Headers({"content-type: application/json", "E-User-Token: "})
    Call<HistroyItemcontent> getFeedHistroy(@Body GetFeedHistroyContent getFeedHistroyContent);


    /**
     * These two appApiUser endpoints declare their own fixed token header value, unlike the device
     * endpoints above.
     */
    @POST("appApiUser/boundSmartlock")
    @Headers({"content-type: application/json", "E-User-Token: aa"})
    Call<Object> bandingDevice(@Body BundDevice bundDevice);

    @POST("appApiUser/relativeAuthorizeSmartLock")
    @Headers({"content-type: application/json", "E-User-Token: aa"})
    Call<Object> relativeBund(@Body BundDevice2 bundDevice);

    /**
     * 获取app新版本接口
     *
     * @param kind APP标识
     * @param type 系统类型
     */
    @GET("api/mobile/version/queryLastVersion")
    Call<AppUpdataResp> getAppVersion(@Query("kind") String kind,
                                      @Query("type") String type);

    /**
     * Query parameters are added to the URL, and Retrofit leaves out any parameter whose value is
     * null.
     */
    @GET("api/mobile/terminal/upgradeInfo")
    Call<UpdateData> getDeviceVersion(@Query("accountNo") String accountNo,
                                      @Query("uid") String uid,
                                      @Query("pid") String pid,
                                      @Query("curSoftVersion") String curSoftVersion);

    /**
     * registerPush, mappingPush and rmMappingPush all call the tpns path, so only their query
     * values, cmd among them, set the requests apart.
     */
    @GET("tpns")
    Call<Object> registerPush(@Query("cmd") String cmd,
                              @Query("os") String os,
                              @Query("appid") String appid,
                              @Query("udid") String udid,
                              @Query("token") String token,
                              @Query("dev") String dev);

    @GET("tpns")
    Call<Object> mappingPush(@Query("cmd") String cmd,
                              @Query("os") String os,
                              @Query("appid") String appid,
                              @Query("uid") String uid,
                              @Query("udid") String udid);

    /**
     * Same parameter list as mappingPush, so only the argument values passed in distinguish the
     * two requests.
     */
    @GET("tpns")
    Call<Object> rmMappingPush(@Query("cmd") String cmd,
                              @Query("os") String os,
                              @Query("appid") String appid,
                              @Query("uid") String uid,
                              @Query("udid") String udid);

}
