/*
 * Holds one timed piece of a transcript: its type, its start and end times in milliseconds, the
 * attendee it is tied to, its text, and whether it matched a vocabulary filter. Every field is
 * final and set once in the constructor, and the getters return the values unchanged; nothing here
 * checks that the end time comes after the start time.
 */
package com.rentera.client.audio.audioclient.transcript;

import com.rentera.client.audio.audioclient.AttendeeInfo;

public class TranscriptItem {
    private final TranscriptItemType type;
    private final long startTimeMs;
    private final long endTimeMs;
    private final AttendeeInfo attendee;
    private final String content;
    private final boolean vocabularyFilterMatch;

    public TranscriptItem(TranscriptItemType type, long startTimeMs, long endTimeMs, final AttendeeInfo attendee, String content, boolean vocabularyFilterMatch) {
        this.type = type;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.attendee = attendee;
        this.content = content;
        this.vocabularyFilterMatch = vocabularyFilterMatch;
    }

    public TranscriptItemType getType() {
        return this.type;
    }

    public long getStartTimeMs() {
        return this.startTimeMs;
    }

    public long getEndTimeMs() {
        return this.endTimeMs;
    }

    public AttendeeInfo getAttendee() {
        return this.attendee;
    }

    public String getContent() {
        return this.content;
    }

    public boolean getVocabularyFilterMatch() {
        return this.vocabularyFilterMatch;
    }
}
