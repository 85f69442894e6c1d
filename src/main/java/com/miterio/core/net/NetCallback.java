/*
 * Receives the stages of a NetAsyncTask on the main thread.
 */
package com.miterio.core.net;

public interface NetCallback {
	void onSuccess(NetInfo.NetSuc suc);
	void onFailured(NetInfo.NetErr fai);
	void onPrepare();
}
