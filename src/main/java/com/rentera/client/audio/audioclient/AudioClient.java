/*
 * Java front end to a native voice-call audio engine. The constructor stores seven callback
 * listeners and runs the native initialization. If that reports AUDIO_CLIENT_OK, it logs
 * buffer-based latency estimates; otherwise it throws, so no instance exists without a successful
 * init. Almost every public method then forwards its arguments unchanged to a matching protected
 * native do-method and returns that method's result. The int constants are the shared vocabulary
 * for those calls: transports, routes, codecs, cues, log levels, states, status codes, processing
 * flags, metric ids and sendMessage ids, with two static helpers that turn codec and state numbers
 * into display text.
 */
package com.rentera.client.audio.audioclient;

import android.content.res.AssetManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.util.Log;

import com.selrator.bibacommon.ProxyConfig;
import com.rentera.client.audio.audioclient.transcript.TranscriptEvent;

import java.util.Arrays;

public class AudioClient {
    private long peer;
    private int audioClientState = AUDIO_CLIENT_STATE_INIT;
    private AudioClientStateChangeListener audioClientStateListener;
    private AudioClientVolumeStateChangeListener volumeStateListener;
    private AudioClientSignalStrengthChangeListener signalStrengthListener;
    private AudioClientLogListener logListener;
    private AudioClientMetricsListener metricsListener;
    private AudioClientPresenceListener presenceListener;
    private AudioClientTranscriptEventsListener transcriptEventsListener;

    private static final String TAG = "AudioClient";

    public static final int XTL_CONNECTION_TYPE_SPK = 0x0001;
    public static final int XTL_CONNECTION_TYPE_MIC = 0x0002;
    /**
     * Transport values are distinct ids from 1 to 4, not bit flags: 0x0003 names DTLS on its own
     * rather than websocket combined with UDP.
     */
    public static final int XTL_TRANSPORT_WEBSOCKET = 0x0001;
    public static final int XTL_TRANSPORT_UDP = 0x0002;
    public static final int XTL_TRANSPORT_DTLS = 0x0003; // XTL_TRANSPORT_UDP encrypted by DTLS
    public static final int XTL_TRANSPORT_WEBSOCKET_SSL = 0x0004;
    /**
     * Resolves to 3, the DTLS transport.
     */
    public static final int XTL_DEFAULT_TRANSPORT = XTL_TRANSPORT_DTLS;

    public static final int SPK_STREAM_ROUTE_UNKNOWN  = -1;
    public static final int SPK_STREAM_ROUTE_RECEIVER = 0;
    public static final int SPK_STREAM_ROUTE_HEADSET  = 1;
    public static final int SPK_STREAM_ROUTE_SPEAKER  = 2;
    public static final int SPK_STREAM_ROUTE_BT_AUDIO = 3;

    public static final int OPENSL_MIC_DEFAULT        = 0x0001;
    public static final int OPENSL_MIC_CAMCORDER      = 0x0002; // Use SL_ANDROID_RECORDING_PRESET_CAMCORDER

    /**
     * Codec ids are what the micCodec and spkCodec arguments of the start-session calls and
     * setMicStreamCodec/setSpeakerStreamCodec take; CODEC_TO_STRING turns some of them into
     * labels.
     */
    public static final int kCodecMuLaw16KHz        = 1;    //8-bits/sample,16,000 samples per sec
    public static final int kCodecPCM16KHz16bit     = 2;    //16-bits/sample,16,000 samples per sec
    public static final int kCodecPCM8KHz16bit      = 3;    //16-bits/sample, 8,000 samples per sec
    public static final int kCodecSpeexNarrowband   = 4;
    public static final int kCodecSpeexWideband     = 5;
    public static final int kCodecOpusLow           = 6;
    public static final int kCodecOpusMedium        = 7;
    public static final int kCodecOpusHigh          = 8;
    public static final int kCodecMuLaw8KHz         = 9;    //8-bits/sample, 8,000 samples per sec
    public static final int kCodecG722              = 10;
    public static final int kCodecOpus48KHz         = 11;   /* 48 KHz version of wideband Opus */

