/*
 * Holds one row of the achievement list, and itemType says which fields matter. Head rows carry
 * the reached and total counts and a flag. Group rows carry a list of beans. Divider rows carry
 * nothing. The static factories set the type together with its matching fields.
 */
package com.tds.achievement.ui;

import com.tds.achievement.TapAchievementBean;

import java.util.List;

public class ListItemWrapper {

    /**
     * A wrapper made with new, and not through a factory, keeps itemType 0, which equals
     * BEAN_TYPE_NONE.
     */
    public static final int BEAN_TYPE_NONE = 0;
    public static final int BEAN_TYPE_HEAD = 1;
    public static final int BEAN_TYPE_ACHIEVEMENT_GROUP = 2;
    public static final int BEAN_TYPE_NOT_REACH_DIVIDER = 3;

    public int reachNum = 0;
    public int allNum = 0;
    public List<TapAchievementBean> achievementBeanList;
    public int itemType;
    public boolean hasReachedRecord;

    /**
     * Only the head factory sets the counts and the flag; the other factories leave them at 0 and
     * false.
     */
    public static ListItemWrapper getHeadInstance(int reachNum, int allNum, boolean hasReachedRecord) {
        ListItemWrapper wrapper = new ListItemWrapper();
        wrapper.itemType = BEAN_TYPE_HEAD;
        wrapper.reachNum = reachNum;
        wrapper.allNum = allNum;
        wrapper.hasReachedRecord = hasReachedRecord;
        return wrapper;
    }

    public static ListItemWrapper getNotReachDividerInstance() {
        ListItemWrapper wrapper = new ListItemWrapper();
        wrapper.itemType = BEAN_TYPE_NOT_REACH_DIVIDER;
        return wrapper;
    }

    /**
     * Stores the given list reference directly, so later changes to that list show up in this row.
     */
    public static ListItemWrapper getAchievementGroupInstance(List<TapAchievementBean> achievementBeanList) {
        ListItemWrapper wrapper = new ListItemWrapper();
        wrapper.itemType = BEAN_TYPE_ACHIEVEMENT_GROUP;
        wrapper.achievementBeanList = achievementBeanList;
        return wrapper;
    }
}
