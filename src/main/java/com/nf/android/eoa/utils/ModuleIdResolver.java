/*
 * Reads a resource number by reflection. getField finds the public static field called name in the
 * chosen R class, and getInt(null) reads it, since a static field needs no instance. Any lookup
 * error, such as a missing name, turns into 0.
 */
package com.nf.android.eoa.utils;

import com.nf.android.eoa.R;

import java.lang.reflect.Field;

/**
 * Resolves a resource name to its number in the app's R table. type selects the table:
 * 0 layout, 1 drawable, 2 string, 3 id, 4 color, 5 mipmap. Unknown names give 0.
 */
public class ModuleIdResolver {

    /**
     * The index of each class here is the type value callers pass, so the order must stay as
     * documented.
     */
    private static final Class<?>[] TABLES = {R.layout.class, R.drawable.class, R.string.class,
            R.id.class, R.color.class, R.mipmap.class};

    public static int resolveId(String name, int type) {
        if (name == null || type < 0 || type >= TABLES.length) {
            return 0;
        }
        try {
            Field field = TABLES[type].getField(name);
            return field.getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
