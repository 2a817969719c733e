/*
 * Keeps a persistent counter under "retryCount" in the "retry_recorder" SharedPreferences, with
 * methods to increase it by one and to read it.
 */
package com.example.stocksimulation;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class RetryRecorder {

    public static void incrementRetryCount(Context context){
        String PREFS_NAME = "retry_recorder";
        String KEY_RETRY_COUNT = "retryCount";
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as -1, so the first increment stores 1; after that, a stored 3
        // becomes 4. commit writes synchronously before the method returns.
        int retryCount = sharedPreferences.getInt(KEY_RETRY_COUNT, -1);
        SharedPreferences.Editor editor;
        if (retryCount == -1) {
            editor = sharedPreferences.edit();
            editor.putInt(KEY_RETRY_COUNT, 1);
            editor.commit();
        }else {
            editor = sharedPreferences.edit();
            editor.putInt(KEY_RETRY_COUNT, retryCount+1);
            editor.commit();
        }
    }

    public static int getRetryCount(@NonNull Context context) {
        String PREFS_NAME = "retry_recorder";
        String KEY_RETRY_COUNT = "retryCount";
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to 0 rather than the -1 used in incrementRetryCount, so before any increment
        // this reports 0.
        return prefs.getInt(KEY_RETRY_COUNT, 0);
    }

}
