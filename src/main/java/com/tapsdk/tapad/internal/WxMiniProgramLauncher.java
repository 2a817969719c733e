/*
 * Launches a WeChat mini program through the WeChat OpenSDK, reaching every SDK class and member
 * by reflection so that nothing refers to the SDK at compile time. It creates the API object for
 * appId, checks that WeChat is installed, fills a launch request with userName, path and type, and
 * sends it. Any failure, including missing SDK classes, returns false; true means sendReq was
 * invoked, and its own return value is not read.
 */
package com.tapsdk.tapad.internal;

import android.content.Context;

import java.lang.reflect.Method;

public class WxMiniProgramLauncher {

    public static boolean launchMiniProgram(Context context, String appId, String userName, String path, int miniProgramType) {

        try {
            Class iwxapiClass = Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
            Class baseReqClass = Class.forName("com.tencent.mm.opensdk.modelbase.BaseReq");
            Class reqClass = Class.forName("com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram$Req");
            Class wxapiFactoryClass = Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            Method method = wxapiFactoryClass.getDeclaredMethod(
                    "createWXAPI",
                    new Class[]{Context.class, String.class});
            Object wxApi = method.invoke(null, context, appId);
            if (wxApi == null) {
                return false;
            }

            // A null result would fail the unboxing cast and land in the catch, which returns
            // false.
            if (!(boolean) iwxapiClass.getDeclaredMethod("isWXAppInstalled").invoke(wxApi)) {
                return false;
            }

            iwxapiClass.getDeclaredMethod("sendReq", baseReqClass);
            Object request = reqClass.newInstance();

            reqClass.getDeclaredField("userName").set(request, userName);
            reqClass.getDeclaredField("path").set(request, path);

            // Types outside 0 to 2 fall back to 0.
            if (miniProgramType > 2 || miniProgramType < 0) {
                miniProgramType = 0;
            }
            reqClass.getDeclaredField("miniprogramType").setInt(request, miniProgramType);
            iwxapiClass.getDeclaredMethod("sendReq", baseReqClass).invoke(wxApi, request);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }
}
