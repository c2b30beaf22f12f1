package com.rentera.client.audio.audioclient;

/**
 * Hears the session's metrics.
 */
public interface AudioClientMetricsListener {
    /**
     * Called with metric ids (AUDIO_*_METRIC_*) and their values, index by index.
     */
    void onMetrics(int[] metrics, double[] values);
}
