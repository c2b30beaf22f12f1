/*
 * Stand-in for the webrtc package that VideoClient imports, which no registry serves: the codecs
 * that the device can encode in hardware, read from MediaCodecList.
 */
package org.amazon.chime.webrtc;

import android.opengl.EGLContext;

/**
 * Lists H264 only when the device holds a hardware AVC encoder of an Exynos or Snapdragon
 * chipset, told by the codec's name.
 */
public class HardwareVideoEncoderFactory {
    private static final String[] EXYNOS_AND_SNAPDRAGON =
            {"omx.exynos.", "c2.exynos.", "omx.qcom.", "c2.qti."};

    /**
     * Frames are not encoded here, so the shared context and the two codec options are not
     * needed.
     */
    public HardwareVideoEncoderFactory(EGLContext sharedContext, boolean firstOption,
                                       boolean secondOption) {
    }

    /**
     * H264 alone, or nothing.
     */
    public VideoCodecInfo[] getSupportedCodecs() {
        // Unlike WebRTC's factory, this never lists VP8 or VP9.
        return HardwareVideoDecoderFactory.supportedCodecs(true, EXYNOS_AND_SNAPDRAGON);
    }
}
