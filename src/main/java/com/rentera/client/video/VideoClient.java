/*
 * Bridges Java callers to a native media peer. The constructor creates the peer with the delegate,
 * start unpacks a config into the native doStart, the setters and data messages forward to native
 * methods, and destroy releases any external-source adapter before tearing the peer down. A static
 * block loads the native libraries when the class initializes, ahead of any native call. External
 * frames go through a VideoSourceAdapter, built on first use around a capturer observer from the
 * peer. AppDetailedInfo and getMaxConcurrentHwH264Codecs are static and work without an instance;
 * the second probes H.264 codecs once and caches the limits in a shared array.
 */
package com.rentera.client.video;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.os.Build;
import android.text.TextUtils;

import org.amazon.chime.webrtc.CapturerObserver;
import org.amazon.chime.webrtc.HardwareVideoDecoderFactory;
import org.amazon.chime.webrtc.HardwareVideoEncoderFactory;
import org.amazon.chime.webrtc.Logging;
import org.amazon.chime.webrtc.VideoCodecInfo;

/**
 * The Chime SDK VideoClient is used to handle internal communication
 * between devices in a meeting.
 *
 * A VideoClient provides feedback during the
 * connection process through the VideoClientDelegate.
 *
 * To use the videoclient:
 *     - Create the VideoClient with a VideoClientDelegate
 *     - Invoke the start API to start the connection process
 *     - Call destroy to release internal resources
 */

public class VideoClient {
    ////////////////////////////////////////////////////
    public static final int VIDEO_CLIENT_STATUS_CALL_AT_CAPACITY = 509;
    public static final int VIDEO_CLIENT_STATUS_CALL_AT_CAPACITY_VIEW_ONLY = 206;
    /**
     * Slot indices into maxConcurrentHwH264Codecs: slot 0 holds the encoder limit and slot 1 holds
     * the decoder limit.
     */
    public static final int ENCODER_INDEX = 0;
    public static final int DECODER_INDEX = 1;
    /**
     * Shared cache filled by getMaxConcurrentHwH264Codecs. After a probe, 0 marks a side that the
     * WebRTC factory does not list H.264 for, and a positive value is the instance limit from the
     * codec scan.
     */
    public static int[] maxConcurrentHwH264Codecs = {-1, -1}; // -1 means not checked yet

    /////////////////////////////////////////////////////////////////
    private long peer = 0;

    /**
     * Set only after createPeer succeeds; the one-argument constructor passes a listener that
     * writes to Logging and leaves messageListener null.
     */
    private VideoClientLogListener logListener;
    private VideoClientDataMessageListener messageListener;
    /**
     * Built on the first setExternalVideoSource call and reused by later calls; destroy releases
     * it if it exists.
     */
    private VideoSourceAdapter videoSourceAdapter;

    private static final String TAG = "JavaVideoClient";

/**
 * AppDetailedInfo class
 *
 * App info collected from the platform.
 * Null or empty values fall back to "<uninitialized>".
 */
public static class AppDetailedInfo {
    /**
     * Placeholder used for blank arguments to initialize, and the starting value of every field
     * except platformName, so fields read before initialize also hold it.
     */
    private static String UNINITIALIZED = "<uninitialized>";
    private static String appName = UNINITIALIZED;
    private static String appVersion = UNINITIALIZED;
    private static String deviceModel = UNINITIALIZED;
    private static String deviceMake = UNINITIALIZED;
    private static final String platformName = "android";
    private static String platformVersion = UNINITIALIZED;
    private static String clientSource = UNINITIALIZED;
    private static String chimeSdkVersion = UNINITIALIZED;

    static public void initialize(
        String _appName,
        String _appVersion,
        String _deviceModel,
        String _deviceMake,
        String _platformVersion,
        String _clientSource,
        String _chimeSdkVersion) {

            // Each call rewrites all seven settable fields together. TextUtils.isEmpty checks only
            // for null or zero length, so a value made of spaces is stored as given.
            appName = TextUtils.isEmpty(_appName) ? UNINITIALIZED : _appName;
            appVersion = TextUtils.isEmpty(_appVersion) ? UNINITIALIZED : _appVersion;
            deviceModel = TextUtils.isEmpty(_deviceModel) ? UNINITIALIZED : _deviceModel;
            deviceMake = TextUtils.isEmpty(_deviceMake) ? UNINITIALIZED : _deviceMake;
            platformVersion = TextUtils.isEmpty(_platformVersion) ? UNINITIALIZED : _platformVersion;
            clientSource = TextUtils.isEmpty(_clientSource) ? UNINITIALIZED : _clientSource;
            chimeSdkVersion = TextUtils.isEmpty(_chimeSdkVersion) ? UNINITIALIZED : _chimeSdkVersion;
        }
    }

