package com.rentera.client.video;

/**
 * Thrown when a VideoClient can't be set up.
 */
public class VideoClientException extends Exception {
    /**
     * Among other cases, constructing a VideoClient after finalizeGlobals throws this.
     */
    public VideoClientException(String message) {
        super(message);
    }
}
