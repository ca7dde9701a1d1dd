/*
 * Exposes one constant placeholder text through LiveData for the screen that observes this model.
 */
package com.prirara.videomaker.magicActivity.magicui.magichome;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {

    public MutableLiveData<String> mText;

    public HomeViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is magichome fragment");
    }

    /**
     * Callers get it as read-only LiveData, though the public field still allows writes.
     */
    public LiveData<String> getText() {
        return mText;
    }
}
