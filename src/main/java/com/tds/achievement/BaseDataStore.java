/*
 * Abstract base that keeps achievements in an in-memory list backed by an encrypted JSON file
 * under the app's files directory. Subclasses choose the file name, the remote query and the merge
 * rule. getMergedData runs loadRemoteData on an IO thread. Back on the main thread, it fills
 * localList from the file if the list is empty, lets the subclass merge the remote list in, and
 * hands the result or a wrapped AchievementException to the callback. saveLocalData encrypts
 * localList back into the same file.
 */
package com.tds.achievement;

import android.text.TextUtils;

import com.tds.common.io.IoUtil;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.log.Logger;
import com.tds.common.net.exception.ServerException;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <p>
 * 本地数据的存储与获取，与远程数据的拉取。
 */
public abstract class BaseDataStore {


    private final static Logger log = Logger.get("achievement_log");
    public final static String TAG = "BaseDataStore";

    /**
     * Obtained in the constructor from the activity held by AchievementImpl. It is used both to
     * encrypt and to decrypt the cache.
     */
    private CryptoUtils cryptoUtils;

    private static final String TDS_CACHE = "tdscache";

    /**
     * Shared in-memory cache. loadLocalData fills it only when it is empty, subclasses update it
     * on merge, and saveLocalData persists it.
     */
    public List<TapAchievementBean> localList = new ArrayList<>();
    /**
     * While getLocalFile runs, this briefly points at the tdscache directory. Afterwards it points
     * at the cache file itself.
     */
    public File localFile;

    public abstract String getFileName();

    public abstract void mergeRemoteDataToLocal(List<TapAchievementBean> newData, List<TapAchievementBean> localData);


    public abstract Observable<List<TapAchievementBean>> loadRemoteData();


    /**
     * Constructing a store requires AchievementImpl to already hold an activity.
     */
    BaseDataStore() {
        cryptoUtils = CryptoUtils.getInstance(AchievementImpl.getInstance().getWeakActivity());
    }

    private String parseListToJsonString(List<TapAchievementBean> tapAchievementBeansList) {
        // A null or empty list becomes an empty string instead of "[]". loadLocalData skips empty
        // decrypted text, so this reloads as an empty list.
        if (tapAchievementBeansList == null || tapAchievementBeansList.size() == 0) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        for (TapAchievementBean bean : tapAchievementBeansList) {
            // A bean whose toJson fails is logged and left out, and the remaining beans are still
            // written.
            try {
                jsonArray.put(bean.toJson());
            } catch (JSONException e) {
                log.e(TAG, e);
            }
        }
        return jsonArray.toString();
    }

    /**
     * Linear scan that returns the first match. TextUtils.equals treats two nulls as equal, so a
     * null id matches a bean whose id is null.
     */
    public TapAchievementBean getAchievementByDisplayId(String displayId) {

        if (localList != null) {
            for (TapAchievementBean bean : localList) {
                if (TextUtils.equals(bean.getDisplayId(), displayId)) {
                    return bean;
                }
            }
        }
        return null;
    }

    public String getAllUrl() {
        return "achievements/languages/" + LocalizeManager.getPreferredLanguageString();
    }

    public TapAchievementBean getAchievementById(String achieveId) {
        if (localList != null) {
            for (TapAchievementBean bean : localList) {
                if (TextUtils.equals(bean.getAchievementId(), achieveId)) {
                    return bean;
                }
            }
        }
        return null;
    }

    public interface mergeFinishCallback {
        void onMergeFinished(List<TapAchievementBean> tapAchievementBeans);

        void onError(AchievementException e);
    }

    /**
     * Unlike getAllUrl, this path is scoped to the current user ID as well as the preferred
     * language.
     */
    public String getMyUrl() {
        return "users/" + AchievementImpl.getInstance().getUserID() + "/achievements/languages/" + LocalizeManager.getPreferredLanguageString();
    }

    public String getUploadUrl() {
        return "users/" + AchievementImpl.getInstance().getUserID() + "/achievements";
    }

