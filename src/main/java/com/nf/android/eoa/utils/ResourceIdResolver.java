/*
 * Turns a resource name and a type index into the app's resource number through
 * Resources.getIdentifier, searched in the application's own package.
 */
package com.nf.android.eoa.utils;

import com.nf.android.eoa.EOAApplication;

/**
 * Finds a resource of the app by its name.
 */
public final class ResourceIdResolver {

    /** The resource types, by the index callers pass. */
    private static final String[] TYPES = {"layout", "drawable", "string", "id"};

    private ResourceIdResolver() {
    }

    /** The resource's number, or 0 when the app has no such resource. */
    public static int getResourceId(String name, int type) {
        EOAApplication app = EOAApplication.getInstance();
        // type must be 0 to 3; any other index throws ArrayIndexOutOfBoundsException before the
        // lookup.
        return app.getResources().getIdentifier(name, TYPES[type], app.getPackageName());
    }
}
