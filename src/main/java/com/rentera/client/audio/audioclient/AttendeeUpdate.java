package com.rentera.client.audio.audioclient;

/**
 * One attendee's new value in a volume, signal strength or presence update.
 */
public class AttendeeUpdate {
    private final String profileId;
    private final int data;

    /**
     * Both values are kept as given, with no null or range check.
     */
    public AttendeeUpdate(final String profileId, final int data) {
        this.profileId = profileId;
        this.data = data;
    }

    public String getProfileId() { return this.profileId; }

    /**
     * The volume level, SIGNAL_STRENGTH_* value or presence state, by the listener it goes to.
     */
    public int getData() { return this.data; }
}
