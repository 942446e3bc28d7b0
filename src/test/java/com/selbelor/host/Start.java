package com.selbelor.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start command: mvn -q test -Dtest=Start -Dsteps="wait:5;tap:50,40". Starts the launcher
 * activity, takes the steps and after each writes target/screens/NN-activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Start {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.launch();
        host.pump(300);
        host.report(0, "launch");
        int n = 1;
        for (String step : System.getProperty("steps", "wait:5").split(";")) {
            if (step.trim().length() > 0) {
                host.step(step.trim());
                host.report(n++, step.trim());
            }
        }
    }
}
