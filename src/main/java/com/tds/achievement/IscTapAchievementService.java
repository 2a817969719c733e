/*
 * Registers a static init under the Isc service name "TapAchievement" and method name "init"
 * through annotations. The call forwards its activity, config and account provider unchanged to
 * TapAchievement.init.
 */
package com.tds.achievement;

import android.app.Activity;

import com.tds.common.annotation.Keep;
import com.tds.common.entities.TapAccountProvider;
import com.tds.common.entities.TapConfig;
import com.tds.common.isc.IscMethod;
import com.tds.common.isc.IscService;

/**
 * TapTap 服务。
 * 该接口为内部接口，不要使用。
 */
@Keep
@IscService("TapAchievement")
public class IscTapAchievementService {
    /**
     * This is an internal interface, please don't use it.
     */
    @IscMethod("init")
    public static void init(Activity activity, TapConfig tapConfig, TapAccountProvider tapAccountProvider) {
        TapAchievement.init(activity, tapConfig, tapAccountProvider);
    }
}
