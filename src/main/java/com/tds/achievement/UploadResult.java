/*
 * Parses a response, keeping its optional platinum object as a bean; fullAchievement stays null
 * when it is absent.
 */
package com.tds.achievement;

import org.json.JSONObject;

public class UploadResult {

    public TapAchievementBean fullAchievement;

    public UploadResult(JSONObject jsonObject) {
        JSONObject platinum = jsonObject.optJSONObject("platinum");
        if (platinum != null) {
            fullAchievement = new TapAchievementBean(platinum);
        }
    }
}
