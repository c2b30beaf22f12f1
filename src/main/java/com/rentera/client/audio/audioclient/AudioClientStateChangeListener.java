package com.rentera.client.audio.audioclient;

/**
 * Hears each change of the session state.
 */
public interface AudioClientStateChangeListener {
    /**
     * Called with one of AudioClient's AUDIO_CLIENT_STATE_* values and a status code.
     */
    void onAudioClientStateChange(int state, int status);
}
