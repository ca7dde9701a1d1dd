/*
 * Spaces grid items evenly by giving each item the same margin on all four sides.
 */
package com.prirara.videomaker.magicCustom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given space, in dp, between the grid's items: half of it on each side of every item.
 */
public class VideoThemeItemDecoration extends RecyclerView.ItemDecoration {

    public int halfSpace;

    public VideoThemeItemDecoration(Context context, int space) {
        // Converts dp to pixels and halves the result: space 8 at density 2.0 gives 8 px per side,
        // so two neighbours sit 16 px (8 dp) apart while the outer edges get only 8 px.
        this.halfSpace = Math.round(space * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
