/*
 * Renders a laid-out view into an ARGB bitmap, inserts it into MediaStore images and optionally
 * offers it to a share chooser; it also picks random background indexes from
 * AppConfig.backgroundCount. The view's current width and height become the bitmap size, so it
 * must already be measured.
 */
package com.galnonia.philosophy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.galnonia.philosophy.R;

import java.util.Random;

import unnamed.AppConfig;
import unnamed.Utils;

/**
 * Saves or shares a quote row as a picture, and picks row backgrounds (text-quote list of the
 * other version).
 */
public class ImageUtils {
    /** Background of the quote last opened from the list. */
    public static int selectedBackgroundId = 1;

    public static int getRandomBackgroundId(Context context) {
        // The result lies from 0 to backgroundCount - 1, e.g. 0 to 9 for 10 backgrounds;
        // Random.nextInt throws when backgroundCount is not positive.
        return new Random().nextInt(AppConfig.backgroundCount);
    }

    public static void shareImage(Activity activity, View view) {
        saveImageToGallery(activity, view, true, false);
    }

    /** Draws the view into a picture in the gallery; share sends it on, showToast confirms the save. */
    public static void saveImageToGallery(Activity activity, View view, boolean share, boolean showToast) {
        try {
            // createBitmap throws IllegalArgumentException for a width or height of 0, so a view
            // that is not laid out yet ends in the catch below.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "quote_" + System.currentTimeMillis(), null);
            if (share) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
            } else if (showToast) {
                Toast.makeText(activity, activity.getString(R.string.saved_in_gallery_toast), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure, including a zero-sized view or a failed insert, is only logged.
            Utils.logException(e);
        }
    }
}
