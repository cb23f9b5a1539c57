/*
 * Clears two pieces of static state by reflection, then runs ShebaoApplication's own start-up
 * unchanged.
 */
package com.qualazo.shebao;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import unnamed.AppContext;

/**
 * Robolectric's test application (it takes Test + the manifest's application class): a real process makes one
 * Application, while each test makes a new one, with new folders; AppContext keeps the first Application it saw
 * and FileProvider the first folders. Forgetting both first lets each test's ShebaoApplication start as a
 * process does.
 */
public class TestShebaoApplication extends ShebaoApplication {

    @Override
    public void onCreate() {
        try {
            for (String name : new String[]{"context", "application"}) {
                Field field = AppContext.class.getDeclaredField(name);
                field.setAccessible(true);
                // A null target because both fields are static.
                field.set(null, null);
            }
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed field in AppContext or FileProvider makes every test fail here at once
            // instead of later.
            throw new IllegalStateException(e);
        }
        // Runs last, so ShebaoApplication's start-up finds both caches empty.
        super.onCreate();
    }
}
