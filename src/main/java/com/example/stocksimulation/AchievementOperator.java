/*
 * Reports player progress to TapAchievement through static methods. Some methods mark achievements
 * as reached and others add one step to step-counted ones. Each check tests its thresholds
 * independently, so one call can reach several achievements, and the class keeps no state of its
 * own.
 */
package com.example.stocksimulation;

import com.tds.achievement.TapAchievement;

import java.math.BigInteger;

public class AchievementOperator {

    // 财富成就检查
    public static void checkWealthAchievements(BigInteger curr_cash) {
        // The ifs are not chained with else, so a value at or above a larger threshold also
        // reaches every smaller one. For example, 500000000 reaches only assets40wan, while
        // 1000000000000000 reaches all six.
        if(curr_cash.compareTo(new BigInteger("1000000000000000"))>=0) {
            TapAchievement.reach("assets1zhao");
        }
        if(curr_cash.compareTo(new BigInteger("10000000000000"))>=0) {
            TapAchievement.reach("assets100yi");
        }
        if(curr_cash.compareTo(new BigInteger("100000000000"))>=0) {
            TapAchievement.reach("assets1yi");
        }
        if(curr_cash.compareTo(new BigInteger("10000000000"))>=0) {
            TapAchievement.reach("assets1000wan");
        }
        if(curr_cash.compareTo(new BigInteger("1000000000"))>=0) {
            TapAchievement.reach("assets100wan");
        }
        if(curr_cash.compareTo(new BigInteger("400000000"))>=0) {
            TapAchievement.reach("assets40wan");
        }
    }

    public static void reportLottoBuy(){
        // One purchase adds a step to all four counters at once.
        TapAchievement.growSteps("lottobuy1", 1);
        TapAchievement.growSteps("lottobuy50", 1);
        TapAchievement.growSteps("lottobuy1000", 1);
        TapAchievement.growSteps("lottobuy10000", 1);
    }

    public static void checkLotteryWin(int prize)
    {
        // lottowin1 is reached on every call whatever the prize; only a prize of exactly 1 also
        // reaches lottowinyidengjiang.
        TapAchievement.reach("lottowin1");
        if(prize==1)
            TapAchievement.reach("lottowinyidengjiang");
    }

    //收益名词成就接口
    public static void checkRankAchievements(int rank) {
        // A smaller rank is better. Rank 5 fails the first two checks and reaches rank10, rank50,
        // rank100 and rank200, while any rank of 1 or below reaches all six.
        if (rank <= 1) {
            TapAchievement.reach("rank1");
        }
        if (rank <= 3) {
            TapAchievement.reach("rank3");
        }
        if (rank <= 10) {
            TapAchievement.reach("rank10");
        }
        if (rank <= 50) {
            TapAchievement.reach("rank50");
        }
        if (rank <= 100) {
            TapAchievement.reach("rank100");
        }
        if (rank <= 200) {
            TapAchievement.reach("rank200");
        }
    }

    // 重来达成成就接口
    public static void reportRetry() {
        // One retry adds a step to all five counters at once.
        TapAchievement.growSteps("retry1", 1);
        TapAchievement.growSteps("retry10", 1);
        TapAchievement.growSteps("retry30", 1);
        TapAchievement.growSteps("retry50", 1);
        TapAchievement.growSteps("retry100", 1);
    }
}
