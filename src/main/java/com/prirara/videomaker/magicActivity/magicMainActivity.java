/*
 * Home screen with two tiles: one opens the effects screen and the other opens the saved videos.
 * Each click starts a new activity and leaves this one on the back stack.
 */
package com.prirara.videomaker.magicActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prirara.video.videomaker.R;
import com.prirara.videomaker.magicUtils.BaseActivity;

public class magicMainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Opens magicCategoryActivity with no extras.
        findViewById(R.id.ll_effects).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(magicMainActivity.this, magicCategoryActivity.class));
            }
        });
        // Opens magicMyCreationActivity, which lists the saved .mp4 files.
        findViewById(R.id.ll_my_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(magicMainActivity.this, magicMyCreationActivity.class));
            }
        });
    }
}
