/*
 * Plays one video fullscreen with ExoPlayer in one of two modes, chosen by whether an effect was
 * selected. With no effect, the path from the intent is played and share and delete actions are
 * offered. With an effect, its preview plays, from an already unzipped local output.mp4 when one
 * exists, and a create button appears once playback first becomes ready. The create button
 * downloads the effect's asset zip on a background task behind a progress dialog, unzips it into
 * the data directory and then calls checkAndOpenCreateVideoActivity. videoPath, fileName, playing
 * and keepDownloading are shared by the click handlers, the two AsyncTasks and the player
 * listener, and GetDataFromLocal must set fileName before a download builds its paths.
 */
package com.prirara.videomaker.magicActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.androidstudy.networkmanager.Tovuti;
import com.bumptech.glide.Glide;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.OkHttpDownloader;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.prirara.video.videomaker.R;
import com.prirara.videomaker.magicAdGoogle;
import com.prirara.videomaker.magicCustom.FacebookAds;
import com.prirara.videomaker.magicModel.EffectClass;
import com.prirara.videomaker.magicService.ResponseData;
import com.prirara.videomaker.magicService.VideoStatusClient;
import com.prirara.videomaker.magicService.VideoStatusService;
import com.prirara.videomaker.magicUtils.BaseActivity;
import com.prirara.videomaker.magicUtils.StringUtils;
import com.prirara.videomaker.magicUtils.Utils;
import com.prirara.videomaker.magicUtils.ZipFileManager;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.OkHttpClient;

import retrofit2.Call;

public class magicVideoPlayActivity extends BaseActivity {
    /**
     * Null selects saved-video mode in loadEffectVideo; setDownloadDialog builds the download
     * manager and dialog only when this is non-null.
     */
    public EffectClass effectClass;
    public DefaultHttpDataSourceFactory httpDataSourceFactory;
    public ExtractorsFactory extractorsFactory;
    public MediaSource mediaSource;
    public PlayerView playerView;
    public ProgressBar loaderProgressBar;
    public Button fullPlayerButton;
    public ImageView playImage, pauseImage;
    public RelativeLayout createButton, cv_share, cv_delete;
    public DownloadManager downloadManager;
    public int downloadId;
    /**
     * Cleared of all pending messages in onDestroy, together with hideHandler.
     */
    public Handler handler2 = new Handler();
    public RoundedHorizontalProgressBar downloadProgressBar;
    public TextView downloadProgressText;
    public Dialog downloadDialog;
    public LinearLayout videoActionLayout;
    public ImageView downloadImage, backButton;
    public SimpleExoPlayer player;
    public TrackSelector trackSelector;
    /**
     * Window and position that setExoPlayerListeners seeks to before preparing; position is reset
     * to 0 when playback ends.
     */
    public int windowIndex = 0;
    public Handler hideHandler = new Handler();
    /**
     * Set by GetDataFromLocal from the effect's asset URL; it names both the downloaded zip in the
     * download directory and the folder it is unzipped into in the data directory.
     */
    public String fileName = "";

    /**
     * Starts true because initializePlayer sets playWhenReady; togglePlayPause reads it to choose
     * between pausing and resuming.
     */
    public boolean playing = true;

    /**
     * Lets the create button appear on the first READY state only, and only for an effect.
     */
    public boolean readyShown = false;
    public int playbackState = 0;
    public long position = 0;
    /**
     * Holds the saved file path from the intent or, for an effect, its video URL, which
     * GetDataFromLocal replaces with the local output.mp4 when it finds one; initializePlayer
     * picks a file or HTTP source by whether this path exists on disk.
     */
    public String videoPath = "";
    public NativeBannerAd nativeBannerAd;


