/*
 * Holds one ad request's channel, ad type, credentials, unit, banner placement and color, plus a
 * revert JSON object; parse builds it from a JSON string, and controllers pass it to the listener
 * callbacks.
 */
package com.cs.sdk.ad;

import com.cs.sdk.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class BiddingItem {

    public ChannelType plat;
    public PushType type;
    public String appId;
    public String appKey;
    public String appUnit;
    public Boolean bottom;
    public int bgColor;
    public JSONObject revert;

    @Override
    public String toString() {
        return "BiddingItem{" +
                "plat=" + plat +
                ", type=" + type +
                ", appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", appUnit='" + appUnit + '\'' +
                ", bottom=" + bottom +
                ", bgColor=" + bgColor +
                ", revert=" + revert +
                '}';
    }

    /**
     * Missing keys fall back to org.json defaults: strings become "", type 0 becomes AD, bottom
     * becomes false and bgColor becomes 0. For example, {"channel":"unity","type":1} gives plat
     * unity and type Video. If data is not valid JSON, the exception is logged and an item with
     * null plat, type and bottom is returned.
     */
    public static BiddingItem parse(final String data){
        BiddingItem detail = new BiddingItem();
        try{
            JSONObject json = new JSONObject(data);
            detail.plat = ChannelType.parseType(json.optString("channel"));
            detail.type = PushType.Parse(json.optInt("type"));
            detail.appId = json.optString("appId");
            detail.appKey = json.optString("appKey");
            detail.appUnit = json.optString("unit");
            detail.revert = json.optJSONObject("revert");
            detail.bottom = json.optBoolean("bottom");
            detail.bgColor = json.optInt("bgColor");
        }catch (JSONException e){
            e.printStackTrace();
        }
        if(detail.revert == null){
            Logger.i("revert empty: " + data);
        }
        return detail;
    }

}
