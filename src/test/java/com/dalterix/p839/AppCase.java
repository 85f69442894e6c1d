package com.dalterix.p839;

import android.app.Activity;

import com.dalterix.p839.utils.Constants;
import com.dalterix.p839.utils.tools.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import feeder.server.FeederServer;

/** Base of the job tests: the server stand-in runs, the host plays Android, the app starts as a new user's would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected FeederServer server;
    protected Host host;

    @Before
    public void startHost() throws Exception {
        server = new FeederServer();
        for (int tries = 0; ; tries++) {
            try {
                server.start();
                break;
            } catch (java.net.BindException e) {
                // another build on this machine has the server's port: wait until it is free
                if (tries == 1500) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        host = new Host();
        PreferenceUtils.getInstance().save(host.app, Constants.UPGRADE_SERVER, "http://api.example:8097/");
    }

    @After
    public void stopServer() {
        host.end();
        server.stop();
    }

    /** Launches the app and waits out the splash screen; returns the main screen. */
    protected Activity launchToMain() {
        host.launch();
        return host.next(1600);
    }
}
