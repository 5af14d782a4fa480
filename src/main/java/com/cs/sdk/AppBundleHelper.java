package com.cs.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.play.core.assetpacks.AssetLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the Play asset pack manager. Packs named in the "install_modules" asset are fetched and
 * removed under their "_demand" counterpart.
 */
public class AppBundleHelper {

    /**
     * The value field is the numeric code sent to listeners and then to Unity.
     */
    public enum AppBundleDownloadStatus {
        UNKNOWN(0), // 未知状态
        PENDING(1), // 准备download资源
        DOWNLOADING(2), // download资源中
        TRANSFERRING(3), // 存储download下来的资源到本地沙盒中
        COMPLETED(4), // 资源可获取
        FAILED(5), // 获取资源的最后步骤失败
        CANCELED(6), // 取消
        WAITING_FOR_WIFI(7), // 非wifi环境,等待下载
        NOT_INSTALLED(8); // 在该设备上，压根没有这资源包，并且download流程结束。

        int value;

        AppBundleDownloadStatus(int v) {
            value = v;
        }
    }

    public interface AppBundleDownloadListener {
        void onListener(String packName, AppBundleDownloadStatus status, String msg);
    }

    private static AssetPackManager manager;
    private static AppBundleDownloadListener mGlobalListener = null;
    /**
     * Listeners are keyed by the pack name used for the fetch. Access is guarded by synchronizing
     * on the map.
     */
    private static final HashMap<String, List<AppBundleDownloadListener>> listenersMap = new HashMap<>();

    /**
     * Set once the cellular confirmation has been shown. Nothing in this class resets it, so the
     * prompt appears at most once per process.
     */
    private static boolean waitForWifiConfirmationShown = false;
    private static AssetPackStateUpdateListener listener = new AssetPackStateUpdateListener() {
        @Override
        public void onStateUpdate(AssetPackState state) {
            switch (state.status()) {
                case AssetPackStatus.PENDING:
                    reportMsg(state.name(), AppBundleDownloadStatus.PENDING, "");
                    Logger.i("Pending");
                    break;
                case AssetPackStatus.DOWNLOADING:
                    long downloaded = state.bytesDownloaded();
                    long totalSize = state.totalBytesToDownload();
                    // Ratio from 0 to 1 with four decimals; for example, 512 of 2048 bytes gives
                    // "0.2500".
                    double percent = (double) downloaded / totalSize;
                    String downloadPercent = String.format("%.4f", percent);
                    Logger.i("PercentDone=" + downloadPercent);
                    reportMsg(state.name(), AppBundleDownloadStatus.DOWNLOADING, downloadPercent);
                    break;
                case AssetPackStatus.TRANSFERRING:
                    reportMsg(state.name(), AppBundleDownloadStatus.TRANSFERRING, "");
                    Logger.i("TRANSFERRING");
                    break;
                case AssetPackStatus.COMPLETED:
                    reportMsg(state.name(), AppBundleDownloadStatus.COMPLETED, "");
                    Logger.i("COMPLETED");
                    break;

                case AssetPackStatus.FAILED:
                    reportMsg(state.name(), AppBundleDownloadStatus.FAILED, state.errorCode() + "");
                    Logger.e("FAILED:" + state.errorCode());
                    break;

                case AssetPackStatus.CANCELED:
                    reportMsg(state.name(), AppBundleDownloadStatus.CANCELED, "");
                    Logger.i("CANCELED");
                    break;

                case AssetPackStatus.WAITING_FOR_WIFI:
                    if (!waitForWifiConfirmationShown) {
                        // Message "0" means the prompt is being shown, "1" means the user
                        // accepted, and "2" means the user denied.
                        reportMsg(state.name(), AppBundleDownloadStatus.WAITING_FOR_WIFI, "0");
                        manager.showCellularDataConfirmation(GlobalHelper.getmCurrentActivity())
                                .addOnSuccessListener(new OnSuccessListener<Integer>() {
                                    @Override
                                    public void onSuccess(Integer resultCode) {
                                        if (resultCode == Activity.RESULT_OK) {
                                            reportMsg(state.name(), AppBundleDownloadStatus.WAITING_FOR_WIFI, "1");
                                            Logger.d("Confirmation dialog has been accepted.");
                                        } else if (resultCode == Activity.RESULT_CANCELED) {
                                            reportMsg(state.name(), AppBundleDownloadStatus.WAITING_FOR_WIFI, "2");
                                            Logger.d("Confirmation dialog has been denied by the user.");
                                        }
                                    }
                                });
                        waitForWifiConfirmationShown = true;
                    }
                    break;

                case AssetPackStatus.NOT_INSTALLED:
                    reportMsg(state.name(), AppBundleDownloadStatus.NOT_INSTALLED, "");
                    Logger.i("NOT_INSTALLED");
                    break;
                case AssetPackStatus.UNKNOWN:
                    reportMsg(state.name(), AppBundleDownloadStatus.UNKNOWN, "unknown code");
                    break;
            }
        }
    };

