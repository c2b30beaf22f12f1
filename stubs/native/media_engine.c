/*
 * Stand-in for the native media engine (libamazon_chime_media_client.so) and the meeting service
 * behind it, neither of which can be had here. It holds the JNI functions of every native method
 * of AudioClient and VideoClient and answers as a meeting that holds only the local attendee
 * would. It measures no media, so it sends no metrics, volume, presence or transcript events.
 *
 * Each call that it gets is written, with its arguments, to the client's log listener at L_INFO;
 * a null listener is skipped. Each client's state lives in a struct whose address is kept in the
 * client's peer field.
 *
 * VideoClient.getState answers with this stand-in's own states: 0 idle, 1 started, 2 stopped.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>

/* Values of AudioClient's constants of the same names. */
#define L_INFO 3
#define AUDIO_CLIENT_OK 0
#define AUDIO_CLIENT_STATE_CONNECTING 1
#define AUDIO_CLIENT_STATE_CONNECTED 2
#define AUDIO_CLIENT_STATE_DISCONNECTING 5
#define AUDIO_CLIENT_STATE_DISCONNECTED_NORMAL 6
#define SIGNAL_STRENGTH_GOOD_SIGNAL 2
#define SPK_STREAM_ROUTE_UNKNOWN (-1)

#define VIDEO_STATE_IDLE 0
#define VIDEO_STATE_STARTED 1
#define VIDEO_STATE_STOPPED 2

#define AUDIO_PKG "com/rentera/client/audio/audioclient/"
#define VIDEO_PKG "com/rentera/client/video/"
#define AUDIO_LOG_LISTENER "L" AUDIO_PKG "AudioClientLogListener;"
#define VIDEO_LOG_LISTENER "L" VIDEO_PKG "VideoClientLogListener;"
#define CLIENT_ARG "(L" VIDEO_PKG "VideoClient;"

#define AUDIO(name) JNICALL Java_com_rentera_client_audio_audioclient_AudioClient_##name
#define VIDEO(name) JNICALL Java_com_rentera_client_video_VideoClient_##name

struct audio_peer {
    jboolean mic_mute;
    jint route;
    jboolean voice_focus;
};

struct video_peer {
    jobject delegate;
    jint state;
    jboolean active;
};

/* Set by VideoClient.initializeGlobals, cleared by finalizeGlobals. */
static int globals_ready;

/* One log line, built up piece by piece. */
typedef struct {
    char text[2048];
    size_t len;
} line_t;

static void vput(line_t *line, const char *format, va_list args) {
    if (line->len >= sizeof line->text) {
        return;
    }
    int n = vsnprintf(line->text + line->len, sizeof line->text - line->len, format, args);
    if (n > 0) {
        line->len += n;
    }
}

static void put(line_t *line, const char *format, ...) {
    va_list args;
    va_start(args, format);
    vput(line, format, args);
    va_end(args);
}

static void put_string(JNIEnv *env, line_t *line, const char *name, jstring value) {
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    put(line, " %s=%s", name, chars ? chars : "null");
    if (chars) {
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
}

/* Puts the named String fields of object, or the static ones of cls when object is null. */
static void put_fields(JNIEnv *env, line_t *line, jclass cls, jobject object,
                       const char **names, int count) {
    for (int i = 0; i < count; i++) {
        jstring value;
        if (object) {
            value = (*env)->GetObjectField(env, object,
                    (*env)->GetFieldID(env, cls, names[i], "Ljava/lang/String;"));
        } else {
            value = (*env)->GetStaticObjectField(env, cls,
                    (*env)->GetStaticFieldID(env, cls, names[i], "Ljava/lang/String;"));
        }
        put_string(env, line, names[i], value);
    }
}

static const char *flag(jboolean value) {
    return value ? "true" : "false";
}

static jobject object_field(JNIEnv *env, jobject object, const char *name, const char *type) {
    return (*env)->GetObjectField(env, object,
            (*env)->GetFieldID(env, (*env)->GetObjectClass(env, object), name, type));
}

/* Calls a void method of target; skips a null target, and any call after a Java exception. */
static void call(JNIEnv *env, jobject target, const char *name, const char *signature, ...) {
    va_list args;
    if (!target || (*env)->ExceptionCheck(env)) {
        return;
    }
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, target), name, signature);
    va_start(args, signature);
    (*env)->CallVoidMethodV(env, target, method, args);
    va_end(args);
}