    static {
        // Runs once when the class initializes, so the libraries are loaded before any native
        // method here, including the static ones, can be called. The C++ runtime library is loaded
        // first, then the media client.
        System.loadLibrary("c++_shared");                     // libc++_shared.so
        System.loadLibrary("amazon_chime_media_client");      // libamazon_chime_media_client.so
    }

    //callback from native
    public void javaStopService() {
        // Entered from native code, and it simply calls back into the native stopService, so all
        // of the stop logic stays on the native side.
        stopService();
    }

/**
 * Send a DataMessage
 * @param topic Topic to send to
 * @param data byte[] of data to send
 * @param lifetimeMs how long to publish the data
 */
    public void sendDataMessage(
        String topic,
        byte[] data,
        int lifetimeMs) {
        doSendDataMessage(topic, data, lifetimeMs);
    }

    /**
     * Pause reasons for local and remote video
     */
    public static final int  VIDEO_CLIENT_NO_PAUSE                           = 0;
    public static final int  VIDEO_CLIENT_LOCAL_PAUSED_BY_BAD_NETWORKING     = 1;
    public static final int  VIDEO_CLIENT_REMOTE_PAUSED_BY_USER              = 2;
    public static final int  VIDEO_CLIENT_REMOTE_PAUSED_BY_VSI               = 3;
    public static final int  VIDEO_CLIENT_REMOTE_PAUSED_BY_LOCAL_BAD_NETWORK = 4;

    /**
     * A Video Client constructor
     * @param delegate to be used by videoclient to provide app
     * specific tasks like turn api calls
     */
    public VideoClient(VideoClientDelegate delegate,
                       VideoClientLogListener logListener,
                       VideoClientDataMessageListener messageListener) throws VideoClientException {
        // The delegate goes to native code first. If creation reports false, the constructor
        // throws before any listener is stored, so no partly built client is returned.
        boolean res = createPeer(delegate);

        if (!res) {
            throw new VideoClientException("VideoClient: nativeSetup failed res: " + res);
        }
        this.logListener = logListener;
        this.messageListener = messageListener;
    }

    public VideoClient(VideoClientDelegate delegate) throws VideoClientException {
        // Default log listener: each native log line goes to Logging at debug level, tagged with
        // its numeric level.
        this(delegate,
             new VideoClientLogListener() {
                 @Override
                 public void onLogMessage(int logLevel, String message) {
                     Logging.d(TAG, "log level: " + logLevel + " message: " + message);
                 }
             },
             null);
    }

    /**
     * API to start the connection process
     * @param config a config with all the parameters needed for the call to start
     */
    public boolean start(VideoClientConfig config) {
        // Each config getter feeds one positional native argument. The order must match the native
        // doStart parameters, because swapping two String arguments would still compile. The
        // native result is returned as is.
        return doStart(
            config.getControlUrl(),
            config.getStunServerUrl(),
            config.getAudioHostUrl(),
            config.getMeetingId(),
            config.getToken(),
            config.isSending(),
            config.getAnalyticsRef(),
            config.getFlags(),
            config.getSharedEglContext(),
            config.getSignalingUrl()
        );
    }

    /**
     * API to enable/disable the local sending stream
     * @param sending a boolean to indicate if local audio/video
     * should be sent to the meeting
     */
    public void setSending(Boolean sending) {
        // The Boolean is unboxed for the native boolean parameter, so passing null throws
        // NullPointerException.
        doSetSending(sending);
    }

    /**
     * API to enable/disable the receiving streams
     * @param receiving a boolean to indicate local device
     * should receive remote audio/video or not
     */
    public void setReceiving(Boolean receiving) {
        // Same unboxing rule as setSending: a null argument throws NullPointerException.
        doSetReceiving(receiving);
    }

    public static boolean javaInitializeGlobals(Context context) {
        // Static, so it can be called before any VideoClient exists; the class's static block has
        // already loaded the native libraries by then.
        return initializeGlobals(context);
    }

    /**
     * API to release internal resources - needs to be called
     * to complete the call and release internal resources
     **/
    public void destroy() {
        // The adapter is released while the native peer that supplied its capturer observer still
        // exists; destroyPeer runs last.
        if (videoSourceAdapter != null) {
            videoSourceAdapter.release();
        }
        destroyPeer();
    }


    //////////////////////////////////////////////////////////////////////////
    // Native methods
    ////////////////////////////////////////////////////////////////////////
    private native boolean createPeer(VideoClientDelegate delegate);
    private native void destroyPeer();

