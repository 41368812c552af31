/*
 * Implements two callbacks around a stored target object. handleResult treats the target as a
 * DetailActivity: it stages a picked image URI into a timestamped cache file when needed, copies
 * that file into app files storage, then publishes the copy's path to MainActivity's static
 * background field and applies it. onPreferenceClick treats the target as a SettingsFragment: it
 * vibrates, opens the notification list screen, and switches the notification preference on if the
 * post-notifications permission is already granted.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galnonia.philosophy.R;
import com.galnonia.philosophy.activities.DetailActivity;
import com.galnonia.philosophy.activities.MainActivity;
import com.galnonia.philosophy.activities.NotificationListActivity;
import com.galnonia.philosophy.activities.WallpaperActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

public class MultiTypeHolder implements Preference.OnPreferenceClickListener {

    public final int kind;
    /**
     * Each method casts this to a fixed type without checking, so the holder must be built with a
     * target matching the callback it serves.
     */
    public final Object target;

    public MultiTypeHolder(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 8: the gallery pick of DetailActivity (target). Copies the picked image into app
     * storage and sets it as the background. If a copy fails, the current background is kept.
     */
    public void handleResult(Object o) {
        // The outer catch logs any failure, including a wrong cast of the argument or target, so a
        // failed pick never leaves this method with an exception.
        try {
            ImagePickResult result = (ImagePickResult) o;
            DetailActivity activity = (DetailActivity) this.target;
            if (result != null) {
                Uri uri = result.uri;
                // A result carrying an error or no URI is ignored and the current background
                // stays.
                if (result.error == null && uri != null) {
                    Context context = activity.activityContext;
                    String path = uri.getPath();
                    String savedPath = null;
                    String sourcePath;
                    if (path == null || !path.startsWith("file://")) {
                        String extension;
                        // For content URIs the extension comes from the resolver's MIME type, so
                        // "image/png" gives "png"; other schemes take it from the file path's
                        // suffix.
                        if ("content".equals(uri.getScheme())) {
                            extension = MimeTypeMap.getSingleton()
                                    .getExtensionFromMimeType(context.getContentResolver().getType(uri));
                        } else {
                            String filePath = uri.getPath();
                            if (filePath == null) {
                                extension = null;
                            } else {
                                extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(filePath)).toString());
                            }
                        }
                        // A null extension leaves the name ending in a bare dot. The timestamp has
                        // one-second resolution, so two picks in the same second reuse one cache
                        // name and the second overwrites the first.
                        String suffix = extension == null ? "" : extension;
                        String fileName = "temp_file_" + new SimpleDateFormat("yyyyMMdd_HHmmss",
                                Locale.getDefault()).format(new Date()) + "." + suffix;
                        File tempFile = new File(context.getCacheDir(), fileName);
                        tempFile.createNewFile();
                        FileOutputStream output = null;
                        InputStream input = null;
                        try {
                            output = new FileOutputStream(tempFile);
                            input = context.getContentResolver().openInputStream(uri);
                            // If the resolver yields no stream, the temp file stays empty and that
                            // empty file is still copied below.
                            if (input != null) {
                                byte[] buffer = new byte[8192];
                                while (true) {
                                    int read = input.read(buffer);
                                    if (read <= 0) {
                                        break;
                                    }
                                    output.write(buffer, 0, read);
                                }
                            }
                            output.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        } finally {
                            if (input != null) {
                                input.close();
                            }
                            if (output != null) {
                                output.close();
                            }
                        }
                        sourcePath = tempFile.getPath();
                    } else {
                        sourcePath = uri.getPath();
                    }
                    File source = new File(sourcePath);
                    Context filesContext = activity.activityContext;
                    try {
                        // The copy keeps the source file's name, and opening with append false
                        // replaces any earlier file of that name in the files directory.
                        File copy = new File(filesContext.getFilesDir(), source.getName());
                        byte[] buffer = new byte[512];
                        try (FileInputStream in = new FileInputStream(source.getAbsolutePath());
                             FileOutputStream out = new FileOutputStream(copy, false)) {
                            while (true) {
                                // Reads in 512-byte chunks; read returns -1 at end of stream,
                                // which ends the loop.
                                int read = in.read(buffer, 0, 512);
                                if (read <= 0) {
                                    break;
                                }
                                out.write(buffer, 0, read);
                            }
                        }
                        savedPath = copy.getAbsolutePath();
                    } catch (FileNotFoundException e) {
                        Utils.logException(e);
                        return;
                    } catch (IOException e) {
                        Utils.logException(e);
                        return;
                    }
                    // The static path is set before applyBackground, so the new path is already
                    // stored when the background is applied.
                    MainActivity.backgroundImagePath = savedPath;
                    activity.applyBackground(savedPath);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }


    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsFragment settingsFragment = (SettingsFragment) this.target;
        Utils.vibrateMedium(settingsFragment.getContext());
        // The list screen opens on every click, before and regardless of the permission check
        // below.
        settingsFragment.startActivity(new Intent(settingsFragment.getContext(), NotificationListActivity.class));

        boolean isGranted = ContextCompat.checkSelfPermission(settingsFragment.getContext(), "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;

        // The preference is turned on and stored only when notifications were off and permission
        // is already granted; otherwise the stored setting is left as it is.
        if (!settingsFragment.notificationsEnabled && isGranted) {
            settingsFragment.notificationPref.setChecked(true);
            settingsFragment.alarmStore.putBoolean(settingsFragment.getString(R.string.key_notification_enable), true);
        }
        // Returning true reports the click as handled.
        return true;
    }
}
