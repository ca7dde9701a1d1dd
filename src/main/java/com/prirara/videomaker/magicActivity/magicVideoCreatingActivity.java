/*
 * Lets the user fill one photo slot for each image in the selected effect's unpacked template.
 * onCreate counts the template's images and shows that many empty slots in a three-column grid. A
 * slot click from ImageSelectionAdapter records its position and opens the system picker, and
 * onActivityResult copies the picked image into a cache file and puts that file's path in the
 * slot. It needs BaseActivity.selectedEffectClass set and its template already unpacked under
 * Utils.getDataDirectoryPath.
 */
package com.prirara.videomaker.magicActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.video.videomaker.R;
import com.prirara.videomaker.magicAdapter.ImageSelectionAdapter;
import com.prirara.videomaker.magicUtils.BaseActivity;
import com.prirara.videomaker.magicUtils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class magicVideoCreatingActivity extends BaseActivity {

    public ImageSelectionAdapter adapter;
    public ArrayList<String> imageArray = new ArrayList<>();
    public int selectedPosition;

    /**
     * Shows one empty photo slot for each image of the unpacked template of selectedEffectClass.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_creating);
        // The template folder is the data directory plus the last path segment of asset_url, as
        // Utils.getFileNameFromPath returns it.
        File templateFolder = new File(Utils.getDataDirectoryPath(this) + Utils.getFileNameFromPath(selectedEffectClass.getAsset_url()));
        for (File file : templateFolder.listFiles()) {
            // Names are lowercased first, so a folder holding 1.png, 2.JPG and config.json gives
            // two slots; "" marks a slot with no image yet.
            if (file.getName().toLowerCase().matches(".+\\.(png|jpe?g|webp)")) {
                imageArray.add("");
            }
        }
        RecyclerView imageList = findViewById(R.id.rv_image_selection);
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageSelectionAdapter(this);
        imageList.setAdapter(adapter);
        adapter.setImages(imageArray);
    }

    public void clickedOnImageSelectionAdapter(int position) {
        // Kept until the picker returns, since the result doesn't carry the slot.
        selectedPosition = position;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * Copies the picked image into a file for its slot, since the adapter shows slots from file
     * paths.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // One file per slot, so picking again for the same slot overwrites it.
            File slotFile = new File(getCacheDir(), "slot" + selectedPosition);
            try (InputStream input = getContentResolver().openInputStream(data.getData());
                 OutputStream output = new FileOutputStream(slotFile)) {
                byte[] buffer = new byte[8192];
                for (int count; (count = input.read(buffer)) != -1; ) {
                    output.write(buffer, 0, count);
                }
            } catch (IOException e) {
                // On a read or write failure the slot keeps its previous value.
                Log.e("magicVideoCreating", e.toString());
                return;
            }
            imageArray.set(selectedPosition, slotFile.getAbsolutePath());
            adapter.notifyItemChanged(selectedPosition);
        }
    }
}
