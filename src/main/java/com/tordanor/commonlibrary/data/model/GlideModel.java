package com.tordanor.commonlibrary.data.model;

import android.content.Context;

import unnamed.dy;
import unnamed.dz;
import unnamed.ef;
import unnamed.ml;

public class GlideModel extends ml {

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public void a(Context context, dy glide, ef registry) {
        super.a(context, glide, registry);
    }

    @Override
    public void a(Context context, dz builder) {
        super.a(context, builder);
    }
}
