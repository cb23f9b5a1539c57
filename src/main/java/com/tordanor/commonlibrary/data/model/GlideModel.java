/*
 * Application-wide Glide module that turns on manifest module parsing and leaves component
 * registration and builder options at the library defaults by calling super only.
 */
package com.tordanor.commonlibrary.data.model;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

public class GlideModel extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return true;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }
}
