package com.rentera.client.audio.audioclient;

/**
 * Details of the calling app that startSessionV2 hands to the engine. The engine reads the
 * fields itself.
 */
public class AppInfo {
    /**
     * There are no getters and the engine reads these fields itself, so their names and String
     * types must stay as they are.
     */
    private final String appName;
    private final String appVersion;
    private final String deviceModel;
    private final String deviceMake;
    private final String platformVersion;
    private final String clientSource;
    private final String sdkVersion;

    public AppInfo(String appName, String appVersion, String deviceModel, String deviceMake,
                   String platformVersion, String clientSource, String sdkVersion) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.deviceModel = deviceModel;
        this.deviceMake = deviceMake;
        this.platformVersion = platformVersion;
        this.clientSource = clientSource;
        this.sdkVersion = sdkVersion;
    }
}
