package com.rentera.client.audio.audioclient.transcript;

/**
 * What AudioClientTranscriptEventsListener receives; TranscriptResult is one kind.
 */
public interface TranscriptEvent {
}
