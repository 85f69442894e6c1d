/*
 * Turns the SSID, password and security type from InputWifiActivity, together with a short token
 * from the phone's MAC, into JSON and shows it as a 690-pixel QR code. initData builds the JSON on
 * the UI thread, encodes it on a background thread and sets the bitmap back on the UI thread.
 * button2 opens ConnectActivity with the password; that screen works out its token from the MAC in
 * the same way.
 */
package com.dalterix.p839.activity.add.fastadd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.bean.Configwifi;
import com.dalterix.p839.utils.system.SystemUtil;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.net.SocketException;
import java.util.EnumMap;
import java.util.Map;

public class QRcodeActivity extends BaseActivity {
    @BindView(R.id.qrcodeImage)
    ImageView qrcodeImage;
    /**
     * Set to 0 when the extra is missing.
     */
    private int enctype;
    private String pwd;
    private String ssid;

    @Override
    public void initView() {
        hideHead();
    }

    @Override
    protected void initData() {
        ssid = getIntent().getStringExtra("ssid");
        pwd = getIntent().getStringExtra("pwd");
        enctype = getIntent().getIntExtra("enctype", 0);
        // Starts as UNKNOWN_MAC so that this value is still used if getMacAddr throws.
        String macAddr = SystemUtil.UNKNOWN_MAC;
        try {
            macAddr = SystemUtil.getMacAddr();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Has to stay the same as ConnectActivity.convent, because ConnectActivity compares
        // incoming tokens with the value it works out this way.
        macAddr = convent(macAddr);
        Gson gson = new Gson();
        final String json = gson.toJson(new Configwifi(ssid, pwd, enctype, macAddr));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Encoded off the UI thread; on a WriterException the bitmap is null, and
                // setImageBitmap(null) leaves the view empty.
                final Bitmap bitmap = syncEncodeQRCode(json, 690);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qrcodeImage.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the first and last characters, e.g. "ab:cd" gives "ad"; an empty string throws.
     */
    private String convent(String string) {
        char[] chars = string.toCharArray();
        chars = new char[]{chars[0], chars[chars.length - 1]};
        return new String(chars);
    }

    @OnClick({R.id.imageView23, R.id.button2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView23:
                onBackPressed();
                break;
            case R.id.button2:
                Intent intent = new Intent(mContext, ConnectActivity.class);
                // Only the password is passed on; ConnectActivity works out its own token.
                intent.putExtra("pwd", pwd);
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns a square ARGB_8888 bitmap with the given side length, or null if ZXing throws
     * WriterException.
     */
    public static Bitmap syncEncodeQRCode(String content, int widthAndHeight) {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);

        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

        // Level L has the lowest error correction and the most room for data; MARGIN 0 leaves no
        // blank border.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

        hints.put(EncodeHintType.MARGIN, 0);

        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, widthAndHeight,
                    widthAndHeight, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

        // Row-major layout: at side 690, the pixel at x=3, y=2 goes to index 2*690+3 = 1383.
        int[] pixels = new int[widthAndHeight * widthAndHeight];
        for (int y = 0; y < widthAndHeight; y++) {
            for (int x = 0; x < widthAndHeight; x++) {
                // Set modules become black and all others white.
                if (matrix.get(x, y)) {
                    pixels[y * widthAndHeight + x] = Color.BLACK;
                } else {
                    pixels[y * widthAndHeight + x] = Color.WHITE;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Config.ARGB_8888);

        bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
        return bitmap;
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_qrcode;
    }
}
