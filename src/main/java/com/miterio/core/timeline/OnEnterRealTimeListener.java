/*
 * Parameterless callback a timeline view accepts for entering real-time play.
 */
package com.miterio.core.timeline;

public interface OnEnterRealTimeListener {
	void onEnterRealplay();
}
