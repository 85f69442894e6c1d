/*
 * Shows the status screen for one device, chosen by the intent_uid extra: connection state, UID
 * and name, the pet bound to it, and gate and food indicators. initView loads the device from App,
 * registers for camera IO control replies and builds the Retrofit Api client. onResume redraws the
 * connection and pet-binding state, and initData asks for the feed status, either over HTTP for
 * camera type 3 or through the camera for other types. Gate and food icons are updated from camera
 * replies in receiveIOCtrlData and from web socket messages in onEvent, while the touch and click
 * handlers bind or unbind a pet, delete the device or open the share QR screen.
 */
package com.dalterix.p839.activity.devicedetail;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.pet.BundlePetActivity;
import com.dalterix.p839.activity.setting.SetMainActivity;
import com.dalterix.p839.application.App;
import com.dalterix.p839.bean.WebSocketBean;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.commondata.Pet;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.event.DeviceEvent;
import com.dalterix.p839.event.EventHelper;
import com.dalterix.p839.event.WebMsgEvent;
import com.dalterix.p839.net.Api;
import com.dalterix.p839.net.DeviceStatus;
import com.dalterix.p839.net.GetFeedStatureq;
import com.dalterix.p839.utils.BYAVIOCTRLDEFs;
import com.dalterix.p839.utils.CameraUtils;
import com.dalterix.p839.utils.DialogUtils;
import com.dalterix.p839.utils.ThreadUtils;
import com.google.gson.Gson;
import com.tutk.IOTC.Camera;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DeviceDetailActivity extends BaseActivity implements CameraUtils.IOCtrlListener {

    @BindView(R.id.imageView43)
    ImageView bindimage;
    @BindView(R.id.textView17)
    TextView bindName;
    @BindView(R.id.button3)
    Button bindbtn;

    @BindView(R.id.unimageView43)
    ImageView unbindImage;
    @BindView(R.id.untextView17)
    TextView unbindText;
    @BindView(R.id.unbutton3)
    Button unbindbtn;

    @BindView(R.id.textView19)
    TextView uidtext;
    @BindView(R.id.textView18)
    TextView nametext;

    @BindView(R.id.imageView35)
    ImageView netImage;

    @BindView(R.id.imageView38)
    ImageView gateImage;

    @BindView(R.id.imageView41)
    ImageView foodImage;

    @BindView(R.id.textView33)
    TextView noconect;

    /**
     * Loaded once in initView. The unbind touch path writes it back to DeviceDBManager and App.
     */
    Device device;
    String uid;

    String tagerVision;
    /**
     * Starts as the device's version and takes tagerVision's value when an upgrade success message
     * arrives in onEvent.
     */
    String cruentvision;

    /**
     * The pet whose id matched the device's pet id in the last onResume. isbund(true) reads its
     * name.
     */
    Pet pet;

    /**
     * Static, so every instance of this activity shares one Handler. It is used to delay finish
     * after a delete.
     */
    public static Handler handler = new Handler();

    /**
     * Retrofit service built at the end of initView, and null before that.
     */
    Api request;

    @Override
    public int intiLayout() {
        return R.layout.activity_devicedetail;
    }

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.devicestaus));
        // Everything later in this activity reads uid and device, so this expects an intent_uid
        // extra that names a device known to App.
        uid = getIntent().getStringExtra("intent_uid");
        device = App.getInstance().getDevice(uid);
        cruentvision = device.getVersion();
        // Registration happens only if a listener already exists for this uid. onDestroy removes
        // it under the same check.
        if (App.getInstance().getIOTCListener(uid)!=null){
            App.getInstance().getIOTCListener(uid).registerIOCtrlListener(this);
        }
        showRightImage(R.drawable.selector_setting,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,SetMainActivity.class);
                intent.putExtra("intent_uid",uid);
                startActivity(intent);
            }
        });

        // Logs full request and response bodies (Level.BODY) under the DeviceDetail tag.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger(){
            @Override
            public void log(String message) {
                Log.e("DeviceDetail","retrofitBack = "+message);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();

        // The Api interface is created against a fixed base URL with Gson conversion, and every
        // call made through request uses this logging client.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example:8097/mobileFoodMachine/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        request = retrofit.create(Api.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only CONNECTED counts as online. Any other status shows the error icon and the
        // no-connection text.
        if(device.getStatus() == Device.Status.CONNECTED){
            netImage.setImageResource(R.mipmap.iv_dvdetailnormal);
            noconect.setVisibility(View.GONE);
        }else {
            netImage.setImageResource(R.mipmap.iv_dvdetailerror);
            noconect.setVisibility(View.VISIBLE);
        }
        uidtext.setText(uid);
        nametext.setText(device.getName());
        // Searches App's pets in order for the first one whose id equals the device's pet id. With
        // no match, including an empty list, the unbound views are shown and the device's pet id
        // is reset to -1 in memory only.
        boolean isbund = false;
        for (Pet pet : App.getInstance().getPets()) {
            if (pet.getId() == device.getPetid()){
                this.pet = pet;
                isbund = true;
                break;
            }
        }
        isbund(isbund);
    }

    /**
     * Sends an Update request for this device and user, using the upper-cased uid as the serial
     * number. The response or failure is only logged.
     */
    private void update(){
        GetFeedStatureq getFeedStatureq =new GetFeedStatureq();
        getFeedStatureq.serialNumber = uid.toUpperCase();
        getFeedStatureq.userId = App.getInstance().getUserid();
        Call<Object> callback = request.Update(getFeedStatureq);
        callback.enqueue(new retrofit2.Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e("DeviceDetail","QueryTime=="+response.toString());
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("DeviceDetail","QueryTimeimeFailure==");
            }
        });

    }

    /**
     * Toggles between two view groups. The bound state shows the pet image, the pet name and the
     * button whose release unbinds. The unbound state shows the group whose button opens
     * BundlePetActivity. The false branch also sets the pet id to -1 without saving it.
     */
    private void isbund(boolean isbund){
        if (isbund){
            bindimage.setVisibility(View.VISIBLE );
            bindName.setVisibility(View.VISIBLE );
            bindbtn.setVisibility(View.VISIBLE );
            bindName.setText(pet.getName());
            unbindImage.setVisibility(View.GONE );
            unbindText.setVisibility(View.GONE );
            unbindbtn.setVisibility(View.GONE );
        }else {
            bindimage.setVisibility(View.GONE );
            bindName.setVisibility(View.GONE );
            bindbtn.setVisibility(View.GONE );
            unbindImage.setVisibility(View.VISIBLE );
            unbindText.setVisibility(View.VISIBLE );
            unbindbtn.setVisibility(View.VISIBLE );
            device.setPetid(-1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the listener so that camera replies stop reaching it after it
        // is destroyed.
        if (App.getInstance().getIOTCListener(uid)!=null){
            App.getInstance().getIOTCListener(uid).unregisterIOCtrlListener(this);
        }
    }

    @Override
    protected void initData() {
        // Type 3 devices are asked over HTTP with the upper-cased uid and the user id, and the
        // reply is only logged. Other devices are asked through their Camera, and a
        // FEED_STATUS_RESP reply is handled in receiveIOCtrlData.
        if (device.getCameraType() == 3){
            GetFeedStatureq getfeedStatureq =new GetFeedStatureq();
            getfeedStatureq.serialNumber = uid.toUpperCase();
            getfeedStatureq.userId = App.getInstance().getUserid();
            Call<Object> callback = request.getFeedStatus(getfeedStatureq);
            callback.enqueue(new retrofit2.Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("DeviceDetail","getFeedStatus=="+response.toString());
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Log.e("DeviceDetail","getFeedStatus==");
                }
            });
        }else {
            CameraUtils.getDeviceState(App.getInstance().getCamera(uid));
        }

    }

    /**
     * Gives press feedback for the two pet buttons: DOWN sets the text colour to textColor, CANCEL
     * restores white, and UP restores white and acts. UP on unbutton3 opens BundlePetActivity for
     * this uid. UP on button3 unbinds: the views switch to the unbound state, the pet id becomes
     * -1, and the device is saved to DeviceDBManager and put back into App. Returning false leaves
     * each event to the button's own handling as well.
     */
    @OnTouch({R.id.unbutton3,R.id.button3})
    public boolean onTouch(View view, MotionEvent motionEvent){
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            if (view.getId() == R.id.unbutton3){
                unbindbtn.setTextColor(getResources().getColor(R.color.textColor));
            }else if (view.getId()== R.id.button3){
                bindbtn.setTextColor(getResources().getColor(R.color.textColor));
            }
        }else if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
            if (view.getId() == R.id.unbutton3){
                unbindbtn.setTextColor(getResources().getColor(R.color.white));
            }else if (view.getId()== R.id.button3){
                bindbtn.setTextColor(getResources().getColor(R.color.white));
            }
        }else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
            if (view.getId() == R.id.unbutton3){
                unbindbtn.setTextColor(getResources().getColor(R.color.white));
                Intent intent =new Intent(mContext,BundlePetActivity.class);
                intent.putExtra("intent_uid",uid);
                startActivity(intent);
            }else if (view.getId() == R.id.button3){
                bindbtn.setTextColor(getResources().getColor(R.color.white));
                isbund(false);
                device.setPetid(-1);
                progressUtils.showSuccess(getString(R.string.unbundlesucess));
                DeviceDBManager.update(device);
                App.getInstance().putDevice(uid,device);
            }
        }
        return false;
    }

    /**
     * Only button4 and button5 are bound to this method. button4 asks to delete the device, and
     * button5 opens CamerShareQRActivity for this uid.
     */
    @OnClick({R.id.button4,R.id.button5})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.unbutton3:
                break;
            case R.id.button4:
                deleteCamera(uid);
                break;
            case R.id.button5:
                Intent intent =new Intent(mContext,CamerShareQRActivity.class);
                intent.putExtra("intent_uid",uid);
                startActivity(intent);
                break;
        }
    }
    /**
     * Nothing changes until the user confirms. The device is looked up again at confirm time, so a
     * device that has already been removed is ignored.
     */
    private void deleteCamera(final String uid) {
        DialogUtils.showConfirm(mContext, getString(R.string.str_are_you_sure_to_remove), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Device device = App.getInstance().getDevice(uid);
                if (uid == null || device == null) {
                    return;
                }
                // Both branches remove the device from the database and from App's camera and
                // device maps, post a TYPE_DELETE DeviceEvent, and close the screen 800 ms later.
                // The non-type-3 branch first needs a Camera and disconnects it on a background
                // thread, ignoring any exception from disconnect.
                if (device.getCameraType() == 3){
                    progressUtils.showSuccess(getString(R.string.str_delete_success));
                    DeviceDBManager.delete(device);
                    App.getInstance().getCameraMap().remove(uid);
                    App.getInstance().getDeviceMap().remove(uid);
                    EventHelper.post(new DeviceEvent(DeviceEvent.EventType.TYPE_DELETE));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 800);
                }else {
                    final Camera camera = App.getInstance().getCamera(uid);
                    // Without a Camera for the uid, the deletion is abandoned entirely and the
                    // device is left in place.
                    if (camera == null){
                        return;
                    }
                    progressUtils.showSuccess(getString(R.string.str_delete_success));
                    ThreadUtils.exec(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                camera.disconnect();
                            }catch (Exception e){

                            }

                        }
                    });
                    DeviceDBManager.delete(device);
                    App.getInstance().getCameraMap().remove(uid);
                    App.getInstance().getDeviceMap().remove(uid);
                    EventHelper.post(new DeviceEvent(DeviceEvent.EventType.TYPE_DELETE));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 800);
                }
            }
        });
    }

    @Override
    public void receiveIOCtrlData(String cameraId, Camera camera,int sessionChannel, int avIOCtrlMsgType, byte[] data) {
        // Only feed status replies are handled. data[0] is read as gate and data[1] as food, with 1
        // meaning normal, so data needs at least two bytes.
        if (avIOCtrlMsgType == BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_FEED_STATUS_RESP) {
            int gate = data[0];
            int food = data[1];
            if (gate == 1){
                gateImage.setImageResource(R.mipmap.iv_dvdetailnormal);
            }else {
                gateImage.setImageResource(R.mipmap.iv_dvdetailerror);
            }
            if (food == 1){
                foodImage.setImageResource(R.mipmap.iv_dvdetailnormal);
            }else {
                foodImage.setImageResource(R.mipmap.iv_dvdetailerror);
            }
        }
    }
    /**
     * Runs on the main thread so it can set the ImageViews. The message is parsed once as
     * WebSocketBean to read responseTag. For getfeedstatus it is parsed again as DeviceStatus to
     * get the food and gate values, where 1 shows the normal icon and any other value shows the
     * error icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(WebMsgEvent messageEvent){
        WebSocketBean websocketbean = new Gson().fromJson(messageEvent.message,WebSocketBean.class);
        if (websocketbean.responseTag.equals("getfeedstatus")){
            DeviceStatus devicestatus = new Gson().fromJson(messageEvent.message,DeviceStatus.class);
            if (devicestatus.food == 1){
                foodImage.setImageResource(R.mipmap.iv_dvdetailnormal);
            }else {
                foodImage.setImageResource(R.mipmap.iv_dvdetailerror);
            }
            if (devicestatus.gate == 1){
                gateImage.setImageResource(R.mipmap.iv_dvdetailnormal);
            }else {
                gateImage.setImageResource(R.mipmap.iv_dvdetailerror);
            }
        }else if (websocketbean.responseTag.equals("deviceUpgrade")){
            // Success is recognised only by an exact match on this literal text; "greading" (in
            // progress) shows nothing. Any other value shows the failure message.
            if (websocketbean.isSucess.equals("升级成功")){
                progressUtils.showSuccess("升级成功！");
               // The version that was being installed is now treated as the current one.
               cruentvision = tagerVision;
            }else if (websocketbean.isSucess.equals("greading")){

            }else {
                progressUtils.showError("升级失败！");
            }
        }
    }
}
