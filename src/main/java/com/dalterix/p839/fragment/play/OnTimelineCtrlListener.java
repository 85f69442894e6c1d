package com.dalterix.p839.fragment.play;

/**
 * Function: 报警回放监听器. <br/>
 */
public interface OnTimelineCtrlListener {
    /**
     * 回播
     * @param file 片段
     * @param type 类型
     */
    void onPlayback(XmRemoteFile file, int type);

    /**
     * 实时播放
     */
    void onRealplay();
}
