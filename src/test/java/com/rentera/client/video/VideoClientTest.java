/*
 * Checks VideoClient on Robolectric by recording what reaches the delegate and the log listener
 * into heard and comparing exact sequences. setUp initializes the globals and builds a client.
 * tearDown destroys the client unless a test already did and set it to null, then finalizes the
 * globals, so each test starts from nothing. Frames from caller sources are checked through
 * Robolectric's log under the EngineCapturerObserver tag, and hardware codec limits through a
 * shadowed MediaCodecList.
 */
package com.rentera.client.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import org.amazon.chime.webrtc.CapturerObserver;
import org.amazon.chime.webrtc.VideoFrame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoClientTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * Records each callback as a short string; the two query methods offer no DNS servers and
     * return the TURN URIs unchanged.
     */
    private final VideoClientDelegate delegate = new VideoClientDelegate() {
        public void didConnect(VideoClient client, int status) { heard.add("didConnect " + status); }
        public void isConnecting(VideoClient client) { heard.add("isConnecting"); }
        public void didReceiveFrame(VideoClient client, Object videoSource, String attendeeId,
                                    int width, int height, int rotation) { heard.add("didReceiveFrame"); }
        public void didFail(VideoClient client, int code, int reason) { heard.add("didFail"); }
        public void didStop(VideoClient client) { heard.add("didStop"); }
        public void cameraSendIsAvailable(VideoClient client, boolean available) {
            heard.add("cameraSendIsAvailable " + available);
        }
        public void requestTurnCreds(VideoClient client) { heard.add("requestTurnCreds"); }
        public void pauseRemoteVideo(VideoClient client, int reason, boolean enabled) { heard.add("pause"); }
        public void onCameraChanged() { heard.add("onCameraChanged"); }
        public void onMetrics(int[] metricFields, double[] metricValues) { heard.add("onMetrics"); }
        public String[] getAvailableDnsServers() { return new String[0]; }
        public List<String> onTurnURIsReceived(List<String> turnURIs) { return turnURIs; }
    };
    private VideoClient client;

    /** A caller's source: hands each frame it makes to the sinks added to it. */
    private static class Source implements VideoSource {
        /**
         * Keeps every sink added, so a sink that stayed attached would keep getting frames.
         */
        final List<CapturerObserver> sinks = new ArrayList<>();

        public VideoContentHint getContentHint() { return VideoContentHint.MOTION; }

        public void addVideoSink(CapturerObserver sink) { sinks.add(sink); }

        public void removeVideoSink(CapturerObserver sink) { sinks.remove(sink); }

        void make(int width) {
            for (CapturerObserver sink : sinks) {
                // Height 480, rotation 90 and timestamp 1000 ns are fixed, so only the width tells
                // frames apart.
                sink.onFrameCaptured(new VideoFrame(width, 480, 90, 1000L));
            }
        }
    }

    @Before
    public void setUp() throws VideoClientException {
        // Must return true here; new VideoClient throws without the globals, as
        // createBeforeGlobalsFails shows.
        assertTrue(VideoClient.javaInitializeGlobals(RuntimeEnvironment.getApplication()));
        // The third argument, the data message listener, is left null.
        client = new VideoClient(delegate, (level, message) -> heard.add(level + " " + message), null);
    }

    @After
    public void tearDown() {
        if (client != null) {
            client.destroy();
        }
        VideoClient.finalizeGlobals();
    }

    private void start() {
        client.start(new VideoClientConfig("https://control.test", "stun:stun.test", "audio.test",
                "meeting", "token", true, 7L, 2, null, "wss://signal.test"));
    }

    @Test
    public void startHandsOnTheConfigAndAppDetails() {
        // Set statically before start, which appends these details to its log line; the empty
        // clientSource comes out as <uninitialized>, and platformName comes out as android.
        VideoClient.AppDetailedInfo.initialize("App", "1.0", "Phone", "Maker", "15", "", "0.13.0");
        start();
        assertEquals("3 start controlUrl=https://control.test stunServerUrl=stun:stun.test"
                + " audioHostUrl=audio.test meetingId=meeting token=token sending=true analyticsRef=7"
                + " flags=2 sharedEglContext=null signalingUrl=wss://signal.test appName=App"
                + " appVersion=1.0 deviceModel=Phone deviceMake=Maker platformName=android"
                + " platformVersion=15 clientSource=<uninitialized> chimeSdkVersion=0.13.0", heard.get(0));
    }

    @Test
    public void createBeforeGlobalsFails() {
        VideoClient.finalizeGlobals();
        assertThrows(VideoClientException.class, () -> new VideoClient(delegate));
    }

    @Test
    public void startTellsTheDelegateInOrder() {
        start();
        // Entry 0 is start's own log line, so it is skipped; after it the delegate must hear these
        // four callbacks in this order.
        assertEquals(Arrays.asList("isConnecting", "requestTurnCreds", "didConnect 0",
                "cameraSendIsAvailable true"), heard.subList(1, heard.size()));
        assertTrue(client.isActive());
        // State reads 1 once connected; stopServiceStopsThroughTheJavaForward shows it becomes 2
        // after stopping.
        assertEquals(1, client.getState());
    }

    @Test
    public void sendingReceivingAndRemotePauseReachTheEngine() {
        client.setSending(false);
        client.setReceiving(true);
        // VIDEO_CLIENT_REMOTE_PAUSED_BY_USER appears as pause=2.
        client.setRemotePause(VideoClient.VIDEO_CLIENT_REMOTE_PAUSED_BY_USER, true);
        assertEquals(Arrays.asList("3 setSending sending=false", "3 setReceiving receiving=true",
                "3 setRemotePause pause=2 pauseEnabled=true"), heard);
    }

    @Test
    public void dataMessageReachesTheEngine() {
        client.sendDataMessage("chat", new byte[] {1, 2, 3}, 1000);
        // Only the payload's length reaches the log line: 3 bytes here.
        assertEquals(Arrays.asList("3 sendDataMessage topic=chat bytes=3 lifetimeMs=1000"), heard);
    }

    @Test
    public void turnCredentialsReachTheEngine() {
        // Each URI is logged separately, the null DNS name shows as null, and CCP_FAILURE appears
        // as turnStatus=2.
        client.updateTurnCredentials("user", "pass", "60", new String[] {"turn:a", "turns:b"}, null,
                VideoClient.VideoClientTurnStatus.VIDEO_CLIENT_TURN_STATUS_CCP_FAILURE);
        assertEquals(Arrays.asList("3 updateTurnCredentials username=user password=pass ttl=60"
                + " uri=turn:a uri=turns:b dnsServerFQDN=null turnStatus=2"), heard);
    }

    @Test
    public void externalSourceFramesReachTheObserver() {
        Source first = new Source();
        Source second = new Source();
        // Traced frames: first's 640 is made while first is attached and is logged. After the
        // switch, first's 320 is not delivered because its sink was removed. second's 1280 is
        // logged. second's 160, made after destroy, is not logged either.
        client.setExternalVideoSource(first, null);
        first.make(640);
        client.setExternalVideoSource(second, null);
        first.make(320);
        second.make(1280);
        client.destroy();
        client = null;
        second.make(160);
        List<String> frames = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EngineCapturerObserver")) {
            frames.add(item.msg);
        }
        assertEquals(Arrays.asList("frame 640x480 rotation=90 timestampNs=1000",
                "frame 1280x480 rotation=90 timestampNs=1000"), frames);
        // The first log line is the observer lookup, with MOTION passed as content hint 1.
        assertEquals("3 getVideoCaptureObserver contentHint=1", heard.get(0));
    }

    @Test
    public void stopServiceStopsThroughTheJavaForward() {
        start();
        heard.clear();
        // javaStopService reaches the engine's stopService and then the delegate's didStop, which
        // leaves the client inactive and in state 2.
        client.javaStopService();
        assertEquals(Arrays.asList("3 stopService", "didStop"), heard);
        assertFalse(client.isActive());
        assertEquals(2, client.getState());
    }

    @Test
    public void destroyFreesThePeer() {
        client.destroy();
        client = null;
        assertEquals(Arrays.asList("3 destroyPeer"), heard);
    }

    @Test
    public void maxConcurrentHwH264Codecs() {
        // With one hardware AVC encoder limited to 4 and decoders limited to 16 and 6, the
        // expected result is {4, 6}: the encoder's 4 and the qti decoder's 6, not the exynos
        // decoder's 16.
        addAvcCodec("c2.exynos.h264.encoder", true, 4);
        addAvcCodec("c2.exynos.h264.decoder", false, 16);
        addAvcCodec("c2.qti.avc.decoder", false, 6);
        // Set to {-1, -1} before each read, so the result reflects the codecs just added.
        VideoClient.maxConcurrentHwH264Codecs = new int[] {-1, -1};
        assertArrayEquals(new int[] {4, 6}, VideoClient.getMaxConcurrentHwH264Codecs());

        // Clears the earlier codecs, so only the two mtk codecs are listed.
        ShadowMediaCodecList.reset();
        addAvcCodec("c2.mtk.avc.encoder", true, 4);
        addAvcCodec("c2.mtk.avc.decoder", false, 8);
        VideoClient.maxConcurrentHwH264Codecs = new int[] {-1, -1};
        // Here the mtk encoder's limit of 4 is reported as 0, while the decoder's 8 is kept.
        assertArrayEquals(new int[] {0, 8}, VideoClient.getMaxConcurrentHwH264Codecs());
    }

    private static void addAvcCodec(String name, boolean encoder, int maxInstances) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
        MediaCodecInfo.CodecCapabilities capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder
                .newBuilder().setMediaFormat(format).setIsEncoder(encoder)
                .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).setColorFormats(new int[0]).build();
        // The instance limit is written straight into the capabilities' mMaxSupportedInstances
        // field by reflection.
        ReflectionHelpers.setField(capabilities, "mMaxSupportedInstances", maxInstances);
        // Each codec added is marked hardware accelerated, so it counts as hardware wherever that
        // is read from isHardwareAccelerated.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name)
                .setIsEncoder(encoder).setIsHardwareAccelerated(true).setCapabilities(capabilities).build());
    }
}