    public native boolean doStart(
        String controlUrl,
        String stunServerUrl,
        String audioHostUrl,
        String meetingId,
        String token,
        boolean sending,
        long analyticsRef,
        int flags,
        EGLContext shared_eglcontext,
        String signalingUrl);

    private native void doSendDataMessage(
        String topic,
        byte[] data,
        int lifetimeMs);

    /**
     * Supplies the observer that setExternalVideoSource wraps in a VideoSourceAdapter; the int is
     * the source's content hint value.
     */
    private native CapturerObserver getVideoCaptureObserver(int contentHint);

    public native static boolean initializeGlobals(Context context);
    public native static boolean finalizeGlobals();

    public native void stopService();
    public native boolean isActive();
    public native void doSetSending(boolean sending);
    public native void doSetReceiving(boolean receiving);
    public native void setRemotePause(int pause, boolean pauseEnabled);
    public native int getState();

    /////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////
    // stats commandId and report keys
    ///////////////////////////////////////////////////////////////////////
    public static final int VIDEO_AVAILABLE_SEND_BANDWIDTH      = 0;
    public static final int VIDEO_AVAILABLE_RECEIVE_BANDWIDTH   = 1;
    public static final int VIDEO_SEND_BITRATE                  = 2;
    public static final int VIDEO_SEND_PACKET_LOSS_PERCENT      = 3;
    public static final int VIDEO_SEND_FPS                      = 4;
    public static final int VIDEO_SEND_RTT                      = 5;
    public static final int VIDEO_RECEIVE_BITRATE               = 6;
    public static final int VIDEO_RECEIVE_PACKET_LOSS_PERCENT   = 7;

    /**
     * Passes TURN credentials, the URI list and a DNS server name to the native peer; ttl travels
     * as a string, and turnStatus carries one of the enum's three states.
     */
    public native void updateTurnCredentials(
        String username,
        String password,
        String ttl,
        String[] uris,
        String dnsServerFQDN,
        VideoClientTurnStatus turnStatus
    );

    /**
     * Each constant carries an integer code (0, 1 or 2), assigned through the enum constructor and
     * kept in value.
     */
    public enum VideoClientTurnStatus {
        VIDEO_CLIENT_TURN_FEATURE_OFF(0),
        VIDEO_CLIENT_TURN_FEATURE_ON(1),
        VIDEO_CLIENT_TURN_STATUS_CCP_FAILURE(2);

        private int value;
        VideoClientTurnStatus(int value) {
            this.value = value;
        }
    }

    public static final int VIDEO_CONTENT_HINT_NONE = 0;
    public static final int VIDEO_CONTENT_HINT_MOTION = 1;
    public static final int VIDEO_CONTENT_HINT_DETAILED = 2;
    public static final int VIDEO_CONTENT_HINT_TEXT = 3;

    /**
     * Return Max. supported concurrently-active H.264 Encoder/Decoder instances.
     * (ex, return value is { 4, 8 } because the device support max. 4 encoder instances and 8 decoder instances)
     */
    static public int[] getMaxConcurrentHwH264Codecs() {

        // Only the encoder slot decides whether to reuse the cache. If neither the factory check
        // nor the scan moved it from -1, the next call probes again.
        if(maxConcurrentHwH264Codecs[ENCODER_INDEX] >= 0) {  //already checked
            return maxConcurrentHwH264Codecs;
        }

        boolean supportHwH264Encoder = false;

        // A factory with no shared EGL context is built only to list the codecs it supports, and
        // the reference is dropped right after.
        HardwareVideoEncoderFactory hwVideoEncFactory = new HardwareVideoEncoderFactory(null, false, false);
        VideoCodecInfo[] codecInfos = hwVideoEncFactory.getSupportedCodecs();
        hwVideoEncFactory = null;

        // Exact, case-sensitive match on the codec name "H264"; the loop stops at the first match.
        for(int i=0; i<codecInfos.length; i++) {
            if("H264".equals(codecInfos[i].name)) {
                supportHwH264Encoder = true;
                break;
            }
        }
        codecInfos = null;

        // A 0 set here survives the scan below: the lower-only update never raises a slot holding
        // 0 for nonnegative instance counts, and the pre-M branch fills only slots still below 0.
        if(supportHwH264Encoder==false) {  //Ex) Even not Exynos or Snapdragon chipsets
            maxConcurrentHwH264Codecs[ENCODER_INDEX] = 0;  //Disabled
            Logging.d(TAG, "WEBRTC does not support H/W H.264 encoder on non-Exynos non-Snapdragon chipset.");
        }

        ////////////////////////////////////////////////////////

        boolean supportHwH264Decoder = false;

        // Same probe for decoders, again with no shared EGL context.
        HardwareVideoDecoderFactory hwVideoDecFactory = new HardwareVideoDecoderFactory(null);  //no shared EGL context
        codecInfos = hwVideoDecFactory.getSupportedCodecs();
        hwVideoDecFactory = null;

        for(int i=0; i<codecInfos.length; i++) {
            if("H264".equals(codecInfos[i].name)) {
                supportHwH264Decoder = true;
                break;
            }
        }
        codecInfos = null;

        if(supportHwH264Decoder==false) {
            Logging.d(TAG, "Android device does NOT support H/W H.264 decoder");
            maxConcurrentHwH264Codecs[DECODER_INDEX] = 0;  //Disabled
        }

        Logging.d(TAG, "Android H264 Codec:--------------START ");

        // Separately from the factories, every codec on the device is walked. Each AVC entry is
        // logged and may lower or fill the limits.
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);

