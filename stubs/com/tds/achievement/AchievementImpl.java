// Stand-in for the achievements SDK's core (not in the first commit): it joins the TapAchievement
// facade to the first commit's AllDataStore (catalogue and progress, cached in an encrypted file),
// the bean rules (reach, growSteps, makeSteps), the unlock toast (PopToastManager) and the page
// (UIManager). The catalogue comes from the achievements service stand-in (Skynet); the progress
// stays on this device.
package com.tds.achievement;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tds.achievement.ui.PopToastManager;
import com.tds.achievement.ui.UIManager;
import com.tds.common.entities.TapAccountProvider;
import com.tds.common.entities.TapConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AchievementImpl {
    private static AchievementImpl instance;

    private WeakReference<Activity> activity = new WeakReference<>(null);
    private TapAccountProvider accountProvider;
    private AllDataStore allDataStore;
    private final List<AchievementCallback> callbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean showToast = true;

    public static synchronized AchievementImpl getInstance() {
        if (instance == null) {
            instance = new AchievementImpl();
        }
        return instance;
    }

    public void init(Activity activity, TapConfig config, TapAccountProvider accountProvider) {
        this.activity = new WeakReference<>(activity);
        this.accountProvider = accountProvider;
        // the toast and the page go to the screen that is in front
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { AchievementImpl.this.activity = new WeakReference<>(a); }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        allDataStore = new AllDataStore();
        allDataStore.loadLocalData();
    }

    public Activity getWeakActivity() {
        return activity.get();
    }

    public String getUserID() {
        return accountProvider == null ? "" : accountProvider.getUserId();
    }

    public void registerCallback(AchievementCallback callback) {
        callbacks.add(callback);
    }

    /** Fetches the catalogue; the progress already on this device is kept. */
    public void requestData() {
        if (allDataStore == null) {
            notifyInit(new AchievementException("TapAchievement.init has not run"));
            return;
        }
        final List<TapAchievementBean> progress = new ArrayList<>(allDataStore.localList);
        allDataStore.getMergedData(new BaseDataStore.mergeFinishCallback() {
            @Override
            public void onMergeFinished(List<TapAchievementBean> beans) {
                for (TapAchievementBean bean : beans) {
                    for (TapAchievementBean old : progress) {
                        if (bean.getDisplayId().equals(old.getDisplayId())) {
                            bean.replaceUser(old);
                        }
                    }
                }
                allDataStore.saveLocalData();
                notifyInit(null);
            }

            @Override
            public void onError(AchievementException e) {
                notifyInit(e);
            }
        });
    }

    // posted, so that a callback registered right after initData hears the answer too
    private void notifyInit(final AchievementException e) {
        mainHandler.post(() -> {
            for (AchievementCallback callback : callbacks) {
                if (e == null) callback.onAchievementSDKInitSuccess();
                else callback.onAchievementSDKInitFail(e);
            }
        });
    }

    public void getUserAchievementList(GetAchievementListCallBack callBack) {
        final List<TapAchievementBean> list = getLocalUserAchievementList();
        mainHandler.post(() -> callBack.onGetAchievementList(list, null));
    }

    public void getAllAchievementList(GetAchievementListCallBack callBack) {
        final List<TapAchievementBean> list = getLocalAchievementList();
        mainHandler.post(() -> callBack.onGetAchievementList(list, null));
    }

    public List<TapAchievementBean> getLocalAchievementList() {
        List<TapAchievementBean> list = new ArrayList<>();
        if (allDataStore != null) {
            for (TapAchievementBean bean : allDataStore.localList) {
                list.add(bean.deepCopy());
            }
        }
        return list;
    }

    /** The achievements with progress. */
    public List<TapAchievementBean> getLocalUserAchievementList() {
        List<TapAchievementBean> list = new ArrayList<>();
        for (TapAchievementBean bean : getLocalAchievementList()) {
            if (bean.getReachedStep() > 0) {
                list.add(bean);
            }
        }
        return list;
    }

    public void reach(String displayId) {
        TapAchievementBean bean = find(displayId);
        if (bean != null) {
            bean.reach();
            changed(bean);
        }
    }

    public void makeSteps(String displayId, int step) {
        TapAchievementBean bean = find(displayId);
        if (bean != null) {
            bean.makeSteps(step);
            changed(bean);
        }
    }

    public void growSteps(String displayId, int step) {
        TapAchievementBean bean = find(displayId);
        if (bean != null) {
            bean.growSteps(step);
            changed(bean);
        }
    }

    private TapAchievementBean find(String displayId) {
        return allDataStore == null ? null : allDataStore.getAchievementByDisplayId(displayId);
    }

    // saves a changed bean, and shows the toast when it has just been reached
    private void changed(final TapAchievementBean bean) {
        if (!bean.isChanged()) {
            return;
        }
        bean.setNotChanged();
        allDataStore.saveLocalData();
        final Activity front = getWeakActivity();
        if (showToast && bean.isFullReached() && front != null && !front.isFinishing()) {
            final TapAchievementBean shown = bean.deepCopy();
            mainHandler.post(() -> PopToastManager.getInstance().show(front, shown));
        }
    }

    public void showAchievementPage() {
        Activity front = getWeakActivity();
        if (front != null) {
            UIManager.getInstance().showAchievementPage(front, getLocalAchievementList());
        }
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }
}
