/*
 * Holds one fixed text string for the home screen in a LiveData that the constructor sets and
 * getText exposes read-only.
 */
package com.example.stocksimulation.ui.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** 首页 ViewModel，仅保存占位文案。 */
public class HomeViewModel extends ViewModel {

    private MutableLiveData<String> text;

    public HomeViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return text;
    }
}
