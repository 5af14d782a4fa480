/*
 * Ad format codes that map numeric config values and lowercase names to AD, Video and Banner, with
 * Null for anything unrecognised.
 */
package com.cs.sdk.ad;

public enum PushType {

    Null(-1, ""),
    AD(0, "ad"),
    Video(1, "video"),
    Banner(2, "banner");

    public int  value = 0;
    public String name = "";
    PushType(int _value, String name){
        this.value = _value;
        this.name = name;
    }

    /**
     * Checks literal codes rather than the value fields, so the two must be kept in step; -1 and
     * any other code land on Null.
     */
    public static PushType Parse(int type){
        if(type == 0){
            return AD;
        }
        if(type == 1){
            return Video;
        }
        if(type == 2){
            return Banner;
        }

        return Null;
    }

    /**
     * Case-insensitive match on name, so "Video" gives Video; a null input throws inside the try
     * and returns Null.
     */
    public static PushType ParseType(String name){

        try {
            PushType[] types = PushType.values();
            for (int i = 0; i < types.length; i++) {
                PushType s = types[i];
                if (name.toLowerCase().equals(s.name.toLowerCase())) {
                    return s;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return Null;
    }

}
