/*
 * Wraps SharedPreferences with typed reads and writes, where the runtime type of the value or
 * default picks the accessor. It also stores Serializable objects as Base64 text. Methods without
 * a file-name argument use "config_data". Most edits go through EditorApplier, which prefers
 * apply() found by reflection and falls back to commit(). Saving a ProfileResp under "profile"
 * also syncs it to analytics first.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import analytics.BrazeUserSync;

import com.lorvorio.hbo.bean.response.ProfileResp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefs {

    /*
     * Clear preferences
     */
    public static void clearPreferences(Context context, String prefsName) {
        // Removes every key in the named file, which need not be "config_data".
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.clear();
        EditorApplier.applyEdit(editor);
    }

    private static class EditorApplier {

        /**
         * Looked up once when the class loads. It is null if Editor has no apply() method, in
         * which case commit() is used.
         */
        private static final Method applyMethod = findApplyMethod();

        public static void applyEdit(Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                } else {
                    editor.commit();
                }
            } catch (IllegalArgumentException | InvocationTargetException | IllegalAccessException e) {
                // If the reflective call fails, the edit is still written with commit() so it
                // isn't lost.
                e.printStackTrace();
                editor.commit();
            }
        }

        private static Method findApplyMethod() {
            try {
                return Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Get preference
     */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        return SharedPrefs.getPreferenceFrom(context, key, defaultValue, "config_data");
    }

    public static Object getPreferenceFrom(Context context, String key, Object defaultValue,
                                           String prefName) {
        // A null context yields null, which breaks callers that cast the result and unbox it.
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Object object = null;
        // The default's type picks the getter: a default of 0 reads an int. Any other type,
        // including a null default, returns null without reading. A stored value whose type
        // differs from the default's makes the getter throw ClassCastException.
        if (defaultValue instanceof String) {
            object = sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            object = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            object = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            object = sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            object = sp.getLong(key, (Long) defaultValue);
        }

        return object;
    }

    public static <T> T getObject(Context context, String key) throws Exception {
        return SharedPrefs.getObjectFrom(context, key, "config_data");
    }

    @SuppressWarnings("unchecked")
    public static <T> T getObjectFrom(Context context, String key, String prefName)
            throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // A missing key returns null. Otherwise the string is Base64-decoded and read back with
        // Java serialization, and the unchecked cast only fails where the caller uses the result
        // as T.
        if (prefs.contains(key)) {
            String redirectUrl = prefs.getString(key, null);
            byte[] base64Bytes = Base64.decode(redirectUrl, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                return (T) ois.readObject();
            } finally {
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            return null;
        }
    }

    public static void putPreference(Context context, String key, Object object) {
        SharedPrefs.putPreferenceTo(context, key, object, "config_data");
    }

    public static void putPreferenceTo(Context context, String key, Object object,
                                       String prefName) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        Editor editor = prefs.edit();
        // Types without a dedicated setter are stored as their toString() text; a null object
        // throws NullPointerException there.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        EditorApplier.applyEdit(editor);
    }

    public static void putObject(Context context, String key, Serializable object) {
        SharedPrefs.putObjectTo(context, key, object, "config_data");
    }

    public static void putObjectTo(Context context, String key, Serializable object,
                                   String prefName) {
        // The analytics sync runs before serialisation, so it happens even if writing then fails.
        if ("profile".equals(key) && object instanceof ProfileResp) {
            BrazeUserSync.syncProfile((ProfileResp) object);
        }
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        // write the object
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(object);

            // store in preferences
            String redirectUrl = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
            Editor editor = prefs.edit();
            editor.putString(key, redirectUrl);
            // This write uses apply() directly rather than EditorApplier.
            editor.apply();
        } catch (IOException e) {
            // Serialisation errors, such as a non-serialisable field, are only logged and leave
            // any earlier stored value in place.
            e.printStackTrace();
        } finally {
            try {
                bos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void removePreference(Context context, String key) {
        SharedPrefs.removePreferenceFrom(context, key, "config_data");
    }

    public static void removePreferenceFrom(Context context, String key, String prefName) {
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        // Removing a key that isn't present is harmless.
        editor.remove(key);
        EditorApplier.applyEdit(editor);
    }
}
