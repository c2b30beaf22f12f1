package com.rentera.client.video;

/**
 * Hears the engine's log lines for a VideoClient.
 */
public interface VideoClientLogListener {
    /**
     * Called with one of AudioClient's L_* levels and the line.
     */
    void onLogMessage(int logLevel, String message);
}
