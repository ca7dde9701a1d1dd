/*
 * Shows one category's effects in a vertical list. onCreate builds the list with an empty
 * SearchAdapter, then asks the server for the category's list file and hands the returned effects
 * to the adapter, which replaces its contents. The request runs in the background, and its
 * callback runs on the main thread because of the executor VideoStatusClient sets, so the adapter
 * can be updated directly.
 */
package com.prirara.videomaker.magicActivity;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.video.videomaker.R;
import com.prirara.videomaker.magicAdapter.SearchAdapter;
import com.prirara.videomaker.magicModel.EffectClass;
import com.prirara.videomaker.magicService.ResponseData;
import com.prirara.videomaker.magicService.VideoStatusClient;
import com.prirara.videomaker.magicService.VideoStatusService;
import com.prirara.videomaker.magicUtils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class magicCategoryWiseActivity extends BaseActivity {

    public SearchAdapter adapter;

    /**
     * Lists the effects of the category in "cat_id", from its list file on the server.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_category_wise);
        RecyclerView categoryList = findViewById(R.id.rv_category_list);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(this, new ArrayList<EffectClass>());
        categoryList.setAdapter(adapter);
        // The file name is the integer extra plus ".json": cat_id 9 asks for "9.json", and a
        // missing extra gives "0.json".
        VideoStatusClient.getClient().create(VideoStatusService.class).getEffectsList(getIntent().getIntExtra("cat_id", 0) + ".json").enqueue(new Callback<ResponseData<List<EffectClass>>>() {
            @Override
            public void onResponse(Call<ResponseData<List<EffectClass>>> call, Response<ResponseData<List<EffectClass>>> response) {
                // A non-2xx reply leaves the list empty and shows no error.
                if (response.isSuccessful()) {
                    adapter.replaceEffectList(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<ResponseData<List<EffectClass>>> call, Throwable th) {
                // A network failure is only logged, so the screen stays empty.
                Log.d("TAG", "ResponseData = " + th.toString());
            }
        });
    }
}
