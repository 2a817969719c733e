/*
 * Tests whether a price equals a previous price times the fixed factor KEY, within an absolute
 * tolerance of 0.00001.
 */
package com.example.stocksimulation;

import java.math.BigDecimal;

public class DecryptAES {
    private static final String KEY = "1.280361121";

    public static boolean checkRatio(String prevPrice, String price) {
        try {

            BigDecimal prev = new BigDecimal(prevPrice);
            BigDecimal curr = new BigDecimal(price);

            BigDecimal prevTrans = prev.multiply(new BigDecimal(KEY));

            BigDecimal verify = prevTrans.subtract(curr).abs();

            // With prevPrice 1 and price 1.280361121 the difference is 0, giving true. Unparsable
            // or null input lands in the catch and returns false.
            if (verify.compareTo(new BigDecimal("0.00001")) <= 0) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
