/*
 * Runs the plugin end to end under Robolectric as the uni-app host would, and prints each step
 * instead of asserting. It reads the plugin list from the app's assets, builds the hook and module
 * classes that list names by reflection, runs the hook's onCreate, and then binds the module to a
 * live Activity page. call imitates a JavaScript call, and answer delivers Douyin's reply, made by
 * DouyinApp.answer from a request Intent that was read back from the page's shadow, by opening the
 * activity the reply names.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.ss.android.ugc.aweme.DouyinApp;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the host's part, as the uni-app runtime would, under Robolectric:
 * mvn -q test -Dtest=DouyinExample
 */
@RunWith(RobolectricTestRunner.class)
public class DouyinExample {

    /**
     * Number of toasts already printed, so printToast reports a toast only when the shadow count
     * has grown past it.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject plugin;
        // The first entry of nativePlugins supplies the hook class name and, through its own
        // plugins array, the first module class name.
        try (InputStream in = app.getAssets().open("dcloud_uniplugins.json")) {
            plugin = JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("nativePlugins").getJSONObject(0);
        }
        // The named class needs a public no-argument constructor and must implement
        // UniAppHookProxy, or this cast throws ClassCastException.
        UniAppHookProxy hook = (UniAppHookProxy) Class.forName(plugin.getString("hooksClass")).getConstructor().newInstance();
        hook.onCreate(app);

        // setup() takes the activity through create, start and resume, so it can start activities,
        // and its shadow records every Intent it starts.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        UniModule module = (UniModule) Class.forName(plugin.getJSONArray("plugins").getJSONObject(0).getString("class"))
                .getConstructor().newInstance();
        // The runtime sets this field before any JavaScript call, and the module reaches its page
        // Activity through it.
        module.mUniSDKInstance = new UniSDKInstance(page);

        call(module, "nativeToast", "{\"toast\":\"Hello from the page\"}");
        String record = "{\"hotTags\":[\"travel\",\"food\"],\"state\":\"page-1\",\"microAppInfo\":{\"appTitle\":\"Demo\","
                + "\"description\":\"A demo app\",\"appId\":\"tt0001\",\"appUrl\":\"pages/index/index\"}}";
        // Without the Douyin package, openRecord answers through the callback with a failure and
        // starts nothing.
        System.out.println("(Douyin not installed)");
        call(module, "openRecord", record);

        System.out.println("(Douyin installed)");
        // A PackageInfo with Douyin's package name is enough for getPackageInfo to succeed, and
        // that is all the stubbed SDK checks before opening the record page.
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = DouYinOpenApi.DOUYIN_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(douyin);
        call(module, "openRecord", record);
        // getNextStartedActivity removes and returns the oldest started Intent. The record request
        // is kept here and answered only after the authorization flow.
        Intent recordRequest = shadowOf(page).getNextStartedActivity();
        System.out.println("  sent to Douyin: " + recordRequest + " " + recordRequest.getExtras());

        call(module, "authorizationRequest", "{}");
        System.out.println("(Douyin grants the authorization)");
        // The reply carries the grant and the auth code, and goes to the caller package and the
        // callerLocalEntry activity that the request named.
        answer(DouyinApp.answer(shadowOf(page).getNextStartedActivity(), DouyinApp.GRANTED, null, "demo-auth-code"));
        System.out.println("(Douyin answers the record request)");
        answer(DouyinApp.answer(recordRequest, DouyinApp.GRANTED, null, null));
    }

    /**
     * The method is looked up by name with a (JSONObject, UniJSCallback) signature, and getMethod
     * throws NoSuchMethodException if there is none. It then runs synchronously on the test
     * thread, whatever its uiThread value says.
     */
    private void call(UniModule module, String name, String options) throws Exception {
        System.out.println(name + " " + options);
        Method method = module.getClass().getMethod(name, JSONObject.class, UniJSCallback.class);
        // Only methods marked @UniJSMethod are invoked. An unmarked one is skipped silently,
        // though the toast check still runs.
        if (method.isAnnotationPresent(UniJSMethod.class)) {
            UniJSCallback callback = data -> System.out.println("  callback: " + data);
            method.invoke(module, JSONObject.parseObject(options), callback);
        }
        printToast();
    }

    /** Opens the activity that Douyin's answer names, as Android would. */
    private void answer(Intent answer) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity, and a reply
        // without a component fails at getComponent. Only create() runs, which is where the reply
        // is handled.
        Robolectric.buildActivity(Class.forName(answer.getComponent().getClassName()).asSubclass(Activity.class), answer).create();
        printToast();
    }

    private void printToast() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
