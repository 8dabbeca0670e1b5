/*
 * uni-app startup hook that reads the "douyin_clientkey" meta-data from the app manifest and
 * initializes DouYinOpenApiFactory with it, which DouyinModule and DouyinApiHandler later use to
 * create API instances.
 */
package com.ixleto.plugin.douyin;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class DouyinProxy implements UniAppHookProxy {

    private static final String TAG = "DouyinProxy";

    @Override
    public void onCreate(Application application) {
        String packageName = application.getPackageName();

        // Any failure, such as missing meta-data, is printed and skipped, so startup continues
        // without SDK initialization.
        try {
            ApplicationInfo appInfo = application.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).applicationInfo;
            String clientKey = appInfo.metaData.getString("douyin_clientkey");
            Log.e(TAG, "onCreate: 获取到的clientKey:"+clientKey);

            // Douyin SDK初始化
            DouYinOpenApiFactory.init(new DouYinOpenConfig(clientKey));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Nothing is initialized for sub-processes.
     */
    @Override
    public void onSubProcessCreate(Application application) {

    }


}
