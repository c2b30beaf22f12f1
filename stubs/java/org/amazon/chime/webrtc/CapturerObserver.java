/*
 * Stand-in for the webrtc package that VideoClient imports, which no registry serves: what takes
 * the frames of a video source.
 */
package org.amazon.chime.webrtc;

/**
 * Takes the frames of a video source.
 */
public interface CapturerObserver {
    /**
     * Called with each frame that the source makes.
     */
    void onFrameCaptured(VideoFrame frame);
}