    /**
     * Both read and write external storage must be granted; if either is missing this returns
     * false and the create flow shows a toast instead of downloading.
     */
    @SuppressLint("Range")
    private boolean checkStoragePermission() {
        boolean readGranted = ContextCompat.checkSelfPermission(magicVideoPlayActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writeGranted = ContextCompat.checkSelfPermission(magicVideoPlayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return readGranted && writeGranted;
    }

    /**
     * Shared by the back button and the system back key, so leaving either way pauses, stops and
     * releases the player before finish(). The download manager is released in the same step; it
     * exists only when an effect was given, hence its null check.
     */
    public void releasePlayerAndFinish() {
        pausePlayback();

        if (player != null) {
            player.setPlayWhenReady(false);
            if (downloadManager != null) {
                downloadManager.release();
            }
            if (player != null) {
                player.stop();
                player.release();
            }
        }
        finish();
    }

    public void onBackClicked() {
        releasePlayerAndFinish();
    }

    /**
     * Reports the effect's use to the video service first without waiting: the response is ignored
     * and a failure is only logged, so the count never holds up the download. Playback is then
     * paused, and an existing unzipped folder in the data directory skips the download entirely;
     * otherwise the zip goes to the download directory under fileName and DownloadFileFromURL
     * unzips it when done.
     */
    public void downloadFile() {
        VideoStatusClient.getClient().create(VideoStatusService.class).videoCount(effectClass.getId()).enqueue(new retrofit2.Callback<ResponseData>() {

            @Override
            public void onResponse(Call<ResponseData> call, retrofit2.Response<ResponseData> response) {
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                Log.e("spideronerror: ", t.getMessage());
            }
        });
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        File filePath = new File(Utils.getDataDirectoryPath(magicVideoPlayActivity.this) + fileName);
        if (filePath.exists()) {
            checkAndOpenCreateVideoActivity(effectClass);
        } else {
            downloadDialog.show();
            new DownloadFileFromURL(effectClass.getAsset_url(), Utils.getDownloadDirectoryPath(this) + fileName, downloadProgressText, effectClass.getAssets_size(), downloadProgressBar, downloadDialog).execute();
        }
    }

    /**
     * onPause and the ended state clear playing too, so the next tap resumes the paused player.
     */
    public void togglePlayPause() {
        if (playing) {
            playing = false;
            pausePlayback();
        } else {
            playing = true;
            resumePlayback();
        }
    }

    /**
     * Deletes the file only if it is still there, then returns RESULT_OK with an empty intent in
     * either case and closes the screen.
     */
    public void deleteVideo() {
        File videoPathFile = new File(videoPath);
        if (videoPathFile.exists()) {
            videoPathFile.delete();
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Shares the saved file at videoPath through shareVideoWIthShareIntent.
     */
    public void shareVideo() {
        shareVideoWIthShareIntent(videoPath);
    }

    /**
     * Checks storage permission first, then network; downloadFile runs only when both pass. The
     * no-network dialog's tap handler dismisses it and calls this method again, so each retry
     * repeats both checks and may open a fresh dialog. Unlike the dialog in loadEffectVideo, this
     * one stays cancelable, so the user can back out.
     */
    public void onCreateButtonClicked() {
        if (checkStoragePermission()) {
            if (FacebookAds.GetNetworkStatus(magicVideoPlayActivity.this)) {
                downloadFile();
            } else {
                Dialog networkDialog = new Dialog(magicVideoPlayActivity.this);
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                networkDialog.setContentView(R.layout.dialog_nointernet);
                LinearLayout dialog_ll = networkDialog.findViewById(R.id.dialog_ll);
                dialog_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        networkDialog.dismiss();
                        onCreateButtonClicked();
                    }
                });
                networkDialog.show();
            }
        } else {
            Toast.makeText(magicVideoPlayActivity.this, getString(R.string.no_permission_text), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Hides the pause icon and shows the play icon, then hides the play icon after 1000 ms so it
     * only flashes as feedback. Does nothing while player is null, so onPause and
     * releasePlayerAndFinish can call it before a player has been built.
     */
    public void pausePlayback() {
        if (player != null) {
            pauseImage.setVisibility(View.GONE);
            playImage.setVisibility(View.VISIBLE);

            player.setPlayWhenReady(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playImage.setVisibility(View.GONE);
                }
            }, 1000);

        }
    }

    /**
     * Mirror of pausePlayback: flashes the pause icon for 1000 ms while playback resumes. It uses
     * player directly, so it must only run after initializePlayer has created one.
     */
    public void resumePlayback() {
        playImage.setVisibility(View.GONE);
        pauseImage.setVisibility(View.VISIBLE);
        player.setPlayWhenReady(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseImage.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Used when playback ends: the play icon stays visible with no timed hide, and playing is
     * cleared so the next toggle resumes rather than pauses.
     */
    public void showPausedState() {
        if (player != null) {
            pauseImage.setVisibility(View.GONE);
            playImage.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
            playing = false;
        }
    }

    /**
     * Builds the player, chooses a media source for videoPath and starts looped playback;
     * setExoPlayerListeners then attaches the state listener, seeks to windowIndex and position,
     * and prepares the same source once more.
     */
    public void initializePlayer() {
        try {
            // Stub meter that reports a bitrate estimate of 0 and no transfer listener, only to
            // satisfy the AdaptiveTrackSelection.Factory constructor.
            BandwidthMeter bandwidthMeter = new BandwidthMeter() {


                public long getBitrateEstimate() {
                    return 0;
                }


                @Nullable

                public TransferListener getTransferListener() {
                    return null;
                }


                public void addEventListener(Handler eventHandler,
                                             BandwidthMeter.EventListener eventListener) {
                }


                public void removeEventListener(BandwidthMeter.EventListener eventListener) {

                }
            };
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);


            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        } catch (Exception e) {
            Log.e("videoActivity", "exp_player" + e.toString());
        }

        // Used only by the HTTP branch below, with exoplayer_video as the user agent.
        httpDataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
        extractorsFactory = new DefaultExtractorsFactory();

        // The string is checked as a file path: an existing file is read through
        // DefaultDataSourceFactory, and anything else, such as an effect's video URL, is streamed
        // over HTTP.
        Uri uri = Uri.parse(videoPath);
        if ((new File(uri.toString())).exists()) {
            mediaSource = new ExtractorMediaSource(uri,
                    new DefaultDataSourceFactory(this, "ua"), new DefaultExtractorsFactory(), null, null);
        } else {
            mediaSource = new ExtractorMediaSource(uri,
                    httpDataSourceFactory, extractorsFactory, null, null);
        }
        playerView.setPlayer(player);

        // Prepares with resetPosition true and resetState false; REPEAT_MODE_ALL then loops the
        // single item.
        player.prepare(mediaSource, true, false);
        player.setRepeatMode(SimpleExoPlayer.REPEAT_MODE_ALL);
        player.setPlayWhenReady(true);
        setExoPlayerListeners();
    }


    /**
     * Requests a native banner ad with the placement ID from the fbnativebanner string. Only a
     * successful load has an effect, rendering a 100-height view into native_banner_ad_container;
     * errors are ignored.
     */
    public void loadnativebanner() {
        nativeBannerAd = new NativeBannerAd(this, getApplication().getString(R.string.fbnativebanner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeBannerAdView.render(magicVideoPlayActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                LinearLayout nativeAdContainer = findViewById(R.id.native_banner_ad_container);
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
     * A null effect means saved-video mode: the share/delete row shows, create is hidden and
     * videoPath plays at once. With an effect the network must be up; videoPath becomes the
     * effect's video URL and GetDataFromLocal may swap it for a local copy before starting the
     * player. Without network, a non-cancelable dialog blocks the screen until tapped, and each
     * tap retries this method with the same effect.
     */
    public void loadEffectVideo(final EffectClass effect) {
        if (effect == null) {
            videoActionLayout.setVisibility(View.VISIBLE);
            createButton.setVisibility(View.GONE);
            initializePlayer();
        } else {
            if (FacebookAds.GetNetworkStatus(magicVideoPlayActivity.this)) {
                videoPath = effect.getVideo_url();
                videoActionLayout.setVisibility(View.GONE);
                new GetDataFromLocal().execute();
            } else {
                Dialog networkDialog = new Dialog(magicVideoPlayActivity.this);
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                networkDialog.setContentView(R.layout.dialog_nointernet);
                networkDialog.setCancelable(false);

                LinearLayout dialog_ll = networkDialog.findViewById(R.id.dialog_ll);
                dialog_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        networkDialog.dismiss();
                        loadEffectVideo(effect);
                    }
                });

                networkDialog.show();
            }

        }
    }

    /**
     * Does not call super; releasePlayerAndFinish finishes the activity itself after releasing the
     * player.
     */
    @Override
    public void onBackPressed() {
        releasePlayerAndFinish();

    }

    /**
     * The effect comes from selectedEffectClass rather than the intent; only the saved path is an
     * intent extra. loadEffectVideo runs before setDownloadDialog, which works because the dialog
     * is needed only after create is tapped, and that button appears only once playback is ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // This call replaces the flags set just above, since setSystemUiVisibility sets the whole
        // value rather than adding to it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        loaderProgressBar = findViewById(R.id.pb_loader);
        pauseImage = findViewById(R.id.iv_pause);
        playImage = findViewById(R.id.iv_play);
        playerView = findViewById(R.id.pv_video_player);
        videoActionLayout = findViewById(R.id.ll_video_action);
        createButton = findViewById(R.id.create_button);
        backButton = findViewById(R.id.ib_icon_back);
        fullPlayerButton = findViewById(R.id.bt_full_player);
        cv_share = findViewById(R.id.cv_share);
        cv_delete = findViewById(R.id.cv_delete);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        effectClass = selectedEffectClass;
        // For an effect this value is overwritten in loadEffectVideo; it plays as is only in
        // saved-video mode.
        videoPath = getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH);
        loadEffectVideo(effectClass);
        setDownloadDialog();

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreateButtonClicked();

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });

        fullPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayPause();
            }
        });

        cv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVideo();
            }
        });

        // Deletion needs confirmation: only the yes button calls deleteVideo, which also closes
        // the screen, while cancel just dismisses the dialog.
        cv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog deleteDialog = new Dialog(magicVideoPlayActivity.this);
                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                deleteDialog.setContentView(R.layout.dialog_delete);
                deleteDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });

                deleteDialog.findViewById(R.id.bt_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        deleteVideo();
                    }
                });

                deleteDialog.show();
            }
        });
        loadnativebanner();
    }

    /**
     * Drops pending runnables on the two field handlers and releases the player if one was
     * created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler2.removeCallbacksAndMessages(null);
        hideHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
        }

    }

    /**
     * Clearing playing after pausing means the next full-screen tap resumes playback when the user
     * returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
        playing = false;
    }

    /**
     * Stops the Tovuti network monitor for this activity before the superclass stop.
     */
    @Override
    public void onStop() {
        Tovuti.from(this).stop();
        super.onStop();
    }

    /**
     * Builds these only for an effect, so downloadDialog, downloadProgressBar,
     * downloadProgressText and downloadManager stay null in saved-video mode, where the create
     * button stays hidden. The dialog ignores back and outside taps; it closes only through its
     * cancel button or DownloadFileFromURL.onPostExecute. Every dismissal, including the one after
     * a successful unzip, runs the listener that cancels downloadId on the download manager.
     */
    public void setDownloadDialog() {
        if (this.effectClass != null) {
            this.downloadManager = new DownloadManager.Builder().context(this).downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build())).threadPoolSize(3).build();

            this.downloadDialog = new Dialog(this);
            this.downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.downloadDialog.setContentView(R.layout.download_dialog);
            this.downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.downloadDialog.setCanceledOnTouchOutside(false);
            this.downloadDialog.setCancelable(false);
            TextView adslayout = downloadDialog.findViewById(R.id.adslayout);

            this.downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialogInterface) {
                    downloadManager.cancel(downloadId);
                }
            });
            FrameLayout nativeLay = this.downloadDialog.findViewById(R.id.Admob_Native_Frame);
            // Shows a native ad inside the download dialog while the download runs.
            magicAdGoogle.getInstance().showNative(this, nativeLay);
            TextView effectNameTextView = this.downloadDialog.findViewById(R.id.tv_effect_name);
            effectNameTextView.setText(this.effectClass.getName());
            this.downloadProgressBar = this.downloadDialog.findViewById(R.id.rh_progress_bar);
            this.downloadProgressText = this.downloadDialog.findViewById(R.id.download_progress);
            downloadImage = this.downloadDialog.findViewById(R.id.downloadImg);
            // Glide plays the bundled raw download animation in the dialog.
            Glide.with(this).load(R.raw.download).into(this.downloadImage);
            this.downloadDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Clearing keepDownloading stops the copy loop at its next read. cancel() then
                    // dismisses the dialog and runs the dismiss listener above.
                    setKeepDownloading(magicVideoPlayActivity.this, false);
                    downloadDialog.cancel();
                }
            });
        }
    }
    /**
     * Written on the UI thread by the cancel button and read by the background copy loop; volatile
     * makes the cleared value visible to that thread. onPostExecute sets it back to true after a
     * cancelled or failed run so the next download can proceed.
     */
    public volatile boolean keepDownloading = true;

    @SuppressLint("StaticFieldLeak")
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {
        public String outputPath;
        public String url;
        public Dialog dialog;
        public TextView progressText;
        /**
         * Expected byte count used as the 100% mark; a value of zero makes the percentage division
         * throw, which the catch below handles as a failed download.
         */
        public int fileSize;
        public RoundedHorizontalProgressBar progressBar;

        public DownloadFileFromURL(String url, String path, TextView progressText, int fileSize, RoundedHorizontalProgressBar progressBar, Dialog dialog) {
            this.outputPath = path;
            this.url = url;
            this.progressText = progressText;
            this.fileSize = fileSize;
            this.progressBar = progressBar;
            this.dialog = dialog;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Downloading file in background thread
         */
        @Override
        public String doInBackground(String... f_url) {
            try {
                URL url = new URL(this.url);
                URLConnection connection = url.openConnection();
                connection.connect();
                connection.getContentLength();

                // The 8192-byte buffered stream feeds the 1024-byte reads of the loop below.
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(outputPath);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // The loop also stops when keepDownloading is cleared, leaving a partial file that
                // onPostExecute deletes.
                while ((count = input.read(data)) != -1 && keepDownloading) {
                    total += count;
                    // Example: with fileSize 2,000,000 and total 500,000, the result is 500,000 *
                    // 100 / 2,000,000 = 25. total is a long, so multiplying by 100 cannot overflow
                    // for large files; a file larger than fileSize gives values over 100, which
                    // onProgressUpdate clamps.
                    publishProgress("" + (int) ((total * 100) / fileSize));
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure, including a zero fileSize, ends up here. The return value is null
                // in every case, so onPostExecute learns of a failure only from the missing file.
                Log.e("Error: ", e.getMessage());
                // A failed copy leaves no partial zip to unpack.
                new File(outputPath).delete();
            }

            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        public void onProgressUpdate(String... values) {

            try {
                // Values above 100 show as 100%; for example, 120 from an underestimated fileSize
                // displays as full. A malformed value is caught and only printed.
                if (Integer.parseInt(values[0]) <= 100) {
                    progressBar.setProgress(Integer.parseInt(values[0]));
                    progressText.setText(Integer.parseInt(values[0]) + "%");
                } else {
                    progressBar.setProgress(100);
                    progressText.setText("100%");
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            Log.d("Downloading Progress", "===>>>>" + Integer.parseInt(values[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        public void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            if (new File(outputPath).exists() && keepDownloading) {
                // unzip file to its dir
                try {
                    // Success needs both the file on disk and no cancel: a failed copy has already
                    // deleted the file, and a cancelled one leaves keepDownloading false. The zip
                    // unpacks into the data directory plus fileName plus a separator, the folder
                    // that downloadFile checks and where GetDataFromLocal looks for output.mp4.
                    ZipFileManager
                            .unZipDirectory(
                                    outputPath,
                                    ((Utils.getDataDirectoryPath(magicVideoPlayActivity.this) + fileName) + File.separator));

                    boolean isDeleted = new File(outputPath).delete();
                    Log.d("DELETED ", " " + isDeleted);
                    checkAndOpenCreateVideoActivity(effectClass);
                    // This dismissal also runs the dismiss listener set in setDownloadDialog.
                    this.dialog.dismiss();
                } catch (Error e) {
                    Log.e("IOEXCEPTION: ", e.toString());
                }
            } else {
                // keepDownloading is still true only when the download failed rather than was
                // cancelled.
                if (keepDownloading) {
                    Toast.makeText(magicVideoPlayActivity.this, getString(R.string.load_failed_text), Toast.LENGTH_SHORT).show();
                }
                // Resetting the flag and the progress widgets prepares the reused dialog for the
                // next attempt.
                setKeepDownloading(magicVideoPlayActivity.this, true);
                progressBar.setProgress(0);
                progressText.setText("0 %");
                // Removes any file still present, such as the partial copy left by a cancel.
                new File(outputPath).delete();
                dialog.dismiss();
            }

        }
    }

    /**
     * Looks for an already unzipped local copy of the effect on a background thread, then starts
     * the player on the UI thread in onPostExecute. For an effect, the player is therefore built
     * only after videoPath is final.
     */
    public class GetDataFromLocal extends AsyncTask<Void, Void, Void> {

        private GetDataFromLocal() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            if (effectClass != null) {
                // This is where fileName gets its value; downloadFile builds both of its paths
                // from it.
                fileName = Utils.getFileNameFromPath(effectClass.getAsset_url());
                File videoFile = new File(Utils.getDataDirectoryPath(magicVideoPlayActivity.this) + fileName);
                if (videoFile.exists()) {
                    // Only a file named exactly output.mp4 counts; the first match wins, and
                    // without one videoPath keeps the streaming URL.
                    for (File file : videoFile.listFiles()) {
                        if (file.getName().equals("output.mp4")) {
                            videoPath = file.getAbsolutePath();
                            break;
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            initializePlayer();
        }
    }

    public static boolean getKeepDownloading(magicVideoPlayActivity activity) {
        return activity.keepDownloading;
    }

    /**
     * Static accessors for keepDownloading; the setter returns the value it stored.
     */
    public static boolean setKeepDownloading(magicVideoPlayActivity activity, boolean value) {
        activity.keepDownloading = value;
        return value;
    }

    /**
     * Attaches a listener that drives the loader and the create button from playback state and
     * rewinds when playback ends; only onPlayerStateChanged acts, and the other callbacks only
     * log. The seek and second prepare at the end use windowIndex and position, which are both 0
     * on first setup.
     */
    public void setExoPlayerListeners() {
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                Log.d("PlayerABC", "onTimelineChanged");


            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                Log.d("PlayerABC", "onTracksChanged");


            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

                Log.d("PlayerABC", "onLoadingChanged");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("PlayerABC", "onPlayerStateChanged");
                try {
                    if (player == null) {
                        return;
                    }
                    // ENDED rewinds to 0 and shows the paused state, so the video stops instead of
                    // restarting; BUFFERING shows the loader, and READY hides it.
                    switch (playbackState) {
                        case Player.STATE_ENDED:
                            if (player == null) {
                                return;
                            }

                            position = 0;
                            player.seekTo(windowIndex, position);
                            player.setPlayWhenReady(false);
                            showPausedState();
                            break;

                        case Player.STATE_IDLE:
                            break;

                        case Player.STATE_BUFFERING:
                            loaderProgressBar.setVisibility(View.VISIBLE);
                            break;

                        case Player.STATE_READY:
                            // readyShown lets this run once per activity, and the effect check
                            // keeps create hidden in saved-video mode.
                            if (!readyShown && effectClass != null) {
                                readyShown = true;
                                createButton.setVisibility(View.VISIBLE);
                            }
                            loaderProgressBar.setVisibility(View.GONE);
                            break;

                        default:
                            break;
                    }
                } catch (Error e) {
                    Log.e("ERROR", e.getMessage());
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

                Log.d("PlayerABC", "onRepeatModeChanged");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {


                Log.d("PlayerABC", "onShuffleModeEnabledChanged");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.d("PlayerABC", "onPlayerError");
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

                Log.d("PlayerABC", "onPositionDiscontinuity");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {


                Log.d("PlayerABC", "onPlaybackParametersChanged");
            }

            @Override
            public void onSeekProcessed() {

                Log.d("PlayerABC", "onSeekProcessed");
            }
        });

        player.seekTo(windowIndex, position);
        player.prepare(mediaSource, true, false);
    }

}
