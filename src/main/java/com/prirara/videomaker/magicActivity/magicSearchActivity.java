/*
 * Filters the effects already loaded by magicCategoryActivity by name as the user types. Nothing
 * is fetched here: search reads magicCategoryActivity.effectList, so the results can only be as
 * full as that list. Each keystroke rebuilds the adapter's contents from scratch.
 */
package com.prirara.videomaker.magicActivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.video.videomaker.R;
import com.prirara.videomaker.magicAdapter.SearchAdapter;
import com.prirara.videomaker.magicModel.EffectClass;
import com.prirara.videomaker.magicUtils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class magicSearchActivity extends BaseActivity {

    public SearchAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);
        RecyclerView searchList = findViewById(R.id.rv_search);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(this, new ArrayList<EffectClass>());
        searchList.setAdapter(adapter);
        // Every name contains the empty string, so the screen opens with all loaded effects
        // listed.
        search("");
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including setText, so the list always matches the current
                // text.
                search(editable.toString());
            }
        });
    }

    /**
     * Lists the loaded effects whose names hold the text, in any case.
     */
    public void search(String text) {
        List<EffectClass> found = new ArrayList<>();
        for (EffectClass effectClass : magicCategoryActivity.effectList) {
            // Both sides are lowercased, so typing "LOVE" becomes "love" and matches "Love Lines".
            if (effectClass.getName().toLowerCase().contains(text.toLowerCase())) {
                found.add(effectClass);
            }
        }
        adapter.replaceEffectList(found);
    }
}
