package com.rentera.client.audio.audioclient;

/**
 * Hears the engine's log lines.
 */
public interface AudioClientLogListener {
    /**
     * Called with one of AudioClient's L_* levels and the line.
     */
    void onLogMessage(int logLevel, String message);
}
