// Stand-in for the sign-in SDK's bootstrap (a sign-in service, not rebuilt here): its start reaches
// the services the game uses, here the achievements service, with the signed-in player as account.
package com.tapsdk.bootstrap;

import android.app.Activity;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tds.achievement.IscTapAchievementService;
import com.tds.common.entities.TapConfig;

public class TapBootstrap {
    public static void init(Activity activity, TapConfig config) {
        IscTapAchievementService.init(activity, config, () -> {
            TDSUser user = TDSUser.currentUser();
            return user == null ? "" : user.getObjectId();
        });
    }
}
