/*
 * Loads images into ImageViews through Glide, choosing a placeholder and a scale or shape for each
 * kind of picture. The round and rounded-corner shapes come from two BitmapTransformation
 * subclasses that share clip, which center-crops the source and draws it through a shader inside a
 * rounded rectangle.
 */
package com.welritor.haituncun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Image loading through Glide, one method per kind of picture: products and flags (fitted),
 * stores, banners and backgrounds (cropped), avatars (round), boutique cards (rounded corners).
 * The placeholder is a light grey fill.
 */
public class GlideHelper {

    /**
     * A fresh drawable per call, so no two requests share one drawable instance.
     */
    private static Drawable placeholder() {
        return new ColorDrawable(Color.rgb(0xEE, 0xEE, 0xEE));
    }

    public static void loadNoPlaceholder(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadCountry(Context context, String url, ImageView imageView) {
        // fitCenter shows the whole image inside the view, while the crop methods below fill the
        // view and cut the overflow.
        Glide.with(context).load(url).placeholder(placeholder()).fitCenter().into(imageView);
    }

    public static void loadStore(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder()).centerCrop().into(imageView);
    }

    public static void loadBanner(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder()).centerCrop().into(imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder())
                .transform(new CircleTransformation(context)).into(imageView);
    }

    public static void loadBackground(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder()).centerCrop().into(imageView);
    }

    public static void loadPlain(Context context, String url, ImageView imageView) {
        // dontAnimate skips the fade-in Glide would otherwise play.
        Glide.with(context).load(url).dontAnimate().into(imageView);
    }

    public static void loadRoundedStore(Context context, String url, ImageView imageView) {
        // The radius is converted from 6 dp to pixels here, before the transformation sees it.
        Glide.with(context).load(url).placeholder(placeholder())
                .transform(new RoundedTransformation(context, DisplayUtils.dp2px(6))).into(imageView);
    }

    public static void loadLocal(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    private static Bitmap clip(BitmapPool pool, Bitmap source, int width, int height, float radius) {
        // Crops to exactly width by height. When the source already has that size, the source
        // itself can come back, which the check at the end relies on.
        Bitmap cropped = TransformationUtils.centerCrop(pool.get(width, height, Bitmap.Config.ARGB_8888),
                source, width, height);
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        // The pool may have no bitmap of that size, so a new one is made.
        if (result == null) {
            result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, cropped.getWidth(), cropped.getHeight());
        // A negative radius asks for a circle: for a 200 by 200 crop, r is 100, so the rounded
        // rectangle becomes a disc.
        float r = radius < 0 ? Math.min(rect.width(), rect.height()) / 2f : radius;
        canvas.drawRoundRect(rect, r, r, paint);
        // The source belongs to Glide, so only a separate crop goes back to the pool, and it is
        // recycled if the pool refuses it.
        if (cropped != source && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    private static class CircleTransformation extends BitmapTransformation {
        CircleTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Takes the shorter side so the circle fits: a 300 by 200 target gives a 200 by 200
            // crop.
            int size = Math.min(outWidth, outHeight);
            return clip(pool, toTransform, size, size, -1);
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so it must differ between transformations.
            return "GlideHelper.Circle";
        }
    }

    private static class RoundedTransformation extends BitmapTransformation {
        private final int radius;

        RoundedTransformation(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return clip(pool, toTransform, outWidth, outHeight, radius);
        }

        @Override
        public String getId() {
            // The radius is part of the id, so corners of 12 and 18 px, for example, are cached
            // apart.
            return "GlideHelper.Rounded" + radius;
        }
    }
}
