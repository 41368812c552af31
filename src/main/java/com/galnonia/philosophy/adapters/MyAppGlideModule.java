package com.galnonia.philosophy.adapters;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.InputStream;

import unnamed.BaseGlideModule;
import unnamed.ComponentRegistry;
import unnamed.MediaSource;
import unnamed.StreamLoaderFactory;

/**
 * Registers a loader so Glide can read MediaSource models as InputStreams.
 */
public class MyAppGlideModule extends BaseGlideModule {

    @Override
    public void registerComponents(final Context context, Glide glide, final ComponentRegistry registry) {
        registry.register(MediaSource.class, InputStream.class, new StreamLoaderFactory(2));
    }
}
