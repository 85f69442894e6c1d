package com.dalterix.p839;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android does it, for the start and the tests: Robolectric has created the
 * manifest's Application; this starts the LAUNCHER activity, runs the main looper, starts each
 * activity the app starts (an activity of launch mode singleTask comes to the front, the screens above
 * it finishing), creates the app's services with their real binder (Robolectric alone
 * hands a bound activity a null binder), delivers activity results and destroys finished screens.
 * With {@link #screens} set it saves a PNG of each screen that opens.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    public File screens;
    private int shots;

    public Host() {
        try {
            ServiceInfo[] infos = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo info : infos == null ? new ServiceInfo[0] : infos) {
                ComponentName name = new ComponentName(app, info.name);
                ServiceController<? extends Service> c = Robolectric.buildService(
                        Class.forName(info.name).asSubclass(Service.class), new Intent().setComponent(name)).create();
                services.put(info.name, c);
                IBinder binder = c.get().onBind(c.getIntent());
                if (binder != null) {
                    shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the manifest's LAUNCHER activity. */
    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            int mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            for (int i = 0; i < activities.size(); i++) {
                ActivityController<? extends Activity> old = activities.get(i);
                if (old.get().getClass() == cls && mode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    // the task's instance comes to the front: the screens above it finish
                    for (int j = activities.size() - 1; j > i; j--) {
                        activities.get(j).get().finish();
                    }
                    idle(0);
                    old.newIntent(intent);
                    idle(0);
                    shoot(old.get());
                    return old.get();
                }
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            activities.add(c);
            idle(0);
            shoot(c.get());
            return c.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper for the given time, handing on services, results and finished screens. */
    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
        Intent s;
        while ((s = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<? extends Service> c = services.get(s.getComponent().getClassName());
            if (c == null) {
                try {
                    c = Robolectric.buildService(Class.forName(s.getComponent().getClassName())
                            .asSubclass(Service.class), s).create();
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
                services.put(s.getComponent().getClassName(), c);
            }
            c.withIntent(s).startCommand(0, 1);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
            Activity a = c.get();
            if (a.isFinishing() && !a.isDestroyed()) {
                activities.remove(c);
                Activity caller = caller(a);
                c.pause().stop().destroy();
                if (caller != null) {
                    // as on a phone: the screen below gets the result, then comes back to the front (onResume)
                    ActivityController<? extends Activity> below = activities.get(activities.size() - 1);
                    below.pause();
                    try {
                        shadowOf(caller).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    } catch (RuntimeException e) {
                        if (e.getMessage() == null || !e.getMessage().contains("No intent matches")) {
                            throw e;
                        }
                    }
                    below.resume();
                }
            }
        }
    }

    private Activity caller(Activity finished) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get() != finished) {
                return activities.get(i).get();
            }
        }
        return null;
    }

    /** Starts the activity the app started last, after running the looper; null when there is none. */
    public Activity next(long millis) {
        idle(millis);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** The screen of another app (camera, gallery, crop) that the app started last, taken off the started list; null when none. */
    public Intent outside(long millis) {
        idle(millis);
        return shadowOf(app).getNextStartedActivity();
    }

    /** That other app's answer to request, handed to the screen on top as Android does; then the looper runs. */
    public void answer(Intent request, int resultCode, Intent data) {
        shadowOf(top()).receiveResult(request, resultCode, data);
        idle(0);
    }

    /** The process ends, as after a test: the app's services are destroyed, so their threads stop. */
    public void end() {
        for (ServiceController<? extends Service> c : services.values()) {
            c.destroy();
        }
        services.clear();
    }

    public Activity top() {
        return activities.get(activities.size() - 1).get();
    }

    /** Saves the screen as target/screens/NN-Name.png when screens is set (needs GraphicsMode NATIVE). */
    public void shoot(Activity a) {
        if (screens == null) {
            return;
        }
        View v = a.getWindow().getDecorView();
        if (v.getWidth() == 0) {
            return;
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        screens.mkdirs();
        File f = new File(screens, String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