static void log_line(JNIEnv *env, jobject client, const char *listenerType, line_t *line) {
    jobject listener = object_field(env, client, "logListener", listenerType);
    if (listener) {
        call(env, listener, "onLogMessage", "(ILjava/lang/String;)V", L_INFO,
             (*env)->NewStringUTF(env, line->text));
    }
}

static void client_log(JNIEnv *env, jobject client, const char *listenerType,
                       const char *format, ...) {
    line_t line = {{0}, 0};
    va_list args;
    va_start(args, format);
    vput(&line, format, args);
    va_end(args);
    log_line(env, client, listenerType, &line);
}

#define audio_log(env, client, ...) client_log(env, client, AUDIO_LOG_LISTENER, __VA_ARGS__)
#define video_log(env, client, ...) client_log(env, client, VIDEO_LOG_LISTENER, __VA_ARGS__)

static jfieldID peer_field(JNIEnv *env, jobject client) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, client), "peer", "J");
}

static void *get_peer(JNIEnv *env, jobject client) {
    return (void *)(intptr_t)(*env)->GetLongField(env, client, peer_field(env, client));
}

static void set_peer(JNIEnv *env, jobject client, void *peer) {
    (*env)->SetLongField(env, client, peer_field(env, client), (jlong)(intptr_t)peer);
}

/* ---------------------------------------------------------------- AudioClient */

static struct audio_peer *audio_peer(JNIEnv *env, jobject client) {
    return get_peer(env, client);
}

static void audio_state(JNIEnv *env, jobject client, jint state) {
    call(env, object_field(env, client, "audioClientStateListener",
                           "L" AUDIO_PKG "AudioClientStateChangeListener;"),
         "onAudioClientStateChange", "(II)V", state, AUDIO_CLIENT_OK);
}

static jint start_session(JNIEnv *env, jobject client, const char *name, jint transportMode,
        jstring host, jint port, jstring callId, jstring profileId, jint micCodec, jint spkCodec,
        jboolean micMute, jboolean spkMute, jboolean presenter, jobject appInfo,
        jint sampleRate, jint inputChannels, jint outputChannels) {
    static const char *appFields[] = {"appName", "appVersion", "deviceModel", "deviceMake",
                                      "platformVersion", "clientSource", "sdkVersion"};
    line_t line = {{0}, 0};
    put(&line, "%s transport=%d", name, transportMode);
    put_string(env, &line, "host", host);
    put(&line, " port=%d", port);
    put_string(env, &line, "callId", callId);
    put_string(env, &line, "profileId", profileId);
    put(&line, " micCodec=%d spkCodec=%d micMute=%s spkMute=%s presenter=%s"
               " sampleRate=%d inputChannels=%d outputChannels=%d",
        micCodec, spkCodec, flag(micMute), flag(spkMute), flag(presenter),
        sampleRate, inputChannels, outputChannels);
    if (appInfo) {
        put_fields(env, &line, (*env)->GetObjectClass(env, appInfo), appInfo, appFields,
                   sizeof appFields / sizeof *appFields);
    }
    log_line(env, client, AUDIO_LOG_LISTENER, &line);

    audio_peer(env, client)->mic_mute = micMute;
    audio_state(env, client, AUDIO_CLIENT_STATE_CONNECTING);
    audio_state(env, client, AUDIO_CLIENT_STATE_CONNECTED);

    jobject listener = object_field(env, client, "signalStrengthListener",
                                    "L" AUDIO_PKG "AudioClientSignalStrengthChangeListener;");
    if (listener) {
        jclass updateClass = (*env)->FindClass(env, AUDIO_PKG "AttendeeUpdate");
        jobject update = (*env)->NewObject(env, updateClass,
                (*env)->GetMethodID(env, updateClass, "<init>", "(Ljava/lang/String;I)V"),
                profileId, SIGNAL_STRENGTH_GOOD_SIGNAL);
        call(env, listener, "onSignalStrengthChange", "([L" AUDIO_PKG "AttendeeUpdate;)V",
             (*env)->NewObjectArray(env, 1, updateClass, update));
    }
    return AUDIO_CLIENT_OK;
}

