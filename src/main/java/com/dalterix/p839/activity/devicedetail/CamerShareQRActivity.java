package com.dalterix.p839.activity.devicedetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.add.fastadd.QRcodeActivity;
import com.dalterix.p839.application.App;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.gsonbean.AddScan2;
import com.dalterix.p839.utils.Constants;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a device: shows its uid and a QR code of it. The code is the JSON the add-device scanners
 * read (i = uid, p = password, v = version), so ScanAcitivity takes the uid from it and, for a
 * Wi-Fi feeder, ScanAcitivitywifi takes the whole device. Share sends the code as a PNG.
 */
public class CamerShareQRActivity extends BaseActivity {

    @BindView(R.id.qrcode)
    ImageView qrcodeImage;
    @BindView(R.id.tv_sharedevice_uid)
    TextView qrcodetv_sharedevice_uid;

    private String uid;
    private Bitmap qrBitmap;

    @Override
    public int intiLayout() {
        return R.layout.activity_camershareqr;
    }

    @Override
    public void initView() {
        showBack();
        uid = getIntent().getStringExtra("intent_uid");
        qrcodetv_sharedevice_uid.setText(uid);
    }

    @Override
    protected void initData() {
        Device device = App.getInstance().getDevice(uid);
        AddScan2 code = new AddScan2();
        code.i = uid;
        if (device != null && device.getCameraType() == 3) {
            // only the Wi-Fi feeder's scan reads the password and version; a camera feeder's reads the UID
            code.p = device.getPassword();
            code.v = device.getVersion();
        }
        qrBitmap = QRcodeActivity.syncEncodeQRCode(new Gson().toJson(code), 600);
        qrcodeImage.setImageBitmap(qrBitmap);
    }

    @OnClick(R.id.share)
    public void onClick(View view) {
        if (qrBitmap == null) {
            return;
        }
        // The code is written to the picture cache and shared through the app's file provider.
        File file = new File(Constants.PICTURE_PATH, uid + ".png");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, uid);
        startActivity(Intent.createChooser(intent, "Share"));
    }
}
