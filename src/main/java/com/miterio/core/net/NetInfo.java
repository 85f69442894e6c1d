/*
 * Carries data into and out of network work. NetPara is the input given to NetRunable.run, and
 * NetSuc or NetErr is the result that NetAsyncTask routes to the callback. Each holds an int tag,
 * one object and an optional keyed map, with setters that return the instance for chaining.
 */
package com.miterio.core.net;

import java.util.HashMap;

public abstract class NetInfo {
	
	public int tag;
	
	public Object obj;
	
	/**
	 * Stays null until the first addObj, so getObj returns null alike for an absent map, a missing
	 * key and a key stored with a null value.
	 */
	public HashMap<String, Object> objMap;
	
	public Object getObj(String key){
		return objMap == null ? null : objMap.get(key);
	}
	
	public static class NetSuc extends NetInfo{
		
		public NetSuc(){
			
		}
		
		public static NetSuc getPwNetSuc(){
			return new NetSuc();
		}
		
		public NetSuc setTag(int tag){
			this.tag = tag;
			return this;
		}
		
		public NetSuc setObj(Object obj){
			this.obj = obj;
			return this;
		}
		
		public NetSuc addObj(String key,Object obj){
			if(objMap == null) objMap = new HashMap<String, Object>();
			objMap.put(key, obj);
			return this;
		}
	}
	
	public static class NetErr extends NetInfo{
		
		/**
		 * Stays 0 for the no-argument constructor and for getFai.
		 */
		public int errCode;
		
		public NetErr(){
		}
		
		public NetErr(int errCode){
			this.errCode = errCode;
		}
		
		public NetErr setTag(int tag){
			this.tag = tag;
			return this;
		}
		
		public NetErr setObj(Object obj){
			this.obj = obj;
			return this;
		}
		
		public NetErr addObj(String key,Object obj){
			if(objMap == null) objMap = new HashMap<String, Object>();
			objMap.put(key, obj);
			return this;
		}
		
		public static NetErr getPwNetErr(){
			return new NetErr(0);
		}
		
		
	}
	
	/**
	 * These shortcuts build a new instance on every call.
	 */
	public static final NetSuc getSuc(){
		return NetSuc.getPwNetSuc();
	}
	
	public static final NetErr getFai(){
		return NetErr.getPwNetErr();
	}
	
	public static final NetPara getPara(){
		return new NetPara();
	}
	
	public static class NetPara extends NetInfo{
		public NetPara setTag(int tag){
			this.tag = tag;
			return this;
		}
		
		public NetPara setObj(Object obj){
			this.obj = obj;
			return this;
		}
		
		public NetPara addObj(String key,Object obj){
			if(objMap == null) objMap = new HashMap<String, Object>();
			objMap.put(key, obj);
			return this;
		}
	}
	
}