JNIEXPORT jint AUDIO(initNative)(JNIEnv *env, jobject thiz, jobject assman, jlong analyticsRef) {
    struct audio_peer *peer = calloc(1, sizeof *peer);
    peer->route = SPK_STREAM_ROUTE_UNKNOWN;
    set_peer(env, thiz, peer);
    audio_log(env, thiz, "initNative assets=%s analyticsRef=%lld",
              assman ? "given" : "null", (long long)analyticsRef);
    return AUDIO_CLIENT_OK;
}

JNIEXPORT void AUDIO(release)(JNIEnv *env, jobject thiz) {
    audio_log(env, thiz, "release");
    free(get_peer(env, thiz));
    set_peer(env, thiz, NULL);
}

JNIEXPORT jint AUDIO(doStartSession)(JNIEnv *env, jobject thiz, jint transportMode, jstring host,
        jint port, jstring sessionToken, jstring callId, jstring profileId, jint micCodec,
        jint spkCodec, jboolean micMute, jboolean spkMute, jboolean presenter, jstring audioWsUrl,
        jobject proxyConfig, jint sampleRate, jint inputChannels, jint outputChannels) {
    return start_session(env, thiz, "startSession", transportMode, host, port, callId, profileId,
                         micCodec, spkCodec, micMute, spkMute, presenter, NULL,
                         sampleRate, inputChannels, outputChannels);
}

JNIEXPORT jint AUDIO(doStartSessionV2)(JNIEnv *env, jobject thiz, jint transportMode, jstring host,
        jint port, jstring sessionToken, jstring callId, jstring profileId, jint micCodec,
        jint spkCodec, jboolean micMute, jboolean spkMute, jboolean presenter, jstring audioWsUrl,
        jobject proxyConfig, jobject appInfo, jint sampleRate, jint inputChannels,
        jint outputChannels) {
    return start_session(env, thiz, "startSessionV2", transportMode, host, port, callId, profileId,
                         micCodec, spkCodec, micMute, spkMute, presenter, appInfo,
                         sampleRate, inputChannels, outputChannels);
}

JNIEXPORT jint AUDIO(doStopSession)(JNIEnv *env, jobject thiz) {
    audio_log(env, thiz, "stopSession");
    audio_state(env, thiz, AUDIO_CLIENT_STATE_DISCONNECTING);
    audio_state(env, thiz, AUDIO_CLIENT_STATE_DISCONNECTED_NORMAL);
    return AUDIO_CLIENT_OK;
}

JNIEXPORT jint AUDIO(doSetMicStreamCodec)(JNIEnv *env, jobject thiz, jint codec) {
    audio_log(env, thiz, "setMicStreamCodec codec=%d", codec);
    return AUDIO_CLIENT_OK;
}

JNIEXPORT jint AUDIO(doSetSpeakerStreamCodec)(JNIEnv *env, jobject thiz, jint codec) {
    audio_log(env, thiz, "setSpeakerStreamCodec codec=%d", codec);
    return AUDIO_CLIENT_OK;
}

JNIEXPORT jint AUDIO(doSetRoute)(JNIEnv *env, jobject thiz, jint route) {
    audio_log(env, thiz, "setRoute route=%d", route);
    audio_peer(env, thiz)->route = route;
    return AUDIO_CLIENT_OK;
}

JNIEXPORT jint AUDIO(doGetRoute)(JNIEnv *env, jobject thiz) {
    audio_log(env, thiz, "getRoute");
    return audio_peer(env, thiz)->route;
}

JNIEXPORT jint AUDIO(doNotify)(JNIEnv *env, jobject thiz, jint mess, jint arg) {
    audio_log(env, thiz, "sendMessage mess=%d arg=%d", mess, arg);
    return AUDIO_CLIENT_OK;
}

JNIEXPORT jint AUDIO(doSetVoiceFocusNoiseSuppression)(JNIEnv *env, jobject thiz, jboolean on) {
    audio_log(env, thiz, "setVoiceFocusNoiseSuppression enabled=%s", flag(on));
    audio_peer(env, thiz)->voice_focus = on;
    return AUDIO_CLIENT_OK;
}

JNIEXPORT jboolean AUDIO(doGetVoiceFocusNoiseSuppression)(JNIEnv *env, jobject thiz) {
    audio_log(env, thiz, "getVoiceFocusNoiseSuppression");
    return audio_peer(env, thiz)->voice_focus;
}

