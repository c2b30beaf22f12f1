package com.rentera.client.audio.audioclient;

/**
 * Hears the attendees' volume levels.
 */
public interface AudioClientVolumeStateChangeListener {
    /**
     * Called with one update per attendee whose volume level changed.
     */
    void onVolumeStateChange(AttendeeUpdate[] attendeeUpdates);
}
