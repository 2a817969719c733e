/*
 * Plain value holder with public, mutable fields; the constructor only copies its three arguments.
 */
package com.example.stocksimulation;

/**
 * One notice as stored in NoticeDB: its id, text and date.
 */
public class NoticeBody {
    public String id;
    public String text;
    public String date;

    public NoticeBody(String id, String text, String date) {
        this.id = id;
        this.text = text;
        this.date = date;
    }
}
