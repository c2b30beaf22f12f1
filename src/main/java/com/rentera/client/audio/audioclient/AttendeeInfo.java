package com.rentera.client.audio.audioclient;

/**
 * The attendee that a transcript item came from.
 */
public class AttendeeInfo {
}
