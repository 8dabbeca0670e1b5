/*
 * Activity that receives Douyin's reply after an authorization or record-page request: onCreate
 * hands its launching intent to the SDK, which reports back through onResp or onErrorIntent.
 * Authorization results are posted on SimpleEventBus as an EventDouyinAuthorize holding the auth
 * code on success and null otherwise, and DouyinModule's subscriber turns that into the JS reply.
 * Record-page results only produce a toast.
 */
package com.ixleto.plugin.douyin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import event.EventDouyinAuthorize;

import eventbus.SimpleEventBus;

public class DouyinApiHandler extends AppCompatActivity implements IApiEventHandler {

    private static final String TAG = "DouyinApiHandler";
    /**
     * Created in onCreate and used only there to dispatch the incoming intent.
     */
    DouYinOpenApi douYinOpenApi;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建 DouYinOpenApi 实例
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        douYinOpenApi.handleIntent(this.getIntent(), this);
        // Closes this screen as soon as the intent is handed over; toasts raised from the
        // callbacks still use this activity as their context.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Type 2 is treated as the authorization reply, and the cast to Authorization.Response depends
     * on it; any other type falls through to the record-page messages.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // 判断是否是授权请求的返回（类型 2）
        if (baseResp.getType() == 2) {
            // 授权请求的返回
            Authorization.Response response = (Authorization.Response) baseResp;
            if (baseResp.isSuccess()) {
                // 获取权限成功
                Toast.makeText(this, "授权成功，获得权限：" + response.grantedPermissions, Toast.LENGTH_LONG).show();
                // DouyinModule.onAuthorizeEvent receives this, replies "authorize success" with
                // the code, and unregisters itself.
                SimpleEventBus.getInstance().post(new EventDouyinAuthorize(response.authCode));
            } else {
                // 取消或授权失败
                // 错误码:　baseResp.errorCode
                // 错误描述：baseResp.errorMsg
                Toast.makeText(this, "授权失败" + response.grantedPermissions, Toast.LENGTH_LONG).show();
                // A null code is the failure signal; the subscriber turns it into "authorize
                // error" with an empty authCode.
                SimpleEventBus.getInstance().post(new EventDouyinAuthorize(null));
            }
            // Only the authorization branch finishes here; the record-page branch just shows a
            // toast.
            finish();
            return;
        }

        // 拍摄内容的返回
        if (baseResp.isSuccess()) {
            Toast.makeText(this, "拍摄成功！", Toast.LENGTH_SHORT).show();
        } else if (baseResp.isCancel()) {
            Toast.makeText(this, "取消拍摄！", Toast.LENGTH_SHORT).show();
        } else {
            String errMsg = baseResp.errorMsg;
            // Null or "" both fall back to the generic retry text, so the toast is never blank.
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = "出错了，请重试！";
            }
            Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorIntent(Intent intent) {
        Toast.makeText(this, "Intent出错", Toast.LENGTH_LONG).show();
        // A pending authorizationRequest gets an "authorize error" reply rather than none.
        SimpleEventBus.getInstance().post(new EventDouyinAuthorize(null));

    }
}
