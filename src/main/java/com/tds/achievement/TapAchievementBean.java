/*
 * Holds one achievement: its definition (ids, visibility, texts, icon, total steps, rarity stats,
 * type) and the player's progress on it (completion flag, reached steps, reach time), plus an
 * isChanged flag that the progress methods set. It converts to and from server-style JSON and
 * Android Parcels using matching key names and field orders, and deepCopy duplicates it along with
 * its stats. replaceBase and replaceUser overwrite only the definition half or only the progress
 * half, so one bean can merge data from two sources. reach, makeSteps and growSteps only move
 * progress forward and mark the bean as changed.
 */
package com.tds.achievement;

import android.os.Parcel;
import android.os.Parcelable;

import com.tds.common.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class TapAchievementBean implements Parcelable {

    /**
     * The visible field holds one of these two values; the JSON key is_hide is stored into it
     * directly, so is_hide 0 means shown and 1 means hidden.
     */
    public static final int VISIBLE_TRUE = 0;
    public static final int VISIBLE_FALSE = 1;

    private String achievementId;
    /**
     * 开发者id
     */
    private String displayId;
    /**
     * 隐藏 0 可见
     */
    private int visible = VISIBLE_TRUE;
    /**
     * 标题
     */
    private String title;
    /**
     * 子标题
     */
    private String subTitle;
    /**
     * 成就图片
     */
    private String achieveIcon;
    /**
     * 总步数
     */
    private int step;
    /**
     * 成就统计对象
     */
    private AchievementStats stats;
    /**
     * 成就类型
     */
    private int type;
    /**
     * 是否完全完成
     */
    private boolean fullReached;
    /**
     * 成就完成步数
     */
    private int reachedStep;
    /**
     * 成就达成时间
     */
    private long reachedTime;

    /**
     * 用来标记成就是否发生状态改变，用来决定是否上传
     */
    private boolean isChanged = false;


    public String getDisplayId() {
        return displayId;
    }

    public int getStep() {
        return step;
    }

    public int getType() {
        return type;
    }

    public AchievementStats getStats() {
        // Never returns null: when stats is missing, a fresh empty AchievementStats is built on
        // each call and is not stored, so changes made to it are lost.
        return stats == null ? new AchievementStats() : stats;
    }

    public boolean isFullReached() {
        // Also counts as reached when reachedStep equals step even if the flag is unset; for
        // example step 0 with reachedStep 0 returns true.
        return fullReached || reachedStep == step;
    }

    public long getReachedTime() {
        return reachedTime;
    }

    public int getReachedStep() {
        return reachedStep;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public String getAchieveIcon() {
        return achieveIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isVisible() {
        return visible == VISIBLE_TRUE;
    }

    public boolean isChanged() {
        return isChanged;
    }


    public void setChanged() {
        isChanged = true;
    }

    public void setNotChanged() {
        isChanged = false;
    }

    public boolean isFullAchievement() {
        // True only when type is exactly 99; the JSON constructor defaults type to 1 when
        // achievement_type is absent.
        return type == 99;
    }


    public TapAchievementBean() {

    }

    public TapAchievementBean(String displayId) {
        this.displayId = displayId;
    }


    /**
     * Copies the definition fields except achievementId and displayId and keeps this bean's
     * progress; stats is shared by reference, not copied.
     */
    public void replaceBase(TapAchievementBean tapTapAchievementBean) {
        this.visible = tapTapAchievementBean.visible;
        this.title = tapTapAchievementBean.title;
        this.subTitle = tapTapAchievementBean.subTitle;
        this.achieveIcon = tapTapAchievementBean.achieveIcon;
        this.step = tapTapAchievementBean.step;
        this.stats = tapTapAchievementBean.stats;
        this.type = tapTapAchievementBean.type;
    }

    /**
     * Copies only the progress fields, including isChanged, so a pending-change mark moves along
     * with the progress.
     */
    public void replaceUser(TapAchievementBean tapTapAchievementBean) {
        this.fullReached = tapTapAchievementBean.fullReached;
        this.reachedStep = tapTapAchievementBean.reachedStep;
        this.reachedTime = tapTapAchievementBean.reachedTime;
        this.isChanged = tapTapAchievementBean.isChanged;
    }

    public TapAchievementBean(JSONObject json) {
        // optString gives an empty string and optInt gives 0 for missing keys, so a sparse object
        // still builds a bean.
        achievementId = json.optString("achievement_id");
        displayId = json.optString("achievement_open_id");
        visible = json.optInt("is_hide");
        step = json.optInt("count_step");
        type = json.optInt("achievement_type", 1);
        JSONObject subJson = json.optJSONObject("achievement_config_out_dto");
        if (subJson != null) {
            title = subJson.optString("achievement_title");
            subTitle = subJson.optString("achievement_sub_title");
            achieveIcon = subJson.optString("achievement_icon");
        }
        // Unlike the other constructors, this one always leaves stats non-null.
        JSONObject rarityJson = json.optJSONObject("achievement_rarity");
        if (rarityJson != null) {
            stats = new AchievementStats(rarityJson);
        } else {
            stats = new AchievementStats();
        }

        fullReached = json.optBoolean("full_completed", false);
        reachedStep = json.optInt("completed_step");
        reachedTime = json.optLong("complete_time");
        // isChanged is read back from the key that toJson writes, so locally stored JSON keeps its
        // pending-change mark.
        isChanged = json.optBoolean("isChanged", false);
    }

    /**
     * Writes the same keys the JSON constructor reads, so toJson followed by new
     * TapAchievementBean(json) restores every field; achievement_rarity is left out when stats is
     * null, and the reader then creates empty stats.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("achievement_id", achievementId);
        json.put("achievement_open_id", displayId);
        json.put("is_hide", visible);
        json.put("count_step", step);
        json.put("achievement_type", type);
        JSONObject subJson = new JSONObject();
        subJson.put("achievement_title", title);
        subJson.put("achievement_sub_title", subTitle);
        subJson.put("achievement_icon", achieveIcon);
        json.put("achievement_config_out_dto", subJson);
        if (stats != null) {
            json.put("achievement_rarity", stats.toJson());
        }
        json.put("full_completed", fullReached);
        json.put("completed_step", reachedStep);
        json.put("complete_time", reachedTime);
        json.put("isChanged", isChanged);
        return json;
    }


    public TapAchievementBean deepCopy() {
        TapAchievementBean tapAchievementBean = new TapAchievementBean();
        tapAchievementBean.achievementId = achievementId;
        tapAchievementBean.displayId = displayId;
        tapAchievementBean.visible = visible;
        tapAchievementBean.title = title;
        tapAchievementBean.subTitle = subTitle;
        tapAchievementBean.achieveIcon = achieveIcon;
        tapAchievementBean.step = step;
        // The no-arg and displayId constructors leave stats null, and so does the copy.
        tapAchievementBean.stats = stats == null ? null : stats.deepCopy();
        tapAchievementBean.type = type;
        tapAchievementBean.fullReached = fullReached;
        tapAchievementBean.reachedStep = reachedStep;
        tapAchievementBean.reachedTime = reachedTime;
        tapAchievementBean.isChanged = isChanged;
        return tapAchievementBean;
    }

    /**
     * 达成
     */
    public void reach() {
        // Already fully reached: returns without touching the step, time or isChanged, so repeated
        // calls keep the first reach time.
        if (fullReached) {
            return;
        }
        fullReached = true;
        reachedStep = step;
        reachedTime = System.currentTimeMillis();
        isChanged = true;
    }

    /**
     * 增加step
     */
    public void growSteps(int addSteps) {
        // Adds to the current progress and reuses makeSteps for all checks: with reachedStep 3,
        // growSteps(2) calls makeSteps(5). A sum that overflows int turns negative and is then
        // ignored by makeSteps.
        makeSteps(reachedStep + addSteps);
    }

    /**
     * 设置step
     */
    public void makeSteps(int step) {
        if (fullReached) {
            return;
        }
        // Progress only rises: a value at or below the current reachedStep is ignored, for example
        // makeSteps(3) when reachedStep is 4.
        if (step <= reachedStep) {
            return;
        }
        reachedStep = step;
        // Clamps to the total: with step 10 and reachedStep 4, makeSteps(12) sets reachedStep to
        // 10 and fullReached to true, and later calls return at the first check.
        if (reachedStep >= this.step) {
            fullReached = true;
            reachedStep = this.step;
        }
        reachedTime = System.currentTimeMillis();
        isChanged = true;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts and corrupts every later field.
     */
    public TapAchievementBean(Parcel in) {
        achievementId = in.readString();
        displayId = in.readString();
        visible = in.readInt();
        title = in.readString();
        subTitle = in.readString();
        achieveIcon = in.readString();
        step = in.readInt();
        stats = in.readParcelable(AchievementStats.class.getClassLoader());
        type = in.readInt();
        // Booleans are carried as ints, 1 for true and 0 for false.
        fullReached = in.readInt() == 1;
        reachedStep = in.readInt();
        reachedTime = in.readLong();
        isChanged = in.readInt() == 1;
    }

    public static final Creator<TapAchievementBean> CREATOR = new Creator<TapAchievementBean>() {
        @Override
        public TapAchievementBean createFromParcel(Parcel in) {
            return new TapAchievementBean(in);
        }

        @Override
        public TapAchievementBean[] newArray(int size) {
            return new TapAchievementBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(achievementId);
        parcel.writeString(displayId);
        parcel.writeInt(visible);
        parcel.writeString(title);
        parcel.writeString(subTitle);
        parcel.writeString(achieveIcon);
        parcel.writeInt(step);
        parcel.writeParcelable(stats, i);
        parcel.writeInt(type);
        parcel.writeInt(fullReached ? 1 : 0);
        parcel.writeInt(reachedStep);
        parcel.writeLong(reachedTime);
        parcel.writeInt(isChanged ? 1 : 0);
    }
}
