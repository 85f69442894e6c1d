/*
 * Timer list query with user id, serial number and owner type. It has a no-argument constructor
 * alongside one that sets all three fields.
 */
package com.dalterix.p839.net;

public class QueryTimerList {

	public int userId;
	public String serialNumber;
	public String owerType;

	public QueryTimerList(){}

	public QueryTimerList(int userId, String serialNumber, String owerType) {
		this.userId = userId;
		this.serialNumber = serialNumber;
		this.owerType = owerType;
	}
}
