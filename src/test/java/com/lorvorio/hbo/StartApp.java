package com.lorvorio.hbo;

import android.app.Activity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app from the manifest's launcher with the backend
 * replacement running, runs it until idle, prints the activity and fragments shown and writes a
 * PNG of the screen to target/start.png. -Dstart.uri=... gives the launch intent a deep link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void backend() {
        System.out.println("backend: " + AppHost.startBackend());
    }

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        String uri = System.getProperty("start.uri");
        host.launch(uri == null || uri.isEmpty() ? null : uri);
        Activity activity = host.runUntilIdle();
        System.out.println("activity: " + activity.getClass().getName());
        for (String fragment : host.visibleFragments()) {
            System.out.println("fragment: " + fragment);
        }
        for (android.content.Intent intent : host.externalIntents()) {
            System.out.println("external: " + intent);
        }
        System.out.println("screen: " + host.screenshot(new File("target/start.png")));
    }
}
