package com.lorvorio.hbo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.SharedPrefs;
import backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidevineShadow.class)
public class ScratchTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        out.append(indent).append(v.getClass().getSimpleName()).append(" ").append(id).append(" ").append(v.getWidth()).append("x").append(v.getHeight());
        if (v instanceof TextView) out.append(" '").append(((TextView) v).getText()).append("'");
        out.append("\n");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ", out);
    }

    @Test
    public void home() throws Exception {
        BackendServer.Session session = AppHost.BACKEND.createSession("viewer@example.com");
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefs.putPreference(context, "session_token", session.token);
        SharedPrefs.putPreference(context, "HBO_Asia", session.channelPartnerID);
        AppHost.BACKEND.getAccount("viewer@example.com").watch("PRD0001", "movie", null, "00:30:00", "watching");
        AppHost.BACKEND.getAccount("viewer@example.com").addToList("SER0001", "tvseries");
        host.launch(null);
        host.runUntilIdle();
        Activity a = host.current();
        System.out.println("CURRENT " + a + " " + host.visibleFragments());
        for (String r : AppHost.BACKEND.requestLog()) System.out.println("REQ " + r);
        StringBuilder sb = new StringBuilder();
        dump(a.getWindow().getDecorView(), "", sb);
        System.out.println(sb);
        host.screenshot(new java.io.File("target/scratch.png"));
    }
}
