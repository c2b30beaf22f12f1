package com.rentera.client.audio.audioclient;

/**
 * Thrown when the audio client can't be set up.
 */
public class AudioClientException extends Exception {
    /**
     * Carries only a message; no cause or status code is kept.
     */
    public AudioClientException(String message) {
        super(message);
    }
}
