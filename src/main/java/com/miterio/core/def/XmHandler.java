package com.miterio.core.def;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 防止出现内存泄漏：只以弱引用持有对象。handleMessage 和dispatchMessage 为final，
 * 另外提供了safeHandleMessage 和safeDispatchMessage作为替代
 *
 * @param <T> 被引用对象的类型
 */
public class XmHandler<T> extends Handler {
	
	protected WeakReference<T> mRef;
	
	public XmHandler(T context){
		mRef = new WeakReference<T>(context);
	}
	
	/**
	 * 被引用对象仍存在时由handleMessage调用，在handler所在线程执行，
	 * 耗时操作请另起线程完成
	 * 
	 * @param ref 被引用对象
	 * @param msg 消息
	 */
	public void safeHandleMessage(T ref, Message msg){ 
		
	}
	
	/**
	 * 被引用对象仍存在时由dispatchMessage调用，在handler所在线程执行，
	 * 耗时操作请另起线程完成
	 * 
	 * @param ref 被引用对象
	 * @param msg 消息
	 */
	public void safeDispatchMessage(T ref, Message msg){
		
	}
	
	
	/**
	 * Returns null once the referenced object has been collected.
	 */
	public T ref(){
		return mRef.get();
	}
	
	@Override
	public final void handleMessage(Message msg){
		// With the object gone the message is dropped without reaching Handler's own handling.
		if(null==mRef.get()){
			return;
		}
		super.handleMessage(msg);
		try {
			safeHandleMessage(ref(),msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void dispatchMessage(Message msg){
		if(null==mRef.get()){
			return;
		}
		// For messages without a Runnable callback, super.dispatchMessage calls handleMessage, so
		// safeHandleMessage runs before safeDispatchMessage for the same message.
		super.dispatchMessage(msg);
		try {
			safeDispatchMessage(ref(),msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
}