    /**
     * Must run before the other pack methods, which use manager without a null check. State
     * updates arrive only after onResume registers the listener.
     */
    public static void initModule(AppBundleDownloadListener globalListener) {
        final Activity context = GlobalHelper.getmCurrentActivity();
        // Reloads the install-time pack list on every init.
        loadInstallTimeConfig();
        mGlobalListener = globalListener;
        if (manager == null) {
            manager = AssetPackManagerFactory.getInstance(context.getApplicationContext());
        }
    }

    private static void reportMsg(String packName, AppBundleDownloadStatus code, String msg) {
        // Listeners are keyed under the fetched name, before the strip below.
        String fetchedName = packName;
        // Strips "_demand" so listeners receive the base pack name. For example, "level2_demand"
        // becomes "level2".
        if (packName.endsWith("_demand")) {
            packName = packName.substring(0, packName.length() - "_demand".length());
        }

        List<AppBundleDownloadListener> list = null;
        synchronized (listenersMap) {
            if (listenersMap.containsKey(fetchedName)) {
                list = listenersMap.get(fetchedName);
            }
        }

        // A pack with no listener list of its own is still reported to the global listener.
        if (list == null) list = Collections.emptyList();

        // Each listener is wrapped in its own try, so one that throws does not stop the rest or
        // the global listener.
        for (AppBundleDownloadListener l : list) {
            try {
                l.onListener(packName, code, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mGlobalListener != null) {
            try {
                mGlobalListener.onListener(packName, code, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String getDemandPackName(String name) {
        return name + "_demand";
    }

    private static String getDemandName(String name) {
        String sname;
        if (name.contains(".")) {
            sname = name.substring(0, name.indexOf("."));
        } else {
            sname = name;
        }
        String ext = "";
        if (name.contains(".")) {
            ext = name.substring(name.indexOf(".") + 1);
        }
        return getDemandPackName(sname) + "." + ext;
    }

    /**
     * 获取打包到AAB中的资源文件
     *
     * @param packName  资源包的名称
     * @param assetName 打包到安装包中的资源名字加扩展名
     */
    public static String getAssetsPath(String packName, String assetName) {

        String path = _getAssetsPath(packName, assetName);


        // The "_demand" pack is tried only for install-time packs, and only after the plain pack
        // gave no location.
        if (TextUtils.isEmpty(path) && isInstallTimePack(packName)) {
            String demandPackName = getDemandPackName(packName);
            path = _getAssetsPath(demandPackName, demandName(demandPackName, assetName));
        }

        return path;
    }

    private static String _getAssetsPath(String packName, String assetName) {
        Logger.i("getAssetsPath:" + packName + "," + assetName);
        // Assets are looked up under the "assetpack/" folder inside the pack.
        AssetLocation assetLocation = manager.getAssetLocation(packName, "assetpack/" + assetName);
        if (assetLocation == null) {
            // Removes the pack under the exact name given, without install-time remapping, then
            // returns empty.
            removeDownloadedAssets(packName,false);
            return "";
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("path", assetLocation.path());
                json.put("offset", assetLocation.offset());
                json.put("size", assetLocation.size());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.i("getAssetsPath:" + packName + "," + assetName + " => " + json.toString());
            return json.toString();
        }
    }

    private static String demandName(String demandPackName, String assetName) {
        if (assetName.contains(".")) {
            return demandPackName + "." + assetName.substring(assetName.indexOf(".") + 1);
        }
        return demandPackName;
    }

    /**
     * 移除注册的下载监听器
     * 这个接口对全局回调不起作用
     *
     * @param packName
     * @param l
     */
    public static void removeDownloadListener(String packName, AppBundleDownloadListener l) {
        if (l == null) return;
        if (isInstallTimePack(packName)) {
            packName = getDemandPackName(packName);
        }
        Logger.i("removeDownloadListener : " + packName);
        synchronized (listenersMap) {
            List<AppBundleDownloadListener> list = null;
            if (listenersMap.containsKey(packName)) {
                list = listenersMap.get(packName);
            } else {
                return;
            }
            if (list == null) return;
            list.remove(l);
        }
    }

    /**
     * 下载资源包  不安装
     *
     * @param packName
     * @param l
     */
    public static void downloadAssets(String packName, AppBundleDownloadListener l) {
        if (isInstallTimePack(packName)) {
            packName = getDemandPackName(packName);
        }
        Logger.i("downloadAssets : " + packName);
        if (l != null) {
            synchronized (listenersMap) {
                List<AppBundleDownloadListener> list = null;
                if (listenersMap.containsKey(packName)) {
                    list = listenersMap.get(packName);
                }
                if (list == null) {
                    list = new ArrayList<>();
                    listenersMap.put(packName, list);
                }
                list.add(l);
            }
        }
        manager.fetch(Collections.singletonList(packName));
    }

    /**
     * 取消下载
     *
     * @param packName
     */
    public static void cancelDownload(String packName) {
        if (isInstallTimePack(packName)) {
            packName = getDemandPackName(packName);
        }
        Logger.i("cancelDownload : " + packName);
        manager.cancel(Collections.singletonList(packName));
    }

    /**
     * 删除下载好的资源包
     *
     * @param packName
     */
    public static void removeDownloadedAssets(String packName) {
        removeDownloadedAssets(packName, true);
    }

    /**
     * checkDemand false skips the "_demand" remapping, so the pack is removed under the exact name
     * given.
     */
    private static void removeDownloadedAssets(String packName, boolean checkDemand) {
        if (checkDemand && isInstallTimePack(packName)) {
            packName = getDemandPackName(packName);
        }
        Logger.i("removeDownloadedAssets : " + packName);
        manager.removePack(packName);
    }

    /**
     * Stops state updates while paused. onResume registers the same listener again.
     */
    public static void onPause() {
        if (manager != null) manager.unregisterListener(listener);
    }

    /**
     * Creates the manager if needed, so resuming before initModule still registers the listener.
     */
    public static void onResume() {
        if (manager == null) {
            manager = AssetPackManagerFactory.getInstance(GlobalHelper.getmCurrentActivity().getApplicationContext());
        }
        manager.registerListener(listener);
    }

    private static final List<String> mInstallPacks = new ArrayList<>();

    /**
     * Expects a JSON array of pack names, trimmed. Any read or parse failure is swallowed and
     * leaves the list empty, so no pack is remapped.
     */
    private static void loadInstallTimeConfig() {
        mInstallPacks.clear();
        try {
            InputStream is = GlobalHelper.getmCurrentActivity().getAssets().open("install_modules");
            String data = FileUtil.read(is);
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                mInstallPacks.add(array.getString(i).trim());
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Needs an exact, case-sensitive match against the trimmed names.
     */
    private static boolean isInstallTimePack(String packName) {
        return mInstallPacks.contains(packName);
    }

}
