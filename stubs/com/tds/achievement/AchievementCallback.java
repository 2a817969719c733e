// Stand-in for the achievements SDK's callback (not in the first commit): what the game hears from it.
package com.tds.achievement;

public interface AchievementCallback {
    void onAchievementSDKInitSuccess();

    void onAchievementSDKInitFail(AchievementException exception);

    void onAchievementStatusUpdate(TapAchievementBean achievement, AchievementException exception);
}
