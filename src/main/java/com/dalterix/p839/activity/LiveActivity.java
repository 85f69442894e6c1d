/*
 * Shows the live stream of one networked camera, picked by the "intent_uid" extra, in a
 * full-screen layout, with controls for recording, snapshots, audio listening, push-to-talk,
 * quality, feeding and a timeline for recorded playback. onCreate looks up the Device and Camera
 * in App and registers an IOTC listener whose callbacks move to the UI thread and feed
 * receiveFrameData and receiveIOCtrlData. The layout uses either the software monitor or the
 * hardware-decoder monitor, chosen by MainActivity.isRunSoft. Playback requests from the timeline
 * get replies that drive mMediaState, selectChannel and the attached monitor. If onCreate finishes
 * early, it sets isEnterFinish, and onResume, onPause and onDestroy then skip their camera work.
 */
package com.dalterix.p839.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Time;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalterix.p839.MyHWMonitor;
import com.dalterix.p839.MyMonitor;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.ablum.AlbumActivity;
import com.dalterix.p839.application.App;
import com.dalterix.p839.bean.SRecordInfo;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.commondata.Photo;
import com.dalterix.p839.commondata.Video;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.database.PhotoDBManager;
import com.dalterix.p839.database.VideoDBManager;
import com.dalterix.p839.event.DeviceEvent;
import com.dalterix.p839.event.EventHelper;
import com.dalterix.p839.event.PhotoEvent;
import com.dalterix.p839.event.VideoEvent;
import com.dalterix.p839.fragment.play.OnTimelineCtrlListener;
import com.dalterix.p839.fragment.play.XmRemoteFile;
import com.dalterix.p839.fragment.play.XmTimeLineFragment;
import com.dalterix.p839.jiekou.DirectionListener;
import com.dalterix.p839.utils.BYAVIOCTRLDEFs;
import com.dalterix.p839.utils.CameraUtils;
import com.dalterix.p839.utils.Constants;
import com.dalterix.p839.utils.DateUtils;
import com.dalterix.p839.utils.DialogUtils;
import com.dalterix.p839.utils.FileUtil;
import com.dalterix.p839.utils.FileUtils;
import com.dalterix.p839.utils.ThreadUtils;
import com.dalterix.p839.utils.tools.PreferenceUtils;
import com.djr.baselib.Utils.AnimUtil;
import com.djr.baselib.Utils.DisplayUtil;
import com.djr.baselib.Utils.PermissionUtils;
import com.djr.baselib.Utils.ProgressUtils;
import com.djr.baselib.Utils.ToastUtil;
import com.djr.baselib.Utils.Utils;
import com.djr.baselib.Utils.permission.MPermissions;
import com.djr.baselib.Utils.permission.PermissionProxy;
import com.djr.baselib.constant.Constant;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.NewMediaCodecMonitor;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the frame and IO-control sink for the camera, as the click and touch handler for its own
 * buttons, as the permission proxy for MPermissions, and as the snapshot and codec listener for
 * the camera and the hardware monitor.
 */
public class LiveActivity extends AppCompatActivity implements CameraUtils.FrameDataListener, CameraUtils.IOCtrlListener, View.OnClickListener, View.OnTouchListener, PermissionProxy, CameraListener, MediaCodecListener {

    private Context mContext;

    protected ProgressUtils progressUtils;
    /**
     * Both references come from App in onCreate and are fetched again when a TYPE_CONNECT_CHANGED
     * event arrives for the same uid.
     */
    private Device device;

    private Camera camera;

    /**
     * setUpLandLayout looks up only one of these two monitors, depending on isRunSoft, so the
     * other one stays null; that is why most callers check for null or branch on the same flag.
     */
    private MyMonitor monitor;
    private MyHWMonitor mHardMonitor;
    /**
     * The last video size seen. receiveFrameData updates it from bitmaps on the selected channel,
     * and the hardware frame callback updates it from NewMediaCodecMonitor.
     */
    private int mVideoWidth;
    private int mVideoHeight;


    private View controlPanel;
    private View lefttrolPanel;
    private TextView recordIV;
    private TextView album;
    private TextView voiceIV;
    private TextView snapshotIV;
    private ImageButton speakTV;
    private TextView bitRateTv;
    private ProgressBar progressBar;
    private ImageButton playBackButton;
    private Button qualityButton;
    private ImageButton feedButton;


    /**
     * Ends with a separator, so recordVideo only appends a time-number file name and ".mp4".
     */
    private String recordPath = Constants.VIDEO_PATH + File.separator;
    /**
     * Set by recordVideo on the main thread before its worker starts. stopRecording reads it to
     * measure, and possibly delete, the file and its database row.
     */
    private String tempRecordingPath;

    /**
     * Cached preview image of the device. onCreate sets the first path, and the fifth decoded
     * frame replaces it with a fresh one. recordVideo copies it as the video thumbnail, and quit
     * stores it on the Device.
     */
    private String deviceSnapshotPath;

    /**
     * True means audio listening is off. initCamera, onResume, recordVideo, resumeToLive and
     * toPlayBack all read it, so the listen choice carries over restarts of the stream.
     */
    private boolean noVoice = true;
    private boolean recording;


    /**
     * AV channel used for live view, listening and talking. It starts at 0, and playback replies
     * set it back to 0.
     */
    private int selectChannel = 0;


    protected View headView;


    private Handler handler;


    /**
     * Playback states. onTimeSelected moves to OPENING, and the control replies in
     * receiveIOCtrlData move between PLAYING, PAUSED and STOPPED.
     */
    private final int MEDIA_STATE_STOPPED = 0;
    private final int MEDIA_STATE_PLAYING = 1;
    private final int MEDIA_STATE_PAUSED = 2;
    private final int MEDIA_STATE_OPENING = 3;

    private static final int SNAPSHOT_SUCCEED = 1;


    /**
     * Collects every record entry parsed by handleListEvent, one batch after another; nothing here
     * empties it.
     */
    private List<XmRemoteFile> remoteFileList = new ArrayList();



    private int mMediaState = MEDIA_STATE_STOPPED;
    /**
     * Lets the next timeline pick send a fresh start-plus-seek pair. handleListEvent and
     * resumeToLive set it, and onTimeSelected clears it after sending.
     */
    private boolean isserch = false;


    /**
     * True means the head and side panels are currently visible; toggleShowOtherViews reads it and
     * then flips it.
     */
    private boolean isShowing = true;

    private XmTimeLineFragment portPtrFragment;
    private String curtime = "";
    /**
     * True while live listening has not yet been stopped for playback. The first timeline pick
     * stops listening and clears it, and resumeToLive sets it again.
     */
    private boolean isresume = true;

    /**
     * False while a snapshot request is pending. snapShot refuses new requests until
     * OnSnapshotComplete sets it back to true.
     */
    private boolean isSnapshoted = true;

    private LinearLayout timelayout;

    /**
     * The 8-byte time of the last playback point picked. It stays null until the first pick, and
     * resumeToLive and quit send the stop-playback request only when it is set.
     */
    private byte[] playbackTimeBytes;
    /**
     * Starts at the current time in onCreate, and handleListEvent can only lower it to the
     * earliest record start. Picks earlier than this are ignored.
     */
    private long minstarttime;
    /**
     * Starts at 0 and is raised to the latest record end. Playback durations are computed as
     * maxendtime minus a start time, in whole seconds.
     */
    private long maxendtime;

