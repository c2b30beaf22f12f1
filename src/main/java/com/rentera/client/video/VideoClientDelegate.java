package com.rentera.client.video;

import java.util.List;

/**
 * Callbacks from the native layer to the app. All of them receive the VideoClient they concern,
 * except the last four.
 */
public interface VideoClientDelegate {

    /**
     * Callback from native after VideoClient connects.
     * status is the connection status code
     */
    public void didConnect(VideoClient client, int status);

    /**
     * Callback from native when VideoClient starts attempting to connect.
     */
    public void isConnecting(VideoClient client);

    /**
     * Callback from native when a received video frame has changed resolution, rotation, or has been
     * obtained for the first time.
     * @param client Reference to VideoClient object
     * @param videoSource Object that identifies the source of the video
     * @param attendeeId id of the attendee sending the video
     * @param width width of the video frame
     * @param height height of the video frame
     * @param rotation rotation of the frame
     */
    public void didReceiveFrame(VideoClient client,
                                Object videoSource,
                                String attendeeId,
                                int width,
                                int height,
                                int rotation);

    /**
     * Callback from native when the VideoClient fails.
     * @param code reason code for failure
     */
    public void didFail(VideoClient client, int code, int reason);

    /**
     * callback from native when VideoClient has been stopped.
     */
    public void didStop(VideoClient client);

    /**
     * Callback from native when client is able to send video data to meeting.
     * @param available true if camera video can be sent
     */
    public void cameraSendIsAvailable(VideoClient client, boolean available);
    /**
     * VideoClient.updateTurnCredentials is the method that accepts TURN credentials together with
     * a VideoClientTurnStatus.
     */
    public void requestTurnCreds(VideoClient client);

    /*
     * Callback from native when remote video has been paused or resumed
     */
    public void pauseRemoteVideo(VideoClient client, int reason, boolean enabled);
    public void onCameraChanged();
    public void onMetrics(int[] metricFields, double[] metricValues);
    public String[] getAvailableDnsServers();
    public List<String> onTurnURIsReceived(List<String> turnURIs);
}
