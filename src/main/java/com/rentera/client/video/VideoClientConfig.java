/*
 * Holds the ten values that VideoClient.start reads to join a meeting's video: the service and
 * signaling addresses, the meeting id and token, whether to send, an analytics reference, flags
 * and a shared EGL context. Each value is set once in the constructor and only read back through
 * its getter.
 */
package com.rentera.client.video;

import android.opengl.EGLContext;

/**
 * What VideoClient.start needs to join a meeting's video. Every value is kept as given.
 */
public class VideoClientConfig {
    private final String controlUrl;
    private final String stunServerUrl;
    private final String audioHostUrl;
    private final String meetingId;
    private final String token;
    private final boolean sending;
    /**
     * Handed on as given; VideoClientTest passes 7 and expects analyticsRef=7 in the engine's
     * start line.
     */
    private final long analyticsRef;
    /**
     * Not interpreted here; VideoClientTest passes 2 and expects flags=2 in the start line.
     */
    private final int flags;
    /**
     * May be null; both tests pass null, which the start line shows as sharedEglContext=null.
     */
    private final EGLContext sharedEglContext;
    private final String signalingUrl;

    /**
     * Arguments go to fields in the order given, with no checks, so a null string reaches start as
     * null.
     */
    public VideoClientConfig(String controlUrl, String stunServerUrl, String audioHostUrl,
                             String meetingId, String token, boolean sending, long analyticsRef,
                             int flags, EGLContext sharedEglContext, String signalingUrl) {
        this.controlUrl = controlUrl;
        this.stunServerUrl = stunServerUrl;
        this.audioHostUrl = audioHostUrl;
        this.meetingId = meetingId;
        this.token = token;
        this.sending = sending;
        this.analyticsRef = analyticsRef;
        this.flags = flags;
        this.sharedEglContext = sharedEglContext;
        this.signalingUrl = signalingUrl;
    }

    public String getControlUrl() { return controlUrl; }

    public String getStunServerUrl() { return stunServerUrl; }

    public String getAudioHostUrl() { return audioHostUrl; }

    public String getMeetingId() { return meetingId; }

    public String getToken() { return token; }

    public boolean isSending() { return sending; }

    public long getAnalyticsRef() { return analyticsRef; }

    public int getFlags() { return flags; }

    public EGLContext getSharedEglContext() { return sharedEglContext; }

    public String getSignalingUrl() { return signalingUrl; }
}
