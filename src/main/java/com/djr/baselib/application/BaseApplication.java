package com.djr.baselib.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.djr.baselib.constant.Constant;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Base application: keeps the application context and a stack of the live activities (each
 * screen pushes itself when created and removes itself when destroyed), and creates the app's
 * storage folders. Subclasses free their resources in {@link #release()}, which runs when the
 * application terminates.
 */
public class BaseApplication extends Application {
    private static Context context;
    private static final Stack<WeakReference<Activity>> activityStack = new Stack<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        new File(Constant.CACHE_IMAGE_PATH).mkdirs();
    }

    public static Context getContext() {
        return context;
    }

    public static void pushTask(WeakReference<Activity> task) {
        activityStack.push(task);
    }

    public static void removeTask(WeakReference<Activity> task) {
        activityStack.remove(task);
    }

    /** Frees what the application holds; the base only forgets its activity stack. */
    public void release() {
        activityStack.clear();
    }

    @Override
    public void onTerminate() {
        release();
        super.onTerminate();
    }
}
