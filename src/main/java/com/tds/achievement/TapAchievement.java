/*
 * Offers static entry points for the achievement feature, each forwarding its arguments to the
 * AchievementImpl singleton and keeping no state of its own. Callers set it up with an activity,
 * config and account provider, register a callback, fetch remote achievement lists or read the
 * local ones, report progress by display id, open the achievement page and toggle toasts.
 */
package com.tds.achievement;

import android.app.Activity;

import com.tds.common.annotation.Keep;
import com.tds.common.entities.TapAccountProvider;
import com.tds.common.entities.TapConfig;

import java.util.List;

@Keep
public class TapAchievement {

    /**
     * 初始化
     */
    public static void init(final Activity activity, final TapConfig config, final TapAccountProvider accountProvider) {
        AchievementImpl.getInstance().init(activity, config, accountProvider);
    }


    public static void initData() {
        AchievementImpl.getInstance().requestData();
    }

    public static void registerCallback(AchievementCallback callback) {
        AchievementImpl.getInstance().registerCallback(callback);
    }


    public static void fetchUserAchievementList(GetAchievementListCallBack listCallBack) {
        AchievementImpl.getInstance().getUserAchievementList(listCallBack);
    }

    public static void fetchAllAchievementList(GetAchievementListCallBack listCallBack) {
        AchievementImpl.getInstance().getAllAchievementList(listCallBack);
    }

    public static List<TapAchievementBean> getLocalUserAchievementList() {
        return AchievementImpl.getInstance().getLocalUserAchievementList();
    }

    public static List<TapAchievementBean> getLocalAllAchievementList() {
        return AchievementImpl.getInstance().getLocalAchievementList();
    }

    public static void reach(String displayId) {
        AchievementImpl.getInstance().reach(displayId);
    }

    public static void makeSteps(String displayId, int step) {
        // Zero or negative step counts are dropped here and never reach AchievementImpl, so
        // makeSteps(id, 0) does nothing.
        if (step > 0) {
            AchievementImpl.getInstance().makeSteps(displayId, step);
        }
    }

    public static void growSteps(String displayId, int step) {
        // Same guard as makeSteps: only a positive increment is forwarded.
        if (step > 0) {
            AchievementImpl.getInstance().growSteps(displayId, step);
        }
    }

    public static void showAchievementPage() {
        AchievementImpl.getInstance().showAchievementPage();
    }

    public static void setShowToast(boolean showToast) {
        AchievementImpl.getInstance().setShowToast(showToast);
    }
}
