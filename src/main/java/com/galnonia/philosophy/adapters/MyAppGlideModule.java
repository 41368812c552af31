/*
 * Registers with Glide's generated app module a loader factory that lets MediaSource objects be
 * loaded as InputStream data.
 */
package com.galnonia.philosophy.adapters;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import unnamed.MediaSource;
import unnamed.StreamLoaderFactory;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(final Context context, Glide glide, final Registry registry) {
        // append adds this factory after any loaders already registered for MediaSource to
        // InputStream, so those are tried first.
        registry.append(MediaSource.class, InputStream.class, new StreamLoaderFactory(2));
    }
}
