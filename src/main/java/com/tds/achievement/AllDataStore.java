/*
 * Store for the full achievement catalogue. It fetches the list from the "TapAchievement" API
 * client at the all-achievements path for the preferred language and unwraps the list from the
 * response envelope. On merge it replaces the cached list wholesale and saves it to the "cache"
 * file.
 */
package com.tds.achievement;

import com.tds.common.net.ResponseBean;
import com.tds.common.net.Skynet;
import com.tds.common.net.json.TypeRef;
import rx.Observable;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

public class AllDataStore extends BaseDataStore {


    @Override
    public Observable<List<TapAchievementBean>> loadRemoteData() {
        return Skynet.getInstance().getTdsApiClient("TapAchievement").getAsync(new TypeRef<ResponseBean<AchievementList>>() {
        }, getAllUrl()).map(new Func1<ResponseBean<AchievementList>, List<TapAchievementBean>>() {
            @Override
            public List<TapAchievementBean> call(ResponseBean<AchievementList> achievementListResponseBean) {
                // Only the list inside the response's data is passed on. An exception thrown here
                // reaches the subscriber's onError.
                return achievementListResponseBean.data.list;
            }

        });
    }


    /**
     * 将从服务器返回的json成功文件更新到本地缓存
     */
    @Override
    public void mergeRemoteDataToLocal(List<TapAchievementBean> newData, List<TapAchievementBean> localData) {
        // A null or empty fetch leaves the existing cache and file untouched instead of wiping
        // them.
        if (newData == null || newData.size() == 0) {
            return;
        }
        if (localData == null) {
            localData = new ArrayList<>();
        }

        // Replaces instead of merging, so local entries the server no longer returns are dropped.
        // From getMergedData, localData is the store's own localList, which saveLocalData then
        // writes out.
        localData.clear();
        localData.addAll(newData);
        saveLocalData();
    }

    @Override
    public String getFileName() {
        return "cache";
    }


}