    /**
     * Cue ids are the cueid argument of playCue and stopCue.
     */
    public static final int kAudioCueOthersJoined           = 0;
    public static final int kAudioCueOthersLeft             = 1;
    public static final int kAudioCueReconnecting           = 2;
    public static final int kAudioCueReconnected            = 3;
    public static final int kAudioCueReconnectFailed        = 4;
    public static final int kAudioCueFirstCaller            = 6;
    public static final int kAudioCueMuted                  = 7;

    /**
     * Levels rise with severity, from 1 for verbose to 6 for fatal; the default log listener
     * prints the raw number rather than a name.
     */
    public static final int L_VERBOSE = 1;
    public static final int L_DEBUG = 2;
    public static final int L_INFO = 3;
    public static final int L_WARNING = 4;
    public static final int L_ERROR = 5;
    public static final int L_FATAL = 6;

    /**
     * 16000 Hz mono in and out are the values the shorter startSession and startSessionV2
     * overloads fill in, and the rate of the constructor's first latency estimate.
     */
    public static final int AUDIO_CLIENT_SAMPLE_RATE = 16000;
    public static final int INPUT_CHANNEL_COUNT = 1;
    public static final int OUTPUT_CHANNEL_COUNT = 1;

    /**
     * Ordered so a larger number means a stronger signal, from 0 for none to 2 for good.
     */
    public static final int SIGNAL_STRENGTH_NO_SIGNAL = 0;
    public static final int SIGNAL_STRENGTH_WEAK_SIGNAL = 1;
    public static final int SIGNAL_STRENGTH_GOOD_SIGNAL = 2;

    /**
     * State ids; stateToString gives the display text, and AUDIO_CLIENT_STATE_INIT is the value
     * the audioClientState field starts with.
     */
    public static final int AUDIO_CLIENT_STATE_UNKNOWN = -1;
    public static final int AUDIO_CLIENT_STATE_INIT = 0;
    public static final int AUDIO_CLIENT_STATE_CONNECTING = 1;
    public static final int AUDIO_CLIENT_STATE_CONNECTED = 2;
    public static final int AUDIO_CLIENT_STATE_RECONNECTING = 3;
    public static final int AUDIO_CLIENT_STATE_FAILED_TO_CONNECT = 4;
    public static final int AUDIO_CLIENT_STATE_DISCONNECTING = 5;
    public static final int AUDIO_CLIENT_STATE_DISCONNECTED_NORMAL = 6;
    public static final int AUDIO_CLIENT_STATE_DISCONNECTED_ABNORMAL = 7;
    public static final int AUDIO_CLIENT_STATE_SERVER_HUNGUP = 8;

    /**
     * Status codes returned as ints; 0 is success and the constructor compares initNative's result
     * against it. The other codes start at 59 and are not contiguous.
     */
    public static final int AUDIO_CLIENT_OK                                     = 0;
    public static final int AUDIO_CLIENT_STATUS_NETWORK_IS_NOT_GOOD_ENOUGH_FOR_VOIP = 59;
    public static final int AUDIO_CLIENT_ERR_SERVER_HUNGUP                      = 60;
    public static final int AUDIO_CLIENT_ERR_JOINED_FROM_ANOTHER_DEVICE         = 61;
    public static final int AUDIO_CLIENT_ERR_INTERNAL_SERVER_ERROR              = 62;
    public static final int AUDIO_CLIENT_ERR_AUTH_REJECTED                      = 63;
    public static final int AUDIO_CLIENT_ERR_CALL_AT_CAPACITY                   = 64;
    public static final int AUDIO_CLIENT_ERR_SERVICE_UNAVAILABLE                = 65;
    public static final int AUDIO_CLIENT_ERR_START_AUDIO                        = 67;
    public static final int AUDIO_CLIENT_ERR_SHOULD_DISCONNECT_AUDIO            = 69;
    public static final int AUDIO_CLIENT_ERR_CALL_ENDED                         = 75;
    public static final int AUDIO_CLIENT_ERR_PROXY_AUTHENTICATION_FAILED        = 76;
    public static final int AUDIO_CLIENT_ERR_INPUT_DEVICE_NOT_RESPONDING        = 82;
    public static final int AUDIO_CLIENT_ERR_OUTPUT_DEVICE_NOT_RESPONDING       = 83;

