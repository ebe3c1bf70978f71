/*
 * Turns an image string into a Drawable. A string whose URI scheme is "file" is decoded from disk
 * into a BitmapDrawable. Any other non-empty string is looked up through React Native's
 * ResourceDrawableIdHelper.
 */
package com.alrotix.rn.modules;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;

public class BitmapUtil {

    private static final String FILE_SCHEME = "file";

    public static Drawable loadImage(String url, Context context) {
        // A null or empty string gives null, so callers must handle a missing drawable.
        if (TextUtils.isEmpty(url)) return null;
        Uri uri = Uri.parse(url);
        if (isLocalFile(uri))
            return loadFile(uri, context);
        // Anything without the "file" scheme goes to the resource lookup, including plain names
        // and web URLs.
        return loadResource(url, context);
    }

    private static boolean isLocalFile(Uri uri) {
        return FILE_SCHEME.equals(uri.getScheme());
    }

    private static BitmapDrawable loadFile(Uri uri, Context context) {
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private static Drawable loadResource(String url, Context context) {
        return ResourceDrawableIdHelper.getInstance().getResourceDrawable(context, url);
    }
}
