/*
 * Runs one of several UI or background jobs chosen by taskId, casting target and payload to the
 * types that job needs; these casts sit outside the try blocks, so a mismatched argument throws
 * ClassCastException. Case 9 captures a quotes-list view into the static MainActivity.shareBitmap
 * and opens QuotePreviewActivity, and case 4 writes that same bitmap to a file and offers it to a
 * share chooser. Case 0 shows a snackbar, case 1 logs an analytics event, and case 2 prefetches a
 * photo. Ids with no case do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.OnlinePhotosListActivity;
import com.galnonia.philosophy.activities.QuotePreviewActivity;
import com.galnonia.philosophy.activities.TextQuotesListActivity;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

/**
 * A {@link Runnable} that dispatches one of several tasks, selected by a task id,
 * on a target object and a payload.
 */
public final class DispatchRunnable implements Runnable {

  public final int taskId;
  public final Object target;
  /**
   * Its type depends on taskId: a String for 0 and 2, a Bundle for 1, a Handler for 4 and a View
   * for 9.
   */
  public final Object payload;

  public DispatchRunnable(int taskId, Object target, Object payload) {
    this.taskId = taskId;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public void run() {
    switch (taskId) {

      // The snackbar is shown only when the message differs from the last one shown, so a
      // repeated message is ignored.
      case 0:
        MainActivity mainActivity = (MainActivity) target;
        String message = (String) payload;
        if (!mainActivity.lastMessage.equals(message)) {
          mainActivity.lastMessage = message;
          Utils.showSnackbar(Snackbar.LENGTH_SHORT, mainActivity.homeConstraintLayout, mainActivity.bannerContainer, message);
        }
        break;

      case 1:
        Context context = (Context) target;
        Bundle bundle = (Bundle) payload;
        try {
          NotificationHelper.analytics = FirebaseAnalytics.getInstance(context);
          // REGION is the country of the configuration locale, named in the default locale; for
          // example, a French locale shown in an English UI gives France.
          bundle.putString("REGION", context.getResources().getConfiguration().locale.getDisplayCountry());
          Utils.logAnalyticsEvent(NotificationHelper.analytics, context, "NOTIFICATION_HELPER", bundle);
        } catch (Exception e) {
          Utils.logException(e);
        }
        break;

      case 2:
        OnlinePhotosListActivity photosActivity = (OnlinePhotosListActivity) target;
        String realUrl = (String) payload;
        try {
          // The link comes from the shared MainActivity.onlinePhotos list at the activity's
          // selected index, so an out-of-range index throws and is caught below.
          String link = ((PhotoItem) MainActivity.onlinePhotos.get(photosActivity.selectedIndex)).getDownloadLocation();
          if (link != null && !link.isEmpty()) {
            URL realURLLink = new URL(link);
            // The request waits up to 60 s to connect, and its body is read to the end. The
            // finally disconnects even when reading throws.
            HttpURLConnection connection = (HttpURLConnection) realURLLink.openConnection();
            connection.setConnectTimeout(60*1000);
            connection.setDoInput(true);
            connection.connect();
            try {
              InputStream responseStream = connection.getInputStream();
              Utils.readStreamToString(new BufferedInputStream(responseStream));
            } finally {
              connection.disconnect();
            }
          }
          com.bumptech.glide.load.engine.DiskCacheStrategy cacheStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy.ALL;
          // Glide loads realUrl as a bitmap with a 60 s timeout, and DiskCacheStrategy.ALL keeps
          // both the source data and the decoded image on disk.
          com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(photosActivity.activity).asBitmap()
                  .load(realUrl).timeout(60*1000).diskCacheStrategy(cacheStrategy);
          com.bumptech.glide.request.FutureTarget<Bitmap> requestFuture = request.submit();
          // get blocks until the load finishes or fails, and Glide rejects this call on the main
          // thread, so this case must run on a background thread.
          Bitmap bitmap = requestFuture.get();
        } catch (Exception e) {
          Utils.logException(e);
        } finally {
          // Posting from the finally sends BackgroundTask 28 for photosActivity to the UI thread
          // on every path, whether the request succeeded or failed.
          Handler handler = new Handler(Looper.getMainLooper());
          handler.post(new BackgroundTask(28, photosActivity));
        }
        break;

      case 4: // QuotePreviewActivity - shareImage.
        QuotePreviewActivity previewActivity = (QuotePreviewActivity) target;
        try {
          String folderName = previewActivity.getString(R.string.folder_name);
          String shareFileDownload = "shared_image.jpeg";
          // The image goes in a folder_name subfolder of the app-specific external Pictures
          // directory. The fixed file name means each share overwrites the previous image.
          File root = new File(previewActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folderName);
          if (!root.exists()) root.mkdirs();
          File file = new File(root, shareFileDownload);
          try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            MainActivity.shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
          }

          Context shareContext = previewActivity.getApplicationContext();
          String packageId = shareContext.getPackageName();
          String url = "https://play.google.com/store/apps/details?id=" + previewActivity.getPackageName();
          Intent intentShareFile = new Intent();
          intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          // The authority is the package name plus .fileprovider. It must match a FileProvider
          // declared in the manifest, or getUriForFile throws.
          Uri photoURI = FileProvider.getUriForFile(previewActivity, packageId +".fileprovider", file);
          intentShareFile.setAction(Intent.ACTION_SEND);
          intentShareFile.setType("image/*");
          intentShareFile.putExtra(Intent.EXTRA_SUBJECT, previewActivity.getString(R.string.folder_name));
          intentShareFile.putExtra(Intent.EXTRA_TEXT, previewActivity.getString(R.string.share_promo_text) + url);
          intentShareFile.putExtra(Intent.EXTRA_STREAM, photoURI);
          Intent shareIntent = Intent.createChooser(intentShareFile, previewActivity.getString(R.string.share_image));
          List<ResolveInfo> resInfoList = previewActivity.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
          for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            previewActivity.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
          }
          previewActivity.startActivity(shareIntent);
        } catch (Exception e) {
          Utils.logException(e);
          Utils.logAnalyticsEventAsync(previewActivity.analytics, previewActivity.logTag, "PREVIEW_SCREEN", "DOWNLOAD_FAILED");
        }
        // This runs after the try, so CodeRunnable 2 is posted to the payload Handler whether
        // sharing started or failed.
        Handler handler = (Handler) payload;
        handler.post(new CodeRunnable(2));
        break;

      case 9:
        TextQuotesListActivity quotesListActivity = (TextQuotesListActivity) target;
        View root = (View) payload;
        try {
          // The drawing cache is built with autoScale to render the view. A copy is taken with
          // createBitmap because disabling the cache discards the cached bitmap.
          root.setDrawingCacheEnabled(true);
          root.buildDrawingCache(true);
          Bitmap bitmap = root.getDrawingCache();
          MainActivity.shareBitmap = Bitmap.createBitmap(bitmap);
          root.setDrawingCacheEnabled(false);
          try {
            Intent intent = new Intent(quotesListActivity, QuotePreviewActivity.class);
            intent.putExtra("FROM", "TEXT_QUOTE_SMALL");
            quotesListActivity.startActivity(intent);
          } catch (Exception e) {
            Utils.logException(e);
          }
        } catch (Exception e) {
          Utils.logException(e);
        }
        break;

    }
  }
}
