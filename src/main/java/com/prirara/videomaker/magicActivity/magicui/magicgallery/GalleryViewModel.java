/*
 * Holds one fixed placeholder string in LiveData, so a screen observing it sees the text again
 * after a configuration change.
 */
package com.prirara.videomaker.magicActivity.magicui.magicgallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {
    public MutableLiveData<String> mText;

    public GalleryViewModel() {
        // The value is set before any observer exists, so the first observer gets it at once.
        mText = new MutableLiveData<>();
        mText.setValue("This is magicgallery fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