    /**
     * Resolved once and then returned from the field. If the files directory is null, it logs,
     * leaves localFile null and returns null.
     */
    public File getLocalFile() {
        if (localFile != null) {
            return localFile;
        }
        File fileDir = AchievementImpl.getInstance().getWeakActivity().getFilesDir();
        if (fileDir != null) {
            localFile = new File(fileDir, TDS_CACHE);
            if (!localFile.exists()) {
                IoUtil.mkdirs(localFile);
            }
            // The cache file is named by the subclass. It is created empty if absent, and a
            // creation failure is only logged.
            File cacheFile = new File(localFile, getFileName());
            if (!cacheFile.exists()) {

                try {
                    cacheFile.createNewFile();
                } catch (IOException e) {
                    log.e(TAG, e);
                }
            }
            localFile = cacheFile;
        } else {
            log.e(TAG, "fileDir = null");
        }

        return localFile;
    }

    public void getMergedData(final mergeFinishCallback callback) {

        loadRemoteData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TapAchievementBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        log.e(TAG, e);
                        // Errors are wrapped in three ways. A ServerException has its response
                        // body parsed into an AchievementServerError. Any other throwable keeps
                        // its message and cause. A null throwable gets the fixed reason "Empty
                        // reason".
                        if (callback != null) {
                            if (e instanceof ServerException) {
                                AchievementServerError error = AchievementServerError.parserFromJson(((ServerException) e).responseBody);
                                AchievementException exception = new AchievementException(error);
                                callback.onError(exception);
                            } else {
                                AchievementException exception = null;
                                if (e != null) {
                                    exception = new AchievementException(e.getMessage(), e);
                                } else {
                                    exception = new AchievementException("Empty reason");
                                }
                                callback.onError(exception);
                            }

                        }
                    }

                    @Override
                    public void onNext(List<TapAchievementBean> tapAchievementBeans) {
                        // Cached entries are loaded before merging so the subclass merges into
                        // existing data. The call returns at once if localList already holds
                        // items.
                        loadLocalData();
                        mergeRemoteDataToLocal(tapAchievementBeans, localList);
                        if (callback != null) {
                            // The callback receives the store's live localList, not a copy.
                            callback.onMergeFinished(localList);
                        }
                    }
                });
    }

    public void loadLocalData() {
        if (localList == null) {
            localList = new ArrayList<>();
        }
        // Disk is read only when memory is empty, so repeated calls never append duplicate
        // entries.
        if (localList.size() != 0) {
            return;
        }
        // Called for its side effect of setting localFile.
        getLocalFile();
        if (localFile != null) {
            String stringFromFile = IoUtil.readString(localFile);
            if (!TextUtils.isEmpty(stringFromFile)) {
                // Wrapped with the same "tdscache" tag that saveLocalData passes to aesEncrypt.
                CryptoUtils.EncryptData oldEncryptData = new CryptoUtils.EncryptData(TDS_CACHE, stringFromFile);
                String decryString = cryptoUtils.aesDecrypt(oldEncryptData);
                if (!TextUtils.isEmpty(decryString)) {
                    try {
                        // If parsing fails partway, the beans added before the failing element
                        // stay in localList.
                        JSONArray jsonArray = new JSONArray(decryString);
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            localList.add(new TapAchievementBean(jsonArray.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        log.e(TAG, e);
                    }
                }
            }
        }
    }


    /**
     * Clears the cached path and list, so the next getLocalFile resolves the file again and the
     * next loadLocalData re-reads it.
     */
    public void resetMemory() {
        this.localFile = null;
        this.localList = new ArrayList<>();
    }

    public void saveLocalData() {
        String parseListToJsonString = parseListToJsonString(localList);
        CryptoUtils.EncryptData encryptData = cryptoUtils.aesEncrypt(TDS_CACHE, parseListToJsonString);
        // If encryption yields null, nothing is written and the file keeps its previous contents.
        if (encryptData == null) {
            return;
        }
        if (!localFile.exists()) {
            getLocalFile();
        }
        // The string form written here is what loadLocalData later wraps back into an EncryptData
        // for decryption.
        String base64Data = encryptData.toString();
        IoUtil.writeString(localFile, base64Data);
    }


}
