/*
 * Provides a single unchanging placeholder string as LiveData for the screen that owns this model
 * to observe.
 */
package com.prirara.videomaker.magicActivity.magicui.magicshare;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ShareViewModel extends ViewModel {

    public MutableLiveData<String> mText;

    public ShareViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is magicshare fragment");
    }

    /**
     * Returns the mutable field typed as LiveData, so observers cannot post values through it.
     */
    public LiveData<String> getText() {
        return mText;
    }
}
