/*
 * Scans a QR code to add a device. The code's JSON gives the device id, password and version. The
 * device is then stored in the app's map and the local database, and a binding request is sent to
 * the server. initData asks for camera permission and builds the Retrofit client; onStart and
 * onPostResume start the camera and scanning, and onStop and onDestroy release them. A bad code
 * shows an error and scanning resumes, while a successful bind refreshes the devices and returns
 * to MainActivity.
 */
package com.dalterix.p839.activity.wifi;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.MainActivity;
import com.dalterix.p839.application.App;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.event.DeviceEvent;
import com.dalterix.p839.event.EventHelper;
import com.dalterix.p839.gsonbean.AddScan2;
import com.dalterix.p839.net.Api;
import com.dalterix.p839.net.BundDevice;
import com.dalterix.p839.utils.DialogUtils;
import com.djr.baselib.Utils.permission.MPermissions;
import com.djr.baselib.Utils.permission.PermissionProxy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ScanAcitivitywifi extends BaseActivity implements QRCodeView.Delegate, PermissionProxy {

  @BindView(R.id.zxingview)
  QRCodeView mQRCodeView;
  /**
   * Retrofit service built in initData. Scan results use it, so initData must run before a code
   * can be bound.
   */
  Api request;

  @Override
  public void initView() {
    hideHead();
    mQRCodeView.setDelegate(this);

  }

  @OnClick(R.id.imageView51)
  public void onClick() {
    onBackPressed();
  }

  @Override
  protected void initData() {
    // Camera permission is requested only when the rationale check returns false; request code 103
    // ties the reply to this call.
    if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA, 103, this)) {
      MPermissions.requestPermissions(this, 103, this, Manifest.permission.CAMERA);
    }

    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
      @Override
      public void log(String message) {
        // Logs each request and response in full, bodies included, at error level under one tag.
        Log.e("sampleuser", "retrofitBack = " + message);
      }
    });
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();

    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl("https://api.example:8097/mobileFoodMachine/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build();

    request = retrofit.create(Api.class);
  }

  /**
   * A 200 ms buzz confirms that a code in the right format was read.
   */
  private void vibrate() {
    Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
    vibrator.vibrate(200);
  }

  @Override
  protected void onStart() {
    super.onStart();
    mQRCodeView.startCamera();
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    mQRCodeView.startSpotAndShowRect();
  }

  @Override
  protected void onStop() {
    // The camera stops before super.onStop, mirroring its start after super.onStart.
    mQRCodeView.stopCamera();
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    mQRCodeView.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onScanQRCodeSuccess(final String result) {
    // Only text wrapped in braces is parsed; anything else falls to the final else branch.
    if (result.startsWith("{") && result.endsWith("}")) {
      AddScan2 addScan;
      try {
        addScan = new Gson().fromJson(result, AddScan2.class);
      } catch (JsonSyntaxException e) {
        // malformed JSON is treated like an unreadable code
        addScan = null;
      }
      // Null also covers JSON syntax errors caught above.
      if (addScan == null) {
        progressUtils.showError(getString(R.string.notrightuid));
        mQRCodeView.startSpotAndShowRect();
        return;
      }
      vibrate();
      // The device id must be exactly 12 characters. A shorter, longer or missing id is refused
      // before anything is stored.
      if (addScan.i == null || addScan.i.length() != 12) {
        progressUtils.showError(getString(R.string.notrightuid));
        // Restarts the camera and scanning so the user can aim at another code.
        mQRCodeView.stopCamera();
        mQRCodeView.startSpot();
        mQRCodeView.startCamera();
        mQRCodeView.startSpotAndShowRect();
        return;
      }
      // Scanning halts while the device is saved and bound, so one code is handled once.
      mQRCodeView.stopCamera();
      mQRCodeView.startSpot();
      Device device = new Device();
      device.setUid(addScan.i);
      device.setPassword(addScan.p);
      device.setStatus2(Device.Status.CONNECTED);
      device.setPush(0);
      device.setIslogin(true);
      device.setCameraType(3);
      device.setVersion(addScan.v);
      device.setName(getString(R.string.bluedevice));
      // Put in the app's device map first, then saved to the database below.
      App.getInstance().putDevice(addScan.i, device);

      // Keeps one row per id: an existing row's id is copied so update overwrites that row instead
      // of adding a duplicate.
      Device dbDevice = DeviceDBManager.findById(addScan.i);
      if (dbDevice != null) {
        device.setId(dbDevice.getId());
        DeviceDBManager.update(device);
      } else {
        DeviceDBManager.insert(device);
      }
      // Replaces any camera held for this id with null.
      App.getInstance().putCamera(addScan.i, null);

      // Binding is sent with the current user id and the same display name as the stored device.
      BundDevice bundDevice = new BundDevice(App.getInstance().getUserid(), getString(R.string.bluedevice), addScan.i, addScan.v, true);

      Call<Object> bindCall = request.bandingDevice(bundDevice);
      // The device stays stored locally whether or not binding succeeds.
      bindCall.enqueue(new Callback<Object>() {
        @Override
        public void onResponse(Call<Object> call, Response<Object> response) {
          Log.e("sampleuser", "bandingDevice==" + response.code());
          // A non-2xx reply is handled like a network failure, with a null throwable.
          if (!response.isSuccessful()) {
            onFailure(call, null);
            return;
          }
          progressUtils.showSuccess(getString(R.string.addsucess));
          EventHelper.post(new DeviceEvent(DeviceEvent.EventType.TYPE_CONNETWEBSOCKET));
          // The refresh event and finishAdd run 1000 ms later on the UI thread, through the
          // scanner view's handler.
          mQRCodeView.postDelayed(new Runnable() {
            @Override
            public void run() {
              EventHelper.post(new DeviceEvent(DeviceEvent.EventType.TYPE_REFRESH));
              finishAdd();
            }
          }, 1000);
        }

        @Override
        public void onFailure(Call<Object> call, Throwable t) {
          Log.e("sampleuser", "bandingDeviceFailure==");
          // not bound: the user is told, and scanning goes on so the code can be tried again
          progressUtils.showError(getString(R.string.connstus_connection_failed));
          // The camera is restarted because it was stopped before the request was sent.
          mQRCodeView.startCamera();
          mQRCodeView.startSpotAndShowRect();
        }
      });

    } else {
      progressUtils.showError(getString(R.string.notrightuid));
      mQRCodeView.startSpotAndShowRect();
    }

  }

  @Override
  public void onScanQRCodeOpenCameraError() {

  }

  @Override
  public int intiLayout() {
    return R.layout.activity_scan;
  }

  @Override
  public void rationale(Object data, int requestCode) {
    // Confirming opens this app's system settings page, where the camera permission can be
    // granted.
    DialogUtils.showConfirm(mContext, getString(R.string.str_please_grant_record_permission), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Uri uri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        startActivity(intent);
      }
    });
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }

  @Override
  public void grant(Object data, int requestCode) {

  }

  @Override
  public void denied(Object data, int requestCode) {

  }


  private void finishAdd() {
    // CLEAR_TOP reuses an existing MainActivity in the task and closes the screens above it, and
    // then this screen finishes.
    Intent intent = new Intent(mContext, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }
}
