/*
 * Changes a device's password after checking the old one against the stored value and validating
 * the new one. The path depends on camera type: type 3 sends the change over HTTP through the
 * Retrofit Api built in initView, and every other type sends an IOCtrl set-password request and
 * waits for the reply in receiveIOCtrlData. On success the new password is written to the Device,
 * the device database and the App cache. A result can also arrive as a WebMsgEvent carrying JSON,
 * which onEvent handles. The three eye icons toggle whether each password field is masked.
 */
package com.dalterix.p839.activity.setting;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.application.App;
import com.dalterix.p839.bean.WebSocketBean;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.event.WebMsgEvent;
import com.dalterix.p839.net.Api;
import com.dalterix.p839.net.ChangePwdReq;
import com.dalterix.p839.utils.CameraUtils;
import com.dalterix.p839.utils.DialogUtils;
import com.djr.baselib.Utils.tools.KeyboardUtil;
import com.google.gson.Gson;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChangepwdActvity extends BaseActivity implements CameraUtils.IOCtrlListener {
    @BindView(R.id.pwd_old)
    EditText oldText;
    @BindView(R.id.pwd_new)
    EditText newText;
    @BindView(R.id.pwd_sure)
    EditText sureText;
    @BindView(R.id.imageView68)
    ImageView showOldPwdIV;

    @BindView(R.id.imageView69)
    ImageView showNewPwdIV;
    @BindView(R.id.imageView70)
    ImageView showSurePwdIV;
    Api request;

    /**
     * These record whether each password field currently shows plain text; each flag flips when
     * its icon is clicked.
     */
    boolean showold = false;
    boolean shownew = false;
    boolean showsure = false;
    private Camera camera;
    private Device device;
    String uid;
    /**
     * The validated new password is kept here between sending the request and getting its reply,
     * because the reply handlers read this field rather than the text box.
     */
    String newPassword;


    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.changpwd));
        uid = getIntent().getStringExtra("intent_uid");
        // device must not be null here, since its camera type is read at once and again in
        // onDestroy.
        device = App.getInstance().getDevice(uid);
        // camera type 3 changes the password over HTTP instead of IOCtrl
        if (device.getCameraType() != 3) {
            camera = App.getInstance().getCamera(uid);
            if (App.getInstance().getIOTCListener(uid) != null)
                App.getInstance().getIOTCListener(uid).registerIOCtrlListener(this);
        }
        // At BASIC level, each HTTP request and response line is logged under the tag testuser.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new  HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("testuser", "retrofitBack = " + message);
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://pets.vendor.example:8097/mobileFoodMachine/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // request is used only by changpwdwif, so only camera type 3 makes HTTP calls.
        request = retrofit.create(Api.class);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_changepwd;
    }

    @Override
    protected void initData() {
    }


    @OnClick({R.id.save, R.id.imageView68, R.id.imageView69, R.id.imageView70})
    public void onClick(View view) {
        if (view.getId() == R.id.save) {
            String pwd_new_str = newText.getText().toString().trim();
            String pwd_sure_str = sureText.getText().toString().trim();
            String pwd_old_str = oldText.getText().toString().trim();

            // The checks run in a fixed order, and each failure returns early after showing a
            // message and focusing a field: an empty old password, then an old password that
            // differs from the one stored on the Device, then the new-password checks below.
            if (pwd_old_str.isEmpty()) {
                DialogUtils.showMessage(mContext, getString(R.string.str_input_old_password));
                oldText.setText("");
                oldText.requestFocus();
                return;
            }else {
                String oldPassword=device.getPassword();
                if (!pwd_old_str.equals(oldPassword)){
                    DialogUtils.showMessage(mContext, getString(R.string.str_input_old_password_error));
                    oldText.setText("");
                    oldText.requestFocus();
                    return;
                }
            }

            // For example, a new password of "abc12" passes the empty check but fails the length
            // check (5 < 6) and stops there, so the match and same-as-old checks are not reached.
            // A new password equal to the old one is rejected last, only after it passes the
            // length and confirm checks.
            if (pwd_new_str.isEmpty()) {
                progressUtils.showInfo(getString(R.string.str_input_new_password));
                newText.setText("");
                newText.requestFocus();
                return;
            } else if (pwd_new_str.length() < 6) {
                progressUtils.showInfo(getString(R.string.str_pwd_length_lessth_six));
                sureText.requestFocus();
                KeyboardUtil.show(mContext, sureText);
                return;
            } else if (!pwd_new_str.equals(pwd_sure_str.trim())) {
                progressUtils.showInfo(getString(R.string.str_pwd_not_the_same));
                sureText.setText("");
                sureText.requestFocus();
                return;
            } else if (pwd_old_str.equals(pwd_new_str)) {
                progressUtils.showInfo(getString(R.string.str_pwd_not_equal));
                newText.setText("");
                newText.requestFocus();
                return;
            }
            KeyboardUtil.hideInput(mContext);
            // This is stored before sending because the reply handlers save this value, not the
            // text box contents.
            newPassword=pwd_new_str;
            progressUtils.showLoading(getString(R.string.str_password_modifying));
            if (device.getCameraType() == 3) {
             changpwdwif();
                }else {
                // The IOCtrl request carries both the old and the new password, and its result
                // comes back as type 819.
                camera.sendIOCtrl(0, 818, AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(pwd_old_str, pwd_new_str));
                }
        } else if (view.getId() == R.id.imageView68) {
            // Each toggle swaps between masked and plain display and updates the icon to match;
            // setSelection then puts the cursor back at the end of the text.
            if (showold) {
                oldText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showOldPwdIV.setImageResource(R.mipmap.iv_noshowpwd);
                showold = false;
            } else {
                oldText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showOldPwdIV.setImageResource(R.mipmap.iv_showpwd);
                showold = true;
            }
            oldText.setSelection(oldText.getText().length());
        } else if (view.getId() == R.id.imageView69) {
            if (shownew)
            {
                newText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showNewPwdIV.setImageResource(R.mipmap.iv_noshowpwd);
                shownew = false;
            } else {
                newText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showNewPwdIV.setImageResource(R.mipmap.iv_showpwd);
                shownew = true;
            }
            newText.setSelection(newText.getText().length());
        } else if (view.getId() == R.id.imageView70) {
            if (showsure)
            {
                sureText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showSurePwdIV.setImageResource(R.mipmap.iv_noshowpwd);
                showsure = false;
            } else {
                sureText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showSurePwdIV.setImageResource(R.mipmap.iv_showpwd);
                showsure = true;
            }
            sureText.setSelection(sureText.getText().length());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This mirrors initView: only devices other than type 3 registered a listener, so only
        // they unregister one.
        if (device.getCameraType() != 3) {
            if (App.getInstance().getIOTCListener(uid) != null)
                App.getInstance().getIOTCListener(uid).unregisterIOCtrlListener(this);
        }
    }

    @Override
    public void receiveIOCtrlData(String did, Camera camera, int avIndex, int ioCtrlType, byte[] data) {
        switch (ioCtrlType) {
            case 819:  //修改密码返回
                progressUtils.dismiss();
                // The first reply byte is the status. A value of 0 means success; any other value
                // is a failure and leaves the stored password unchanged.
                if (data[0] == 0x00) { //修改成功
                    device.setPassword(newPassword);
                    DeviceDBManager.update(device);
                    // Updating the Device object, the database and the App map keeps all three
                    // copies of the password in step.
                    App.getInstance().putDevice(did,device);
                    progressUtils.showSuccess(getString(R.string.str_modify_pwd_succeed));
                    // Closing is delayed by 1100 ms so the success message is visible before the
                    // screen finishes.
                    newText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ChangepwdActvity.this.finish();
                        }
                    }, 1100);

                } else {
                    progressUtils.showError(getString(R.string.str_modify_pwd_failed));
                }
                break;
        }
    }


    /**
     * Builds the HTTP request from the stored old password, newPassword, the device uid as serial
     * number and the logged-in user id. The call is enqueued, so this method returns at once and
     * the callbacks run later.
     */
    private void changpwdwif() {
        ChangePwdReq req=new ChangePwdReq();

        req.owerType="owned";
        req.oldpassword=device.getPassword();
        req.newpassword=newPassword;
        req.serialNumber=device.getUid();
        req.userId=App.getInstance().getUserid();

        request.changePwd(req).enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e("testuser","changePwd=="+response.code());
                // A non-2xx HTTP code counts as failure. On a 2xx code the password is saved
                // locally, but no success message is shown here.
                if (!response.isSuccessful()) {
                    progressUtils.showError(getString(R.string.str_modify_pwd_failed));
                    return;
                }
                device.setPassword(newPassword);
                DeviceDBManager.update(device);
                App.getInstance().putDevice(uid,device);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("testuser","changePwdFailure==");
                progressUtils.showError(getString(R.string.str_modify_pwd_failed));
            }
        });
    }
    /**
     * Runs on the main thread because it updates the UI. Only messages whose responseTag is
     * "changepwd" are handled, and an isSucess value of "sucess" is the success case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebMsgEvent event) {

        WebSocketBean bean = new Gson().fromJson(event.message, WebSocketBean.class );
                if (bean.responseTag.equals("changepwd")) {

                    if (bean.isSucess.equals("sucess")) {

                        progressUtils.showSuccess(getString(R.string.str_modify_pwd_succeed));
                        newText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ChangepwdActvity.this.finish();
                            }
                        }, 1100);
                    } else {
                        progressUtils.showError(getString(R.string.str_modify_pwd_failed));
                    }
                }

            }

}
