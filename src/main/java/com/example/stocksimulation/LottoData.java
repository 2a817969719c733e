/*
 * Plain record of one lottery purchase, one row of LottoDataDB's table, with public fields that
 * the database code reads and writes directly.
 */
package com.example.stocksimulation;

/**
 * One lottery record: the six digits bought on one day (buyDay, yyyyMMdd) and how many bets.
 * winNumber stays "" until the day is drawn. state: -1 not drawn, 0 no prize, 1/3/5 first, second
 * or third prize unclaimed, 2/4/6 the same prize claimed.
 */
public class LottoData {
    public String lottoId;
    public String number;
    public String winNumber;
    public int buyNum;
    public int state;
    public String buyDay;
    public String bonus;

    public LottoData(String lottoId, String number, String winNumber, int buyNum, int state, String buyDay, String bonus) {
        this.lottoId = lottoId;
        this.number = number;
        this.winNumber = winNumber;
        this.buyNum = buyNum;
        this.state = state;
        this.buyDay = buyDay;
        this.bonus = bonus;
    }

    /**
     * A fresh purchase: the id is buyDay followed by the six digits, so there is one id per number
     * per day. The record starts undrawn (-1) with empty winNumber and bonus.
     */
    public LottoData(String number, int buyNum, String buyDay) {
        this(buyDay + number, number, "", buyNum, -1, buyDay, "");
    }
}
