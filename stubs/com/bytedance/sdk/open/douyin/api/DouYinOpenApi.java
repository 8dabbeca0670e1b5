/*
 * Sends authorize and record-page requests to the package named by DOUYIN_PACKAGE as Intents
 * carrying the client key, caller package, callerLocalEntry and type, and handleIntent turns an
 * answering Intent's extras back into an Authorization.Response or BaseResp for the handler.
 */
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.model.OpenRecord;

/**
 * Stand-in for the Douyin Open SDK's API: requests go to the Douyin app as Intents, and its answers
 * come back as Intents that handleIntent reads.
 */
public class DouYinOpenApi {

    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    public static final String ACTION = DOUYIN_PACKAGE + ".action.OPEN_API";
    public static final int TYPE_AUTHORIZE = 2;
    public static final int TYPE_RECORD = 3;
    public static final String CLIENT_KEY = "douyin.clientKey";
    public static final String CALLER_PACKAGE = "douyin.callerPackage";
    public static final String CALLER_LOCAL_ENTRY = "douyin.callerLocalEntry";
    public static final String TYPE = "douyin.type";
    public static final String SCOPE = "douyin.scope";
    public static final String HASH_TAGS = "douyin.hashTags";
    public static final String STATE = "douyin.state";
    public static final String MICRO_APP_INFO = "douyin.microAppInfo";
    public static final String ERROR_CODE = "douyin.errorCode";
    public static final String ERROR_MSG = "douyin.errorMsg";
    public static final String AUTH_CODE = "douyin.authCode";
    public static final String GRANTED_PERMISSIONS = "douyin.grantedPermissions";

    private final Activity activity;
    private final String clientKey;

    public DouYinOpenApi(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }

    public boolean isSupportOpenRecordPage() {
        try {
            activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void authorize(Authorization.Request request) {
        activity.startActivity(request(request, TYPE_AUTHORIZE).putExtra(SCOPE, request.scope));
    }

    public void openRecordPage(OpenRecord.Request request) {
        activity.startActivity(request(request, TYPE_RECORD)
                .putStringArrayListExtra(HASH_TAGS, request.mHashTagList)
                .putExtra(STATE, request.mState)
                .putExtra(MICRO_APP_INFO, request.mMicroAppInfo == null ? null : request.mMicroAppInfo.toBundle()));
    }

    private Intent request(BaseReq request, int type) {
        return new Intent(ACTION).setPackage(DOUYIN_PACKAGE)
                .putExtra(CLIENT_KEY, clientKey)
                .putExtra(CALLER_PACKAGE, activity.getPackageName())
                .putExtra(CALLER_LOCAL_ENTRY, request.callerLocalEntry)
                .putExtra(TYPE, type);
    }

    /** Passes Douyin's answer to handler.onResp; an Intent without one goes to onErrorIntent. */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(TYPE)) {
            handler.onErrorIntent(intent);
            return false;
        }
        int type = extras.getInt(TYPE);
        BaseResp resp;
        if (type == TYPE_AUTHORIZE) {
            Authorization.Response authorization = new Authorization.Response();
            authorization.authCode = extras.getString(AUTH_CODE);
            authorization.grantedPermissions = extras.getString(GRANTED_PERMISSIONS);
            resp = authorization;
        } else {
            resp = new BaseResp(type);
        }
        // Bundle.getInt gives 0 for a missing key, so an answer without ERROR_CODE reads as
        // SUCCESS.
        resp.errorCode = extras.getInt(ERROR_CODE);
        resp.errorMsg = extras.getString(ERROR_MSG);
        handler.onResp(resp);
        return true;
    }
}