    /**
     * 声音播放器
     */
    SoundPool soundPool;
    /**
     * Counts frames from both the bitmap and the MediaCodec callbacks. When it passes 4 (the fifth
     * frame), one preview snapshot is taken, guarded by haveSnapshot.
     */
    private int bitmapIndex;
    /**
     * True from a push-to-talk ACTION_DOWN that started speaking until its ACTION_UP or
     * ACTION_CANCEL. While it is set, the listen button and a second talk start are ignored.
     */
    boolean speakStarted;
    /**
     * Cleared when a feed-status reply reports a problem, so that the next feed reply's success
     * message is skipped once.
     */
    boolean showfeeded = true;

    /**
     * True between the end of onCreate setup and onDestroy; receiveIOCtrlData drops replies while
     * it is false.
     */
    private boolean isRunning;
    /**
     * Set when the device or camera cannot be found, so the lifecycle methods that follow return
     * before touching views or the camera.
     */
    public boolean isEnterFinish;

    private boolean haveSnapshot = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AnimUtil.slideInFromRight(this);
        // Registers for the bus events handled in onEvent. onDestroy unregisters before checking
        // isEnterFinish, so even an early finish is balanced.
        EventHelper.registerEvent(this);
        String uid = getIntent().getStringExtra("intent_uid");
        device = App.getInstance().getDevice(uid);
        // The early finish sets isEnterFinish first, because onResume, onPause and onDestroy still
        // run and would otherwise use null views and a null camera.
        if (device == null) {
            isEnterFinish = true;
            Log.e("alexmoran", "device====================null");
            finish();
            return;
        }
        camera = App.getInstance().getCamera(device.getUid());
        if (camera == null) {
            isEnterFinish = true;
            Log.e("alexmoran", "camera====================null");
            finish();
            return;
        }
        progressUtils = ProgressUtils.getInstance(mContext);
        // The path is the cache image folder, then the uid, then a yyyyMMddHHmmss stamp, then
        // ".png".
        deviceSnapshotPath = Constant.CACHE_IMAGE_PATH + device.getUid() + DateUtils.getDateTime(new Date(), "yyyyMMddHHmmss") + ".png";
        // The screen listens, and the queue is cleared, before initView sends the quality question.
        if (camera != null) {
            camera.registerIOTCListener(registerIOTCListener);
            camera.SetCameraListener(this);
            camera.removeAllCmd(selectChannel);
        }
        // Builds the layout and starts camera setup. The handler is only created after this, and
        // the paths that post to it (snapshots, quality change, playback replies) are reached
        // later.
        initView();
        isRunning = true;
        handler = new MyHandler(this);
        // Seeds the lower bound with the current time, so that only record entries starting
        // earlier can move it.
        minstarttime = System.currentTimeMillis();

        Log.e("isrunsoft", "" + MainActivity.isRunSoft);

