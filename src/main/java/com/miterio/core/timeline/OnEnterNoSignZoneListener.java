/*
 * Callback receiving a zone's start and end plus the current time.
 */
package com.miterio.core.timeline;

public interface OnEnterNoSignZoneListener {
	void onEnterNoSignZone(long startTime, long endTime, long currentTime);
}
