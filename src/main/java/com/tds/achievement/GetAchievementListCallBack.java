package com.tds.achievement;

import com.tds.common.annotation.Keep;

import java.util.List;

/**
 * 获取对应语言的成就列表，并合并到本地的回调函数。
 */
@Keep
public interface GetAchievementListCallBack {
    /**
     * 成功或者失败的回调函数
     * @param list 获取到的成就列表
     * @param e 如果成功，则为空
     */
    void onGetAchievementList(List<TapAchievementBean> list, AchievementException e);
}
