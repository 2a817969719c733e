// Stand-in for the achievements SDK's service error (not in the first commit): code and message of
// an error answer.
package com.tds.achievement;

import org.json.JSONObject;

public class AchievementServerError {
    public int code;
    public String msg = "";

    public static AchievementServerError parserFromJson(String body) {
        AchievementServerError error = new AchievementServerError();
        try {
            JSONObject json = new JSONObject(body);
            error.code = json.optInt("code");
            error.msg = json.optString("msg");
        } catch (Exception e) {
            error.msg = String.valueOf(body);
        }
        return error;
    }
}
