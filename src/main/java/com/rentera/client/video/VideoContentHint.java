package com.rentera.client.video;

/**
 * What a VideoSource shows, which the engine tunes its encoding for.
 */
public enum VideoContentHint {
    NONE(VideoClient.VIDEO_CONTENT_HINT_NONE),
    MOTION(VideoClient.VIDEO_CONTENT_HINT_MOTION),
    DETAILED(VideoClient.VIDEO_CONTENT_HINT_DETAILED),
    TEXT(VideoClient.VIDEO_CONTENT_HINT_TEXT);

    /**
     * The engine gets this int, not the enum; MOTION reaches it as contentHint=1.
     */
    private final int value;

    VideoContentHint(int value) {
        this.value = value;
    }

    /**
     * One of VideoClient's VIDEO_CONTENT_HINT_* values.
     */
    public int getValue() { return value; }
}
