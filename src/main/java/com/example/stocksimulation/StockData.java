/*
 * Holds one position: a code, a share count as BigInteger with no size limit, an integer cost and
 * a hold-rate string that defaults to empty.
 */
package com.example.stocksimulation;

import java.math.BigInteger;

public class StockData {
    public String ID;
    public BigInteger HoldNum;
    public int Cost;
    public String HoldRate;

    public StockData(String newID, BigInteger newHoldNum, int newCost) {
        this.ID =newID;
        HoldNum=newHoldNum;
        Cost=newCost;
        HoldRate="";
    }

    public StockData(String newID, BigInteger newHoldNum, int newCost, String newHoldRate) {
        this.ID =newID;
        HoldNum=newHoldNum;
        Cost=newCost;
        HoldRate=newHoldRate;
    }


}
