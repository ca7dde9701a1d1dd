/*
 * Runs a screen that shows a two-column grid of video effects loaded from the server, with nine
 * tappable tiles that each open a numbered category and a button that opens search. onCreate binds
 * the views, registers for connectivity changes, builds the RecyclerView (which starts the first
 * fetch) and then wires the refresh, search, tile and ad handlers. fetchEffectsList uses the
 * loading flag so only one request runs at a time, and swaps the progress view and the grid around
 * it. Its result goes into CategoryVideoListAdapter, which sizes each thumbnail from the item's
 * width and shows an interstitial before opening the player. The connectivity callback either
 * refetches an empty grid or masks the grid while offline.
 */
package com.prirara.videomaker.magicActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.prirara.video.videomaker.R;
import com.prirara.videomaker.magicAdGoogle;
import com.prirara.videomaker.magicApplication;
import com.prirara.videomaker.magicCustom.VideoThemeItemDecoration;
import com.prirara.videomaker.magicModel.EffectClass;
import com.prirara.videomaker.magicService.ResponseData;
import com.prirara.videomaker.magicService.VideoStatusClient;
import com.prirara.videomaker.magicService.VideoStatusService;
import com.prirara.videomaker.magicUtils.BaseActivity;
import com.prirara.videomaker.magicUtils.Utils;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class magicCategoryActivity extends BaseActivity implements InternetConnectivityListener {

    /**
     * Static, so it is shared by every instance of this screen. It holds the last fetched list,
     * and after a successful response it is the same list object the adapter displays.
     */
    public static List<EffectClass> effectList = new ArrayList<>();
    public CategoryVideoListAdapter adapter;
    public RecyclerView frameList;
    /**
     * Set from the last successful response and true when that response held at least one item. It
     * decides whether the adapter's list is replaced or appended to.
     */
    public boolean hasData = true;
    /**
     * Guards fetchEffectsList against overlapping requests. It is set before the request is queued
     * and cleared in both callbacks.
     */
    public boolean loading = false;
    /**
     * Starts as NEWEST, whose value is 3. It is passed to every fetchEffectsList call made from
     * this class.
     */
    public int listType = VideoListType.NEWEST.getValue();
    public LinearLayout progressContainer;
    public NativeBannerAd nativeBannerAd;

    public ImageView loadingImg;
    public RelativeLayout noInternetLayout;
    public InternetAvailabilityChecker internetChecker;
    public TextView adslayout;
    public ImageView searchIcon;
    public UnifiedNativeAd nativeAdadmob;

    public LinearLayout loveLayout, magicLayout, birthdayLayout, lyricalLayout, funnyLayout, dialogueLayout, coolLayout,
            attitudeLayout, greetingLayout;

    /**
     * Static accessor used from the refresh listener. It returns null until onCreate has assigned
     * swipeToRefresh.
     */
    public static SwipeRefreshLayout getSwipeRefreshLayout(magicCategoryActivity activity) {
        return activity.swipeToRefresh;
    }

    public SwipeRefreshLayout swipeToRefresh;

    @SuppressLint({"Range"})
    private void askForPermission() {
        // The request runs only when neither read nor write storage is granted yet.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are asked for together with request code 1.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 1);
        }

    }

    /**
     * Must run after setContentView, because each lookup searches the inflated activity_category
     * layout. Every other method here reads these fields, so the calls that follow depend on this
     * running first.
     */
    private void bind() {
        this.frameList = findViewById(R.id.rv_frame_list);
        this.progressContainer = findViewById(R.id.lv_progress_container);
        this.loadingImg = findViewById(R.id.loadingImg);
        this.noInternetLayout = findViewById(R.id.rv_no_internet);
        this.loveLayout = findViewById(R.id.cat_love_ll);
        this.magicLayout = findViewById(R.id.cat_magic_ll);
        this.birthdayLayout= findViewById(R.id.cat_birthday_ll);
        this.lyricalLayout = findViewById(R.id.cat_lyrical_ll);
        this.funnyLayout = findViewById(R.id.cat_funny_ll);
        this.dialogueLayout = findViewById(R.id.cat_dialogue_ll);
        this.coolLayout = findViewById(R.id.cat_cool_ll);
        this.attitudeLayout = findViewById(R.id.cat_attitude_ll);
        this.greetingLayout = findViewById(R.id.cat_greeting_ll);
    }

    /**
     * When online and idle, this hides the grid, marks loading and queues an asynchronous Retrofit
     * call whose callbacks restore the grid. When offline, it shows the no-internet layout and a
     * dialog whose tap retries the same call. A call made while a request is still pending does
     * nothing.
     */
    public void fetchEffectsList(final int listType) {
        Log.e("fetchEffectsList: ", listType + "");
        if (Utils.isConnectingToInternet(this)) {
            if (!this.loading) {
                // The progress view is shown before the flag is set, and the flag is only cleared
                // by the callbacks below.
                showLoading();
                this.loading = true;

                VideoStatusClient.getClient().create(VideoStatusService.class).getEffectsList("Randam.json").enqueue(new Callback<ResponseData<List<EffectClass>>>() {
                    @Override
                    public void onFailure(Call<ResponseData<List<EffectClass>>> call, Throwable th) {
                        // The flag is reset so the next call can retry, and the list comes back
                        // with a message.
                        magicCategoryActivity.this.loading = false;
                        Log.d("TAG", "ResponseData = " + th.toString());
                        showContent();
                        Toast.makeText(magicCategoryActivity.this, getString(R.string.load_failed_text), Toast.LENGTH_SHORT).show();
                    }

                    // The progress view is cleared and the flag reset before anything that can
                    // throw. That way a bad body still leaves the screen usable and lets a later
                    // fetch run.
                    @Override
                    public void onResponse(Call<ResponseData<List<EffectClass>>> call, Response<ResponseData<List<EffectClass>>> response) {
                        try {
                            showContent();
                            magicCategoryActivity.this.loading = false;
                            if (response.isSuccessful()) {
                                // After an earlier offline attempt, the grid comes back and the
                                // no-internet panel is hidden, but only on a successful response.
                                if (noInternetLayout.getVisibility() == View.VISIBLE) {
                                    frameList.setVisibility(View.VISIBLE);
                                    noInternetLayout.setVisibility(View.GONE);
                                }
                                // A null body or null data throws here. The catch below only logs
                                // it, so the adapter keeps the items it already had.
                                hasData = !response.body().getData().isEmpty();
                                List<EffectClass> effectClasses = response.body().getData();
                                // The static field and the adapter now refer to the same list
                                // object, so later appends through the adapter also change this
                                // field.
                                effectList = effectClasses;
                                // A non-empty result replaces the adapter's list. An empty result
                                // goes through addToVideoList, which appends nothing, so the
                                // current items stay on screen.
                                if (hasData) {
                                    adapter.replaceVideoList(effectClasses);
                                } else {
                                    adapter.addToVideoList(effectClasses);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            // Offline path: the grid is swapped for the no-internet panel before the dialog opens.
            frameList.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);

            final Dialog dialog = new Dialog(this);
            // A transparent background lets the custom layout draw its own shape.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_nointernet);
            // Not cancelable, so tapping outside the dialog does nothing. Only the dialog_ll tap
            // or the back key handled below can close it.
            dialog.setCancelable(false);

            LinearLayout exitLinear = dialog.findViewById(R.id.dialog_ll);
            exitLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The retry goes through the same connectivity check. If the device is still
                    // offline, it hides the grid again and opens a new dialog.
                    fetchEffectsList(magicCategoryActivity.this.listType);

                }
            });
            dialog.show();
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key closes the dialog and leaves through onBackPressed, which
                    // returns to the main screen.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Paired with showLoading. Each one hides exactly the view the other shows.
     */
    public void showContent() {
        this.progressContainer.setVisibility(View.GONE);
        this.frameList.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        this.frameList.setVisibility(View.GONE);
        this.progressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Inner class, so it can call the outer activity's getResources. Its context must be a
     * magicCategoryActivity, because the click handler casts it to one.
     */
    public class CategoryVideoListAdapter extends RecyclerView.Adapter<CategoryVideoListAdapter.MyViewHolder> {

        public Context context;
        /**
         * The list the grid displays. getItemCount and onBindViewHolder both read from it.
         */
        public List<EffectClass> effectList = new ArrayList<>();
        /**
         * Kept as a separate copy of effectList. It is refilled whenever the list changes.
         */
        public List<EffectClass> tempArray = new ArrayList<>();

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView;
            public ImageView thumbnail;
            public ImageView background;
            public TextView title;

            public MyViewHolder(View view) {
                super(view);
                this.thumbnail = view.findViewById(R.id.iv_theme_image);
                this.title = view.findViewById(R.id.tv_theme_name);
                this.cardView = view.findViewById(R.id.cv_adapter_cardView);
                background = view.findViewById(R.id.imgbg);
            }
        }

        public CategoryVideoListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Returns the given adapter's current list. The click callback uses it, so the item is
         * looked up when the tap happens rather than when the row was bound.
         */
        public List<EffectClass> getEffectList(CategoryVideoListAdapter adapter) {
            return adapter.effectList;
        }

        /**
         * A width of exactly 540 gets a portrait 16:9 tile, and any other width gets a landscape
         * one. For a columnWidth of 480, that gives 480*16/9 = 853 or 480*9/16 = 270 pixels.
         */
        private int getVideoHeight(int width, int columnWidth) {
            if (width == 540) {
                return (columnWidth * 16) / 9;
            }
            return (columnWidth * 9) / 16;
        }

        /**
         * Appends to the current list, which may be the same object held in the activity's static
         * effectList. The copy is then rebuilt and the whole grid redrawn.
         */
        public void addToVideoList(List<EffectClass> list) {
            this.effectList.addAll(list);
            this.tempArray.clear();
            this.tempArray.addAll(this.effectList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.effectList.size();
        }

        /**
         * Keeps the caller's list by reference instead of copying it, then refreshes the copy and
         * redraws everything.
         */
        public void replaceVideoList(List<EffectClass> list) {
            this.effectList = list;
            this.tempArray.clear();
            this.tempArray.addAll(this.effectList);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Half the screen width, since the grid has two columns, minus a 16 dp margin
            // converted to pixels.
            int columnWidth = (displayMetrics.widthPixels / 2) - Utils.dpToPx((Activity) this.context, 16.0f);
            ViewGroup.LayoutParams layoutParams = myViewHolder.thumbnail.getLayoutParams();
            EffectClass effectClass = this.effectList.get(position);

            // Only the height is set, and it is derived from the item's width through
            // getVideoHeight. The width stays as the item layout defines it.
            layoutParams.height = getVideoHeight(effectClass.getWidth(), columnWidth);
            myViewHolder.thumbnail.setLayoutParams(layoutParams);
            if (effectClass.getWidth() == 960) {
                Glide.with(this.context).load(effectClass.getImage_url()).into(myViewHolder.thumbnail);
            } else {
                Glide.with(this.context).load(effectClass.getImage_url()).into(myViewHolder.thumbnail);
            }
            myViewHolder.title.setText(effectClass.getName());
            // The position is captured at bind time. After the interstitial callback, it indexes
            // the adapter's list as that list stands at tap time.
            myViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    magicAdGoogle.getInstance().displayInterstitial(CategoryVideoListAdapter.this.context, new magicAdGoogle.MyCallback() {
                        @Override
                        public void callbackCall() {
                            ((magicCategoryActivity) context).checkAndOpenVideoPlayerActivity(
                                    getEffectList(CategoryVideoListAdapter.this).get(position), "");
                        }
                    });

                }
            });
            // Backgrounds cycle every four rows: position 0 uses bg2, 1 uses bg3, 2 uses bg4, 3
            // uses bg5, then 4 starts again with bg2. The title colour is white in each case.
            if (position % 4 == 0) {
                myViewHolder.background.setImageResource(R.drawable.bg2);
                myViewHolder.title.setTextColor(getResources().getColor(R.color.white));
            } else if (position % 4 == 1) {
                myViewHolder.background.setImageResource(R.drawable.bg3);
                myViewHolder.title.setTextColor(getResources().getColor(R.color.white));
            } else if (position % 4 == 2) {
                myViewHolder.background.setImageResource(R.drawable.bg4);
                myViewHolder.title.setTextColor(getResources().getColor(R.color.white));
            } else if (position % 4 == 3) {
                myViewHolder.background.setImageResource(R.drawable.bg5);
                myViewHolder.title.setTextColor(getResources().getColor(R.color.white));
            }

        }

        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_home_video_list, viewGroup, false));
        }
    }

    /**
     * Each constant carries an int code that getValue returns. Here, NEWEST's code 3 is the
     * default for listType.
     */
    public enum VideoListType {
        NEWEST(3),
        HOT(2),
        RANDOM(1),
        OLDEST(4);
        
        public int value;

        private VideoListType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }


    /**
     * Needs bind to have run, because it uses frameList. It ends by starting the first fetch, so
     * the adapter exists before any response can arrive.
     */
    public void setupRecyclerView() {
        this.frameList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        this.adapter = new CategoryVideoListAdapter(this);
        frameList.addItemDecoration(new VideoThemeItemDecoration(magicApplication.getContext(), 8));
        this.frameList.setAdapter(this.adapter);
        // Removing the item animator means notifyDataSetChanged redraws the grid without change
        // animations.
        this.frameList.setItemAnimator(null);
        fetchEffectsList(this.listType);
    }


    /**
     * The placement id comes from a string resource. On load, the rendered 100-height banner is
     * appended to native_banner_ad_container, and on error nothing is shown.
     */
    public void loadnativebanner() {
        nativeBannerAd = new NativeBannerAd(this, getApplication().getString(R.string.fbnativebanner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {

                View adView = NativeBannerAdView.render(magicCategoryActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                // Add the ad view to the activity layout
                LinearLayout nativeAdContainer = findViewById(R.id.native_banner_ad_container);
                // Each successful load adds another view to the container. The shown code calls
                // this method once, from onCreate.
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        nativeBannerAd.loadAd();
    }


    /**
     * Always returns to the main screen instead of the previous one. The flags clear the current
     * task so the main activity starts as its only entry, and finish closes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(magicCategoryActivity.this, magicMainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_category);


        this.bind();
        // The raw loading animation plays in the progress view for as long as that view is
        // visible.
        Glide.with(this).load(R.raw.loading).into(loadingImg);
        adslayout = findViewById(R.id.adslayout);
        internetChecker = InternetAvailabilityChecker.getInstance();
        // The listener is registered before the adapter exists. onInternetConnectivityChanged
        // therefore checks the adapter for null. onDestroy removes it.
        internetChecker.addInternetConnectivityListener(this);

        // Runs before swipeToRefresh is looked up. The first fetch does not touch the refresh
        // layout.
        this.setupRecyclerView();

        askForPermission();
        swipeToRefresh = findViewById(R.id.swipe_refresh_layout);
        swipeToRefresh.setColorSchemeResources(R.color.notification_color);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a fetch is already pending, this call is ignored. The progress view, not the
                // swipe spinner, shows the request.
                fetchEffectsList(listType);
                // The swipe spinner is stopped at once instead of waiting for the response.
                getSwipeRefreshLayout(magicCategoryActivity.this).setRefreshing(false);
            }
        });
        searchIcon = findViewById(R.id.rl_search);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(magicCategoryActivity.this, magicSearchActivity.class);
                startActivity(intent);
            }
        });
        // Each tile passes a fixed category id from 1 to 9 in this order: love 1, magic 2,
        // birthday 3, lyrical 4, funny 5, dialogue 6, cool 7, attitude 8, greeting 9.
        loveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryWise(magicCategoryActivity.this, 1);
            }
        });
        magicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryWise(magicCategoryActivity.this, 2);
            }
        });
        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryWise(magicCategoryActivity.this, 3);
            }
        });
        lyricalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryWise(magicCategoryActivity.this, 4);
            }
        });
        funnyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryWise(magicCategoryActivity.this, 5);
            }
        });
        dialogueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryWise(magicCategoryActivity.this, 6);
            }
        });
        coolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryWise(magicCategoryActivity.this, 7);
            }
        });
        attitudeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryWise(magicCategoryActivity.this, 8);
            }
        });
        greetingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryWise(magicCategoryActivity.this, 9);
            }
        });

        loadnativebanner();

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the checker stops calling back into this
        // activity.
        internetChecker.removeInternetConnectivityListener(this);
        super.onDestroy();
    }

    /**
     * The connection is checked again before navigating. Offline, only the alert shows. Online, an
     * interstitial runs first, and its callback opens the category screen with the id under the
     * cat_id extra.
     */
    private void CategoryWiseNext(final int catId) {
        if (!magicAdGoogle.getInstance().hasActiveInternetConnection(this)) {
            magicAdGoogle.getInstance().alert(this);
        } else {

            magicAdGoogle.getInstance().displayInterstitial(this, new magicAdGoogle.MyCallback() {
                @Override
                public void callbackCall() {
                    Intent intent = new Intent(magicCategoryActivity.this, magicCategoryWiseActivity.class);
                    intent.putExtra("cat_id", catId);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Static entry point used by the tile listeners. It forwards to the private CategoryWiseNext
     * on the given activity.
     */
    public static void openCategoryWise(magicCategoryActivity activity, int catId) {
        activity.CategoryWiseNext(catId);
    }


    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (isConnected) {

            if (adapter != null) {
                // Refetches on reconnect only while the list is still empty. A loaded list is shown
                // again.
                if (adapter.getItemCount() == 0) {
                    fetchEffectsList(listType);
                } else {
                    showContent();
                }
            }

        } else {
            // Losing connection hides the list behind the progress view until the connection
            // returns.
            showLoading();

        }
    }
}
