package com.selbelor.host;

import android.app.Activity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Base of the tests: each has a host that runs the app, created before the app itself. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class HostTest {

    protected Host host;

    @Before
    public void createHost() {
        host = new Host();
    }

    @After
    public void closeScreens() {
        host.finishAll();
    }

    /** The text of one of the app's private files, or null. */
    protected String file(String aName) throws Exception {
        java.io.File f = host.app.getFileStreamPath(aName);
        return f.exists() ? new String(Files.readAllBytes(f.toPath())) : null;
    }

    protected static byte[] asset(String aPath) throws Exception {
        return Files.readAllBytes(Paths.get("src/main/assets", aPath));
    }

    protected boolean inFront(Class<? extends Activity> aClass) {
        return host.waitFor(() -> aClass.isInstance(host.front()), 5000);
    }
}
