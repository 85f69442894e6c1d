/*
 * Full-screen splash that hands off to MainActivity after 1.5 seconds. When no user id is stored
 * yet, it first sends an asynchronous create-user request carrying the device MAC address. A reply
 * with a body stores the returned id both in the App instance and in preferences. The hand-off
 * timer does not wait for that request.
 */
package com.dalterix.p839.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.application.App;
import com.dalterix.p839.net.Api;
import com.dalterix.p839.net.CreatUser;
import com.dalterix.p839.net.CreatUserResq;
import com.dalterix.p839.utils.system.SystemUtil;
import com.dalterix.p839.utils.tools.PreferenceUtils;

import java.net.SocketException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends BaseActivity {
    /**
     * Runnables posted here run on the main thread, and onDestroy removes any that are still
     * pending.
     */
    protected Handler mHandler=new Handler();
    Api request;

    public void initView() {
        hideHead();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {
        Log.e("appdebug","USERID="+  PreferenceUtils.getInstance().getInt(mContext, "user_id", 0));

        // A stored id of 0 means no user has been created on this device. 0 is also the default
        // returned when the key is absent.
        if (PreferenceUtils.getInstance().getInt(mContext, "user_id", 0) == 0)
        {
            createuser();
        }
        // The 1500 ms delay starts whether or not createuser was called, so the reply may arrive
        // after this activity has finished.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
               finish();
            }
        },1500);
    }

    private void createuser()
    {
         request = new Retrofit.Builder()
                .baseUrl("https://api.example:8097/mobileFoodMachine/")               //设置baseurl
                .addConverterFactory(GsonConverterFactory.create())    //设置Json转换器
                .build()
                .create(Api.class);
        // If reading the MAC address throws, mac keeps its initial value and the request is still
        // sent.
        String mac = "";
        try {
            mac = SystemUtil.getMacAddr();        } catch (SocketException e) {
            e.printStackTrace();
        }
        CreatUser creatUser = new CreatUser();
        creatUser.mac = mac;
        request.creatUser(creatUser)
                .enqueue(new Callback<CreatUserResq>() {
                    @Override
                    public void onResponse(Call<CreatUserResq> call, Response<CreatUserResq> response) {
                        // error responses carry no body
                        if (response.body() == null) {
                            return;
                        }
                        Log.e("appdebug","response="+response.body().id);
                        // Retrofit on Android delivers this callback on the main thread. The id is
                        // kept in memory and also persisted, so later launches that read a nonzero
                        // id skip createuser.
                        App.getInstance().setUserid(response.body().id);
                        PreferenceUtils.getInstance().save(mContext, "user_id", response.body().id);

                    }

                    @Override
                    public void onFailure(Call<CreatUserResq> call, Throwable t) {
                        Log.e("appdebug","response=onFailure");

                    }
                });
    }
    public int intiLayout() {
        return R.layout.acitivity_splash;
    }

    /** Leaving the splash (back) drops the pending hand-off, so MainActivity does not start. */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    }
