/*
 * Holds one fixed text string for the dashboard screen in a LiveData that the constructor sets and
 * getText exposes read-only.
 */
package com.example.stocksimulation.ui.dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** 仪表盘页面 ViewModel，仅保存占位文案。 */
public class DashboardViewModel extends ViewModel {

    private MutableLiveData<String> text;

    public DashboardViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is dashboard fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