JNIEXPORT jint AUDIO(doSetMicMute)(JNIEnv *env, jobject thiz, jboolean mute) {
    audio_log(env, thiz, "setMicMute mute=%s", flag(mute));
    audio_peer(env, thiz)->mic_mute = mute;
    return AUDIO_CLIENT_OK;
}

JNIEXPORT jboolean AUDIO(doGetMicMute)(JNIEnv *env, jobject thiz) {
    audio_log(env, thiz, "getMicMute");
    return audio_peer(env, thiz)->mic_mute;
}

JNIEXPORT jint AUDIO(doStopAudioRecord)(JNIEnv *env, jobject thiz) {
    audio_log(env, thiz, "stopAudioRecord");
    return AUDIO_CLIENT_OK;
}

JNIEXPORT void AUDIO(doSetPresenter)(JNIEnv *env, jobject thiz, jboolean presenter) {
    audio_log(env, thiz, "setPresenter presenter=%s", flag(presenter));
}

JNIEXPORT jint AUDIO(doPreloadAudioCues)(JNIEnv *env, jobject thiz) {
    audio_log(env, thiz, "preloadAudioCues");
    return AUDIO_CLIENT_OK;
}

JNIEXPORT jint AUDIO(doPlayCue)(JNIEnv *env, jobject thiz, jint cueid, jboolean loop,
                                jboolean retrigger) {
    audio_log(env, thiz, "playCue cueid=%d loop=%s retrigger=%s", cueid, flag(loop), flag(retrigger));
    return AUDIO_CLIENT_OK;
}

JNIEXPORT jint AUDIO(doStopCue)(JNIEnv *env, jobject thiz, jint cueid) {
    audio_log(env, thiz, "stopCue cueid=%d", cueid);
    return AUDIO_CLIENT_OK;
}

/* ---------------------------------------------------------------- VideoClient */

static struct video_peer *video_peer(JNIEnv *env, jobject client) {
    return get_peer(env, client);
}

