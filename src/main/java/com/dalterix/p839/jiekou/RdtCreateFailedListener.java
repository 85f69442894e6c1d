/*
 * Callback with one no-argument method that reports a failed creation.
 */
package com.dalterix.p839.jiekou;

public interface RdtCreateFailedListener {
	public void onCreateFailed();

}
