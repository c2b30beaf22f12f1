package com.rentera.client.audio.audioclient;

/**
 * Hears the attendees' signal strengths.
 */
public interface AudioClientSignalStrengthChangeListener {
    /**
     * Called with one update per attendee, each holding a SIGNAL_STRENGTH_* value.
     */
    void onSignalStrengthChange(AttendeeUpdate[] attendeeUpdates);
}