JNIEXPORT jboolean VIDEO(initializeGlobals)(JNIEnv *env, jclass cls, jobject context) {
    globals_ready = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean VIDEO(finalizeGlobals)(JNIEnv *env, jclass cls) {
    globals_ready = 0;
    return JNI_TRUE;
}

JNIEXPORT jboolean VIDEO(createPeer)(JNIEnv *env, jobject thiz, jobject delegate) {
    video_log(env, thiz, "createPeer globalsReady=%s", flag(globals_ready));
    if (!globals_ready) {
        return JNI_FALSE;
    }
    struct video_peer *peer = calloc(1, sizeof *peer);
    peer->delegate = (*env)->NewGlobalRef(env, delegate);
    peer->state = VIDEO_STATE_IDLE;
    set_peer(env, thiz, peer);
    return JNI_TRUE;
}

JNIEXPORT void VIDEO(destroyPeer)(JNIEnv *env, jobject thiz) {
    video_log(env, thiz, "destroyPeer");
    struct video_peer *peer = video_peer(env, thiz);
    (*env)->DeleteGlobalRef(env, peer->delegate);
    free(peer);
    set_peer(env, thiz, NULL);
}

JNIEXPORT jboolean VIDEO(doStart)(JNIEnv *env, jobject thiz, jstring controlUrl,
        jstring stunServerUrl, jstring audioHostUrl, jstring meetingId, jstring token,
        jboolean sending, jlong analyticsRef, jint flags, jobject sharedEglContext,
        jstring signalingUrl) {
    static const char *appFields[] = {"appName", "appVersion", "deviceModel", "deviceMake",
                                      "platformName", "platformVersion", "clientSource",
                                      "chimeSdkVersion"};
    line_t line = {{0}, 0};
    put(&line, "start");
    put_string(env, &line, "controlUrl", controlUrl);
    put_string(env, &line, "stunServerUrl", stunServerUrl);
    put_string(env, &line, "audioHostUrl", audioHostUrl);
    put_string(env, &line, "meetingId", meetingId);
    put_string(env, &line, "token", token);
    put(&line, " sending=%s analyticsRef=%lld flags=%d sharedEglContext=%s", flag(sending),
        (long long)analyticsRef, flags, sharedEglContext ? "given" : "null");
    put_string(env, &line, "signalingUrl", signalingUrl);
    put_fields(env, &line, (*env)->FindClass(env, VIDEO_PKG "VideoClient$AppDetailedInfo"), NULL,
               appFields, sizeof appFields / sizeof *appFields);
    log_line(env, thiz, VIDEO_LOG_LISTENER, &line);

    struct video_peer *peer = video_peer(env, thiz);
    peer->state = VIDEO_STATE_STARTED;
    peer->active = JNI_TRUE;
    call(env, peer->delegate, "isConnecting", CLIENT_ARG ")V", thiz);
    call(env, peer->delegate, "requestTurnCreds", CLIENT_ARG ")V", thiz);
    call(env, peer->delegate, "didConnect", CLIENT_ARG "I)V", thiz, 0);
    call(env, peer->delegate, "cameraSendIsAvailable", CLIENT_ARG "Z)V", thiz, sending);
    return JNI_TRUE;
}

JNIEXPORT void VIDEO(updateTurnCredentials)(JNIEnv *env, jobject thiz, jstring username,
        jstring password, jstring ttl, jobjectArray uris, jstring dnsServerFQDN,
        jobject turnStatus) {
    line_t line = {{0}, 0};
    put(&line, "updateTurnCredentials");
    put_string(env, &line, "username", username);
    put_string(env, &line, "password", password);
    put_string(env, &line, "ttl", ttl);
    jsize count = uris ? (*env)->GetArrayLength(env, uris) : 0;
    for (jsize i = 0; i < count; i++) {
        put_string(env, &line, "uri", (*env)->GetObjectArrayElement(env, uris, i));
    }
    put_string(env, &line, "dnsServerFQDN", dnsServerFQDN);
    put(&line, " turnStatus=%d", turnStatus ? (*env)->GetIntField(env, turnStatus,
            (*env)->GetFieldID(env, (*env)->GetObjectClass(env, turnStatus), "value", "I")) : -1);
    log_line(env, thiz, VIDEO_LOG_LISTENER, &line);
}

JNIEXPORT void VIDEO(doSetSending)(JNIEnv *env, jobject thiz, jboolean sending) {
    video_log(env, thiz, "setSending sending=%s", flag(sending));
}

JNIEXPORT void VIDEO(doSetReceiving)(JNIEnv *env, jobject thiz, jboolean receiving) {
    video_log(env, thiz, "setReceiving receiving=%s", flag(receiving));
}

JNIEXPORT void VIDEO(setRemotePause)(JNIEnv *env, jobject thiz, jint pause, jboolean pauseEnabled) {
    video_log(env, thiz, "setRemotePause pause=%d pauseEnabled=%s", pause, flag(pauseEnabled));
}

JNIEXPORT void VIDEO(doSendDataMessage)(JNIEnv *env, jobject thiz, jstring topic, jbyteArray data,
                                        jint lifetimeMs) {
    line_t line = {{0}, 0};
    put(&line, "sendDataMessage");
    put_string(env, &line, "topic", topic);
    put(&line, " bytes=%d lifetimeMs=%d", data ? (*env)->GetArrayLength(env, data) : 0, lifetimeMs);
    log_line(env, thiz, VIDEO_LOG_LISTENER, &line);
}

JNIEXPORT jint VIDEO(getState)(JNIEnv *env, jobject thiz) {
    video_log(env, thiz, "getState");
    return video_peer(env, thiz)->state;
}

JNIEXPORT jboolean VIDEO(isActive)(JNIEnv *env, jobject thiz) {
    video_log(env, thiz, "isActive");
    return video_peer(env, thiz)->active;
}

JNIEXPORT void VIDEO(stopService)(JNIEnv *env, jobject thiz) {
    video_log(env, thiz, "stopService");
    struct video_peer *peer = video_peer(env, thiz);
    peer->state = VIDEO_STATE_STOPPED;
    peer->active = JNI_FALSE;
    call(env, peer->delegate, "didStop", CLIENT_ARG ")V", thiz);
}

JNIEXPORT jobject VIDEO(getVideoCaptureObserver)(JNIEnv *env, jobject thiz, jint contentHint) {
    video_log(env, thiz, "getVideoCaptureObserver contentHint=%d", contentHint);
    jclass observerClass = (*env)->FindClass(env, "enginestub/EngineCapturerObserver");
    return (*env)->NewObject(env, observerClass,
                             (*env)->GetMethodID(env, observerClass, "<init>", "()V"));
}
