package com.ss.android.ugc.aweme;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/**
 * Plain stand-in for the Douyin app (a host program, not rebuilt): it answers a request Intent that
 * the SDK stand-in sent, as an Intent to the caller's callerLocalEntry activity.
 */
public final class DouyinApp {

    public static final int GRANTED = BaseResp.SUCCESS;
    public static final int CANCELLED = BaseResp.CANCEL;
    public static final int FAILED = -1;

    private DouyinApp() {
    }

    public static Intent answer(Intent request, int errorCode, String errorMsg, String authCode) {
        Bundle in = request.getExtras();
        return new Intent()
                .setClassName(in.getString(DouYinOpenApi.CALLER_PACKAGE), in.getString(DouYinOpenApi.CALLER_LOCAL_ENTRY))
                .putExtra(DouYinOpenApi.TYPE, in.getInt(DouYinOpenApi.TYPE))
                .putExtra(DouYinOpenApi.ERROR_CODE, errorCode)
                .putExtra(DouYinOpenApi.ERROR_MSG, errorMsg)
                .putExtra(DouYinOpenApi.AUTH_CODE, authCode)
                .putExtra(DouYinOpenApi.GRANTED_PERMISSIONS, errorCode == GRANTED ? in.getString(DouYinOpenApi.SCOPE) : null);
    }
}