    /* CVP module flags */
    public static final int CVP_MODULE_NONE                           = 0;
    /**
     * Module flags each occupy one bit, so they combine with bitwise OR; for example SUBBAND_AEC |
     * NOISE_SUPPRESSOR is 1 | 2 = 3, and CVP_MODULE_NONE (0) sets no bit.
     */
    public static final int CVP_MODULE_SUBBAND_AEC                    = 1 << 0;
    public static final int CVP_MODULE_NOISE_SUPPRESSOR               = 1 << 1;
    public static final int CVP_MODULE_HALF_DUPLEX                    = 1 << 2;
    public static final int CVP_MODULE_GAIN_CONTROL                   = 1 << 3;
    public static final int CVP_MODULE_DELAY_ESTIMATOR_V2             = 1 << 4;
    public static final int CVP_MODULE_DEBUG_RECORDING                = 1 << 5;
    public static final int CVP_MODULE_SUBBAND_NLP                    = 1 << 6;
    public static final int CVP_MODULE_DELAY_ESTIMATOR_IMPROVEMENT    = 1 << 7;
    public static final int CVP_MODULE_SUBBAND_AEC_IMPROVEMENT        = 1 << 8;
    public static final int CVP_MODULE_BEETHOVEN_NS                   = 1 << 9;
    public static final int CVP_MODULE_XVP_OWN_THREAD                 = 1 << 10; // setting it to 1 adds a thread that does all the XVP processing
    public static final int CVP_MODULE_DISABLE_SPEAKER_ATTENUATION    = 1 << 11; // speaker attenuation option would be disabled when this option is on

    /* CVP preference flags */
    public static final int CVP_PREF_NONE             = 0;
    /**
     * A single preference bit, following the same one-bit-per-flag scheme as the module flags.
     */
    public static final int CVP_PREF_AUTOGAIN_OFF     = 1 << 0;


    /* XTL Agent Metrics */
    public static final int AUDIO_CLIENT_METRIC_MIC_DEVICE_FRAMES_LOST_PERCENT          = 0;
    public static final int AUDIO_SERVER_METRIC_PRE_JB_MIC_PACKETS_LOST_PERCENT         = 1;
    public static final int AUDIO_SERVER_METRIC_MIC_MAX_JITTER_MS                       = 2;
    public static final int AUDIO_SERVER_METRIC_POST_JB_MIC_1S_PACKETS_LOST_PERCENT     = 3;
    public static final int AUDIO_SERVER_METRIC_POST_JB_MIC_5S_PACKETS_LOST_PERCENT     = 4;
    public static final int AUDIO_CLIENT_METRIC_PRE_JB_SPK_PACKETS_LOST_PERCENT         = 5;
    public static final int AUDIO_CLIENT_METRIC_SPK_MAX_JITTER_MS                       = 6;
    public static final int AUDIO_CLIENT_METRIC_POST_JB_SPK_1S_PACKETS_LOST_PERCENT     = 7;
    public static final int AUDIO_CLIENT_METRIC_POST_JB_SPK_5S_PACKETS_LOST_PERCENT     = 8;

