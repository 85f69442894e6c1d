/*
 * Callback with one no-argument method that reports a completed send.
 */
package com.dalterix.p839.jiekou;

public interface SendCompeletedListener {
	public void onCompeleted();
}
