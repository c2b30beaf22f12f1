/*
 * Drives AudioClient on Robolectric and checks what reaches the engine and comes back through the
 * listeners. Each listener in setUp appends a short string to heard, so a test clears heard, makes
 * calls and compares the list with the exact sequence expected, including the level-3 log line
 * written for each engine call. setUp builds a fresh client before each test, and tearDown
 * releases it unless the test already did so and set the field to null.
 */
package com.rentera.client.audio.audioclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioClientTest {
    /**
     * Every callback in arrival order, as strings such as "state 1 0", "signal me 2" or "3
     * startSession ...", where the leading 3 is the log level.
     */
    private final List<String> heard = new ArrayList<>();
    private AudioClient client;

    @Before
    public void setUp() throws AudioClientException {
        // Loaded before the constructor, because construction already calls initNative and logs it
        // through the log listener.
        System.loadLibrary("amazon_chime_media_client");
        // In order: no assets, then the state, volume, signal strength, log, metrics, presence and
        // transcript listeners, then analyticsRef 0, which the initNative line echoes.
        client = new AudioClient(null,
                (state, status) -> heard.add("state " + state + " " + status),
                updates -> heard.add("volume"),
                updates -> {
                    // Signal updates are expanded so assertions can check each profile id and
                    // value; the other listeners only note that they fired.
                    for (AttendeeUpdate update : updates) {
                        heard.add("signal " + update.getProfileId() + " " + update.getData());
                    }
                },
                (level, message) -> heard.add(level + " " + message),
                (metrics, values) -> heard.add("metrics"),
                updates -> heard.add("presence"),
                events -> heard.add("transcript"),
                0);
    }

    @After
    public void tearDown() {
        // Null when a test released the client itself, so release is not called a second time.
        if (client != null) {
            client.release();
        }
    }

    /**
     * Fixed connection arguments for the shortest startSession form; only mic mute varies, speaker
     * mute is false and presenter true.
     */
    private int start(boolean micMute) {
        return client.startSession(AudioClient.XTL_DEFAULT_TRANSPORT, "media.test", 443, "token",
                "call", "me", AudioClient.kCodecOpusHigh, AudioClient.kCodecOpusLow, micMute,
                false, true, "wss://media.test", null);
    }

    @Test
    public void constructorsInitializeTheEngineAndProbeLatency() throws AudioClientException {
        // Construction alone produced exactly one callback: the initNative log line at level 3.
        assertEquals(Arrays.asList("3 initNative assets=null analyticsRef=0"), heard);
        ShadowLog.clear();
        // The no-argument constructor has no listeners, so its lines are read from Robolectric's
        // log under the AudioClient tag instead.
        new AudioClient().release();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AudioClient")) {
            // The two latency probe lines are matched by their "SPK LAT" prefix only; the rest of
            // their text is not compared.
            lines.add(item.msg.startsWith("SPK LAT") ? "probe" : item.msg);
        }
        assertEquals(Arrays.asList("log level: 3 message: initNative assets=null analyticsRef=0",
                "probe", "probe", "log level: 3 message: release"), lines);
    }

    @Test
    public void everyStartOverloadConnectsAndHandsOnItsFormat() {
        AppInfo appInfo = new AppInfo("App", "1.0", "Phone", "Maker", "15", "source", "0.13.0");
        heard.clear();
        assertEquals(AudioClient.AUDIO_CLIENT_OK, start(false));
        // The short form logs the default format of 16000 Hz with one input and one output
        // channel; XTL_DEFAULT_TRANSPORT appears as 3, kCodecOpusHigh as 8 and kCodecOpusLow as 6.
        assertConnected("startSession transport=3 host=media.test port=443 callId=call profileId=me"
                + " micCodec=8 spkCodec=6 micMute=false spkMute=false presenter=true"
                + " sampleRate=16000 inputChannels=1 outputChannels=1");
        // The same call with the format given: 48000 Hz, two input and two output channels.
        assertEquals(AudioClient.AUDIO_CLIENT_OK, client.startSession(1, "h", 80, "t", "call", "me",
                1, 2, true, true, false, "u", null, 48000, 2, 2));
        assertConnected("startSession transport=1 host=h port=80 callId=call profileId=me"
                + " micCodec=1 spkCodec=2 micMute=true spkMute=true presenter=false"
                + " sampleRate=48000 inputChannels=2 outputChannels=2");
        // startSessionV2 logs the AppInfo fields after the same default format.
        assertEquals(AudioClient.AUDIO_CLIENT_OK, client.startSessionV2(1, "h", 80, "t", "call",
                "me", 1, 2, false, false, false, "u", null, appInfo));
        assertConnected("startSessionV2 transport=1 host=h port=80 callId=call profileId=me"
                + " micCodec=1 spkCodec=2 micMute=false spkMute=false presenter=false"
                + " sampleRate=16000 inputChannels=1 outputChannels=1 appName=App appVersion=1.0"
                + " deviceModel=Phone deviceMake=Maker platformVersion=15 clientSource=source"
                + " sdkVersion=0.13.0");
        assertEquals(AudioClient.AUDIO_CLIENT_OK, client.startSessionV2(1, "h", 80, "t", "call",
                "me", 1, 2, false, false, false, "u", null, appInfo, 8000, 1, 2));
        // Only the format part is checked: 8000 Hz, one input and two output channels.
        assertTrue(heard.get(0).contains(" sampleRate=8000 inputChannels=1 outputChannels=2 appName=App"));
    }

    private void assertConnected(String logLine) {
        // Each successful start must give exactly its log line, two state changes with status 0,
        // and one signal update of 2 for the caller's own profile id. Clearing heard lets the next
        // start be checked on its own.
        assertEquals(Arrays.asList("3 " + logLine, "state 1 0", "state 2 0", "signal me 2"), heard);
        heard.clear();
    }

    @Test
    public void stopSessionDisconnects() {
        start(false);
        heard.clear();
        assertEquals(AudioClient.AUDIO_CLIENT_OK, client.stopSession());
        // Stopping logs one line and then gives two more state changes, 5 then 6.
        assertEquals(Arrays.asList("3 stopSession", "state 5 0", "state 6 0"), heard);
    }

    @Test
    public void micMuteStartsFromTheSessionAndReadsBack() {
        start(true);
        // The mute passed to startSession is what getMicMute reports until setMicMute changes it.
        assertTrue(client.getMicMute());
        assertEquals(AudioClient.AUDIO_CLIENT_OK, client.setMicMute(false));
        assertFalse(client.getMicMute());
    }

    @Test
    public void routeStartsUnknownAndReadsBack() {
        // With no session started and no setRoute call yet, the route reads as
        // SPK_STREAM_ROUTE_UNKNOWN.
        assertEquals(AudioClient.SPK_STREAM_ROUTE_UNKNOWN, client.getRoute());
        assertEquals(AudioClient.AUDIO_CLIENT_OK, client.setRoute(AudioClient.SPK_STREAM_ROUTE_SPEAKER));
        assertEquals(AudioClient.SPK_STREAM_ROUTE_SPEAKER, client.getRoute());
    }

    @Test
    public void voiceFocusReadsBack() {
        assertEquals(AudioClient.AUDIO_CLIENT_OK, client.setVoiceFocusNoiseSuppression(true));
        assertTrue(client.getVoiceFocusNoiseSuppression());
    }

    @Test
    public void streamCueAndMessageCallsReachTheEngine() {
        heard.clear();
        // Each of these calls must return 0 and log one line; kCodecG722 appears as 10 and
        // kCodecOpus48KHz as 11.
        assertEquals(0, client.setMicStreamCodec(AudioClient.kCodecG722));
        assertEquals(0, client.setSpeakerStreamCodec(AudioClient.kCodecOpus48KHz));
        assertEquals(0, client.stopAudioRecord());
        client.setPresenter(true);
        assertEquals(0, client.preloadAudioCues());
        assertEquals(0, client.playCue(AudioClient.kAudioCueMuted, true, false));
        assertEquals(0, client.stopCue(AudioClient.kAudioCueMuted));
        assertEquals(0, client.sendMessage(AudioClient.MESS_SET_IO_SAMPLE_RATE, 48000));
        // The one-argument sendMessage is logged with arg=-1.
        assertEquals(0, client.sendMessage(AudioClient.MESS_BOUNCE));
        assertEquals(Arrays.asList("3 setMicStreamCodec codec=10", "3 setSpeakerStreamCodec codec=11",
                "3 stopAudioRecord", "3 setPresenter presenter=true", "3 preloadAudioCues",
                "3 playCue cueid=7 loop=true retrigger=false", "3 stopCue cueid=7",
                "3 sendMessage mess=5 arg=48000", "3 sendMessage mess=1 arg=-1"), heard);
    }

    @Test
    public void releaseFreesThePeer() {
        heard.clear();
        client.release();
        // Cleared so that tearDown does not release the client again.
        client = null;
        assertEquals(Arrays.asList("3 release"), heard);
    }

    @Test
    public void codecAndStateNames() {
        assertEquals("Opus High-Complexity", AudioClient.CODEC_TO_STRING(AudioClient.kCodecOpusHigh));
        // A codec or state with no name comes back as "Unknown codec" or "Unknown"; kCodecG722 and
        // AUDIO_CLIENT_STATE_DISCONNECTING are such cases.
        assertEquals("Unknown codec", AudioClient.CODEC_TO_STRING(AudioClient.kCodecG722));
        assertEquals("Connected", AudioClient.stateToString(AudioClient.AUDIO_CLIENT_STATE_CONNECTED));
        assertEquals("Unknown", AudioClient.stateToString(AudioClient.AUDIO_CLIENT_STATE_DISCONNECTING));
    }
}
