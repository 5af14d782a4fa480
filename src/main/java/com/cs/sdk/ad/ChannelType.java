/*
 * Ad network identifiers, resolved from a channel name in the ad config by parseType.
 */
package com.cs.sdk.ad;

import java.util.Locale;

public enum ChannelType {

    Null(""),
    vungle("vungle"),
    unity("unity"),
    admob("admob"),
    facebook("facebook"),
    mobvista("mobvista"),
    applovin("applovin"),
    applovinmax("applovinMAX"),
    ironsource("ironsource");

    /**
     * getName returns this value; parseType does not use it.
     */
    private String _name = "";

    ChannelType(String name){
        _name = name;
    }

    public String getName(){
        return _name;
    }

    /**
     * Matches the lowercased input against constant names, so "applovinMAX" finds applovinmax;
     * "toutiao" becomes "tt", which names no constant, and that, any unknown name or a null input
     * yields Null.
     */
    public static ChannelType parseType(String _type_name){
        if("toutiao".equalsIgnoreCase(_type_name)){
            _type_name = "tt";
        }
        ChannelType _type = Null;
        try{
            _type = ChannelType.valueOf(_type_name.toLowerCase(Locale.getDefault()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return _type;
    }

}
