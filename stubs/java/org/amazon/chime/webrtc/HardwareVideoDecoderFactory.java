/*
 * Stand-in for the webrtc package that VideoClient imports, which no registry serves: the codecs
 * that the device can decode in hardware, read from MediaCodecList.
 */
package org.amazon.chime.webrtc;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.os.Build;

import java.util.Locale;

/**
 * Lists H264 when the device holds any hardware AVC decoder.
 */
public class HardwareVideoDecoderFactory {
    private static final VideoCodecInfo[] H264 = {new VideoCodecInfo("H264")};

    /**
     * Frames are not decoded here, so sharedContext is not needed.
     */
    public HardwareVideoDecoderFactory(EGLContext sharedContext) {
    }

    /**
     * H264 alone, or nothing.
     */
    public VideoCodecInfo[] getSupportedCodecs() {
        // This stub offers H264 at most; WebRTC's factory also lists VP8 and VP9 when the device
        // decodes them.
        return supportedCodecs(false);
    }

    /**
     * H264 when MediaCodecList holds a hardware AVC encoder (or decoder) whose name starts with
     * one of namePrefixes, or with anything when none are given. Hardware is told as VideoClient
     * tells it.
     */
    static VideoCodecInfo[] supportedCodecs(boolean encoder, String... namePrefixes) {
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            String name = info.getName();
            boolean hardware = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? info.isHardwareAccelerated()
                    : !name.contains("OMX.google.") && !name.contains("OMX.SEC.");
            if (info.isEncoder() != encoder || !hardware) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)
                        && startsWithAny(name.toLowerCase(Locale.ROOT), namePrefixes)) {
                    return H264;
                }
            }
        }
        return new VideoCodecInfo[0];
    }

    private static boolean startsWithAny(String name, String[] prefixes) {
        for (String prefix : prefixes) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return prefixes.length == 0;
    }
}
