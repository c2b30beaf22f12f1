/*
 * Represents one transcript result event as a TranscriptEvent: an id, a channel id, a partial
 * flag, a time span in milliseconds, and the candidate TranscriptAlternative objects, each
 * carrying its own items. Values are fixed at construction, and the alternatives array is stored
 * and returned as the same reference, so its contents stay shared with whoever built it.
 */
package com.rentera.client.audio.audioclient.transcript;

public class TranscriptResult implements TranscriptEvent {
    private final String resultId;
    private final String channelId;
    private final boolean isPartial;
    private final long startTimeMs;
    private final long endTimeMs;
    private final TranscriptAlternative[] alternatives;

    public TranscriptResult(final String resultId,
                            final String channelId,
                            final boolean isPartial,
                            final long startTimeMs,
                            final long endTimeMs,
                            final TranscriptAlternative[] alternatives) {
       this.resultId = resultId;
       this.channelId = channelId;
       this.isPartial = isPartial;
       this.startTimeMs = startTimeMs;
       this.endTimeMs = endTimeMs;
       this.alternatives = alternatives;
    }

    public String getResultId() {
        return resultId;
    }

    public String getChannelId() { return channelId; }

    public boolean isPartial() { return isPartial; }

    public long getStartTimeMs() {
        return startTimeMs;
    }

    public long getEndTimeMs() {
        return endTimeMs;
    }

    public TranscriptAlternative[] getAlternatives() {
        return alternatives;
    }
}
