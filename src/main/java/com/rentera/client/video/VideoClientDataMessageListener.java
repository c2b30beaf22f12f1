package com.rentera.client.video;

/**
 * Listener for the data messages of a meeting, handed to VideoClient's constructor.
 */
public interface VideoClientDataMessageListener {
}
