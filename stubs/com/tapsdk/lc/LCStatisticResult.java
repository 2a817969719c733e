// Stand-in for the backend store's LCStatisticResult: the statistics that updateStatistic wrote.
package com.tapsdk.lc;

import java.util.Map;

public class LCStatisticResult {
    private final Map<String, Double> values;

    LCStatisticResult(Map<String, Double> values) {
        this.values = values;
    }

    public Map<String, Double> getResults() {
        return values;
    }
}
