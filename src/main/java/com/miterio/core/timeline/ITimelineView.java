/*
 * Contract for a timeline view: it takes recorded time ranges, scrolls by time, shows a coloured
 * tip, toggles touch input, and accepts listeners.
 */
package com.miterio.core.timeline;

import java.util.List;

public interface ITimelineView {
	/**
	 * Adds time ranges along with the overall earliest start and latest end.
	 */
	void addTimeRect(List<XmTimeRect> timeRectList, long minStartTime, long maxEndTime);
	void ScrollToCenterTime(long currentTime);
	void ScrollByCenterTime(long currentTime);
	String getCurrentTime();
	void setTipStr(String tipStr);
	void setTipStr(int strId);
	void setTipColor(int color);
	void setCannotGotoColor(int color);
	void setTouchable(boolean touchable);
	void setOnEnterPlaybackListener(OnEnterPlaybackListener listener);
	void setOnEnterNosignZoneListener(OnEnterNoSignZoneListener listener);
	void setOnEnterRealTimeListener(OnEnterRealTimeListener listener);
	void setOnEnterNoFilePointListener(OnEnterNoFilePointListener listener);
}
