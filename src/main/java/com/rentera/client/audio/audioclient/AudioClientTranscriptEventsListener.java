package com.rentera.client.audio.audioclient;

import com.rentera.client.audio.audioclient.transcript.TranscriptEvent;

/**
 * Hears the meeting's transcript events.
 */
public interface AudioClientTranscriptEventsListener {
    /**
     * Called with the events received since the last call.
     */
    void onTranscriptEventsReceived(TranscriptEvent[] transcriptEvent);
}
