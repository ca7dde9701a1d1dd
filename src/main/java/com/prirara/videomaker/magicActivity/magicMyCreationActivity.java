/*
 * Lists the videos saved in the app's Movies folder in a two-column grid, and rebuilds that list
 * when the player reports a change. onCreate sets the grid up and fills it once;
 * fetchDownloadedVideo is also the reload path that onActivityResult calls.
 */
package com.prirara.videomaker.magicActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prirara.video.videomaker.R;
import com.prirara.videomaker.magicAdapter.MyCreationAdapter;
import com.prirara.videomaker.magicUtils.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class magicMyCreationActivity extends BaseActivity {

    public RecyclerView creationList;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_creation);
        creationList = findViewById(R.id.rv_my_creation);
        // Two columns scrolling vertically; staggered, so tiles may differ in height.
        creationList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        fetchDownloadedVideo();
    }

    /**
     * Lists the saved videos: the .mp4 files of the app's Movies folder.
     */
    public void fetchDownloadedVideo() {
        List<String> videosList = new ArrayList<>();
        for (File file : getExternalFilesDir(Environment.DIRECTORY_MOVIES).listFiles()) {
            // The suffix check is case-sensitive: "a.mp4" is listed, while "A.MP4" and "notes.txt"
            // are not.
            if (file.getName().endsWith(".mp4")) {
                videosList.add(file.getAbsolutePath());
            }
        }
        // A new adapter is set on each call, so a reload replaces the whole list rather than
        // patching it.
        creationList.setAdapter(new MyCreationAdapter(this, videosList));
    }

    /**
     * The player returns RESULT_OK after deleting a video.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; only the result code decides whether to reload.
        if (resultCode == RESULT_OK) {
            fetchDownloadedVideo();
        }
    }
}
