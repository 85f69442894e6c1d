package com.dalterix.p839;

import android.app.Activity;

import com.dalterix.p839.utils.Constants;
import com.dalterix.p839.utils.tools.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import feeder.server.FeederServer;

/**
 * The start, not a test: Android's part, played by Robolectric, and no more. It starts the feeder
 * server stand-in, points the firmware upgrade setting at it, launches the app's LAUNCHER activity,
 * runs the main looper, starts each activity that the app starts and saves a PNG of each screen that
 * opens under target/screens/. Run it with: mvn -B -ntp test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        FeederServer server = new FeederServer();
        server.start();
        try {
            Host host = new Host();
            host.screens = new File("target/screens");
            PreferenceUtils.getInstance().save(host.app, Constants.UPGRADE_SERVER, "https://api.example:8097/");
            Activity screen = host.launch();
            for (int second = 0; second < 10; second++) {
                Activity next = host.next(1000);
                if (next != null) {
                    screen = next;
                }
            }
            host.shoot(screen);
            System.out.println("Shown: " + screen.getClass().getName() + "; screens in " + host.screens.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
