package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;

/**
 * Stand-in for the Douyin Open SDK's micro-app card that a recorded video links to.
 */
public class MicroAppInfo {

    private final Bundle bundle = new Bundle();

    public void setAppTitle(String appTitle) {
        bundle.putString("appTitle", appTitle);
    }

    public void setDescription(String description) {
        bundle.putString("description", description);
    }

    public void setAppId(String appId) {
        bundle.putString("appId", appId);
    }

    public void setAppUrl(String appUrl) {
        bundle.putString("appUrl", appUrl);
    }

    public Bundle toBundle() {
        return new Bundle(bundle);
    }
}
