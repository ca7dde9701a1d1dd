/*
 * Lays out saved video files as tiles whose height follows the video's width, loading each preview
 * with Glide from the file path. Each tile is half the screen width minus 16 dp wide.
 * getVideoHeight derives the height from that width and the width reported by Utils.getVideoWidth.
 * Tapping a tile asks the hosting creation activity to open its player with no effect and that
 * path, so the context must be that activity.
 */
package com.prirara.videomaker.magicAdapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prirara.video.videomaker.R;
import com.prirara.videomaker.magicActivity.magicMyCreationActivity;
import com.prirara.videomaker.magicModel.EffectClass;
import com.prirara.videomaker.magicUtils.Utils;

import java.util.List;

public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.MyViewHolder> {

    public Context context;
    public List<String> videosList;
    public EffectClass effectClass = new EffectClass();

    public MyCreationAdapter(Context context, List<String> videosList) {
        this.context = context;
        this.videosList = videosList;
        // The list must be non-null, since its size is read here during construction.
        Log.e("mfetchDownloadedVideo", "" + this.videosList.size());
    }

    @NonNull
    @Override
    public MyCreationAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_video_list, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyCreationAdapter.MyViewHolder holder, int position) {

        // Screen metrics are read again on every bind; this cast requires the context to be an
        // Activity.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // If dpToPx returns 48 for 16 dp, a 1080 px screen gives 540 - 48 = 492.
        int tileWidth = displayMetrics.widthPixels / 2 - Utils.dpToPx((Activity) context, 16.0F);
        // Calculate new height based on tile width
        int newHeight = getVideoHeight(Utils.getVideoWidth(videosList.get(position)), tileWidth);
        // Set the new height to the ImageView
        ViewGroup.LayoutParams layoutParams = holder.themeImage.getLayoutParams();
        // The height is fixed before loading, so the tile keeps its size while Glide fetches the
        // image; width is left to the layout.
        layoutParams.height = newHeight;
        holder.themeImage.setLayoutParams(layoutParams);

        // Glide decodes a preview frame straight from the video file path into the tile.
        Glide.with(context).load(videosList.get(position)).into(holder.themeImage);

        holder.themeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((magicMyCreationActivity) context).checkAndOpenVideoPlayerActivity(null, videosList.get(position));
            }
        });

    }

    private int getVideoHeight(int videoWidth, int tileWidth) {
        // Calculate the height of the image maintaining the aspect ratio
        int videoHeight;
        // Width exactly 540 is treated as 9:16 portrait, any other as 16:9. For tileWidth 492
        // that gives 874 or 276, truncated by integer division.
        if (videoWidth == 540) {
            videoHeight = (tileWidth * 16) / 9;
        } else {
            videoHeight = (tileWidth * 9) / 16;

        }
        return videoHeight;
    }

    @Override
    public int getItemCount() {
        // Row count comes straight from the list passed in, which is never replaced here.
        return videosList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView themeImage, selectIcon;

        public MyViewHolder(View itemView) {
            super(itemView);

            themeImage = itemView.findViewById(R.id.iv_theme_image);
            selectIcon = itemView.findViewById(R.id.iv_select);
        }
    }

}
