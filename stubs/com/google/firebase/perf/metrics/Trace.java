// Stand-in for Firebase Performance's trace (com.google.firebase.perf.metrics), not served here:
// keeps its name, attributes and start/stop times in memory.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class Trace {

    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private long startTimeMs = -1;
    private long stopTimeMs = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTimeMs = SystemClock.elapsedRealtime();
    }

    public void stop() {
        stopTimeMs = SystemClock.elapsedRealtime();
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }
}