            for (String type : info.getSupportedTypes()) {

                if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    MediaCodecInfo.CodecCapabilities cap = info.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
                    boolean bIsHardwareCodec = false;
                    // On Q and later the platform reports hardware acceleration directly; on older
                    // versions the codec name decides.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        bIsHardwareCodec = info.isHardwareAccelerated();
                    } else {
                        // A name containing either of these prefixes counts as software, and any
                        // other name counts as hardware.
                        bIsHardwareCodec = !info.getName().contains("OMX.google.") && !info.getName().contains("OMX.SEC.");
                    }

                    //H264
                    if (info.isEncoder())
                    {
                        if (!bIsHardwareCodec) {
                            Logging.d(TAG, "SW H264 Encoder: " + info.getName());
                        } else {
                            Logging.d(TAG, "HW H264 Encoder: " + info.getName());
                        }
                    }
                    else
                    {
                        if (!bIsHardwareCodec) {
                            Logging.d(TAG, "SW H264 Decoder: " + info.getName());
                        } else {
                            Logging.d(TAG, "HW H264 Decoder: " + info.getName());
                        }
                    }

                    // On M and later, each hardware codec lowers its slot to the smallest count
                    // reported. Example: decoders reporting 16 and then 6 move the decoder slot
                    // from -1 to 16 and then to 6, and a later 32 leaves it at 6. Software codecs
                    // are only logged.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //android.os.Build.VERSION_CODES.M)
                        int maxSupportedInstance = cap.getMaxSupportedInstances();
                        Logging.d(TAG, "--> MaxSupportedInstances:" + maxSupportedInstance);

                        if (bIsHardwareCodec && !(info.isEncoder()) && ((maxConcurrentHwH264Codecs[DECODER_INDEX] < 0) || (maxConcurrentHwH264Codecs[DECODER_INDEX] > maxSupportedInstance)) ) {
                            maxConcurrentHwH264Codecs[DECODER_INDEX] = maxSupportedInstance;
                        }
                        else if (bIsHardwareCodec && info.isEncoder() && ((maxConcurrentHwH264Codecs[ENCODER_INDEX] < 0) || (maxConcurrentHwH264Codecs[ENCODER_INDEX] > maxSupportedInstance)) ) {
                            maxConcurrentHwH264Codecs[ENCODER_INDEX] = maxSupportedInstance;
                        }
                    }
                    else {
                        // Before M no per-codec count is read, so any slot still unset gets 3 for
                        // encoders or 8 for decoders. This happens only when an AVC codec is
                        // found.
                        if (maxConcurrentHwH264Codecs[ENCODER_INDEX] < 0) {
                            maxConcurrentHwH264Codecs[ENCODER_INDEX] = 3;
                        }
                        if (maxConcurrentHwH264Codecs[DECODER_INDEX] < 0) {
                            maxConcurrentHwH264Codecs[DECODER_INDEX] = 8;
                        }
                    }
                }

            }
        }

        Logging.d(TAG, "Android H264 Codec:  -----END (WEBRTC supported max H/W H264Encoder["+maxConcurrentHwH264Codecs[ENCODER_INDEX]+"];H/W H264Decoder["+maxConcurrentHwH264Codecs[DECODER_INDEX]+"]");

        // Returns the shared static array itself, so a caller that writes into it changes what
        // later calls return.
        return maxConcurrentHwH264Codecs;
    }

    public void setExternalVideoSource (VideoSource source, EGLContext sharedContext) {
        // The observer and the shared EGL context are fixed by the first call, using that source's
        // content hint. Later calls keep them and only swap the source.
        if (this.videoSourceAdapter == null) {
            CapturerObserver capturerObserver = getVideoCaptureObserver(source.getContentHint().getValue());
            this.videoSourceAdapter = new VideoSourceAdapter(capturerObserver, sharedContext);
        }
        this.videoSourceAdapter.setSource(source);
    }
}
