// Stand-in for the backend store's LCRanking: one place of a leaderboard (rank 0-based).
package com.tapsdk.lc;

public class LCRanking {
    private final LCUser user;
    private final int rank;
    private final double value;

    LCRanking(LCUser user, int rank, double value) {
        this.user = user;
        this.rank = rank;
        this.value = value;
    }

    public LCUser getUser() {
        return user;
    }

    public int getRank() {
        return rank;
    }

    public double getStatisticValue() {
        return value;
    }
}
