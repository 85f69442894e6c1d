/*
 * Work that turns a possibly null NetPara into a NetSuc or NetErr.
 */
package com.miterio.core.net;

public interface NetRunable {
	public NetInfo run(NetInfo.NetPara para);
}
