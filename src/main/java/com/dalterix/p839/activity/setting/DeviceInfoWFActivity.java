/*
 * Version screen for devices whose camera type is 3. The current version comes from the stored
 * device record, and the latest version is fetched from a web API on every resume. Tapping update
 * sends an HTTP upgrade request only when the latest version is strictly newer. The final outcome
 * arrives as a JSON WebMsgEvent delivered through EventBus on the main thread. On success the new
 * version is saved to the device record and the database, and the button is gated off again.
 */
package com.dalterix.p839.activity.setting;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.application.App;
import com.dalterix.p839.bean.WebDeviceVersionBean;
import com.dalterix.p839.bean.WebSocketBean;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.event.WebMsgEvent;
import com.dalterix.p839.net.Api;
import com.dalterix.p839.net.GetFeedStatureq;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DeviceInfoWFActivity extends BaseActivity {

    @BindView(R.id.update)
    Button checkbtn;

    @BindView(R.id.textView58)
    TextView curenttext;
    @BindView(R.id.textView59)
    TextView latestVersion;


    String uid;
    /**
     * Built once in initView and reused by onResume and onClick.
     */
    Api request;

    String cruentvision;
    String tagerVision;
    /**
     * Set true only when the fetched version is newer than the current one, and reset to false
     * after a successful upgrade event.
     */
    boolean isclickable = false;


    @Override
    public int intiLayout() {
        return R.layout.activity_deviceinfo2;
    }

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.deviceinfo));
        uid = getIntent().getStringExtra("intent_uid");
        // getDevice(uid) must return a record; its stored version is the baseline for every
        // comparison.
        cruentvision = App.getInstance().getDevice(uid).getVersion();
        Log.e("devlog","cruentvision="+cruentvision);
        // Shown in normalised form, for example "01.02.003" as "1.2.3".
        curenttext.setText(convertVersion(cruentvision));


        // Logs full request and response bodies under the "devlog" tag.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("devlog", "retrofitBack = " + message);
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        request = new Retrofit.Builder().baseUrl("https://feeder.example:8097/mobileFoodMachine/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on every resume, so returning to the screen refreshes the latest version
        // and the update flag.
        request.getVision().enqueue(new retrofit2.Callback<WebDeviceVersionBean>() {
            @Override
            public void onResponse(Call<WebDeviceVersionBean> call, Response<WebDeviceVersionBean> response) {
                Log.e("devlog", "getVision==" + response.toString());
                if (response.body() != null) {
                    tagerVision = response.body().version;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            latestVersion.setText(convertVersion(tagerVision));
                            // Uses this class's own headbig; the flag is only ever raised here,
                            // never lowered by a later fetch.
                            if(headbig(tagerVision,cruentvision)){
                                isclickable = true;
                            }
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call<WebDeviceVersionBean> call, Throwable t) {
                Log.e("devlog", "getVisionFailure==" + t);
            }
        });
    }

    @OnClick(R.id.update)
    public void onClick(View v) {
        if(isclickable){
            GetFeedStatureq feedstatu = new GetFeedStatureq();
            // The uid is sent upper-cased as the serial number, together with the logged-in user
            // id.
            feedstatu.serialNumber =  uid.toUpperCase();
            feedstatu.userId = App.getInstance().getUserid();
            progressUtils.showLoading(getString(R.string.updating));
            request.Update(feedstatu).enqueue(new retrofit2.Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("devlog", "Update==" + response.toString());
                    // Only an unsuccessful HTTP status is reported here; a successful one leaves
                    // the loading dialog up until the upgradeStatus event arrives.
                    if (!response.isSuccessful()) {
                        progressUtils.showError(getString(R.string.upgradfailure));
                    }

                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Log.e("devlog", "Update==");
                    progressUtils.showError(getString(R.string.upgradfailure));
                }
            });
        }else {
            // Reached when no newer version is known, including when the version fetch failed or
            // has not finished yet.
            progressUtils.showInfo(R.string.latestversion);
        }
    }


    @Override
    protected void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebMsgEvent msg) {
        // The message field is parsed as JSON. responseTag chooses the branch, and the "getDate"
        // branch does nothing.
        WebSocketBean bean = new Gson().fromJson(msg.message, WebSocketBean.class);
        Log.e("devlog", bean.responseTag + "   " + bean.isSucess);
        if (bean.responseTag.equals("upgradeStatus")) {
            // Success is recognised only by an exact match of isSucess with one fixed text; every
            // other value is treated as failure.
            if (bean.isSucess.equals("升级成功")) {
                progressUtils.showSuccess(getString(R.string.upgradsuccese));
                cruentvision = tagerVision;
                curenttext.setText(convertVersion(cruentvision));
                // The in-memory device is updated and then saved through DeviceDBManager, so the
                // next initView reads the new version.
                App.getInstance().getDevice(uid).setVersion(cruentvision);
                DeviceDBManager.update(App.getInstance().getDevice(uid));
                // Further taps now report the latest version until a later resume finds something
                // newer.
                isclickable = false;
            } else {
                progressUtils.showError(getString(R.string.upgradfailure));
            }
        }else if(bean.responseTag.equals("getDate")){

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Parses each of exactly three dot-separated parts as an int, which drops leading zeros:
     * "01.10.05" becomes "1.10.5". Any other part count returns "". A non-numeric part throws
     * NumberFormatException, and a null argument throws a NullPointerException.
     */
    public String convertVersion(String cruentvision) {
        StringBuffer sb = new StringBuffer();
        String[] s = cruentvision.split("\\.");
        if (s.length == 3) {
            for (int i = 0; i < 3; i++) {
                if (i == 2) {
                    sb.append(Integer.valueOf(s[i]));
                } else {
                    sb.append(Integer.valueOf(s[i]) + ".");
                }
            }
        }
        return sb.toString();
    }


    /**
     * Compares major, then minor, then patch as numbers, and returns true only if newVersion is
     * strictly greater. "1.10.0" against "1.9.9" is true because 10 > 9. Equal versions, or any
     * input without exactly three parts, give false.
     */
    public boolean headbig(String newVersion, String current) {
        boolean b = false;
        String[] newParts = newVersion.split("\\.");
        String[] currentParts = current.split("\\.");
        if (newParts.length == 3 && currentParts.length == 3) {
            if (Integer.valueOf(newParts[0]) > Integer.valueOf(currentParts[0])) {
                b = true;
            } else if (Integer.valueOf(newParts[0]).intValue() == Integer.valueOf(currentParts[0]).intValue()) {
                if (Integer.valueOf(newParts[1]) > Integer.valueOf(currentParts[1])) {
                    b = true;
                } else if (Integer.valueOf(newParts[1]).intValue() == Integer.valueOf(currentParts[1]).intValue()) {
                    if (Integer.valueOf(newParts[2]) > Integer.valueOf(currentParts[2])) {
                        b = true;
                    } else {
                        b = false;
                    }
                } else {
                    b = false;
                }
            } else {
                b = false;
            }
        } else {
            b = false;
        }
        return b;
    }
}
