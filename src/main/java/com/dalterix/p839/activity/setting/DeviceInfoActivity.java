/*
 * Shows a camera's software, kernel, hardware, SDK and product-id versions, and drives a firmware
 * upgrade over the camera's IO-control channel. initView sends a version request and registers
 * this activity for replies. receiveIOCtrlData passes each reply to the handler, which fills the
 * text views, stores pid and cruentvision, and enables the check button. The check button asks an
 * upgrade server for the newest version. If the user confirms, an upgrade request goes to the
 * camera, and later progress and result reports drive the loading dialog. uid, pid, cruentvision
 * and tagerVision are shared by these steps.
 */
package com.dalterix.p839.activity.setting;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.application.App;
import com.dalterix.p839.net.Api;
import com.dalterix.p839.net.UpdateData;
import com.dalterix.p839.utils.BYAVIOCTRLDEFs;
import com.dalterix.p839.utils.CameraUtils;
import com.dalterix.p839.utils.DialogUtils;
import com.dalterix.p839.utils.Constants;
import com.dalterix.p839.utils.tools.PreferenceUtils;
import com.djr.baselib.Utils.ToastUtil;
import com.djr.baselib.Utils.Utils;
import com.tutk.IOTC.Camera;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DeviceInfoActivity extends BaseActivity implements CameraUtils.IOCtrlListener {

    /**
     * Made unclickable in initView and clickable again only when a version reply arrives, because
     * the update check sends pid and cruentvision, which are still null before that reply.
     */
    @BindView(R.id.checkupdata)
    Button checkbtn;

    String uid;
    /**
     * Filled from the version reply; sent both to the upgrade server and inside the upgrade
     * request.
     */
    String pid;
    /**
     * Version the device reports now; replaced by tagerVision after a successful upgrade result
     * report.
     */
    String cruentvision;
    /**
     * Newest version returned by the upgrade server; it is the version sent in the upgrade request
     * and shown after success.
     */
    String tagerVision;

    @BindView(R.id.textView58)
    TextView curenttext;
    @BindView(R.id.textView59)
    TextView coretext;
    @BindView(R.id.textView61)
    TextView hwvertext;
    @BindView(R.id.textView63)
    TextView tutkVersion;
    @BindView(R.id.textView65)
    TextView pidversion;

    /**
     * Looked up in App by uid; initView calls sendIOCtrl on it straight away, so App must already
     * hold a camera for this uid.
     */
    Camera camera;


    @Override
    public int intiLayout() {
        return R.layout.activity_deviceinfo;
    }

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.deviceinfo));
        uid = getIntent().getStringExtra("intent_uid");
        camera = App.getInstance().getCamera(uid);
        // Blocks update checks until pid and cruentvision exist; the handler re-enables the button
        // when the version reply is parsed.
        checkbtn.setClickable(false);
        // request the device version info
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_VERSION_REQ,  new byte[4]);
        // Registration happens only when App holds a listener for this uid; without it no reply
        // reaches receiveIOCtrlData and the button stays unclickable.
        if(App.getInstance().getIOTCListener(uid)!=null){
            App.getInstance().getIOTCListener(uid).registerIOCtrlListener(this);
        }
    }

    @OnClick(R.id.checkupdata)
    public void onClick(View v) {
        // A new Retrofit instance is built on every click; the base URL is read from preferences
        // under Constants.UPGRADE_SERVER, with a built-in fallback.
        Retrofit mRetrofit = new Retrofit.Builder().baseUrl(PreferenceUtils.getInstance().getString(mContext, Constants.UPGRADE_SERVER, "https://203.0.113.10:8089/"))
                .addConverterFactory(GsonConverterFactory.create()).build();

        Api request = mRetrofit.create(Api.class);

        // Sends a fixed "0" plus uid, pid and the current version; the reply is handled
        // asynchronously in the callback below.
        request.getDeviceVersion("0",uid,pid,cruentvision).enqueue(new retrofit2.Callback<UpdateData>() {
            @Override
            public void onResponse(Call<UpdateData> call, Response<UpdateData> response) {
                // Outcomes: a missing body shows checkfail, a body without data counts as already
                // up to date, and data leads on to the version comparison.
                if (response != null) {
                    if(response.body()!=null){
                        if(response.body().getData()!=null){
                            tagerVision = response.body().getData().getVersion();
                            Log.e("devlog","tagerVision="+tagerVision+"  cruentvision"+cruentvision);
                            // The confirm dialog is shown only when Utils.headbig(target, current)
                            // returns true; any other result reports the latest version.
                            if (Utils.headbig(tagerVision, cruentvision)) {
                                DialogUtils.showConfirm(mContext, getString(R.string.updataornot), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // ask the device to upgrade to the target version
                                        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_UPGRADE_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlUpDateReq.parseConent(0, pid.getBytes(),tagerVision.replace(".","").getBytes()));
                                    }
                                });
                            } else {
                                progressUtils.showInfo(getString(R.string.latestversion));
                            }
                        }else {
                            progressUtils.showInfo(getString(R.string.latestversion));
                        }
                    }else {
                        progressUtils.showError(getString(R.string.checkfail));
                    }
                }


            }

            @Override
            public void onFailure(Call<UpdateData> call, Throwable t) {
                // Network or parse failures land here and show the same checkfail message as an
                // empty body.
                progressUtils.showError(getString(R.string.checkfail));
            }
        });

    }


    @Override
    protected void initData() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in initView so the per-uid listener stops calling back into a
        // destroyed activity.
        if(App.getInstance().getIOTCListener(uid)!=null){
            App.getInstance().getIOTCListener(uid).unregisterIOCtrlListener(this);
        }
    }


    @Override
    public void receiveIOCtrlData(String devid, Camera cameraa, int avChannel, int avIOCtrlMsgType, byte[] data) {
        // The message type becomes what and the raw payload becomes obj, so every reply is decoded
        // later inside handleMessage.
        Message msg = handler.obtainMessage();
        msg.what = avIOCtrlMsgType;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * Built during construction, so it handles messages on the looper of the thread that created
     * the activity. Each branch matches one response type, and types that match no branch are
     * dropped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // version info response
            if (msg.what == BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_VERSION_RESP) {
                byte[] data = (byte[]) msg.obj;
                BYAVIOCTRLDEFs.SMsgAVIoctrlVERSIONResp resp = new BYAVIOCTRLDEFs.SMsgAVIoctrlVERSIONResp(data);
                // Each byte field of the response is turned into a String by
                // BYAVIOCTRLDEFs.getString before it is stored or shown.
                pid = BYAVIOCTRLDEFs.getString(resp.pid);
                cruentvision = BYAVIOCTRLDEFs.getString(resp.swver);
                String coreversion = BYAVIOCTRLDEFs.getString(resp.kernelver);
                String hwversion = BYAVIOCTRLDEFs.getString(resp.hwver);
                String tutkversion = BYAVIOCTRLDEFs.getString(resp.tutkver);
                curenttext.setText(cruentvision);
                coretext.setText(coreversion);
                hwvertext.setText(hwversion);
                tutkVersion.setText(tutkversion);
                pidversion.setText(pid);
                // Now that pid and cruentvision are set, the update check can send real values.
                checkbtn.setClickable(true);

            }

            // upgrade accepted or rejected
            if (msg.what == BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_UPGRADE_RESP) {
                byte[] data = (byte[]) msg.obj;
                BYAVIOCTRLDEFs.SMsgAVIoctrlUPDATEResp resp = new BYAVIOCTRLDEFs.SMsgAVIoctrlUPDATEResp(data);
                // Result 0 means the device accepted the upgrade, so the loading dialog starts at
                // "0%". Any other value shows a failure toast.
                if(resp.result==0){
                    progressUtils.showLoading("0%");
                }else {
                    ToastUtil.showToast(mContext,getString(R.string.upgradfailure));
                }
            }

            // upgrade progress in percent
            if (msg.what == BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_UPGRADE_PROGRESS_REPORT) {
                byte[] data = (byte[]) msg.obj;
                // Progress reports are read with the same UPDATEResp layout; its result field is
                // shown as a percentage, so a result of 45 displays "45%".
                BYAVIOCTRLDEFs.SMsgAVIoctrlUPDATEResp resp = new BYAVIOCTRLDEFs.SMsgAVIoctrlUPDATEResp(data);
                progressUtils.showLoading(resp.result+"%");
            }

            // upgrade result
            if (msg.what == BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_UPGRADE_RESULT_REPORT) {
                byte[] data = (byte[]) msg.obj;
                BYAVIOCTRLDEFs.SMsgAVIoctrlUPDATEResp resp = new BYAVIOCTRLDEFs.SMsgAVIoctrlUPDATEResp(data);
                // On result 0 the target version becomes current, both on screen and in
                // cruentvision, so a later check compares against the new version.
                if(resp.result==0){
                    progressUtils.showSuccess(getString(R.string.upgradsuccese));
                    curenttext.setText(tagerVision);
                    cruentvision = tagerVision;
                }else {
                    progressUtils.showError(getString(R.string.upgradfailure));
                }
            }
        }
    };
}
