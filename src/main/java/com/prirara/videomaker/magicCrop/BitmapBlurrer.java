/*
 * Makes a blurred copy of a bitmap by shrinking it to 30% and running RenderScript's intrinsic
 * blur, then shows it in an ImageView. The work runs either on the calling thread or in an
 * AsyncTask. Callers chain setImage, optionally setRadius and setUseAsync, then into. The source
 * and settings live on the instance and are read only when blur runs. The result stays at the
 * reduced size, and the view's scaling enlarges it.
 */
package com.prirara.videomaker.magicCrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BitmapBlurrer {
    public Bitmap sourceBitmap;
    /**
     * ScriptIntrinsicBlur accepts radii above 0 up to 25; setRadius keeps values in that range,
     * and the constructor default is 8.
     */
    public float radius;
    public float maxRadius;

    /**
     * Fraction of each side kept before blurring: a 1000x800 source becomes 300x240, with
     * Math.round applied to each side.
     */
    public float scale = 0.3f;
    public boolean useAsync = false;
    public Context context;

    public BitmapBlurrer(Context context) {
        this.radius = 8;
        this.maxRadius = 25;
        this.context = context;
    }

    public static BitmapBlurrer create(Context context) {
        return new BitmapBlurrer(context);
    }

    public Bitmap blur() {
        if (sourceBitmap == null) {
            // With no image set this returns null; the synchronous path in into then clears the
            // view.
            return sourceBitmap;
        }

        // Filtering is off, so the shrink picks nearest pixels; the blur smooths the result
        // anyway.
        Bitmap scaledSourceBitmap = Bitmap.createScaledBitmap(sourceBitmap,
                Math.round(sourceBitmap.getWidth() * scale),
                Math.round(sourceBitmap.getHeight() * scale),
                false);
        // Serves as the output target, matching the scaled input's size and config.
        Bitmap processBitmap = Bitmap.createBitmap(scaledSourceBitmap);

        RenderScript rs = RenderScript.create(context);
        // U8_4 means four 8-bit channels, the layout of ARGB_8888 bitmaps.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, scaledSourceBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, processBitmap);
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // Copies the blurred pixels from the output allocation back into the bitmap that is
        // returned.
        tmpOut.copyTo(processBitmap);
        // Destroying the context frees the script and allocations made with it.
        rs.destroy();

        return processBitmap;
    }

    public BitmapBlurrer setRadius(float radius) {
        // Out-of-range values snap to the maximum rather than the nearest bound: 0 or -3 become
        // 25, 30 becomes 25, and 12 stays 12.
        this.radius = (radius >= maxRadius || radius <= 0) ? maxRadius : radius;
        return this;
    }

    public BitmapBlurrer setImage(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        return this;
    }

    public BitmapBlurrer setUseAsync(boolean useAsync) {
        this.useAsync = useAsync;
        return this;
    }

    public void into(ImageView imageView) {
        if (useAsync) {
            BlurTask task = new BlurTask(this, imageView);
            // Each call makes a new task; blur runs off the main thread and the result is applied
            // in onPostExecute.
            task.execute();
        } else {
            // A NullPointerException here, such as from a null imageView, is only printed, and the
            // view is left unchanged.
            try {
                imageView.setImageBitmap(this.blur());
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
    }

    public class BlurTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * A weak reference keeps a pending task from holding a discarded view alive; if the view
         * is collected, the result is dropped.
         */
        public WeakReference<ImageView> imageViewWeakReference;
        public final BitmapBlurrer owner;

        public BlurTask(BitmapBlurrer owner, ImageView imageView) {
            this.owner = owner;
            imageViewWeakReference = new WeakReference<>(imageView);
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            return computeBlur(voids);
        }

        public Bitmap computeBlur(Void... params) {
            return owner.blur();
        }

        public void showResult(Bitmap result) {
            ImageView imageView = imageViewWeakReference.get();
            // Skips both a collected view and a null blur result, which happens when no source
            // bitmap was set.
            if (imageView != null && result != null) {
                imageView.setImageBitmap(result);
            }
        }

        @Override
        public void onPostExecute(Bitmap blurBitmap) {
            showResult(blurBitmap);
        }

    }

}
