/*
 * Walks through the library as an app would, printing rather than asserting: it starts and stops
 * an audio session, then starts a video session, sends one data message and feeds two frames from
 * its own source. The order of calls matters. The native library is loaded before AudioClient is
 * built, and VideoClient's globals are initialized before a VideoClient is created and finalized
 * only after destroy. Robolectric's log is streamed to standard output, so the engine's lines
 * appear next to the delegate's prints.
 */
package com.rentera.client.example;

import com.rentera.client.audio.audioclient.AudioClient;
import com.rentera.client.video.VideoClient;
import com.rentera.client.video.VideoClientConfig;
import com.rentera.client.video.VideoClientDelegate;
import com.rentera.client.video.VideoContentHint;
import com.rentera.client.video.VideoSource;

import org.amazon.chime.webrtc.CapturerObserver;
import org.amazon.chime.webrtc.VideoFrame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A caller of the library, end to end, on Robolectric: an audio session, then a video session
 * fed by a source of its own. Run it with: mvn -q test -Dtest=MediaClientExample
 */
@RunWith(RobolectricTestRunner.class)
public class MediaClientExample {

    /** A video source that makes a frame each time the caller asks it to. */
    static class FrameSource implements VideoSource {
        /**
         * Holds one sink at most: adding a second replaces the first, and removing any sink clears
         * it.
         */
        private CapturerObserver sink;

        public VideoContentHint getContentHint() { return VideoContentHint.MOTION; }

        public void addVideoSink(CapturerObserver sink) { this.sink = sink; }

        public void removeVideoSink(CapturerObserver sink) { this.sink = null; }

        /**
         * A frame made while no sink is attached is dropped.
         */
        void makeFrame(long timestampNs) {
            if (sink != null) {
                // Each frame is 640x480 with rotation 0 and carries the timestamp the caller
                // gives.
                sink.onFrameCaptured(new VideoFrame(640, 480, 0, timestampNs));
            }
        }
    }

    /** Prints what the video client tells it. */
    static class PrintingDelegate implements VideoClientDelegate {
        public void didConnect(VideoClient client, int status) { System.out.println("Video connected, status " + status); }
        public void isConnecting(VideoClient client) { System.out.println("Video connecting"); }
        public void didReceiveFrame(VideoClient client, Object videoSource, String attendeeId,
                                    int width, int height, int rotation) {
            System.out.println("Frame from " + attendeeId + ": " + width + "x" + height);
        }
        public void didFail(VideoClient client, int code, int reason) { System.out.println("Video failed: " + code); }
        public void didStop(VideoClient client) { System.out.println("Video stopped"); }
        public void cameraSendIsAvailable(VideoClient client, boolean available) {
            System.out.println("Camera can send: " + available);
        }
        public void requestTurnCreds(VideoClient client) { System.out.println("TURN credentials requested"); }
        public void pauseRemoteVideo(VideoClient client, int reason, boolean enabled) {
            System.out.println("Remote video paused: " + enabled);
        }
        public void onCameraChanged() { System.out.println("Camera changed"); }
        public void onMetrics(int[] metricFields, double[] metricValues) { System.out.println("Video metrics"); }
        /**
         * Offers no DNS servers and hands the received TURN URIs back unchanged.
         */
        public String[] getAvailableDnsServers() { return new String[0]; }
        public List<String> onTurnURIsReceived(List<String> turnURIs) { return turnURIs; }
    }

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log lines, including the line logged for each engine call, to the
        // console.
        ShadowLog.stream = System.out;

        System.loadLibrary("amazon_chime_media_client");
        AudioClient audio = new AudioClient();
        audio.startSession(AudioClient.XTL_DEFAULT_TRANSPORT, "media.example.com", 443, "session-token",
                "call-1", "profile-1", AudioClient.kCodecOpusMedium, AudioClient.kCodecOpusMedium,
                false, false, false, "wss://media.example.com", null);
        // Muted after the start; the next line reads the value back.
        audio.setMicMute(true);
        System.out.println("Mic muted: " + audio.getMicMute());
        audio.stopSession();
        audio.release();

        // Must come before new VideoClient, which throws VideoClientException when the globals are
        // not set, as VideoClientTest checks.
        VideoClient.javaInitializeGlobals(RuntimeEnvironment.getApplication());
        VideoClient video = new VideoClient(new PrintingDelegate());
        video.start(new VideoClientConfig("https://control.example.com", "stun:stun.example.com",
                "audio.example.com", "meeting-1", "join-token", true, 0, 0, null,
                "wss://signal.example.com"));
        video.sendDataMessage("chat", "hello".getBytes(StandardCharsets.UTF_8), 1000);
        FrameSource source = new FrameSource();
        // Attaches this source to the engine's capturer observer; the second argument, the EGL
        // context, is null here.
        video.setExternalVideoSource(source, null);
        source.makeFrame(0);
        // 33,000,000 ns is 33 ms after the first frame, close to one frame at 30 per second.
        source.makeFrame(33_000_000L);
        // Teardown runs in reverse of setup: stop the session, destroy the client, and finalize
        // the globals last.
        video.stopService();
        video.destroy();
        VideoClient.finalizeGlobals();
    }
}
