package com.rentera.client.video;

import org.amazon.chime.webrtc.CapturerObserver;

/**
 * Video that the caller makes, handed to VideoClient.setExternalVideoSource. The source hands
 * each frame to every sink added to it, until the sink is removed.
 */
public interface VideoSource {
    /**
     * What the video shows.
     */
    VideoContentHint getContentHint();

    /**
     * Starts handing frames to sink.
     */
    void addVideoSink(CapturerObserver sink);

    /**
     * Stops handing frames to sink.
     */
    void removeVideoSink(CapturerObserver sink);
}
