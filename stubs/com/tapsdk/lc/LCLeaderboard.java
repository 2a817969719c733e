// Stand-in for the backend store's LCLeaderboard: ranks the statistics kept in LCStore's local file,
// highest value first.
package com.tapsdk.lc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public class LCLeaderboard {
    private final String statisticName;

    private LCLeaderboard(String statisticName) {
        this.statisticName = statisticName;
    }

    public static LCLeaderboard createWithoutData(String statisticName) {
        return new LCLeaderboard(statisticName);
    }

    public static Observable<LCStatisticResult> updateStatistic(LCUser user, Map<String, Double> values) {
        return LCQuery.deliver(() -> {
            if (user == null || user.getObjectId() == null) throw new IllegalStateException("not logged in");
            Map<String, Object> store = LCStore.load();
            for (Map.Entry<String, Double> e : values.entrySet()) {
                // Each value replaces the one kept before, whatever the leaderboard's update
                // strategy, while the server can also keep the better value or add to a sum.
                LCStore.section(store, "statistics", e.getKey()).put(user.getObjectId(), e.getValue());
            }
            LCStore.save(store);
            return new LCStatisticResult(values);
        });
    }

    private List<LCRanking> ranked() {
        Map<String, Object> values = LCStore.section(LCStore.load(), "statistics", statisticName);
        List<Map.Entry<String, Object>> entries = new ArrayList<>(values.entrySet());
        entries.sort((a, b) -> Double.compare(((Number) b.getValue()).doubleValue(), ((Number) a.getValue()).doubleValue()));
        List<LCRanking> rankings = new ArrayList<>();
        for (Map.Entry<String, Object> e : entries) {
            LCUser user = LCUser.byId(e.getKey());
            if (user != null) rankings.add(new LCRanking(user, rankings.size(), ((Number) e.getValue()).doubleValue()));
        }
        return rankings;
    }

    /**
     * selectUserKeys and includeStatistics are ignored, so rankings carry no extra user fields or
     * other statistics, unlike on the server.
     */
    public Observable<LCLeaderboardResult> getResults(int skip, int limit, List<String> selectUserKeys, List<String> includeStatistics) {
        return LCQuery.deliver(() -> {
            List<LCRanking> all = ranked();
            int from = Math.min(skip, all.size());
            return new LCLeaderboardResult(new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit))));
        });
    }

    /** The user's own place, with up to limit places around it; an error when the user has none. */
    public Observable<LCLeaderboardResult> getAroundResults(String userId, int skip, int limit, List<String> selectUserKeys, List<String> includeStatistics) {
        return LCQuery.deliver(() -> {
            List<LCRanking> all = ranked();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getUser().getObjectId().equals(userId)) {
                    int from = Math.max(0, i - (limit - 1) / 2 + skip);
                    return new LCLeaderboardResult(new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(1, limit)))));
                }
            }
            throw new IllegalStateException("no ranking for " + userId);
        });
    }
}
