/*
 * Fetches a picture through Glide as a Bitmap, inserts it into the device's MediaStore images,
 * then either opens a share chooser for it, shows a saved toast, or calls
 * AdsHelper.showInterstitial. The optional progress dialog is shown before the request and
 * dismissed in both the ready and the failed callback. hasStoragePermission is a separate check
 * for the caller to run first; it asks for permissions and returns false at once instead of
 * waiting, so the caller has to retry from its permission result.
 */
package com.galnonia.philosophy.d;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnonia.philosophy.R;

import unnamed.AdsHelper;
import unnamed.Utils;

/**
 * Saves or shares a picture quote given by its image path (other-version screens).
 */
public class ImageHelper {

    /** True when every permission is granted; otherwise asks for them under requestCode. */
    public static boolean hasStoragePermission(Activity activity, int requestCode, String[] permissions) {
        // An empty array returns true. At the first missing permission the whole array is
        // requested, not just the missing ones, and the answer arrives later in the activity's
        // onRequestPermissionsResult under requestCode.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    public static void shareImage(Activity activity, String imagePath, Dialog progressDialog) {
        // showToast is passed as true but is not read when share is set.
        downloadImage(activity, imagePath, true, true, progressDialog);
    }

    /**
     * Loads the image and puts it in the gallery; share sends it on, otherwise a toast confirms
     * the save when showToast is set, and an interstitial may show when it is not.
     */
    public static void downloadImage(final Activity activity, String imagePath, final boolean share, final boolean showToast, final Dialog progressDialog) {
        // A null dialog is allowed and simply skipped.
        if (progressDialog != null) progressDialog.show();
        // The CustomTarget has no fixed size, so Glide delivers the bitmap at its original size,
        // and its callbacks run on the main thread.
        Glide.with(activity).asBitmap().load(Utils.appendBaseUrl(imagePath)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                Utils.dismissSafely(progressDialog);
                try {
                    // The title is "quote_" followed by the millisecond clock to keep entries
                    // apart; insertImage returns the new content URI as a string.
                    String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "quote_" + System.currentTimeMillis(), null);
                    if (share) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
                    } else if (showToast) {
                        Toast.makeText(activity, activity.getString(R.string.saved_in_gallery_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        AdsHelper.showInterstitial(activity, false);
                    }
                } catch (Exception e) {
                    // A failure in the insert or in starting the chooser is only logged; no toast
                    // is shown on this path.
                    Utils.logException(e);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Dismissed here too, so a failed download does not leave the dialog up.
                Utils.dismissSafely(progressDialog);
                Toast.makeText(activity, activity.getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
