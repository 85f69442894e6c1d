/*
 * Single-method callback a timeline view accepts for no-file points.
 */
package com.miterio.core.timeline;

public interface OnEnterNoFilePointListener {
	void onNoFile();
}
