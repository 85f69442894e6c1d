/*
 * Waits for a device to answer over UDP after the QR code has been shown, then opens
 * NetAddActivity with the device's uid and the Wi-Fi password. initData starts ReceiveThread,
 * works out the token that an answer must carry, spins the image and sets a 60-second timer that
 * opens ConnecttimeoutActivity. ReceiveThread shares datagramSocket, token and uid with the
 * activity. On a matching answer it sets uid, posts DEVICE_CONNECT_WIFI to handler and replies to
 * the device; handler then cancels the timer and leaves the screen. onDestroy closes the socket,
 * which ends a receive that is waiting.
 */
package com.dalterix.p839.activity.add.fastadd;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.add.ConnecttimeoutActivity;
import com.dalterix.p839.activity.add.net.NetAddActivity;
import com.dalterix.p839.gsonbean.ScanResp;
import com.dalterix.p839.gsonbean.ScanResult;
import com.dalterix.p839.utils.system.SystemUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

public class ConnectActivity extends BaseActivity {
    @BindView(R.id.qrcodeImage)
    ImageView rotateImage;
    /**
     * Set only in initData, and stays null when getMacAddr throws.
     */
    String mac;
    /**
     * Taken from the "pwd" extra and passed on unchanged to NetAddActivity.
     */
    String pwd;
    /**
     * The two-character result of convent; a datagram is accepted only when its token equals this
     * value.
     */
    String token;
    ReceiveThread receiveThread;
    DatagramSocket datagramSocket;
    /**
     * The local port the socket binds to, and also the destination port of the reply sent to the
     * device.
     */
    private final static int PORT = 47513;

    /**
     * The message value ReceiveThread posts to handler when a device has answered.
     */
    private final static int DEVICE_CONNECT_WIFI = 3;
    /**
     * Written by ReceiveThread on a match; once it is non-null the receive loop ends, and it is
     * sent to NetAddActivity as "intent_uid".
     */
    String uid;
    /**
     * Set to null after it is cancelled, so that later cleanup skips it.
     */
    Timer timer;

    @Override
    public void initView() {
        hideHead();
        pwd=getIntent().getStringExtra("pwd");
    }

    @Override
    protected void initData() {
        // The listener starts before the token, the animation and the timer are set up.
        receiveThread = new ReceiveThread();
        receiveThread.start();
        try {
            mac = SystemUtil.getMacAddr();
            // convent keeps only the first and last character of the MAC string.
            token = convent(mac);
        } catch (SocketException e) {
            e.printStackTrace();
            // On failure the token comes from SystemUtil.UNKNOWN_MAC, the same fallback
            // QRcodeActivity uses.
            token = convent(SystemUtil.UNKNOWN_MAC);
        }

        // A full turn about the image's centre, repeated without end at linear speed, so each turn
        // takes 1500 ms.
        final RotateAnimation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(1500);//设置动画持续时间
        rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotate.setStartOffset(10);//执行前的等待时间
        rotateImage.setAnimation(rotate);


        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // The task runs on the Timer's own thread, so the screen change is posted to the
                // UI thread.
                rotate.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(mContext, ConnecttimeoutActivity.class));
                        finish();
                    }
                });
            }
        };
        // 60000 ms is 60 seconds; if a device answers first, handler cancels the timer before it
        // fires.
        timer.schedule(task, 60000);
    }

    @OnClick(R.id.imageView23)
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_connect;
    }


    /**
     * Created with the activity on the main thread, so messages posted by ReceiveThread are
     * handled there and can start activities.
     */
    private                    Handler handler     = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DEVICE_CONNECT_WIFI:
                    // Cancelling here means the timeout task cannot open ConnecttimeoutActivity
                    // after a device has already answered.
                    if (timer!=null){
                        timer.cancel();
                        timer=null;
                    }
                    Intent intent = new Intent(mContext, NetAddActivity.class);
                    intent.putExtra("intent_uid",uid);
                    intent.putExtra("pwd",pwd);
                    startActivity(intent);
                   finish();
                    break;
            }
        }
    };




    /**
     * Listens on PORT, skips anything that is not valid JSON or lacks the expected token and a
     * non-empty uid, answers the first match and then stops.
     */
    class ReceiveThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                // Created only once; the unbound constructor is needed because SO_REUSEADDR must
                // be set before bind.
                if (datagramSocket == null) {
                    datagramSocket = new DatagramSocket(null);
                    datagramSocket.setReuseAddress(true);
                    datagramSocket.bind(new InetSocketAddress(PORT));
                }

                // other datagrams on the port are skipped until the device that scanned the code answers
                while (uid == null) {
                    // A new 1024-byte buffer on each pass; receive cuts off any longer datagram at
                    // 1024 bytes.
                    byte[] buf = new byte[1024];
                    DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length);
                    datagramSocket.receive(datagramPacket);
                    // Only getLength() bytes are copied, so leftover buffer bytes are never
                    // decoded; the string uses the platform default charset.
                    byte[] b = new byte[datagramPacket.getLength()];
                    System.arraycopy(datagramPacket.getData(), 0, b, 0, datagramPacket.getLength());
                    String msg = new String(b);
                    Log.e("ConnectActivity", "msg==" + msg);
                    // 这里做解析
                    Gson    gson          = new Gson();
                    ScanResp scanResp;
                    try {
                        // Malformed JSON is skipped through continue; an empty message makes Gson
                        // return null, which the check below rejects.
                        scanResp = gson.fromJson(msg, ScanResp.class);
                    } catch (JsonSyntaxException e) {
                        continue;
                    }
                    // The sender's address is kept as the destination of the reply.
                    InetAddress address = datagramPacket.getAddress();
                    // 如果扫码了 发送数据通知设备
                    if (scanResp != null && scanResp.getToken() != null && scanResp.getUid() != null &&
                            scanResp.getToken().equals(token) && !scanResp.getUid().equals("")) {
                        // With a token of "x9", an answer carrying token "x9" and uid "7" matches,
                        // while one with uid "" or with token "b9" is skipped.
                        ScanResult scanResult = new ScanResult(0);
                        // uid is set before the message is posted so handler can read it; it also
                        // ends the loop after this pass.
                        uid=scanResp.getUid();
                        handler.sendEmptyMessage(DEVICE_CONNECT_WIFI);
                        byte[] bytes = gson.toJson(scanResult).getBytes();
                        // The reply goes to PORT on the sender's host, not to the datagram's
                        // source port.
                        DatagramPacket sendPacket = new DatagramPacket(bytes, bytes.length, address, PORT);
                        datagramSocket.send(sendPacket);
                    }
                }
            } catch (IOException e) {
                // Also reached when onDestroy closes the socket while receive is waiting; the
                // thread ends after this.
                Log.e("ConnectActivity", "IOException" + e);
                if (datagramSocket != null) {
                    datagramSocket.close();
                }
            }
        }
    }

    /**
     * Returns the first and last characters, e.g. "01:23" gives "03"; a one-character string gives
     * that character twice, and an empty one throws at chars[0].
     */
    private String convent(String string) {
        char[] chars = string.toCharArray();
        chars = new char[]{chars[0], chars[chars.length - 1]};
        return new String(chars);
    }

    /**
     * Closing the socket is what makes a waiting receive throw and the thread end; interrupt does
     * not unblock a plain DatagramSocket.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        receiveThread.interrupt();
        if (timer!=null){
            timer.cancel();
            timer=null;
        }
        if (datagramSocket != null) {
            datagramSocket.close();
        }
    }
}
