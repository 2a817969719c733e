// Stand-in for the backend store's LCLeaderboardResult: a page of rankings.
package com.tapsdk.lc;

import java.util.List;

public class LCLeaderboardResult {
    private final List<LCRanking> results;

    LCLeaderboardResult(List<LCRanking> results) {
        this.results = results;
    }

    public List<LCRanking> getResults() {
        return results;
    }
}
