/*
 * Immutable pairing of one candidate transcript string with its items; the constructor keeps the
 * given array reference and the getter returns that same array.
 */
package com.rentera.client.audio.audioclient.transcript;

public class TranscriptAlternative {
    private final TranscriptItem[] items;
    private final String transcript;

    public TranscriptAlternative(final TranscriptItem[] items, final String transcript) {
        this.items = items;
        this.transcript = transcript;
    }

    public TranscriptItem[] getItems() { return this.items; }

    public String getTranscript() { return this.transcript; }
}
