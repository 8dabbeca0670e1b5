/*
 * uni-app module exposing three JS methods. openRecord builds an OpenRecord.Request from the
 * options and replies at once with whether the record page could be launched. authorizationRequest
 * registers this module on SimpleEventBus, keeps the callback, and starts authorization; the
 * answer arrives later when DouyinApiHandler posts EventDouyinAuthorize, and onAuthorizeEvent
 * sends one reply and unregisters. Both requests set callerLocalEntry to DouyinApiHandler so
 * Douyin returns there.
 */
package com.ixleto.plugin.douyin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.sdk.open.douyin.model.OpenRecord;

import event.EventDouyinAuthorize;

import eventbus.EventBusAnnotation;
import eventbus.SimpleEventBus;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;

public class DouyinModule extends UniModule {
    private static final String TAG = "DouyinModule";
    /**
     * Holds the callback of the latest authorizationRequest until its event arrives; a second call
     * before then replaces it, so only the later caller is answered.
     */
    private UniJSCallback mCallBack;
    /**
     * Option keys for openRecord: hotTags, state and microAppInfo at the top level, and appId,
     * appTitle, description and appUrl inside microAppInfo.
     */
    private static final String HOT_TAGS = "hotTags";
    private static final String APP_ID = "appId";
    private static final String APP_TITLE = "appTitle";
    private static final String DESCRIPTION = "description";
    private static final String APP_URL = "appUrl";
    private static final String STATE = "state";
    private static final String MICRO_APP_INFO = "microAppInfo";

    /**
     * The callback gets {code: "success"} even when no "toast" key was given and nothing was
     * shown.
     */
    @UniJSMethod(uiThread = true)
    public void nativeToast(JSONObject options, UniJSCallback callback) {
        Log.e(TAG, "nativeToast--" + options);
        // 显示吐司
        String msg = options.getString("toast");
        if (msg != null) {
            Toast.makeText(mUniSDKInstance.getContext(), msg, Toast.LENGTH_SHORT).show();
            Log.e(TAG, msg + " 吐司成功");
        }
        if (callback != null) {
            JSONObject ret = new JSONObject();
            ret.put("code", "success");
            callback.invoke(ret);
        }
    }


    /**
     * The context is cast to Activity. A caller that passes a callback gets one reply:
     * "openRecordPage ok", "openRecordPage error" with the exception message, or "openRecordPage
     * fail" when the page is not supported.
     */
    @UniJSMethod(uiThread = true)
    public void openRecord(JSONObject options, UniJSCallback callback) {
        // 创建 DouYinOpenApi 实例
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create((Activity) mUniSDKInstance.getContext());

        OpenRecord.Request request = new OpenRecord.Request();

        String state = options.getString(STATE);
        JSONArray hotTags = options.getJSONArray(HOT_TAGS);
        JSONObject microAppInfoJson = options.getJSONObject(MICRO_APP_INFO);

        // An absent or empty array leaves mHashTagList unset; ["a","b"] becomes a two-element
        // String list.
        if (hotTags != null && hotTags.size() > 0) {
            request.mHashTagList = new ArrayList<>(hotTags.toJavaList(String.class));
        }

        // Keys missing inside microAppInfo reach the setters as null.
        if (microAppInfoJson != null) {
            String appTitle = microAppInfoJson.getString(APP_TITLE);
            String description = microAppInfoJson.getString(DESCRIPTION);
            String appId = microAppInfoJson.getString(APP_ID);
            String appUrl = microAppInfoJson.getString(APP_URL);

            MicroAppInfo microAppInfo = new MicroAppInfo();
            microAppInfo.setAppTitle(appTitle);
            microAppInfo.setDescription(description);
            microAppInfo.setAppId(appId);
            microAppInfo.setAppUrl(appUrl);
            request.mMicroAppInfo = microAppInfo;
        }

        // Null or "" leaves mState unset.
        if (!TextUtils.isEmpty(state)) {
            request.mState = state;
        }

        // 打开抖音开放能力，录制页面自定义返回地址
        request.callerLocalEntry = "com.ixleto.plugin.douyin.DouyinApiHandler";
        // One result object serves all three outcomes; each branch fills "result" and, on failure,
        // "msg".
        JSONObject ret = new JSONObject();
        // 是否支持打开抖音开放能力。当前设备是否安装抖音、抖音是否支持该能力。
        if (douYinOpenApi != null && douYinOpenApi.isSupportOpenRecordPage()) {
            try {
                // 调用抖音录制视频
                douYinOpenApi.openRecordPage(request);
                // "ok" only means the page was launched; the recording outcome goes to
                // DouyinApiHandler, which shows a toast and does not reach this callback.
                ret.put("result", "openRecordPage ok");
                if (callback != null) {
                    callback.invoke(ret);
                }
            } catch (Exception e) {
                // Any exception from launching is reported with its message instead of propagating
                // to the JS bridge.
                ret.put("result", "openRecordPage error");
                ret.put("msg", e.getMessage());
                if (callback != null) {
                    callback.invoke(ret);
                }
            }
        } else {
            // Reached when no API instance exists or the page is not supported.
            ret.put("result", "openRecordPage fail");
            ret.put("msg", "un_support_open_record_page");
            if (callback != null) {
                callback.invoke(ret);
            }
        }
    }


    @UniJSMethod(uiThread = true)
    public void authorizationRequest(JSONObject options, UniJSCallback callBack) {
        // Registering first ensures the event posted by DouyinApiHandler is received; registering
        // an already-registered module keeps its existing entry.
        SimpleEventBus.getInstance().register(this);
        mCallBack = callBack;
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create((Activity) mUniSDKInstance.getContext());
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";
        request.callerLocalEntry = "com.ixleto.plugin.douyin.DouyinApiHandler";
        // Nothing is returned here; the reply comes only through onAuthorizeEvent.
        douYinOpenApi.authorize(request);
    }

    /**
     * SimpleEventBus finds this method by its annotation and calls it for any posted
     * EventDouyinAuthorize, since its single parameter type matches.
     */
    @EventBusAnnotation
    public void onAuthorizeEvent(EventDouyinAuthorize event) {
        String authCode = event.authCode;
        // 获取callback
        if (mCallBack != null) {
            JSONObject result = new JSONObject();
            // Null code means failure or a bad intent, answered with "authorize error" and an
            // empty authCode.
            if (authCode != null) {
                result.put("result", "authorize success");
                result.put("authCode", authCode);
            } else {
                result.put("result", "authorize error");
                result.put("authCode", "");
            }
            mCallBack.invoke(result);
            // Cleared so a later event cannot invoke the same callback twice.
            mCallBack = null;
        }
        // Unregisters even when no callback was pending; post iterates a copy of the subscribers,
        // so removal during delivery is allowed.
        SimpleEventBus.getInstance().unregister(this);
    }

}