    /**
     * Looks the id up in the switch and returns its label; any value without a case, including an
     * unknown or negative one, falls out of the switch to "Unknown codec".
     */
    public static String CODEC_TO_STRING(int codec) {
        switch(codec) {
            case AudioClient.kCodecMuLaw16KHz:       return "μ-law";
            case AudioClient.kCodecPCM16KHz16bit:    return "PCM 16k";
            case AudioClient.kCodecPCM8KHz16bit:     return "PCM 8K";
            case AudioClient.kCodecSpeexNarrowband:  return "Speex Narrowband";
            case AudioClient.kCodecSpeexWideband:    return "Speex Wideband";
            case AudioClient.kCodecOpusLow:          return "Opus Low-Complexity";
            case AudioClient.kCodecOpusMedium:       return "Opus Medium-Complexity";
            case AudioClient.kCodecOpusHigh:         return "Opus High-Complexity";
        }
        return "Unknown codec";
    }

    /**
     * Maps a state id to text through the switch; a value with no case, such as
     * AUDIO_CLIENT_STATE_UNKNOWN, falls through to "Unknown".
     */
    public static String stateToString(int state) {
        switch(state) {
            case AUDIO_CLIENT_STATE_INIT:                       return "Inactive";
            case AUDIO_CLIENT_STATE_DISCONNECTED_NORMAL:        return "Disconnected";
            case AUDIO_CLIENT_STATE_DISCONNECTED_ABNORMAL:      return "Failed";
            case AUDIO_CLIENT_STATE_CONNECTING:                 return "Connecting";
            case AUDIO_CLIENT_STATE_RECONNECTING:               return "Reconnecting";
            case AUDIO_CLIENT_STATE_FAILED_TO_CONNECT:          return "Failed to Connect";
            case AUDIO_CLIENT_STATE_CONNECTED:                  return "Connected";
            case AUDIO_CLIENT_STATE_SERVER_HUNGUP:              return "Server Hungup";
        }
        return "Unknown";
    }

    static {
        Log.d(TAG, "[AudioClient.java] break here");
    }

    /**
     * Delegates to the full constructor with a null AssetManager, an analytics reference of 0, and
     * listeners that only write what they receive to the Android debug log. It throws
     * AudioClientException just as the full constructor does.
     */
    public AudioClient() throws AudioClientException {
        this(null,

                new AudioClientStateChangeListener() {
                    @Override
                    public void onAudioClientStateChange(int state, int status) {
                        Log.d(TAG, "CALL STREAM STATE CHANGED TO " + stateToString(state));
                    }
                },

                new AudioClientVolumeStateChangeListener() {
                    @Override
                    public void onVolumeStateChange(AttendeeUpdate[] attendeeUpdates) {
                        // A for-each loop over a null array throws NullPointerException, so this
                        // default listener relies on the caller passing a non-null array, which
                        // may be empty.
                        for (AttendeeUpdate attendeeUpdate : attendeeUpdates) {
                            Log.d(TAG, String.format("Profile id: %s, volume level: %s", attendeeUpdate.getProfileId(), attendeeUpdate.getData()));
                        }
                    }
                },

                new AudioClientSignalStrengthChangeListener() {
                    @Override
                    public void onSignalStrengthChange(AttendeeUpdate[] attendeeUpdates) {
                        for (AttendeeUpdate attendeeUpdate : attendeeUpdates) {
                            Log.d(TAG, String.format("Profile id: %s, signal strength: %s", attendeeUpdate.getProfileId(), attendeeUpdate.getData()));
                        }
                    }
                },

                new AudioClientLogListener() {
                    @Override
                    public void onLogMessage(int logLevel, String message) {
                        Log.d(TAG, "log level: " + logLevel + " message: " + message);
                    }
                },

                new AudioClientMetricsListener() {
                    @Override
                    public void onMetrics(int[] metrics, double[] values) {
                        Log.d(TAG, "Metrics: " + Arrays.toString(metrics) + " values: " + Arrays.toString(values));
                    }
                },

                new AudioClientPresenceListener() {
                    @Override
                    public void onAttendeesPresenceChange(AttendeeUpdate[] attendeeUpdates) {
                        for (AttendeeUpdate attendeeUpdate : attendeeUpdates) {
                            Log.d(TAG, String.format("Profile id: %s, presence state: %s", attendeeUpdate.getProfileId(), attendeeUpdate.getData()));
                        }
                    }
                },

                new AudioClientTranscriptEventsListener() {
                    @Override
                    public void onTranscriptEventsReceived(TranscriptEvent[] transcriptEvent) {
                        for (TranscriptEvent event : transcriptEvent) {
                            // Logs only the runtime class of each event, not its content.
                            Log.d(TAG, String.format("Transcript event type: %s", event.getClass()));
                        }
                    }
                },
                0);
    }

