/*
 * Carries one achievement's progress report (ids, reached step count and reach time), serialized
 * with the same key names TapAchievementBean uses for those fields.
 */
package com.tds.achievement;

import com.tds.common.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class UploadBean {

    public String achievementId;
    public String achievementDisplayId;
    public int step;
    public long reachedTime;

    public UploadBean(String achievementId, String achievementDisplayId, int step, long reachedTime) {
        this.achievementId = achievementId;
        this.achievementDisplayId = achievementDisplayId;
        this.step = step;
        this.reachedTime = reachedTime;
    }

    /**
     * Writes just these four keys; definition fields such as title or rarity are not included.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("achievement_id", achievementId);
        json.put("achievement_open_id", achievementDisplayId);
        json.put("completed_step", step);
        json.put("complete_time", reachedTime);
        return json;
    }
}
