// Stand-in for the achievements SDK's list answer (not in the first commit): the beans under "list".
package com.tds.achievement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AchievementList {
    public List<TapAchievementBean> list = new ArrayList<>();

    public AchievementList(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            list.add(new TapAchievementBean(array.getJSONObject(i)));
        }
    }
}
