/*
 * Keeps one fixed string in LiveData, set in the constructor, and hands observers a read-only
 * LiveData view of it; nothing here changes it later.
 */
package com.example.stocksimulation.ui.notifications;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** 排行页 ViewModel，仅保存占位文案。 */
public class NotificationsViewModel extends ViewModel {

    private MutableLiveData<String> text;

    public NotificationsViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is notifications fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