        // Asks for storage access with request code 104 unless a rationale is needed. The result
        // comes back through onRequestPermissionsResult into the proxy methods below.
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 104, this)) {
            MPermissions.requestPermissions(this, 104, this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        // A single-stream pool on the system stream. The shutter sound is loaded once here, and
        // snapShot plays it by sound id 1.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(this, R.raw.camera, 1);

        // setUpLandLayout has already toggled once, hiding the overlay and leaving isShowing
        // false, so this second toggle shows the head and panels and closes the timeline.
        toggleShowOtherViews();
    }


    /**
     * Static, and holds the activity only weakly, so queued messages do not keep a finished
     * activity alive. It is built on the main thread in onCreate, so the success toast runs there.
     */
    private static class MyHandler extends Handler {
        private WeakReference<LiveActivity> activityWeakReference;

        public MyHandler(LiveActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveActivity activity = activityWeakReference.get();

            if (activity != null) {
                switch (msg.what) {

                    case  LiveActivity.SNAPSHOT_SUCCEED:
                        ProgressUtils.getInstance(activity).showSuccess(activity.getString(R.string.str_alread_saved_photo));
                        break;
                    default:

                        break;
                }
            }
        }
    }

    /**
     * Called from onCreate and again from Unavailable after the switch to software decoding. Each
     * call replaces the content view, rewires the views and restarts camera setup.
     */
    public void initView() {
        setUpLandLayout();
        showBack();
        // While recording, the voice button shows as selected whatever the listen flag says;
        // otherwise it mirrors noVoice.
        if (recording) {
            voiceIV.setSelected(true);
        } else {
            voiceIV.setSelected(!noVoice);
        }



        // In timeline callbacks, a playback entry only clears the tip text. Choosing real time
        // returns to live on the UI thread, relabels the tip and shows a toast.
        portPtrFragment.setOnPlaybackListener(new OnTimelineCtrlListener() {
            @Override
            public void onPlayback(XmRemoteFile mediaFile, int type) {

                portPtrFragment.clearTimelineTipstr();

            }

            @Override
            public void onRealplay() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        resumeToLive();
                        portPtrFragment.updateTimelineTipstr(getString(R.string.realTime));
                        ToastUtil.showToast(mContext, getString(R.string.str_back_to_live));

                    }
                });

            }
        });
        recordIV.setSelected(recording);
        initCamera();

        // Positions the timeline at the time parsed from curtime with the "yyyy.MM.dd HH:mm:ss"
        // pattern.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.parseDate("yyyy.MM.dd HH:mm:ss", curtime));
        portPtrFragment.setTimeTo(calendar.getTimeInMillis());
    }

    /**
     * Runs on a worker thread. If the session is down, it only starts a connection; the stream
     * then starts from onEvent when a CONNECTED change arrives. Otherwise it applies the listen
     * choice, routes frames here and asks for quality and video mode.
     */
    private void initCamera() {
        ThreadUtils.exec(new Runnable() {
            @Override
            public void run() {
                if (camera == null || !camera.isSessionConnected()) {
                    CameraUtils.connect(device.getUid(), device.getPassword(), null, null);
                    return;
                }
                if (noVoice) {
                    camera.stopListening(selectChannel);
                } else {
                    camera.startListening(selectChannel, true);
                }
                // Frame data arrives through the per-uid listener kept in App, so this activity
                // must register itself there to receive it.
                if (App.getInstance().getIOTCListener(device.getUid()) != null) {
                    App.getInstance().getIOTCListener(device.getUid()).setFrameDataListener(LiveActivity.this);
                }
                // The quality reply comes back as message type 803 and sets the quality button in
                // receiveIOCtrlData.
                CameraUtils.getVideoQuality(camera);
                // get video mode request
                camera.sendIOCtrl(0, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(0));
            }
        });
    }

    /**
     * 获取camera的录像列表
     *
     * @param start
     * @param end
     */

    public void searchEventList(final long start, final long end) {
        // Converts both bounds to 8-byte STimeDay values with getTimeBytes and requests the record
        // list on a worker thread. The reply is handled by handleListEvent.
        if (camera != null) {
            ThreadUtils.exec(new Runnable() {
                @Override
                public void run() {
                    AVIOCTRLDEFs.STimeDay starttime = new AVIOCTRLDEFs.STimeDay(getTimeBytes(new Date(start)));
                    AVIOCTRLDEFs.STimeDay endtime = new AVIOCTRLDEFs.STimeDay(getTimeBytes(new Date(end)));
                    CameraUtils.getVideotape2(camera, starttime, endtime, 3);
                }
            });
        }
    }


    /**
     * Called when the device reports CONNECTED. If the session is still down, it asks for a
     * connection again. Otherwise it attaches the monitor chosen by isRunSoft and starts the
     * stream off the main thread, and any exception from the start is dropped.
     */
    public void startShow() {
        if (camera == null || !camera.isSessionConnected()) {
            if (device == null) {
                return;
            }

            CameraUtils.connect(device.getUid(), device.getPassword(), null, null);
            return;
        }
        ThreadUtils.exec(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.isRunSoft) {
                    monitor.enableDither(camera.mEnableDither);
                    monitor.attachCamera(camera, selectChannel);
                } else {
                    mHardMonitor.enableDither(camera.mEnableDither);
                    mHardMonitor.attachCamera(camera, selectChannel);
                }
                try {
                    camera.startShow(selectChannel, true, MainActivity.isRunSoft, false);
                    // get audio out format request
                    camera.sendIOCtrl(selectChannel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Packs a date into 8 bytes: the year as a little-endian short in bytes 0-1, then month 1-12
     * (Calendar months start at 0, hence the +1), day, weekday (1 is Sunday), hour 0-23, minute
     * and second. For example, 14:05:09 puts 14, 5 and 9 into bytes 5, 6 and 7.
     */
    private byte[] getTimeBytes(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        short year = (short) cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        byte[] result = new byte[8];
        System.arraycopy(Packet.shortToByteArray_Little(year), 0, result, 0, 2);
        result[2] = (byte) month;
        result[3] = (byte) day;
        result[4] = (byte) weekDay;
        result[5] = (byte) hour;
        result[6] = (byte) minute;
        result[7] = (byte) second;
        return result;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn_album:
                startActivity(new Intent(mContext,AlbumActivity.class));
                break;
            case R.id.iv_btn_record:
                // A record tap is ignored while the talk button is held, so recording and talking
                // do not start together.
                if (speakTV.isPressed()) {
                    return;
                }
                // A selected record button means a recording is in progress. Stopping resets the
                // button and the flag at once, before the asynchronous stop runs.
                if (recordIV.isSelected()) {
                    recordIV.setTextColor(getResources().getColor(R.color.white));
                    recordIV.setSelected(false);
                    recording = false;
                    stopRecording();
                } else {
                    // Recording starts only for a device whose status is CONNECTED; otherwise a
                    // not-online message is shown.
                    if (device == null || device.getStatus() != Device.Status.CONNECTED) {
                        DialogUtils.showMessage(mContext, getString(R.string.str_current_devie_not_online));
                        return;
                    }
                    recordIV.setTextColor(getResources().getColor(R.color.normalred));
                    recording = true;
                    recordIV.setSelected(true);
                    recordVideo();
                }
                break;
            case R.id.iv_btn_snapshot:
                if (device == null || device.getStatus() != Device.Status.CONNECTED) {
                    DialogUtils.showMessage(mContext, getString(R.string.str_current_devie_not_online));
                    return;
                }
                snapShot();
                break;
            case R.id.iv_btn_palayback:
                // Opening the timeline also forces isShowing to true and toggles, which hides the
                // head and panels and leaves only the timeline over the video.
                if (playBackButton.isSelected()) {
                    playBackButton.setSelected(false);
                    timelayout.setVisibility(View.GONE);
                } else {
                    playBackButton.setSelected(true);
                    timelayout.setVisibility(View.VISIBLE);
                    isShowing = true;
                    toggleShowOtherViews();
                }
                break;
            case R.id.iv_btn_quality:
                // Values 1 and 2 count as high quality, the same as in the 803 reply. Any other
                // value switches to 2, and high switches to 4. For example, a reported 4 becomes 2
                // on the first tap and 4 again on the second.
                if (mVideoQuality != 2 && mVideoQuality != 1) {
                    mVideoQuality = 2;
                    qualityButton.setSelected(true);
                    qualityButton.setText(R.string.str_high_quality);
                    qualityButton.setTextColor(getResources().getColor(R.color.text3));
                    camera.stopShow(selectChannel);
                } else {
                    mVideoQuality = 4;
                    qualityButton.setSelected(false);
                    qualityButton.setText(R.string.str_middle_quality);
                    qualityButton.setTextColor(getResources().getColor(R.color.white));
                    camera.stopShow(selectChannel);
                }
                //切换画质
                btnChangeQuality();
                break;
            case R.id.iv_btn_feed:
                // Asks for the feeder state first. The GET_FEED_STATUS reply in receiveIOCtrlData
                // then sends the actual feed command.
                CameraUtils.getDeviceState(App.getInstance().getCamera(device.getUid()));
                break;
            case R.id.iv_btn_voice:
                // The listen toggle is locked while talking, because onTouch turned listening off
                // to talk.
                if (speakStarted) {
                    return;
                }
                // Updates noVoice together with the button so that later stream restarts keep the
                // choice. The camera calls run on a worker thread.
                if (!voiceIV.isSelected()) {
                    voiceIV.setSelected(true);
                    voiceIV.setTextColor(getResources().getColor(R.color.normalred));
                    noVoice = false;
                    ThreadUtils.exec(new Runnable() {
                        @Override
                        public void run() {
                            camera.startListening(selectChannel, true);
                        }
                    });
                } else {
                    voiceIV.setTextColor(getResources().getColor(R.color.white));
                    voiceIV.setSelected(false);
                    noVoice = true;
                    ThreadUtils.exec(new Runnable() {
                        @Override
                        public void run() {
                            camera.stopListening(selectChannel);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the new quality and stops the stream, detaches whichever monitor exists, and 500 ms
     * later restarts the stream on selectChannel and reattaches the monitor chosen by isRunSoft,
     * through the handler on the main thread.
     */
    public void btnChangeQuality() {

        if (camera != null) {
            CameraUtils.modifyQuality(camera, mVideoQuality);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    camera.stopShow(selectChannel);
                }
            });
        }
        if (monitor != null) {
            monitor.deattachCamera();
        }
        if (mHardMonitor != null) {
            mHardMonitor.deattachCamera();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (MainActivity.isRunSoft) {

                    camera.startShow(selectChannel, true, MainActivity.isRunSoft, false);
                    monitor.attachCamera(camera, selectChannel);
                } else {
                    camera.startShow(selectChannel, true, MainActivity.isRunSoft, false);
                    mHardMonitor.attachCamera(camera, selectChannel);
                }
                Log.e("alexmoran", "startShow=");
            }
        }, 500);
    }

    /**
     * Flips the overlay. Hiding removes the head and both panels; showing brings them back and
     * also closes the timeline and unselects the playback button.
     */
    private void toggleShowOtherViews() {
        if (isShowing) {
            headView.setVisibility(View.GONE);
            controlPanel.setVisibility(View.GONE);

            lefttrolPanel.setVisibility(View.GONE);

            isShowing = false;
        } else {
            headView.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.VISIBLE);

            lefttrolPanel.setVisibility(View.VISIBLE);
            isShowing = true;
            playBackButton.setSelected(false);
            timelayout.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a user photo. Fast double taps and taps while a snapshot is still pending are dropped.
     * The shutter sound plays on the calling thread; the file request, database row and refresh
     * event run on a worker.
     */
    private void snapShot() {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        try {
            if (!isSnapshoted) {
                return;
            }

            if (soundPool != null) {
                soundPool.play(1, 1, 1, 0, 0, 1);
            }
        } catch (Exception e) {
            Log.e("截图时出错！", "" + e);
            return;
        }



        ThreadUtils.execRunable(new Runnable() {
            @Override
            public void run() {
                // Each photo gets a time-number name under the photo folder, and the file is
                // created before the camera is asked to write into it.
                String imgName = DateUtils.getTimeNums() + ".png";
                String picPath = Constants.PHOTO_PATH + File.separator + imgName;
                FileUtil.createIfNotExists(picPath);
                camera.setSnapshot(mContext, selectChannel, picPath);
                CameraUtils.setIFrame(camera);
                // Marks a snapshot as pending; OnSnapshotComplete clears the mark later. The saved
                // toast below is sent once the request and the database row are done, without
                // waiting for completion.
                isSnapshoted = false;
                Photo photo = new Photo();
                photo.setType(device.getCameraType());
                photo.setUid(device.getUid());
                photo.setPath(new File(picPath).getPath());
                PhotoDBManager.insertOrUpdate(photo);
                EventHelper.post(new PhotoEvent(PhotoEvent.Type.TYPE_REFRESH));

                handler.sendEmptyMessage(SNAPSHOT_SUCCEED);
            }
        });

    }

    /**
     * Stops recording on a worker thread, waits one second, then checks the file size. Files under
     * 10 * 1024 = 10240 bytes are deleted together with their database row, and a short-recording
     * message is shown. For example, an 8000-byte file is removed, while a 50 KB file stays and a
     * video refresh event is posted.
     */
    private void stopRecording() {
        ThreadUtils.execRunable(new Runnable() {
            @Override
            public void run() {
                camera.stopRecording();
                SystemClock.sleep(1000);
                File videoFile = new File(tempRecordingPath);
                if (videoFile.length() < 10 * 1024) {
                    videoFile.delete();
                    // recordVideo stored tempRecordingPath as the row's path, so the same path
                    // finds the row here.
                    Video video = VideoDBManager.findById(tempRecordingPath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            progressUtils.showInfo(getString(R.string.str_stop_recording2));
                        }
                    });
                    VideoDBManager.deleteVideo(video);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            recordIV.setSelected(false);
                            progressUtils.showInfo(getString(R.string.str_stop_recording));
                            EventHelper.post(new VideoEvent(VideoEvent.Type.TYPE_REFRESH));
                        }
                    });
                }
            }
        });

    }

    /**
     * Shows a start message and picks a time-number .mp4 path. A worker creates the file and its
     * parent folders, sets listening, and starts recording; the thumbnail is set only if the
     * camera accepts the start. The database row is written at once on the calling thread.
     */
    private void recordVideo() {

        progressUtils.showInfo(getString(R.string.str_start_recording));
        tempRecordingPath = recordPath + DateUtils.getTimeNums() + ".mp4";
        ThreadUtils.execRunable(new Runnable() {
            @Override
            public void run() {
                File file = new File(tempRecordingPath);
                if (!file.exists()) {
                    try {
                        if (file.getParentFile() != null && !file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        file.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // startListening's second argument follows the listen choice, so the recording
                // includes sound only when listening is on.
                if (!noVoice) {
                    camera.startListening(selectChannel, true);
                } else {
                    camera.startListening(selectChannel, false);
                }
                CameraUtils.setIFrame(camera);
                if (camera != null && camera.startRecording(tempRecordingPath, true)) {
                    camera.setThumbnailPath(tempRecordingPath, mContext);
                }
            }
        });

        // The row is written before the worker has started recording. stopRecording removes it
        // again if the resulting file stays below 10240 bytes.
        Video video = new Video();
        video.setUid(device.getUid());
        video.setType(device.getCameraType());
        video.setDate(DateUtils.getDateTime(new Date(), "yyyy-MM-dd"));
        video.setPath(tempRecordingPath);
        String imgName = DateUtils.getTimeNums() + ".png";
        String picPath = Constants.PHOTO_PATH + imgName;
        // The current device preview image is copied under a new time-number name into the photo
        // folder and used as the video's thumbnail.
        FileUtils.copyFile(deviceSnapshotPath, picPath);
        video.setSnapShot(picPath);
        VideoDBManager.insertOrUpdate(video);
    }


    /**
     * Push-to-talk on the speak button. ACTION_DOWN starts talking after checks for connection,
     * microphone permission, recording and an active talk. ACTION_UP or ACTION_CANCEL stops it.
     * Returning false on DOWN means the view does not get the rest of that gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (deviceSnapshotPath == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (device == null || device.getStatus() != Device.Status.CONNECTED) {
                    DialogUtils.showMessage(mContext, getString(R.string.str_current_devie_not_online));
                    return true;
                }
                // The flag is read before this press saves it. The settings dialog from rationale
                // therefore appears only after an earlier press has already recorded a permission
                // request.
                boolean AudioPermissionAsk = PreferenceUtils.getInstance().getBoolean(mContext, "audio_permission", false);
                if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO, 101, this)) {
                    MPermissions.requestPermissions(this, 101, this, Manifest.permission.RECORD_AUDIO);
                    PreferenceUtils.getInstance().save(mContext, "audio_permission", true);
                }
                // Without the microphone permission the press returns false and speakStarted stays
                // false, so no talk session begins.
                if (!PermissionUtils.hasPermission(mContext.getApplicationContext(), Manifest.permission.RECORD_AUDIO)) {
                    if (AudioPermissionAsk) {
                        rationale(this, 123);
                    }
                    return false;
                }
                if (recording) {
                    return false;
                }
                if (speakStarted) {
                    return false;
                }
                // Listening is switched off, and the button reset, before talking starts; the user
                // has to turn listening back on afterwards.
                if (!noVoice) {
                    voiceIV.setTextColor(getResources().getColor(R.color.white));
                    voiceIV.setSelected(false);
                    noVoice = true;
                    camera.stopListening(selectChannel);

                }
                speakStarted = true;
                speakTV.setSelected(true);
                // Any earlier talk session on the channel is stopped before a new one starts. This
                // happens only when the channel is connected, but speakStarted is already set
                // either way.
                if (camera.isChannelConnected(selectChannel)) {
                    camera.stopSpeaking(selectChannel);
                    camera.startSpeaking(selectChannel);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP or ACTION_CANCEL acts only if this gesture actually started talking.
                if (!speakStarted) {
                    return false;
                }
                if (!PermissionUtils.hasPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
                    return false;
                }
                speakTV.setSelected(false);
                speakStarted = false;
                camera.stopSpeaking(selectChannel);
                break;
            default:
                break;
        }
        // DOWN returns true here, so the view keeps delivering the same gesture's UP or CANCEL to
        // this method.
        return true;

    }


    /**
     * Sets the landscape layout and wires only the monitor chosen by isRunSoft. The gesture
     * listener gets type 2, so single taps toggle the overlay instead of sending a 3D move.
     */
    private void setUpLandLayout() {
        setContentView(R.layout.activity_camera_monitor_land);
        if (MainActivity.isRunSoft) {
            monitor = (MyMonitor) findViewById(R.id.monitor);
            monitor.setOnGestureListener(new GestureDetector(mContext, new MySimpleOnGestureListener(2)));
            monitor.setDirectionListener(directionListener);
            monitor.setVisibility(View.VISIBLE);
        } else {
            mHardMonitor = (MyHWMonitor) findViewById(R.id.hardMonitor);
            mHardMonitor.setOnGestureListener(new GestureDetector(mContext, new MySimpleOnGestureListener(2)));
            mHardMonitor.setDirectionListener(directionListener);
            // Only the hardware monitor reports codec events; Unavailable and monitorIsReady below
            // are its callbacks.
            mHardMonitor.setMediaCodecListener(this);
            mHardMonitor.setVisibility(View.VISIBLE);
        }


        headView = findViewById(R.id.view_head);
        recordIV = (TextView) findViewById(R.id.iv_btn_record);
        album = (TextView) findViewById(R.id.iv_btn_album);
        voiceIV = (TextView) findViewById(R.id.iv_btn_voice);
        controlPanel = findViewById(R.id.control_panel);
        lefttrolPanel = findViewById(R.id.leftpanel);
        snapshotIV = (TextView) findViewById(R.id.iv_btn_snapshot);
        speakTV = (ImageButton) findViewById(R.id.iv_btn_speak);
        bitRateTv = (TextView) findViewById(R.id.bit_rate);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        playBackButton = (ImageButton) findViewById(R.id.iv_btn_palayback);
        qualityButton = (Button) findViewById(R.id.iv_btn_quality);
        feedButton = (ImageButton) findViewById(R.id.iv_btn_feed);
        // The progress bar stays visible until the first frame arrives or the hardware monitor
        // reports ready.
        progressBar.setVisibility(View.VISIBLE);
        album.setOnClickListener(this);
        recordIV.setOnClickListener(this);
        snapshotIV.setOnClickListener(this);
        voiceIV.setOnClickListener(this);
        playBackButton.setOnClickListener(this);
        qualityButton.setOnClickListener(this);
        feedButton.setOnClickListener(this);

        speakTV.setOnTouchListener(this);


        // Forcing isShowing to true makes this toggle hide the overlay, whatever state a previous
        // initView left behind.
        isShowing = true;
        toggleShowOtherViews();


        timelayout = (LinearLayout) findViewById(R.id.time_line_container);
        // The fragment object is reused when initView runs again. commitAllowingStateLoss lets the
        // add go through even after the state has been saved, and any other exception is only
        // logged.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (portPtrFragment == null) {
            portPtrFragment = new XmTimeLineFragment();
        }
        try {
            transaction.add(R.id.time_line_container, portPtrFragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("portReplace:", "" + e);
        }
        portPtrFragment.setCurCameraId(device.getUid());
        portPtrFragment.setOnTimeSelectedListener(onTimeSelectedListener);

    }

    /**
     * Undoes onPause. In landscape it goes full screen, reattaches the active monitor, reselects
     * the voice button if listening was on, and on a worker applies the listen choice and starts
     * the stream.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isEnterFinish) {
            return;
        }
        if (DisplayUtil.isOrientationLand(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (MainActivity.isRunSoft) {
            if (monitor != null && camera != null) {
                monitor.enableDither(camera.mEnableDither);
                monitor.attachCamera(camera, selectChannel);
            }
        } else {
            if (mHardMonitor != null && camera != null) {
                mHardMonitor.enableDither(camera.mEnableDither);
                mHardMonitor.attachCamera(camera, selectChannel);
            }
        }

        // onPause clears the button but keeps noVoice, so this restores the button from the flag.
        if(!noVoice){
            voiceIV.setSelected(true);
        }
        ThreadUtils.exec(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    if (noVoice) {
                        camera.stopListening(selectChannel);
                    } else {
                        camera.startListening(selectChannel, true);
                    }
                    camera.startShow(selectChannel, true, MainActivity.isRunSoft, false);
                }

            }
        });

    }

    /**
     * While recording, back asks for confirmation. Confirming stops the recording and calls the
     * superclass directly, so this check does not run again and the slide animation is skipped.
     */
    @Override
    public void onBackPressed() {
        if (recordIV.isSelected()) {
            DialogUtils.showConfirm(mContext, getString(R.string.str_are_you_sure_to_exit_while_now_is_recording), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopRecording();
                    LiveActivity.super.onBackPressed();
                }
            });
            return;
        }
        super.onBackPressed();
        AnimUtil.slideInFromLeft(this);
    }

    /**
     * Runs from onDestroy on a worker thread. It returns at once if the device is gone from App or
     * the session is down. Otherwise it stops any playing playback, stops a nonzero channel,
     * stores the preview path on both Device copies and in the database, posts a refresh, and
     * cleans the cache folder. Exceptions are dropped.
     */
    private void quit() {
        ThreadUtils.execRunable(new Runnable() {
            @Override
            public void run() {
                if (device == null || App.getInstance().getDevice(device.getUid()) == null || camera == null || !camera.isSessionConnected()) {
                    return;
                }


                // The stop-playback request reuses the last picked time and is sent only when the
                // state is PLAYING.
                if (playbackTimeBytes != null && mMediaState == MEDIA_STATE_PLAYING) {
                    ThreadUtils.exec(new Runnable() {
                        @Override
                        public void run() {
                            // stop record playback
                            camera.sendIOCtrl(0, 794,
                                    AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(selectChannel, 1, 0, playbackTimeBytes));
                        }
                    });
                }
                if (selectChannel != 0) {
                    ThreadUtils.exec(new Runnable() {
                        @Override
                        public void run() {
                            camera.stop(selectChannel);
                        }
                    });
                }
                device.setSnapShot(deviceSnapshotPath);
                try {
                    App.getInstance().getDevice(device.getUid()).setSnapShot(deviceSnapshotPath);
                    DeviceDBManager.insertOrUpdate(device);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            DeviceEvent event = new DeviceEvent(DeviceEvent.EventType.TYPE_REFRESH);
                            event.setDevice(App.getInstance().getDevice(device.getUid()));
                            EventHelper.post(event);
                            // The cache folder is cleaned with the list of snapshot paths still
                            // stored for devices passed as the third argument.
                            FileUtils.deleteFolderFile(Constant.CACHE_PATH, false, DeviceDBManager.findAllSnapshotPath());
                        }
                    });
                    System.gc();
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Resets the voice button UI and, on a worker, stops talking, listening and the stream, then
     * detaches the monitors. noVoice is left unchanged for onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isEnterFinish) {
            return;
        }

        voiceIV.setTextColor(getResources().getColor(R.color.white));
        voiceIV.setSelected(false);
        ThreadUtils.exec(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    camera.stopSpeaking(selectChannel);
                    camera.stopListening(selectChannel);
                    camera.stopShow(selectChannel);
                }
            }
        });
        if (monitor != null) {
            monitor.deattachCamera();
        }
        if (mHardMonitor != null) {
            mHardMonitor.deattachCamera();
        }
    }

    /**
     * Unregisters from the bus before the early-finish check, then releases the camera listener
     * and queued commands, runs quit, detaches the active monitor, drops every pending handler
     * task so delayed restarts cannot fire, clears isRunning and frees the sound pool.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHelper.unregisterEvent(this);
        if (isEnterFinish) {
            return;
        }
        try {
            camera.unregisterIOTCListener(registerIOTCListener);
            camera.SetCameraListener(null);
            camera.removeAllCmd(0);
        } catch (Exception e) {

        }
        quit();
        if (MainActivity.isRunSoft) {
            if (monitor != null) {
                monitor.deattachCamera();
            }
        } else {
            if (mHardMonitor != null) {
                mHardMonitor.deattachCamera();
            }
        }
        handler.removeCallbacksAndMessages(null);
        isRunning = false;

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

    }

    /**
     * Camera callbacks arrive on camera threads. Each forwarding method drops callbacks from other
     * cameras and moves the work to the UI thread.
     */
    IRegisterIOTCListener registerIOTCListener = new IRegisterIOTCListener() {
        @Override
        public void retStartListen(Camera camera, int avChannel, Boolean result) {

        }

        @Override
        public void retStartChannel(Camera camera, int avChannel, int bstartChannelsucess) {

        }

        @Override
        public void receiveFrameData(final Camera camera, final int channel, final Bitmap bmp, final boolean surpport) {
            if (camera != LiveActivity.this.camera) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LiveActivity.this.receiveFrameData(camera, channel, bmp, surpport);
                }
            });
        }

        @Override
        public void receiveFrameInfo(final Camera camera, final int channel, final long bitrate, final int frameRate, final int onlineNm, final int frameCount, final int incompleteFrameCount) {
            if (camera != LiveActivity.this.camera) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LiveActivity.this.receiveFrameInfo(camera, channel, bitrate, frameRate, onlineNm, frameCount, incompleteFrameCount);
                }
            });
        }

        @Override
        public void receiveSessionInfo(Camera camera, int bResult) {

        }

        @Override
        public void receiveIOCtrlData(final Camera camera, final int avChannel, final int avIOCtrlMsgType, final byte[] data) {
            if (camera != LiveActivity.this.camera) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes this device's uid, so the uid check in receiveIOCtrlData accepts the
                    // reply.
                    LiveActivity.this.receiveIOCtrlData(device.getUid(), camera, avChannel, avIOCtrlMsgType, data);
                }
            });
        }

        @Override
        public void receiveChannelInfo(Camera camera, int avChannel, int Resultvalue) {

        }

        @Override
        public void receiveFrameDataForMediaCodec(final Camera camera, final int channel, byte[] frame, int frameSize, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId) {
            // Hardware-decoding counterpart of the fifth-frame preview snapshot in
            // receiveFrameData, sharing the same counter. Frames 1 to 4 do nothing, frame 5 takes
            // one snapshot, and haveSnapshot stops any repeat.
            try {
                bitmapIndex++;
                if (!haveSnapshot && bitmapIndex > 4) {

                    haveSnapshot = true;
                    deviceSnapshotPath = Constant.CACHE_IMAGE_PATH + device.getUid() + DateUtils.getDateTime(new Date(), "yyyyMMddHHmmss") + ".png";
                    FileUtil.createIfNotExists(deviceSnapshotPath);
                    isSnapshoted = false;
                    LiveActivity.this.camera.setSnapshot(mContext, selectChannel, deviceSnapshotPath);
                    CameraUtils.setIFrame(LiveActivity.this.camera);
                }
            } catch (Exception e) {

            }
            // The size is copied only when the monitor's class is exactly NewMediaCodecMonitor,
            // since equals on the class does not match subclasses.
            if (mHardMonitor != null && mHardMonitor.getClass().equals(NewMediaCodecMonitor.class)) {
                if (mVideoWidth != mHardMonitor.getVideoWidth() || mVideoHeight != mHardMonitor.getVideoHeight()) {
                    mVideoWidth = mHardMonitor.getVideoWidth();
                    mVideoHeight = mHardMonitor.getVideoHeight();
                }
            }
        }


        @Override
        public void debugIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, int dataSize, byte[] data) {

        }

        @Override
        public void debugSessionInfo(Camera camera, int resultValue) {

        }

        @Override
        public void debugChannelInfo(Camera camera, int avChannel, int resultValue) {

        }
    };

    /**
     * Handles camera replies on the UI thread, after checking that the activity is still running
     * and that the reply belongs to this device.
     */
    @Override
    public void receiveIOCtrlData(String uid, Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
        if (!isRunning) {
            return;
        }
        if (!uid.equals(device.getUid())) {
            return;
        }

        switch (avIOCtrlMsgType) {
            // video quality response
            case 803: {
                // The quality value is read from byte 4 of the reply. For example, 2 selects the
                // high-quality label and 4 the middle one.
                mVideoQuality = data[4];
                if (mVideoQuality == 2 || mVideoQuality == 1) {
                    qualityButton.setSelected(true);
                    qualityButton.setText(R.string.str_high_quality);
                    qualityButton.setTextColor(getResources().getColor(R.color.text3));
                } else {
                    qualityButton.setSelected(false);
                    qualityButton.setText(R.string.str_middle_quality);
                    qualityButton.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            }
            // record playback control response
            case 795: {
                // Playback replies carry the command as a little-endian int at offset 0 and the
                // result at offset 4. Command 16 answers the start request and 6 the seek request
                // sent from onTimeSelected.
                int command = Packet.byteArrayToInt_Little(data, 0);
                int result = Packet.byteArrayToInt_Little(data, 4);

                switch (command) {
                    case 1:
                        SystemClock.sleep(100);
                        // A stop reply puts the channel back to 0 and the state to STOPPED.
                        selectChannel = 0;
                        mMediaState = MEDIA_STATE_STOPPED;
                        break;

                    // A pause reply flips PLAYING and PAUSED. Pausing detaches the active monitor
                    // and resuming reattaches it; other states are left unchanged but still
                    // reattach.
                    case 0:
                        System.out.println("AVIOCTRL_RECORD_PLAY_PAUSE");
                        if ((selectChannel >= 0) && (null != camera)) {
                            if (mMediaState == MEDIA_STATE_PLAYING) {
                                mMediaState = MEDIA_STATE_PAUSED;
                            } else if (mMediaState == MEDIA_STATE_PAUSED) {
                                mMediaState = MEDIA_STATE_PLAYING;
                            }

                            if (MainActivity.isRunSoft) {
                                if (mMediaState == MEDIA_STATE_PAUSED) {
                                    monitor.deattachCamera();
                                } else {
                                    monitor.enableDither(camera.mEnableDither);
                                    monitor.attachCamera(camera, selectChannel);
                                }
                            } else {
                                if (mMediaState == MEDIA_STATE_PAUSED) {
                                    mHardMonitor.deattachCamera();
                                } else {
                                    mHardMonitor.enableDither(camera.mEnableDither);
                                    mHardMonitor.attachCamera(camera, selectChannel);
                                }
                            }
                        }
                        break;

                    // On a successful start the state becomes PLAYING, and 500 ms later toPlayBack
                    // attaches the monitor to channel 0. A negative result shows a toast,
                    // recenters the timeline on now and goes back to live.
                    case 16:
                        if (result >= 0) {
                            mMediaState = MEDIA_STATE_PLAYING;
                            if (null != camera) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toPlayBack();
                                    }
                                }, 500);
                            }
                        } else {
                            ToastUtil.showToast(mContext, getString(R.string.str_tips_play_record_failed));
                            selectChannel = 0;
                            portPtrFragment.setTimelineCenterTimeToCur();
                            resumeToLive();
                        }
                        break;
                    // Command 7 ends playback and returns to live; command 6 only marks playback
                    // as running.
                    case 7:
                        mMediaState = MEDIA_STATE_STOPPED;
                        portPtrFragment.setTimelineCenterTimeToCur();
                        resumeToLive();
                        break;
                    case 6:
                        mMediaState = MEDIA_STATE_PLAYING;
                        break;
                    default:
                        break;
                }
                break;
            }
            // record list response
            case BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_QUERY_REPORT: {
                handleListEvent(data);
                break;
            }
            case BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_FEED_RESP:
                // A zero status shows "feeded" unless a failed feed reply cleared showfeeded. In
                // that case the message is suppressed once and the flag reset. The progress dialog
                // is dismissed either way, before the message, so the message stays.
                progressUtils.dismiss();
                if (Packet.byteArrayToInt_Little(data) == 0) {
                    if (showfeeded) {
                        progressUtils.showSuccess(getString(R.string.feeded));
                    } else {
                        showfeeded = true;
                    }

                }
                break;
            // Byte 0 is the status and byte 1 the feeder status; only both equal to 1 counts as
            // normal. In either case a feed command with argument 1 is sent. The abnormal case
            // also shows an error toast and clears showfeeded, so the next feed reply skips its
            // success message.
            case BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_FEED_STATUS_RESP:
                byte status = data[0];
                byte feedstatus = data[1];
                if (feedstatus == 1 && status == 1) {
                    CameraUtils.handlerFeed(camera, 1);
                } else {
                    showfeeded = false;
                    CameraUtils.handlerFeed(camera, 1);//重置喂食器状态
                    ToastUtil.showCenterToast(mContext, R.string.feed_situation_error);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Bitmap frame callback. It takes the fifth-frame preview snapshot, records a new size when
     * the selected channel's bitmap changes, and hides the progress bar on the UI thread.
     * Exceptions, such as from a null bitmap, are dropped.
     */
    @Override
    public void receiveFrameData(final Camera camera, final int sessionChannel, Bitmap bmp, boolean supportMediaCodec) {


        try {
            bitmapIndex++;
            if (!haveSnapshot && bitmapIndex > 4) {
                haveSnapshot = true;
                deviceSnapshotPath = Constant.CACHE_IMAGE_PATH + device.getUid() + DateUtils.getDateTime(new Date(), "yyyyMMddHHmmss") + ".png";
                FileUtil.createIfNotExists(deviceSnapshotPath);
                isSnapshoted = false;
                camera.setSnapshot(mContext, selectChannel, deviceSnapshotPath);
                CameraUtils.setIFrame(camera);
            }

            if (sessionChannel == selectChannel) {
                if (bmp.getWidth() != mVideoWidth || bmp.getHeight() != mVideoHeight) {
                    mVideoWidth = bmp.getWidth();
                    mVideoHeight = bmp.getHeight();

                    Log.e("registerIOTCListener", "重新设置大小：" + bmp.getWidth() + "x" + bmp.getHeight());

                }
            }
        } catch (Exception e) {

        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void receiveFrameInfo(final Camera camera, final int sessionChannel, long bitrate, final int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

        voiceIV.post(new Runnable() {
            @Override
            public void run() {
                if (mMediaState == MEDIA_STATE_PLAYING) {
                }
            }
        });
    }

    /**
     * Last known quality: 0 until a reply or tap sets it, then a reply byte or the button's 2 or
     * 4. A 0 counts as not high, so the first tap picks 2.
     */
    private int mVideoQuality;

    /**
     * Bus subscriber. Deleting this device closes the screen. A connection change for this device
     * reloads the device and camera from App and starts the stream once the status is CONNECTED.
     */
    @Subscribe
    public void onEvent(DeviceEvent event) {
        if (event.getEventType() == DeviceEvent.EventType.TYPE_DELETE) {
            if (event.getDevice().getUid().equals(device.getUid())) {
                finish();
            }
        } else if (event.getEventType() == DeviceEvent.EventType.TYPE_CONNECT_CHANGED) {
            if (event.getDevice() != null && event.getDevice().getUid().equals(device.getUid())) {
                device = App.getInstance().getDevice(device.getUid());
                camera = App.getInstance().getCamera(device.getUid());
                if (device.getStatus() == Device.Status.CONNECTED) {
                    startShow();
                }
            }
        }
    }

    /**
     * 处理录像列表
     *
     * @param data
     */

    private void handleListEvent(byte[] data) {
        List<XmRemoteFile> fileArrayList = new ArrayList();
        int pos = 0;
        pos += 4;
        // Null data, or data shorter than 8 bytes, gives a count of 0, so the loop never reads the
        // array.
        int endflag = (data != null && data.length >= pos + 4) ? Packet.byteArrayToInt_Little(data, pos) : 0;
        pos += 4;
        // Stops at the count or when a full entry no longer fits. For example, 64 bytes with a
        // count of 3 parses the entries at 8 and 36, and stops because 64 + 28 exceeds 64.
        for (int i = 0; i < endflag && pos + 28 <= data.length; i++) {
            byte[] infobuffer = new byte[28];
            SRecordInfo info = new SRecordInfo();
            System.arraycopy(data, pos, infobuffer, 0, 28);
            pos += 28;
            info.pares(infobuffer);


            XmRemoteFile xmRemoteFile = new XmRemoteFile();
            // The entry's name is its start time in milliseconds as text, and its size is fixed at
            // 1.
            xmRemoteFile.setFileName("" + info.starTime.getTimeInMillis3());
            xmRemoteFile.setFileSize(1);
            Time startTime = new Time();
            startTime.set(info.starTime.getTimeInMillis3());
            xmRemoteFile.setStartTime(startTime);
            Time endTime = new Time();
            endTime.set(info.endTime.getTimeInMillis3());
            if (maxendtime < info.endTime.getTimeInMillis3()) {
                maxendtime = info.endTime.getTimeInMillis3();
            }
            if (minstarttime > info.starTime.getTimeInMillis3()) {
                minstarttime = info.starTime.getTimeInMillis3();
            }
            xmRemoteFile.setEndTime(endTime);
            xmRemoteFile.setType(info.type);
            fileArrayList.add(xmRemoteFile);

        }

        // The fragment receives only this batch, while remoteFileList keeps all of them. Setting
        // isserch lets the next timeline pick send a start request.
        remoteFileList.addAll(fileArrayList);
        if (portPtrFragment != null) {
            portPtrFragment.onSuc(fileArrayList);
            isserch = true;
        }

    }

    /**
     * Turns the header's left text into a back button that goes through onBackPressed, so the
     * recording confirmation still applies.
     */
    public void showBack() {
        if (headView == null) {
            return;
        }

        TextView backTextView = (TextView) headView.findViewById(R.id.head_left_text);
        backTextView.setVisibility(View.VISIBLE);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns from playback to live view, but only if a playback time was ever picked. It sends
     * the stop-playback request and a 511 request, restarts channel 0 with the current listen
     * choice, and resets the playback flags and channel.
     */
    private void resumeToLive() {

        if (playbackTimeBytes == null) {
            return;
        }
        // With isresume set again, the next timeline pick stops listening once more before
        // playback.
        isresume = true;
        // stop record playback
        camera.sendIOCtrl(0, 794,
                AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(selectChannel, 1, 0, playbackTimeBytes));

        camera.sendIOCtrl(0, 511,
                BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq.parseContent(0));


        isserch = true;

        camera.startShow(0, true, MainActivity.isRunSoft, false);
        if (noVoice) {
            camera.stopListening(0);
        } else {
            camera.startListening(0, true);
        }
        selectChannel = 0;
    }

    /**
     * Runs 500 ms after a successful start reply. It applies the listen choice on channel 0 and
     * attaches the active monitor to channel 0, where the recorded stream plays.
     */
    private void toPlayBack() {

        if (noVoice) {
            camera.stopListening(0);

        } else {
            camera.startListening(0, true);

        }

        if (MainActivity.isRunSoft) {
            monitor.enableDither(camera.mEnableDither);
            monitor.attachCamera(camera, 0);
        } else {
            mHardMonitor.enableDither(camera.mEnableDither);
            mHardMonitor.attachCamera(camera, 0);
        }
    }

    @Override
    public void zoomSurface(float ra) {
    }

    /**
     * Only onSingleTapUp differs from the default listener. Type 1 turns a tap into a 3D move
     * toward the tap point, and any other type toggles the overlay.
     */
    private class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        int type;

        public MySimpleOnGestureListener(int type) {
            this.type = type;
        }

        @Override
        public boolean onDown(MotionEvent e) {

            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.e("onTouch", "type" + type);
            if (type == 1) {
                int width = 0;
                int heigh = 0;
                if (MainActivity.isRunSoft) {
                    width = monitor.getMeasuredWidth() / 2;
                    heigh = monitor.getMeasuredHeight() / 2;
                } else {
                    width = mHardMonitor.getMeasuredWidth() / 2;
                    heigh = mHardMonitor.getMeasuredHeight() / 2;
                }
                float x = e.getX();
                float y = e.getY();

                // The offsets from the centre are scaled by the full width and height. For
                // example, on a 1000x600 monitor a tap at (750,150) gives angx = 250/1000*107 = 26
                // and angy = 150/600*60 = 15.
                int angx = (int) (Math.abs(x - width) / (width * 2f) * 107);
                int angy = (int) (Math.abs(y - heigh) / (heigh * 2f) * 60);
                // The right half sends 3 and the left half 6; the lower half sends 2 and the upper
                // half 1. The tap at (750,150) therefore sends (3, 26, 1, 15).
                if (x > width) {
                    if (y > heigh) {
                        CameraUtils.slideyuntai3d(camera, 3, angx, 2, angy);
                    } else {
                        CameraUtils.slideyuntai3d(camera, 3, angx, 1, angy);
                    }
                } else {
                    if (y > heigh) {
                        CameraUtils.slideyuntai3d(camera, 6, angx, 2, angy);
                    } else {
                        CameraUtils.slideyuntai3d(camera, 6, angx, 1, angy);
                    }
                }
            } else {
                toggleShowOtherViews();
            }
            return true;
        }
    }

    /**
     * MPermissions turns the result into calls to grant, denied or rationale on this proxy.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void grant(Object source, int requestCode) {

    }

    @Override
    public void denied(Object source, int requestCode) {

    }

    /**
     * Shows a dialog asking for the microphone permission; confirming opens this app's details
     * page in system settings through a "package:" URI.
     */
    @Override
    public void rationale(Object source, int requestCode) {
        DialogUtils.showConfirm(mContext,getString(R.string.str_please_grant_record_permission) , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
            }
        });

    }


    /**
     * Clears the pending mark set by snapShot or by the fifth-frame preview, which allows the next
     * user snapshot.
     */
    @Override
    public void OnSnapshotComplete() {
        isSnapshoted = true;
    }

    /**
     * Hardware decoding failed. The app switches globally to software decoding, saves the choice
     * in the "CodecSettings" preferences, detaches both monitors and restarts the stream after
     * 1000 ms. initView then rebuilds the layout around the software monitor. It does nothing if
     * software decoding is already on.
     */
    @Override
    public void Unavailable() {

        if (MainActivity.isRunSoft) {
            return;
        }

        MainActivity.isRunSoft = true;
        SharedPreferences settings = getSharedPreferences("CodecSettings", Context.MODE_PRIVATE);
        if (settings != null) {
            settings.edit().putBoolean("unavailable", MainActivity.isRunSoft).commit();
        }
        if (monitor != null) {
            monitor.deattachCamera();
        }
        if (mHardMonitor != null) {
            mHardMonitor.deattachCamera();
        }
        if (!DisplayUtil.isOrientationLand(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (camera != null) {
                        camera.stopShow(selectChannel);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                camera.startShow(selectChannel, true, MainActivity.isRunSoft, false);
                            }
                        }, 1000);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (camera != null) {
                        camera.stopShow(selectChannel);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                camera.startShow(selectChannel, true, MainActivity.isRunSoft, false);
                            }
                        }, 1000);
                    }
                }
            });
        }

        initView();

    }


    /**
     * The hardware monitor is ready to draw, so the loading bar is hidden on the UI thread.
     */
    @Override
    public void monitorIsReady() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Handles a timeline pick given as "yyyy.MM.dd HH:mm:ss". Picks that are null, contain "null"
     * or fall before minstarttime are ignored. A worker then either starts playback and seeks, if
     * isserch is set, or seeks within running playback.
     */
    public XmTimeLineFragment.OnTimeSelectedListener onTimeSelectedListener = new XmTimeLineFragment.OnTimeSelectedListener() {
        @Override
        public void onTimeSelected(final String dateTimeStr) {


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dateTimeStr == null || dateTimeStr.contains("null")) {
                        return;
                    }


                    Date date = DateUtils.parseDate("yyyy.MM.dd HH:mm:ss", dateTimeStr);

                    final long starttime = date.getTime();

                    if (starttime < minstarttime) {
                        return;
                    }

                    ToastUtil.showToast(mContext, dateTimeStr);
                    final byte[] timeBytes = getTimeBytes(date);
                    ThreadUtils.execRunable(new Runnable() {
                        @Override
                        public void run() {
                            if (isserch) {
                                if (playbackTimeBytes == null) {
                                    // Allocated once. Later picks copy into the same array, which
                                    // resumeToLive and quit read.
                                    playbackTimeBytes = new byte[8];
                                }
                                System.arraycopy(timeBytes, 0, playbackTimeBytes, 0, timeBytes.length);
                                mMediaState = MEDIA_STATE_OPENING;
                                if (isresume) {
                                    camera.stopListening(selectChannel);
                                    isresume = false;
                                }
                                // start playback over the whole recorded range, then seek to the selected time
                                camera.sendIOCtrl(0, 794,
                                        AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, 16, (int) ((maxendtime - minstarttime)/1000), getTimeBytes(new Date(minstarttime))));
                                camera.sendIOCtrl(0, 794,
                                        AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, 6, (int) ((maxendtime - starttime)/1000), timeBytes));

                                isserch = false;

                            }

                            // The block above has just set OPENING, so this check fails right
                            // after it. A pick therefore sends either the start-and-seek pair or a
                            // single seek.
                            if (mMediaState == MEDIA_STATE_PLAYING) {
                                System.arraycopy(timeBytes, 0, playbackTimeBytes, 0, timeBytes.length);
                                mMediaState = MEDIA_STATE_OPENING;
                                camera.sendIOCtrl(0, 794,
                                        AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, 6, (int) ((maxendtime - starttime)/1000), timeBytes));
                            }
                        }
                    });
                }
            });

        }
    };

    /**
     * Maps swipe directions from the monitor to pan and tilt commands: up sends 1, down 2, right 6
     * and left 3. The end of the gesture sends 0.
     */
    private DirectionListener directionListener = new DirectionListener() {
        @Override
        public void onDirection(int direction) {
            switch (direction) {
                case MyMonitor.UP:
                    CameraUtils.slideyuntai(camera, 1);
                    break;
                case MyMonitor.DOWN:
                    CameraUtils.slideyuntai(camera, 2);
                    break;
                case MyMonitor.RIGHT:
                    CameraUtils.slideyuntai(camera, 6);
                    break;
                case MyMonitor.LEFT:
                    CameraUtils.slideyuntai(camera, 3);
                    break;
                case MyMonitor.ACTION_UP:
                    CameraUtils.slideyuntai(camera, 0);
                    break;
                default:
                    break;
            }
        }
    };

}
