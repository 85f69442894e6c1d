/*
 * Shows the total and free size of the camera's storage card and lets the user format it,
 * exchanging IOCtrl messages with the camera. initView looks up the camera for the uid passed in
 * the intent and registers this activity for IOCtrl replies. initData then sends a device-info
 * request, and receiveIOCtrlData fills the two size labels from the reply. The save button asks
 * for confirmation before sending a format request, and onDestroy unregisters the listener that
 * initView added.
 */
package com.dalterix.p839.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.application.App;
import com.dalterix.p839.utils.CameraUtils;
import com.dalterix.p839.utils.DialogUtils;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;

public class AlarmSettingActivity extends BaseActivity implements CameraUtils.IOCtrlListener {
    String uid;
    @BindView(R.id.total_size)
    TextView totalText;
    @BindView(R.id.surplus_size)
    TextView surplusText;

    Camera camera;

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.alarmset2));
        uid = getIntent().getStringExtra("intent_uid");
        // initData and the format request use camera with no null check, so the uid must map to a
        // camera held by App.
        camera= App.getInstance().getCamera(uid);
        if (App.getInstance().getIOTCListener(uid) != null)
            App.getInstance().getIOTCListener(uid).registerIOCtrlListener(this);
    }

    @Override
    protected void initData() {
        // The reply arrives later, as type 817 in receiveIOCtrlData; the labels stay unchanged
        // until then.
        camera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_alarmsetting;
    }

    @OnClick({R.id.save})
    public void onClick(View view) {
        DialogUtils.showConfirm(AlarmSettingActivity.this,
                getString(R.string.formatcard), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is sent only after the user confirms the dialog; receiveIOCtrlData
                        // handles no reply type for this request.
                        camera.sendIOCtrl(0, 896, AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));
                    }
                });
                }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (App.getInstance().getIOTCListener(uid) != null)
            App.getInstance().getIOTCListener(uid).unregisterIOCtrlListener(this);
    }

    @Override
    public void receiveIOCtrlData(String did, Camera camera, int avIndex, int ioCtrlType, byte[] data) {
        switch (ioCtrlType) {
            case 817://sd信息
                // Both sizes are 4-byte little-endian ints in the reply, total at byte offset 40
                // and free at 44; for example, total 30000 and free 12000 display as "30000 MB"
                // and "12000 MB".
                int freesize = Packet.byteArrayToInt_Little(data, 44);
                int totalsize = Packet.byteArrayToInt_Little(data, 40);
                // A total of 0 is reported as no card and -1 as a card error; any other value,
                // including other negatives, is displayed as it is.
                if (totalsize == 0) {
                    progressUtils.showError(getString(R.string.withoutsdcard));
                } else if (totalsize == -1) {
                    progressUtils.showError(getString(R.string.sdcarderror));
                } else {
                    totalText.setText(totalsize + "" + " MB");
                    surplusText.setText(freesize + "" + " MB");
                }
                break;
        }
    }
}
