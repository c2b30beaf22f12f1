package com.rentera.client.video;

import android.opengl.EGLContext;

import org.amazon.chime.webrtc.CapturerObserver;

/**
 * Carries the frames of one VideoSource at a time to the engine's capturer observer.
 */
public class VideoSourceAdapter {
    private final CapturerObserver capturerObserver;
    private VideoSource source;

    /**
     * Frames are handed on as the source made them, so sharedContext is not needed.
     */
    public VideoSourceAdapter(CapturerObserver capturerObserver, EGLContext sharedContext) {
        this.capturerObserver = capturerObserver;
    }

    /**
     * Detaches from the previous source and attaches to this one.
     */
    public void setSource(VideoSource source) {
        // Detaching first keeps the old source from still feeding this observer alongside the new
        // one.
        release();
        this.source = source;
        // A null source throws NullPointerException here, with the previous source already
        // detached.
        source.addVideoSink(capturerObserver);
    }

    /**
     * Detaches from the current source, if there is one.
     */
    public void release() {
        if (source != null) {
            source.removeVideoSink(capturerObserver);
            source = null;
        }
    }
}
