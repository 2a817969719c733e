// Stand-in for the ad SDK's RewardResult (not in the first commit): the ad service's answer to a reward.
package com.tapsdk.tapad.model.entities;

public class RewardResult {
    public boolean rewardVerify;

    public RewardResult(boolean rewardVerify) {
        this.rewardVerify = rewardVerify;
    }
}
