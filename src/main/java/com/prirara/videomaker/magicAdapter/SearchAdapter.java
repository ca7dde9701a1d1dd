/*
 * Lists effect names as rows of text. Tapping a row passes that row's EffectClass and an empty
 * path to the hosting BaseActivity's player check. replaceEffectList swaps the whole backing list
 * and redraws every row.
 */
package com.prirara.videomaker.magicAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.video.videomaker.R;
import com.prirara.videomaker.magicModel.EffectClass;
import com.prirara.videomaker.magicUtils.BaseActivity;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {

    public Context context;
    public List<EffectClass> effectList;

    public SearchAdapter(Context context, List<EffectClass> effectList) {
        this.context = context;
        this.effectList = effectList;
    }

    /**
     * The reference is replaced, not copied, and notifyDataSetChanged rebinds all visible rows.
     */
    public void replaceEffectList(List<EffectClass> effectList){
        this.effectList=effectList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_trending_search, parent, false);
        return new SearchAdapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull SearchAdapter.MyViewHolder holder, int position) {
        holder.trendingText.setText(effectList.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).checkAndOpenVideoPlayerActivity(getEffectList(SearchAdapter.this).get(position),"");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here and in onBindViewHolder.
        return effectList.size();
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    public static List<EffectClass> getEffectList(SearchAdapter searchAdapter) {
        return searchAdapter.effectList;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView trendingText;

        public MyViewHolder(View itemView) {
            super(itemView);
            trendingText = itemView.findViewById(R.id.tv_trending_search);
        }
    }
}
