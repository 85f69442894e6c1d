/*
 * Runs a NetRunable in the background as an AsyncTask and reports the outcome to a NetCallback.
 * doInBackground hands the first NetPara to NetRunable.run. onPreExecute calls onPrepare, and
 * onPostExecute sends a NetSuc or NetErr result to the matching callback method. The static block
 * swaps the rejection handler of the shared THREAD_POOL_EXECUTOR, so work the saturated pool
 * refuses gets a thread of its own. NetFutureTask chains runnables so that each follower runs on
 * the same thread after its predecessor finishes.
 */
package com.miterio.core.net;

import android.os.AsyncTask;

import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class NetAsyncTask extends AsyncTask<NetInfo.NetPara, Void, NetInfo> {
	
	private NetRunable mNetRunable;
	private NetCallback mCallback;
	
	static {
		// Runs once when the class loads; the handler belongs to the shared executor, so every
		// later submission to THREAD_POOL_EXECUTOR, from any code, gets this rejection behaviour.
		final ThreadPoolExecutor executor = (ThreadPoolExecutor)THREAD_POOL_EXECUTOR;
		executor.setRejectedExecutionHandler(new NetXmAsyncRejectHandler());
	}
	
	public NetAsyncTask(NetRunable netRunable,NetCallback callback){
		mNetRunable = netRunable;
		mCallback = callback;
	}
	
	public static <K> void netParallExecute(NetRunable netRunable,NetCallback callback,NetInfo.NetPara para){
		NetAsyncTask task = new NetAsyncTask(netRunable, callback);
		task.executeOnExecutor(THREAD_POOL_EXECUTOR,para);
	}
	
	/**
	 * AsyncTask.execute uses the default serial executor, so tasks started this way run one after
	 * another rather than side by side.
	 */
	public static <K> void netSerialExecute(NetRunable netRunable,NetCallback callback,NetInfo.NetPara para){
		NetAsyncTask task = new NetAsyncTask(netRunable, callback);
		task.execute(para);
	}
	
	/**
	 * Like any AsyncTask, one instance can be executed only once.
	 */
	public final AsyncTask<NetInfo.NetPara,  Void, NetInfo> executeParall(NetInfo.NetPara para){
		return executeOnExecutor(THREAD_POOL_EXECUTOR,para);
	}
	
	/**
	 * Rejected runnables run on a thread of their own (see the handler above).
	 */
	public static NetFutureTask executeParall(Runnable r){
		// The returned task lets the caller attach followers with setNextTask or poll isDone.
		final NetFutureTask futureTask = new NetFutureTask(r);
		THREAD_POOL_EXECUTOR.execute(futureTask);
		return futureTask;
	}
	
	/**
	 * the result must be a NetErr or a NetSuc, otherwise a RuntimeException is thrown
	 */
	@Override
	protected void onPostExecute(NetInfo resultInfo) {
		super.onPostExecute(resultInfo);
		// Without a callback the result is dropped, including a result of any other type.
		if(null==mCallback) return;
		if(resultInfo instanceof NetInfo.NetErr){
			mCallback.onFailured((NetInfo.NetErr) resultInfo);
		}else if(resultInfo instanceof NetInfo.NetSuc){
			mCallback.onSuccess((NetInfo.NetSuc) resultInfo);
		}else {
			// A null result from NetRunable.run fails both instanceof checks and ends here, thrown
			// on the main thread.
			throw new RuntimeException("return a result neithor instance of NetErr nor NetSuc");
		}
		
	}

	@Override
	protected NetInfo doInBackground(NetInfo.NetPara... params) {
		NetInfo.NetPara para = null;
		// A null or empty parameter array leaves para null, and run receives that null.
		if(params!=null) if(params.length!=0) para = params[0];
		return mNetRunable.run(para);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(null!=mCallback) mCallback.onPrepare();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled(NetInfo info) {
		super.onCancelled(info);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/** Runs tasks the saturated shared executor rejects on a thread of their own. */
	private static class NetXmAsyncRejectHandler implements RejectedExecutionHandler{

		@Override
		public void rejectedExecution(Runnable runnable,
				ThreadPoolExecutor executor) {
			// The thread is created outside the pool, so rejected work is not bounded by the
			// pool's size.
			new Thread(runnable).start();
		}
		
	}
	
	public static class NetFutureTask extends FutureTask<Void>{
		
		public static final int PENDING = 0;
		public static final int RUNNING = 1;
		public static final int FINISHED = 2;
			
		/**
		 * Volatile lets getState and isDone read the latest value without the lock, while writes
		 * take mStateLock so they cannot interleave with setNextTask's check-and-link.
		 */
		private volatile int mState = PENDING;
		private final Object mStateLock = new Object();
		
		private int mIndex = 0;
		private Runnable mRun;
		
		private NetFutureTask mParentTask;
		private NetFutureTask mNextTask;
		
		public NetFutureTask(Runnable runnable) {
			super(runnable,null);
			mRun = runnable;
		}

		public NetFutureTask(Runnable runnable,NetFutureTask parentTask) {
			super(runnable,null);
			mRun = runnable;
			mParentTask = parentTask;
		}

		private void setState(int state){
			synchronized (mStateLock) {
				mState = state;
			}
		}
		
		/**
		 * Returns null once this task is FINISHED, because its run has already passed the point
		 * where followers start. Otherwise it replaces any earlier follower, since there is a
		 * single slot. Indexes count depth: head 0, then 1, then 2.
		 */
		public NetFutureTask setNextTask(final Runnable r){
			synchronized(mStateLock){
				if(mState == FINISHED){
					return null;
				}
				// The follower is never submitted to an executor; it runs only through this task's
				// run.
				NetFutureTask nextTask = new NetFutureTask(r,this);
				nextTask.mIndex = this.mIndex + 1;
				mNextTask = nextTask;
				return nextTask;
			}
		}
		
		public NetFutureTask getPreTask(){
			return mParentTask;
		}
		
		public NetFutureTask getNextTask(){
			return mNextTask;
		}
		
		public int getIndex(){
			return mIndex;
		}
		
		
		@Override
		public void run(){
			setState(RUNNING);
			try {
				super.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// FINISHED is set before mNextTask is read, so a setNextTask racing after this point
			// returns null instead of linking a task that would never run.
			setState(FINISHED);
			// chained task runs on the same thread once this one is finished
			if(mNextTask != null) mNextTask.run();
		}

		@Override
		public boolean isDone() {
			// A cancelled task never reaches FINISHED through run, but FutureTask's own isDone
			// still reports it as done.
			if(mState == FINISHED) return true;
			else return super.isDone();
		}

		public int getState(){
			return mState;
		}
		
		
	}
	
}
