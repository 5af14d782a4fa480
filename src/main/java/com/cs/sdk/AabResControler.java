package com.cs.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges Play asset pack delivery to Unity. Call init first, because it sets the callback target
 * and starts the asset pack manager.
 */
public class AabResControler {

    private static String CBObjName;
    private static String CBMethodName;

    /**
     * Keeps one callback object and method for every pack. A later call replaces the earlier
     * target.
     */
    public static void init(final String objName,final String methodName){

        CBObjName = objName;
        CBMethodName = methodName;
        AppBundleHelper.initModule(new AppBundleHelper.AppBundleDownloadListener() {
            @Override
            public void onListener(String packName, AppBundleHelper.AppBundleDownloadStatus status, String msg) {
                reportMsg(packName,status.value,msg);
            }
        });
    }

    /**
     * Sends Unity a JSON object {packName, code, msg}, where code is the numeric value of the
     * status. If JSON building fails, the error is only logged and Unity gets no message.
     */
    private static void reportMsg(String packName,int code,String msg){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packName",packName);
            jsonObject.put("code",code);
            jsonObject.put("msg",msg);
            UnityHelper.UnitySendMessage(CBObjName,CBMethodName,jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param packName 包名
     * @param assetName 打包到安装包中的资源名字加扩展名
     */
    public static String getAssetsPath(String packName,String assetName) {
        return AppBundleHelper.getAssetsPath(packName,assetName);
    }

    /**
     * 下载资源包  不安装
     * @param packName 资源包名字
     */
    public static void downloadAssets(String packName) {
        // Passes a null listener, so progress reaches Unity only through the global listener set
        // in init.
        AppBundleHelper.downloadAssets(packName,null);
    }

    /**
     * 取消下载
     * @param packName 资源包名字
     */
    public static void cancelDownload(String packName){
        AppBundleHelper.cancelDownload(packName);
    }

    /**
     * 删除下载好的资源包
     * @param packName 资源包名字
     */
    public static void removeDownloadedAssets(String packName){
        AppBundleHelper.removeDownloadedAssets(packName);
    }
}
