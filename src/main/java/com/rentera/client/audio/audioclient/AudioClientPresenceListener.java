package com.rentera.client.audio.audioclient;

/**
 * Hears attendees joining and leaving.
 */
public interface AudioClientPresenceListener {
    /**
     * Called with one update per attendee whose presence changed.
     */
    void onAttendeesPresenceChange(AttendeeUpdate[] attendeeUpdates);
}
