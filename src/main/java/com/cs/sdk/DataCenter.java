/*
 * Holds two kinds of process-wide state behind static methods: a key/value cache parsed from the
 * encoded asset cha.chg, and a SharedPreferences file named ad_info_file that holds counters and
 * strings. Config reads go through loadCha, which fills the cache only while it is still empty.
 * The preference accessors open the file lazily from GlobalHelper's current activity, unless
 * InitSp was given a context first.
 */
package com.cs.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class DataCenter {
    /**
     * Trimmed key/value pairs from cha.chg; loadCha is the only method that writes to it, and
     * everything else only reads it.
     */
    private static HashMap<String, String> cache = new HashMap<>();
    private static HashMap<String, String> chargeCache = new HashMap<>();

    /**
     * Returns true only when Utils.getString yields a non-empty project_id; any Exception or Error
     * on the way gives false.
     */
    public static boolean isFcm(Context activity) {
        try {
            String project_id = Utils.getString(activity, "project_id", "");
            if ("".equals(project_id)) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            Logger.e("isFcm>> Excep");
            return false;
        } catch (Error e) {
            Logger.e("isFcm>> Error");
            return false;
        }
    }

    /**
     * Uses the activity registered in GlobalHelper; if none is set and the cache is still empty,
     * loadCha fails inside its own catch and def is returned.
     */
    public static String GetStringFromConfig(String key, String def) {
        return GetStringFromConfig(GlobalHelper.getmCurrentActivity(), key, def);
    }

    /**
     * Returns def when the key is absent or loading failed; a key present with an empty value
     * returns the empty string, not def.
     */
    public static String GetStringFromConfig(Context activity, String key, String def) {
        String value = def;
        try {
            loadCha(activity);
            if (cache.containsKey(key)) {
                value = cache.get(key);
            }
            Logger.d(key + " >>>> " + value);
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
        }
        return value;
    }

    public static void loadCha(Context activity) {

        // A non-empty cache serves as the loaded flag, so the asset is parsed successfully at most
        // once per process; a parse that yields no entries is retried on every later call.
        if (cache.size() > 0) {
            return;
        }
        try {
            Properties prop = new Properties();
            InputStream in = activity.getAssets().open("cha.chg");
            String content = FileUtil.read(in);

            // the first 5 characters are a header, the rest is the encoded properties text
            String data = FileUtil.readEncrypt(content.substring(5), -65537);
            InputStream in_withcode = new ByteArrayInputStream(data.getBytes("UTF-8"));

            prop.load(in_withcode);
            in_withcode.close();
            Enumeration<?> en = prop.propertyNames();
            if (en == null || !en.hasMoreElements()) {
                return;
            }
            while (en.hasMoreElements()) {
                try {
                    String key = en.nextElement().toString();
                    String value = prop.getProperty(key, "");

                    // Keys and values are trimmed; a failure on one entry is logged and the loop
                    // goes on with the rest.
                    cache.put(key.trim(), value.trim());
                } catch (Exception ex) {
                    Logger.printStackTrace(ex);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static SharedPreferences adSpf = null;

    /**
     * Keeps an instance already set by InitSp; otherwise it opens the file from the current
     * activity, which throws a NullPointerException if no activity has been registered.
     */
    private static SharedPreferences getAdSpf() {
        if (adSpf == null) {
            Activity activity = GlobalHelper.getmCurrentActivity();
            adSpf = activity.getSharedPreferences("ad_info_file", Context.MODE_PRIVATE);
        }
        return adSpf;
    }

    /**
     * Lets a caller supply a context before any activity is registered, so the later accessors
     * need not depend on GlobalHelper.
     */
    public static void InitSp(Context activity) {
        if (adSpf == null) {
            adSpf = activity.getSharedPreferences("ad_info_file", Context.MODE_PRIVATE);
        }
    }

    public static void SetIntToSp(String key, int value) {
        try {
            DataCenter.adSpf = DataCenter.getAdSpf();
            if (adSpf == null) {
                return;
            }
            // apply writes asynchronously; any failure, including having neither an activity nor
            // InitSp, is silently dropped.
            SharedPreferences.Editor edit = adSpf.edit();
            edit.putInt(key, value);
            edit.apply();
        } catch (Exception e) {

        }
    }

    /**
     * Returns def when the key is missing or the preferences cannot be opened.
     */
    public static int GetIntFromSp(String key, int def) {
        try {
            DataCenter.adSpf = DataCenter.getAdSpf();
            if (adSpf == null) {
                return def;
            }
            return adSpf.getInt(key, def);
        } catch (Exception e) {
        }
        return def;
    }

    public static void SetStringToSp(String key, String value) {
        try {
            DataCenter.adSpf = DataCenter.getAdSpf();
            if (adSpf == null) {
                return;
            }
            SharedPreferences.Editor edit = adSpf.edit();
            edit.putString(key, value);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String GetStringFromSp(String key, String def) {
        DataCenter.adSpf = DataCenter.getAdSpf();
        if (adSpf == null) {
            return def;
        }
        return adSpf.getString(key, def);
    }

    /**
     * The counter is 0 before addGameTimes runs and 1 after the first increment, so both cases
     * count as a first game; from 2 on this returns false.
     */
    public static boolean isFirstGame() {
        String key = "__sdk_game_times__key__";
        int value = DataCenter.GetIntFromSp(key, 0);
        if (value <= 1) {
            return true;
        }
        return false;
    }

    /**
     * Read, add one, write back: 0 becomes 1, then 1 becomes 2, and so on.
     */
    public static void addGameTimes() {
        String key = "__sdk_game_times__key__";
        int value = DataCenter.GetIntFromSp(key, 0);
        SetIntToSp(key, ++value);
    }

    /**
     * Stores the time of the first call as yyyy-MM-dd HH:mm:ss in the default time zone; later
     * calls find a non-empty value and keep it.
     */
    public static void setFirstEnter() {

        String first = GetStringFromSp("__sdk_first_enter_game_time__", "");
        if (!"".equalsIgnoreCase(first)) {
            return;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SetStringToSp("__sdk_first_enter_game_time__", df.format(new Date()));
    }


}
