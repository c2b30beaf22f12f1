package com.rentera.client.audio.audioclient.transcript;

/**
 * The kind of a TranscriptItem.
 */
public enum TranscriptItemType {
}
