package com.bytedance.sdk.open.douyin;

/**
 * Stand-in for the Douyin Open SDK's configuration: the app's client key.
 */
public class DouYinOpenConfig {

    final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
