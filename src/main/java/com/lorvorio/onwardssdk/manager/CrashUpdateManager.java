/*
 * Reports uncaught exceptions. catchCrashLog installs a default handler that builds a CrashReport
 * with the stack trace, sends it on a new thread, waits two seconds, and then passes the crash to
 * the handler that was installed before it. The server URL is a static field set by the
 * package-private constructor, so an instance must be created from an OnwardsSdk.Builder before a
 * crash is sent, or serverUrl is still null.
 */
package com.lorvorio.onwardssdk.manager;

import android.content.Context;

import com.lorvorio.onwardssdk.bean.report.CrashReport;
import com.lorvorio.onwardssdk.http.HttpClient;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class CrashUpdateManager {
    private static Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;
    private static String serverUrl;

    CrashUpdateManager(OnwardsSdk.Builder builder) {
        serverUrl = builder.getServerUrl();
    }

    public static void catchCrashLog(final Context context) {
        final Thread.UncaughtExceptionHandler previousHandler = mDefaultUncaughtExceptionHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        // Each call wraps whatever handler is current at that moment, so calling this twice chains
        // two reporters and a single crash is sent twice.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                sendCrashLog(context, e);
                try {
                    // The send runs on its own thread while this crashing thread waits; the
                    // two-second pause gives the request time to go out before the previous
                    // handler runs.
                    Thread.sleep(2000L);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
                previousHandler.uncaughtException(t, e);
            }
        });
    }

    /**
     * Returns the trace of the throwable, which includes its causes. Returns "" for null input or
     * when any link in the chain is an UnknownHostException.
     */
    private static String getStackTraceString(Throwable tr) {
        String ret = "";
        if (tr == null) {
            return ret;
        }
        StringWriter sw;
        PrintWriter pw;
        try {
            while (tr != null) {
                if (tr instanceof UnknownHostException) {
                    ret = "";
                    break;
                }
                sw = new StringWriter();
                pw = new PrintWriter(sw);
                tr.printStackTrace(pw);
                pw.flush();
                // Only the first trace is kept, and printStackTrace already prints the whole cause
                // chain; the loop goes on only to look for an UnknownHostException further down.
                ret = ret.isEmpty() ? sw.toString() : ret;
                sw.close();
                tr = tr.getCause();
            }
        } catch (Throwable e) {
            // Any failure while formatting is returned as its message instead of a trace, and an
            // out-of-memory error returns a fixed marker instead.
            if (e instanceof OutOfMemoryError) {
                return "getStackTraceString oom";
            }
            return e.getMessage();
        }
        return ret;
    }

    private static void sendCrashLog(Context context, Throwable t) {
        // The report is built on the crashing thread, so the device details, app details and UTC
        // time are captured before the network thread starts.
        final CrashReport crashReport = new CrashReport(context);
        crashReport.setCrashDetail(getStackTraceString(t));
        new Thread() {
            @Override
            public void run() {
                try {
                    // execute() blocks, which is why it runs on a separate thread; only
                    // IOException is caught here.
                    HttpClient.getApiStores(serverUrl).sendCrashReport(crashReport).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
