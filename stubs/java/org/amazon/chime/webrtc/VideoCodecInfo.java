/*
 * Stand-in for the webrtc package that VideoClient imports, which no registry serves: a codec
 * that a factory lists.
 */
package org.amazon.chime.webrtc;

/**
 * A codec, by name, such as "H264".
 */
public class VideoCodecInfo {
    /**
     * The codec's name.
     */
    public final String name;

    public VideoCodecInfo(String name) {
        this.name = name;
    }
}
