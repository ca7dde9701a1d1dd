/*
 * Shows a numbered list of image slots backed by file paths. Each row shows its 1-based position,
 * and it shows the decoded image only when the path is non-empty, so empty strings mark unfilled
 * slots. A tap reports the row's position to the hosting video-creating activity. The adapter
 * therefore must be built with that activity as its context. setImages and setImagesText both
 * replace the whole list and redraw every row.
 */
package com.prirara.videomaker.magicAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.video.videomaker.R;
import com.prirara.videomaker.magicActivity.magicVideoCreatingActivity;

import java.util.ArrayList;

public class ImageSelectionAdapter extends RecyclerView.Adapter<ImageSelectionAdapter.MyViewHolder> {

    public Context context;
    /**
     * The setters replace this reference without copying, so later edits to the passed list appear
     * on the next redraw.
     */
    public ArrayList<String> imageArray = new ArrayList<>();
    public boolean showThumbnails;

    public ImageSelectionAdapter(Context context) {
        this.context = context;
    }

    public static Context getContext(ImageSelectionAdapter adapter) {
        return adapter.context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_selection_adapter_layout, parent, false);
        return new ImageSelectionAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Displayed numbers start at 1, so position 0 shows "1".
        String number = String.valueOf(position + 1);
        holder.numberText.setText(number);
        // Entries must be non-null; an empty string means the slot has no image yet.
        if (!imageArray.get(position).equals("")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes the whole file at its full size on the main thread; if decoding fails it
            // returns null, which clears the icon but leaves it visible.
            Bitmap bitmap = BitmapFactory.decodeFile(imageArray.get(position), options);

            holder.selectedIcon.setImageBitmap(bitmap);
            holder.selectedIcon.setVisibility(View.VISIBLE);

        } else {
            // Hiding is needed because a recycled holder may still carry the previous row's
            // bitmap.
            holder.selectedIcon.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((magicVideoCreatingActivity) getContext(ImageSelectionAdapter.this)).clickedOnImageSelectionAdapter(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list, which setImages can assign, counts as zero rows instead of throwing.
        return imageArray != null ? imageArray.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectedIcon, thumbnail;
        public FrameLayout imageFrame;
        public TextView numberText;

        public MyViewHolder(View itemView) {
            super(itemView);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            imageFrame = itemView.findViewById(R.id.fl_image_select);
            numberText = itemView.findViewById(R.id.txtNumber);
            thumbnail = itemView.findViewById(R.id.thmub);
        }
    }

    /**
     * Swaps in the new path list and sets showThumbnails to true before rebinding all rows.
     */
    public void setImages(ArrayList<String> arrayList) {
        imageArray = arrayList;
        showThumbnails = true;
        notifyDataSetChanged();
    }

    /**
     * Like setImages but sets showThumbnails to false.
     */
    public void setImagesText(ArrayList<String> arrayList) {
        imageArray = arrayList;
        showThumbnails = false;
        notifyDataSetChanged();
    }

}
