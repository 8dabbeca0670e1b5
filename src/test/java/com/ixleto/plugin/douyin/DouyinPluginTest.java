/*
 * Tests DouyinModule and DouyinApiHandler against the stubbed Douyin SDK and DouyinApp. Before
 * each test the hook runs, and then a fresh page Activity and module are built. Requests are read
 * back as the Intents the page started. DouyinApp.answer turns them into replies, and assertAnswer
 * feeds each reply to a newly created DouyinApiHandler. Callback data is collected in answers in
 * call order, so tests can check both what was answered and how often.
 */
package com.ixleto.plugin.douyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.ss.android.ugc.aweme.DouyinApp;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DouyinPluginTest {

    /**
     * Every object passed to a callback, in order; answers::add serves as the UniJSCallback.
     */
    private final List<Object> answers = new ArrayList<>();
    private Activity page;
    private DouyinModule module;

    @Before
    public void start() {
        // The hook runs first so that the SDK factory is configured before the module asks it for
        // an API.
        new DouyinProxy().onCreate(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new DouyinModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
    }

    /**
     * Until this runs, getPackageInfo throws NameNotFoundException and openRecord reports that
     * recording is unsupported.
     */
    private void installDouyin() {
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = DouYinOpenApi.DOUYIN_PACKAGE;
        shadowOf(page.getPackageManager()).installPackage(douyin);
    }

    /**
     * Removes and returns the oldest Intent the page started, or null when it started none.
     */
    private Intent sent() {
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Sends a record request with empty options once Douyin is present, for tests that only need a
     * request to answer.
     */
    private Intent recordRequest() {
        installDouyin();
        module.openRecord(new JSONObject(), answers::add);
        return sent();
    }

    private void assertAnswer(Intent answer, String toast) {
        // Always launches DouyinApiHandler, whatever component the reply names. The handler must
        // show exactly the given toast and must finish itself during create.
        Activity handler = Robolectric.buildActivity(DouyinApiHandler.class, answer).create().get();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(handler.isFinishing());
    }

    private static JSONObject json(String text) {
        return JSONObject.parseObject(text);
    }

    @Test
    public void hookHandsTheManifestKeyToTheSdk() {
        module.authorizationRequest(new JSONObject(), answers::add);
        Intent request = sent();
        // Even with empty options, the request carries the client key set up by the hook and the
        // default user_info scope.
        assertEquals("YOUR_CLIENT_KEY", request.getStringExtra(DouYinOpenApi.CLIENT_KEY));
        assertEquals("user_info", request.getStringExtra(DouYinOpenApi.SCOPE));
    }

    @Test
    public void nativeToastShowsTheTextAndAnswers() {
        module.nativeToast(json("{\"toast\":\"hello\"}"), answers::add);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(json("{\"code\":\"success\"}"), answers.get(0));
    }

    @Test
    public void nativeToastWithoutToastOrCallback() {
        // Empty options show no toast but still answer success. A null callback is tolerated, and
        // the toast still shows.
        module.nativeToast(new JSONObject(), answers::add);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(json("{\"code\":\"success\"}"), answers.get(0));
        module.nativeToast(json("{\"toast\":\"only\"}"), null);
        assertEquals("only", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openRecordSendsTheOptionsToDouyin() {
        installDouyin();
        // hotTags, state and microAppInfo must arrive as the HASH_TAGS list, the STATE string and
        // the MICRO_APP_INFO bundle.
        module.openRecord(json("{\"hotTags\":[\"a\",\"b\"],\"state\":\"s1\",\"microAppInfo\":{\"appTitle\":\"T\","
                + "\"description\":\"D\",\"appId\":\"tt1\",\"appUrl\":\"pages/a\"}}"), answers::add);
        assertEquals(json("{\"result\":\"openRecordPage ok\"}"), answers.get(0));
        Intent request = sent();
        assertEquals(DouYinOpenApi.DOUYIN_PACKAGE, request.getPackage());
        // The request names DouyinApiHandler as its callerLocalEntry, so Douyin's reply comes back
        // to that activity.
        assertEquals(DouyinApiHandler.class.getName(), request.getStringExtra(DouYinOpenApi.CALLER_LOCAL_ENTRY));
        assertEquals(Arrays.asList("a", "b"), request.getStringArrayListExtra(DouYinOpenApi.HASH_TAGS));
        assertEquals("s1", request.getStringExtra(DouYinOpenApi.STATE));
        assertEquals("tt1", request.getBundleExtra(DouYinOpenApi.MICRO_APP_INFO).getString("appId"));
        assertEquals("pages/a", request.getBundleExtra(DouYinOpenApi.MICRO_APP_INFO).getString("appUrl"));
        // Empty options with no callback still send a request.
        module.openRecord(new JSONObject(), null);
        assertNotNull(sent());
    }

    @Test
    public void openRecordFailsWithoutDouyinAndReportsErrors() {
        module.openRecord(new JSONObject(), answers::add);
        // With a null callback nothing is answered and nothing is thrown, so answers holds only
        // the first call's failure.
        module.openRecord(new JSONObject(), null);
        assertNull(sent());
        assertEquals(json("{\"result\":\"openRecordPage fail\",\"msg\":\"un_support_open_record_page\"}"), answers.get(0));

        installDouyin();
        // checkActivities(true) makes startActivity throw when no activity resolves the Intent.
        // None does for Douyin's action here, so the module takes its error path and reports
        // openRecordPage error.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        module.openRecord(new JSONObject(), answers::add);
        assertEquals("openRecordPage error", ((JSONObject) answers.get(1)).getString("result"));
    }

    @Test
    public void authorizationReachesTheCallback() {
        module.authorizationRequest(new JSONObject(), answers::add);
        // The permissions in the toast come from the request's scope, which DouyinApp echoes back
        // only on a grant.
        assertAnswer(DouyinApp.answer(sent(), DouyinApp.GRANTED, null, "CODE"), "授权成功，获得权限：user_info");
        assertEquals(json("{\"result\":\"authorize success\",\"authCode\":\"CODE\"}"), answers.get(0));
    }

    @Test
    public void cancelledAuthorizationIsAnsweredOnce() {
        module.authorizationRequest(new JSONObject(), answers::add);
        Intent request = sent();
        // A cancel shows the failure toast, with the null message rendered as the text null, and
        // answers authorize error with an empty authCode.
        assertAnswer(DouyinApp.answer(request, DouyinApp.CANCELLED, null, null), "授权失败null");
        // A late grant for the same request still shows the success toast, but the callback is not
        // called again, so answers keeps just the one error.
        assertAnswer(DouyinApp.answer(request, DouyinApp.GRANTED, null, "LATE"), "授权成功，获得权限：user_info");
        assertEquals(Arrays.asList(json("{\"result\":\"authorize error\",\"authCode\":\"\"}")), answers);
    }

    @Test
    public void handlerShowsTheRecordResult() {
        assertAnswer(DouyinApp.answer(recordRequest(), DouyinApp.GRANTED, null, null), "拍摄成功！");
    }

    @Test
    public void handlerShowsRecordFailures() {
        Intent request = recordRequest();
        // Each assertAnswer starts a new handler, so one request can be answered several times.
        // The answers here are a cancel, a failure whose message is shown as it is, and a failure
        // with an empty message that falls back to the generic retry text.
        assertAnswer(DouyinApp.answer(request, DouyinApp.CANCELLED, null, null), "取消拍摄！");
        assertAnswer(DouyinApp.answer(request, DouyinApp.FAILED, "网络错误", null), "网络错误");
        assertAnswer(DouyinApp.answer(request, DouyinApp.FAILED, "", null), "出错了，请重试！");
        // An Intent with no extras takes the onErrorIntent path.
        assertAnswer(new Intent(), "Intent出错");
    }
}