    /**
     * Stores each listener in its field first, then calls initNative with the AssetManager and
     * analytics reference, then checks the result. Any listener may be null; nothing here checks
     * them.
     */
    public AudioClient(AssetManager assman,
                       AudioClientStateChangeListener audioClientStateListener,
                       AudioClientVolumeStateChangeListener volumeStateListener,
                       AudioClientSignalStrengthChangeListener signalStrengthListener,
                       AudioClientLogListener logListener,
                       AudioClientMetricsListener metricsListener,
                       AudioClientPresenceListener presenceListener,
                       AudioClientTranscriptEventsListener transcriptEventsListener,
                       long analyticsRef)
            throws AudioClientException {

        this.audioClientStateListener = audioClientStateListener;
        this.volumeStateListener = volumeStateListener;
        this.signalStrengthListener = signalStrengthListener;
        this.logListener = logListener;
        this.metricsListener = metricsListener;
        this.presenceListener = presenceListener;
        this.transcriptEventsListener = transcriptEventsListener;
        // In the no-argument path assman is null and analyticsRef is 0; both are passed on as
        // given.
        int res = initNative(assman, analyticsRef);

        // A non-zero result aborts construction with the code in the message, so the latency
        // logging below runs only after a successful native init.
        if(res != AUDIO_CLIENT_OK)
            throw new AudioClientException("Unable to initialize Audio Client. res=" + res);

        // To get some idea about phone capabilities
        int spkMinBufSizeInBytes = AudioTrack.getMinBufferSize(AUDIO_CLIENT_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a byte count for one channel of 16-bit samples. A negative
        // error code from it would show up below as a negative latency, since nothing checks it.
        int micMinBufSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_CLIENT_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // Bytes divided by 2 give samples, and samples divided by the rate and scaled by 1000 give
        // milliseconds. For example, 1280 bytes is 640 samples, and 640 / 16000 × 1000 = 40 ms.
        // The values are only logged, never stored.
        float spkLatMs = (spkMinBufSizeInBytes / 2.0f) / AUDIO_CLIENT_SAMPLE_RATE * 1000.0f;
        float micLatMs = (micMinBufSizeInBytes / 2.0f) / AUDIO_CLIENT_SAMPLE_RATE * 1000.0f;
        Log.i(TAG, "SPK LAT: " + spkLatMs + "(ms) MIC LAT: " + micLatMs + "(ms)");

        // Repeats the estimate at the device's native output rate for the system stream, so the
        // log can be compared against the fixed 16 kHz figures above.
        int nativeSR = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM);
        spkMinBufSizeInBytes = AudioTrack.getMinBufferSize(nativeSR, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        micMinBufSizeInBytes = AudioRecord.getMinBufferSize(nativeSR, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // Same formula at the native rate; for example, 3840 bytes at 48000 Hz is 1920 samples,
        // and 1920 / 48000 × 1000 = 40 ms.
        spkLatMs = (spkMinBufSizeInBytes / 2.0f) / nativeSR * 1000.0f;
        micLatMs = (micMinBufSizeInBytes / 2.0f) / nativeSR * 1000.0f;
        Log.i(TAG, "SPK LAT: " + spkLatMs + "(ms) MIC LAT: " + micLatMs + "(ms)" + " NATIVE SR: " + nativeSR);
    }
    /*****************
     * Session start/stop API
     *****************/
    public int startSession(int transportMode, String host, int port, String sessionToken,
            String callId, String profileId, int micCodec, int spkCodec, boolean
            micMute, boolean spkMute, boolean presenter, String audioWsUrl, ProxyConfig proxyConfig) {

        // Fills in 16000 Hz, one input channel and one output channel, then returns
        // doStartSession's status unchanged.
        return doStartSession(transportMode, host, port, sessionToken,
                callId, profileId, micCodec, spkCodec, micMute, spkMute, presenter, audioWsUrl, proxyConfig, AUDIO_CLIENT_SAMPLE_RATE,
                INPUT_CHANNEL_COUNT, OUTPUT_CHANNEL_COUNT);
    }

    public int startSession(int transportMode, String host, int port, String sessionToken,
            String callId, String profileId, int micCodec, int spkCodec, boolean
            micMute, boolean spkMute, boolean presenter, String audioWsUrl, ProxyConfig proxyConfig, int sample_rate,
                            int input_channel_count, int output_channel_count) {

        // Passes the caller's sample rate and channel counts straight through without checking
        // them.
        return doStartSession(transportMode, host, port, sessionToken,
                callId, profileId, micCodec, spkCodec, micMute, spkMute, presenter, audioWsUrl, proxyConfig, sample_rate,
                input_channel_count, output_channel_count);
    }

    /**
     * Single native entry that both startSession overloads funnel into; the public methods add no
     * logic of their own.
     */
    protected native int doStartSession(int transportMode, String host, int port, String sessionToken,
                            String callId, String profileId, int micCodec, int spkCodec, boolean
                            micMute, boolean spkMute, boolean presenter, String audioWsUrl, ProxyConfig proxyConfig, int sample_rate, int input_channel_count, int output_channel_count);

    /**
     * Same as startSession except for the extra AppInfo argument, which is handed on to
     * doStartSessionV2 along with the 16 kHz mono defaults.
     */
    public int startSessionV2(int transportMode, String host, int port, String sessionToken,
                              String callId, String profileId, int micCodec, int spkCodec, boolean
                                      micMute, boolean spkMute, boolean presenter, String audioWsUrl, ProxyConfig proxyConfig, AppInfo appInfo) {

        return doStartSessionV2(transportMode, host, port, sessionToken,
                callId, profileId, micCodec, spkCodec, micMute, spkMute, presenter, audioWsUrl, proxyConfig, appInfo, AUDIO_CLIENT_SAMPLE_RATE,
                INPUT_CHANNEL_COUNT, OUTPUT_CHANNEL_COUNT);
    }

    public int startSessionV2(int transportMode, String host, int port, String sessionToken,
                              String callId, String profileId, int micCodec, int spkCodec, boolean
                                      micMute, boolean spkMute, boolean presenter, String audioWsUrl, ProxyConfig proxyConfig, AppInfo appInfo,
                              int sample_rate, int input_channel_count, int output_channel_count) {

        // Passes every argument, including AppInfo and the explicit rate and channel counts,
        // straight through to doStartSessionV2.
        return doStartSessionV2(transportMode, host, port, sessionToken,
                callId, profileId, micCodec, spkCodec, micMute, spkMute, presenter, audioWsUrl, proxyConfig, appInfo,
                sample_rate, input_channel_count, output_channel_count);
    }

    protected native int doStartSessionV2(int transportMode, String host, int port, String sessionToken,
                                        String callId, String profileId, int micCodec, int spkCodec, boolean
                                                micMute, boolean spkMute, boolean presenter, String audioWsUrl, ProxyConfig proxyConfig, AppInfo appInfo,
                                        int sample_rate, int input_channel_count, int output_channel_count);
    /**
     * Returns the native result unchanged; nothing in Java tracks whether a session was started
     * first.
     */
    public int stopSession() {
        return doStopSession();
    }
    protected native int doStopSession();

    /**
     * The codec argument takes the kCodec ids above; the call returns the native status as is.
     */
    public int setMicStreamCodec(int codec) { return doSetMicStreamCodec(codec); }
    protected native int doSetMicStreamCodec(int codec);

    public int setSpeakerStreamCodec(int codec) { return doSetSpeakerStreamCodec(codec); }
    protected native int doSetSpeakerStreamCodec(int codec);

    /**
     * Takes one of the SPK_STREAM_ROUTE_ ids; getRoute returns the native route value without
     * mapping it.
     */
    public int setRoute(int route) {
        return doSetRoute(route);
    }
    protected native int doSetRoute(int route);

    public int getRoute() { return doGetRoute(); }
    protected native int doGetRoute();

    /**
     * Backs both sendMessage overloads: mess is one of the MESS_ ids and arg is its parameter.
     */
    protected native int doNotify(int mess, int arg);

    /******************************************
     * Voice FOCUS enable/disable api
     ******************************************/
    public int setVoiceFocusNoiseSuppression(boolean b) {
        // Forwards the on/off choice to the native layer and returns its status;
        // getVoiceFocusNoiseSuppression reads the setting back from native code rather than from a
        // Java field.
        return doSetVoiceFocusNoiseSuppression(b);
    }
    protected native int doSetVoiceFocusNoiseSuppression(boolean b);

    public boolean getVoiceFocusNoiseSuppression() {
        return doGetVoiceFocusNoiseSuppression();
    }
    protected native boolean doGetVoiceFocusNoiseSuppression();

    /**
     * Mute state lives on the native side; setMicMute returns a status and getMicMute queries the
     * native value.
     */
    public int setMicMute(boolean b) { return doSetMicMute(b); }
    protected native int doSetMicMute(boolean b);

    public boolean getMicMute() { return doGetMicMute(); }
    protected native boolean doGetMicMute();

    /*****************
     * Audio thread access routines
     ****************/
    public int stopAudioRecord() {
        // Returns the native status unchanged, like the other forwarding methods.
        return doStopAudioRecord();
    }
    protected native int doStopAudioRecord();

    /**
     * Unlike the other setters, this one returns nothing, so the native outcome is not visible to
     * the caller.
     */
    public void setPresenter(boolean p) {
        doSetPresenter(p);
    }
    protected native void doSetPresenter(boolean p);

    /**
     * Each cue method forwards its arguments and returns the native status; playCue's loop and
     * retrigger flags are passed through as given.
     */
    public int preloadAudioCues() { return doPreloadAudioCues(); }
    protected native int doPreloadAudioCues();

    public int playCue(int cueid, boolean loop, boolean retrigger) { return doPlayCue(cueid, loop, retrigger); }
    protected native int doPlayCue(int cueid, boolean loop, boolean retrigger);

    public int stopCue(int cueid) { return doStopCue(cueid); }
    protected native int doStopCue(int cueid);

    /**
     * Forwards the message id and argument unchanged to doNotify.
     */
    public int sendMessage(int mess, int arg) {
        return doNotify(mess, arg);
    }
    public int sendMessage(int mess) {
        // The one-argument form sends -1 as the argument for messages that need no value.
        return doNotify(mess, -1);
    }

    /**
     * Message ids for sendMessage, numbered 1 to 8; the second argument carries the value that
     * goes with each message.
     */
    public static final int MESS_BOUNCE = 1;
    public static final int MESS_SET_MIC_FRAMES_PER_BUFFER = 2;
    public static final int MESS_SET_SPK_FRAMES_PER_BUFFER = 3;
    public static final int MESS_SET_HARDWARE_SAMPLE_RATE = 4;
    public static final int MESS_SET_IO_SAMPLE_RATE = 5;
    public static final int MESS_SET_SPEAKERPHONE_MIC = 6;
    public static final int MESS_SET_CVP_MODULE_FLAG = 7;
    public static final int MESS_SET_CVP_PREF_FLAG = 8;

    /**
     * Private and called only from the constructor, whose success check depends on its
     * AUDIO_CLIENT_OK result.
     */
    private native int initNative(AssetManager assman, long analyticsRef);
    /**
     * Public native teardown; no Java code here calls it or guards calls made after it.
     */
    public native void release();
}
