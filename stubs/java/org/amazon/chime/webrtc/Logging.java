/*
 * Stand-in for the webrtc package that VideoClient imports, which no registry serves: its
 * logging, written to android.util.Log.
 */
package org.amazon.chime.webrtc;

import android.util.Log;

/**
 * Log lines of the video side.
 */
public class Logging {
    /**
     * Writes a debug line.
     */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
