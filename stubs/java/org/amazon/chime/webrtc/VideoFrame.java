/*
 * Stand-in for the webrtc package that VideoClient imports, which no registry serves: one video
 * frame, as a video source hands it to a CapturerObserver.
 */
package org.amazon.chime.webrtc;

/**
 * A frame's size, rotation and capture time.
 */
public class VideoFrame {
    private final int width;
    private final int height;
    private final int rotation;
    private final long timestampNs;

    /**
     * Unlike WebRTC's frame, this stub holds no pixels.
     */
    public VideoFrame(int width, int height, int rotation, long timestampNs) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /**
     * Clockwise rotation in degrees.
     */
    public int getRotation() { return rotation; }

    public long getTimestampNs() { return timestampNs; }
}
