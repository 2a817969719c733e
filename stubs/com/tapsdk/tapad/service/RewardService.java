// Stand-in for the ad SDK's RewardService (not in the first commit): asks the ad service to confirm a reward. The
// ad service is not rebuilt here: a watched ad's reward is confirmed.
package com.tapsdk.tapad.service;

import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.RewardResult;

import io.reactivex.Observable;

public class RewardService {
    public Observable<RewardResult> requestReward(AdRequest request, AdInfo adInfo, TapAdConfig config) {
        return Observable.just(new RewardResult(true));
    }
}
