/*
 * Part of the engine stand-in (stubs/native/media_engine.c): the CapturerObserver that
 * VideoClient's getVideoCaptureObserver returns. The engine takes no media, so it only writes
 * each frame that it gets.
 */
package enginestub;

import org.amazon.chime.webrtc.CapturerObserver;
import org.amazon.chime.webrtc.Logging;
import org.amazon.chime.webrtc.VideoFrame;

/**
 * Writes each frame's size, rotation and time through Logging.d.
 */
public class EngineCapturerObserver implements CapturerObserver {
    private static final String TAG = "EngineCapturerObserver";

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        Logging.d(TAG, "frame " + frame.getWidth() + "x" + frame.getHeight()
                + " rotation=" + frame.getRotation() + " timestampNs=" + frame.getTimestampNs());
    }
}
