/*
 * Plays a recorded Video passed as a Parcelable under "EXTRA_DATA". initView gives the VideoView a
 * MediaController anchored to it, and initData sets the path and starts playback on the videoView
 * that initView assigned. Playback pauses in onPause and is released in onDestroy.
 */
package com.dalterix.p839.activity.ablum;

import android.media.MediaPlayer;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.commondata.Video;
import com.djr.baselib.Utils.ToastUtil;

/**
 * Plays the local file of the recorded Video passed under EXTRA_DATA.
 */
public class PlayBackActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    public int intiLayout() {
        return R.layout.activity_playback;
    }

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.str_record_videos));
        videoView = (VideoView) findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
    }

    @Override
    protected void initData() {
        Video video = getIntent().getParcelableExtra("EXTRA_DATA");
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.showToast(mContext, R.string.str_tips_play_record_failed);
                // Returning true marks the error as handled, so VideoView shows only this toast
                // and not its own error dialog.
                return true;
            }
        });
        videoView.setVideoPath(video.getPath());
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped before super.onDestroy tears the activity down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
