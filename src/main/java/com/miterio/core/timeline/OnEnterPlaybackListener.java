/*
 * Callback receiving a time range and click mode from a timeline view.
 */
package com.miterio.core.timeline;

public interface OnEnterPlaybackListener {
	void onEnterPlayback(XmTimeRect rect, int clickMode);
}
