/*
 * Holds one achievement's completion level and its rarity as a fraction from 0 to 1. It moves
 * these two values between memory, JSON objects and Android Parcels. The JSON keys written by
 * toJson match the ones the JSON constructor reads, and writeToParcel writes the fields in the
 * same order the Parcel constructor reads them.
 */
package com.tds.achievement;

import android.os.Parcel;
import android.os.Parcelable;

import com.tds.common.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TapTap 成就统计信息
 *
 */
@Keep
public class AchievementStats implements Parcelable {

    /**
     * 成就完成的等级。
     */
    private int level;
    /**
     * 稀有度。
     * <p>
     * 为 0 时即 0%，为 1 时即 100%。
     */
    private float rarity;

    public AchievementStats() {
    }

    /**
     * Both fields are primitives, so the copy is fully independent and changing it never touches
     * this instance.
     */
    public AchievementStats deepCopy() {
        AchievementStats copy = new AchievementStats();
        copy.level = level;
        copy.rarity = rarity;
        return copy;
    }

    /**
     * 获取 TapTap 用户对于某一成就的完成等第。
     *
     * @return 成就完成的等级。
     */
    public int getLevel() {
        return level;
    }

    /**
     * 获取某一成就在所有 TapTap 用户中的稀有度。
     * <p>
     * 它可以介于 0 即 0% 和 1 即 100% 之间。
     *
     * @return 该成就在所有 TapTap 用户中的稀有度。
     */
    public float getRarity() {
        return rarity;
    }

    /**
     * 获取某一成就在所有 TapTap 用户中的稀有度（百分形式）。
     * <p>
     * 它可以介于 "0%" 和 "100%" 之间。
     *
     * @return 该成就在所有 TapTap 用户中的稀有度。
     */
    public String getRarityString() {
        // Multiplies the fraction and appends a percent sign. For example, a rarity of 0.25 gives
        // 25.0, so the result is "25.0%". Float concatenation always keeps a decimal part and can
        // show rounding digits.
        return (rarity * 100) + "%";
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("level", level);
        jsonObject.put("rarity", rarity);
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeFloat(this.rarity);
    }

    /**
     * A missing "level" key reads as 0. A missing or non-numeric "rarity" comes back from
     * optDouble as NaN, and the float cast keeps it as NaN.
     */
    public AchievementStats(JSONObject obj) {
        level = obj.optInt("level");
        rarity = (float) obj.optDouble("rarity");
    }

    public AchievementStats(Parcel in) {
        // Level must be read before rarity because writeToParcel writes them in that order.
        // Swapping the reads would misinterpret the parcel's bytes.
        this.level = in.readInt();
        this.rarity = in.readFloat();
    }

    public static final Parcelable.Creator<AchievementStats> CREATOR = new Parcelable.Creator<AchievementStats>() {
        @Override
        public AchievementStats createFromParcel(Parcel source) {
            return new AchievementStats(source);
        }

        @Override
        public AchievementStats[] newArray(int size) {
            return new AchievementStats[size];
        }
    };
}
