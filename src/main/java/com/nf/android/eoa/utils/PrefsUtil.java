/*
 * Every getter and setter goes through prefs(), which binds the one static SharedPreferences
 * lazily, so the store works even when a caller runs before init. Writes use commit, so each put
 * blocks until the value is on disk. The many same-as methods all end in getString/putString or in
 * getObject/putObject, which pair Java object streams with Base64 text; an object saved under one
 * method name can be read by any of the others.
 */
package com.nf.android.eoa.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.nf.android.eoa.EOAApplication;
import com.nf.android.eoa.protocol.response.UserInfoBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's settings store: the default SharedPreferences of the application. Plain values are kept
 * as they are; objects (Serializable beans, drafts, the logged-in user) are kept as Base64 text of
 * their Java serialization. init runs in EOAApplication.onCreate; until then the application
 * instance is used when there is one.
 */
public class PrefsUtil {

    /**
     * Holds the serialized UserInfoBean; stored text that no longer deserializes reads back as
     * null rather than throwing.
     */
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_LAST_PUNCH_TYPE = "last_punch_type";

    /**
     * Shared by all callers; null until init runs or prefs() finds a context or application to
     * bind with.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Returns null when init never ran and no application instance exists yet; every caller would
     * then throw NullPointerException, so the store must not be used before the application object
     * is created.
     */
    private static SharedPreferences prefs() {
        if (preferences == null && EOAApplication.getInstance() != null) {
            init(EOAApplication.getInstance());
        }
        return preferences;
    }

    /**
     * A given context only seeds init when nothing is bound yet; an existing binding is kept,
     * since every context leads to the same application-wide default file.
     */
    private static SharedPreferences prefs(Context context) {
        if (preferences == null && context != null) {
            init(context);
        }
        return prefs();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    /** Same as getString. */
    public static String readString(String key, String defValue) {
        return getString(key, defValue);
    }

    /** Same as getString. */
    public static String get(String key, String defValue) {
        return getString(key, defValue);
    }

    /** A String is stored as text, any other value as a serialized object. */
    public static void put(String key, Object value) {
        // null also goes to putString, where a null value removes the key; any other non-String
        // value must be Serializable, else putObject's cast fails inside its catch and nothing is
        // stored.
        if (value == null || value instanceof String) {
            putString(key, (String) value);
        } else {
            putObject(key, value);
        }
    }

    /** The object stored under key by put/save/saveObject/putObject, or null. */
    public static Object get(String key) {
        return getObject(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    /** A time stored as a long; defValue where the key holds none (the rules' times are kept as "HH:mm"). */
    public static long getLong(Context context, String key, long defValue) {
        // Reading through getAll avoids the ClassCastException getLong throws for a value of
        // another type: a key holding the String "08:30" gives defValue.
        Object value = prefs(context).getAll().get(key);
        return value instanceof Long ? (Long) value : defValue;
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    /** Type of the last punch (0 on-work, 1 off-work), -1 when none is stored. */
    public static int getLastPunchType(Context context) {
        return prefs(context).getInt(KEY_LAST_PUNCH_TYPE, -1);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).commit();
    }

    /**
     * Removes key from the settings, and clears the preference file of that name (the forms keep
     * their drafts in files named like "com.nf.android.graduate.code").
     */
    public static void removeKey(Context context, String key) {
        prefs(context).edit().remove(key).commit();
        // This clears a separate file named after key, not the default store, so both the entry
        // and that file's contents go.
        context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void putObject(String key, Object value) {
        // Saving null removes the entry, so getObject then returns null.
        if (value == null) {
            remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Throws ClassCastException for a non-Serializable value and NotSerializableException
            // for an unserializable field; both are caught below and the previously stored value
            // stays in place.
            out.writeObject((Serializable) value);
            out.close();
            // NO_WRAP keeps the text on one line without line breaks; getObject decodes with the
            // same flag.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getObject(String key) {
        String text = getString(key, null);
        // An absent key and an empty string both read as no object.
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            // Text that is not Base64 of a serialized object, such as a plain value saved with
            // putString under the same key, throws here and reads back as null.
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Same as putObject. */
    public static void saveObject(String key, Object value) {
        putObject(key, value);
    }

    /** Same as putObject. */
    public static void save(String key, Object value) {
        putObject(key, value);
    }

    /** Same as getObject. */
    public static Object readObject(String key) {
        return getObject(key);
    }

    /** Same as getObject. */
    public static Object load(String key) {
        return getObject(key);
    }

    /** Keeps the logged-in user, so a restarted process can show who was logged in. */
    public static void saveUserInfo(UserInfoBean userInfo) {
        putObject(KEY_USER_INFO, userInfo);
    }

    public static UserInfoBean getUserInfo() {
        // Null when nothing is stored or the stored text fails to deserialize.
        return (UserInfoBean) getObject(KEY_USER_INFO);
    }
}
