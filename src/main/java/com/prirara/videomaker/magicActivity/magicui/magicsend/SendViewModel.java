/*
 * Holds one placeholder string in LiveData that an observing screen can display for as long as the
 * model lives.
 */
package com.prirara.videomaker.magicActivity.magicui.magicsend;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SendViewModel extends ViewModel {

    public MutableLiveData<String> mText;

    public SendViewModel() {
        // setValue must run on the main thread, which is where the model is normally constructed.
        mText = new MutableLiveData<>();
        mText.setValue("This is magicsend fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
