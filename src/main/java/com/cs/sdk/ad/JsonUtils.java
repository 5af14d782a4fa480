/*
 * Reads typed values from a JSONObject, returning the given default when the object is null, the
 * key is absent or the value cannot be converted.
 */
package com.cs.sdk.ad;

import com.cs.sdk.Logger;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * Any value type is turned into text, so 5 gives "5"; a JSON null is held as JSONObject.NULL
     * rather than Java null and comes back as the string "null".
     */
    public static String GetString(JSONObject json, String key, String defaultVal){
        if(json == null || !json.has(key)) return defaultVal;
        try{
            Object val = json.get(key);
            if(val == null) return defaultVal;
            return val.toString();
        }catch (Exception e){
            Logger.e("JsonUtils GetString Exception >> " + key);
            e.printStackTrace();
            return defaultVal;
        }
    }

    /**
     * Parses the value's text as an int, so "12" or 12 give 12, but 3.5 becomes "3.5", which fails
     * to parse and returns defaultVal.
     */
    public static int GetInt(JSONObject json, String key, int defaultVal){
        if(json == null || !json.has(key)) return defaultVal;
        try{
            Object val = json.get(key);
            if(val == null) return defaultVal;
            return Integer.parseInt(val.toString());
        }catch (Exception e){
            Logger.e("JsonUtils GetInt Exception >> " + key);
            e.printStackTrace();
            return defaultVal;
        }
    }

    /**
     * Uses the same text parsing, so 3 becomes 3.0f and "abc" returns defaultVal.
     */
    public static float GetFloat(JSONObject json, String key, float defaultVal){
        if(json == null || !json.has(key)) return defaultVal;
        try{
            Object val = json.get(key);
            if(val == null) return defaultVal;
            return Float.parseFloat(val.toString());
        }catch (Exception e){
            Logger.e("JsonUtils GetFloat Exception >> " + key);
            e.printStackTrace();
            return defaultVal;
        }
    }
}
