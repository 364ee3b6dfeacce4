package com.hy.syma;

import android.content.Context;

/**
 * Looks resources of the app up by name, e.g. a drawable named in a model or settings file.
 */
public class ResourcesHelper {
    private static ResourcesHelper resourcesHelper;
    private final Context context;

    private ResourcesHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ResourcesHelper getInstance(Context context) {
        if (resourcesHelper == null) {
            resourcesHelper = new ResourcesHelper(context);
        }
        return resourcesHelper;
    }

    /** Returns the id of the resource of this type and name, 0 when there is none. */
    public int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    /** The string of that name, or null when the app has none. */
    public String getString(String name) {
        int id = getId(name, "string");
        return id == 0 ? null : context.getString(id);
    }
}
