/*
 * Runtime-permission helpers focused on external storage. getRequestPermissions turns the
 * manifest's requested permissions into a deduplicated list, and getNoGrantedPermission splits the
 * ungranted ones by whether a rationale should be shown. requestExternalPermissions takes the
 * storage entries from both splits and hands them to requestMultiPermissions, which either asks
 * the system or reports straight to the PermissionGrant callback. The two boolean checks look only
 * at the storage permissions.
 */
package com.cs.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限检查帮助类。
 */

public class PermissionUtils {
    private static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Receives CODE_MULTI_PERMISSION when nothing needs asking, or -1 when requestMultiPermissions
     * was given a null list.
     */
    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Returns an empty list if the package info or its requested permissions cannot be read;
     * otherwise it keeps each qualifying name once, in manifest order.
     */
    public static ArrayList<String> getRequestPermissions(Activity _activity) {
        ArrayList<String> ret = new ArrayList<String>();
        try {
            PackageInfo pack = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = pack.requestedPermissions; //获取到所有的权限
            for (int index = 0; index < permissions.length; ++index) {
                String permissionItem = permissions[index];

                try {
                    // Example: android.permission.CAMERA gives the suffix CAMERA; a name with no
                    // dot is used whole, because lastIndexOf returns -1.
                    String suffix = permissionItem.substring(permissionItem.lastIndexOf(".") + 1);

                    if(suffix.contains("C2D_MESSAGE")) {
                        continue;
                    }

                    // only keep permissions that are declared in Manifest.permission
                    Field field = Manifest.permission.class.getField(suffix);
                    if (field != null) {
                        if(!ret.contains(permissionItem))
                        {
                            ret.add(permissionItem);
                            Logger.e("需要申请权限:" + permissionItem);
                        }

                    }
                } catch (Exception fielde) {
                    // Reached for names that are not fields of Manifest.permission, because
                    // getField throws NoSuchFieldException for them; such a permission is left
                    // out.
                    Logger.e("没有该权限:" + permissionItem);
                    fielde.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure outside the per-item catch discards any partial results.
            ret.clear();
        }

        return ret;
    }

    /**
     * The request code passed to ActivityCompat.requestPermissions, and to the callback when
     * everything is already granted.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    public static void requestExternalPermissions(Activity _activity, PermissionGrant _permissionGrant)
    {
        // The first pass holds ungranted permissions with no rationale due (never asked, or
        // declined permanently); the second holds those denied before with a rationale due.
        List<String> noGrantedPermissions = PermissionUtils.getNoGrantedPermission(_activity, false);
        List<String> noGrantedRationalePermissions = PermissionUtils.getNoGrantedPermission(_activity, true);

        List<String> permissionsList = new ArrayList<>();
        List<String> shouldRationalePermissionsList = new ArrayList<>();

        // Only the two storage permissions are kept, and only if the manifest declares them and
        // they are ungranted; a null result leaves the matching list empty.
        if(noGrantedPermissions != null && noGrantedPermissions.contains(READ_EXTERNAL_STORAGE))
        {
            permissionsList.add(READ_EXTERNAL_STORAGE);
        }

        if(noGrantedPermissions != null && noGrantedPermissions.contains(WRITE_EXTERNAL_STORAGE))
        {
            permissionsList.add(WRITE_EXTERNAL_STORAGE);
        }

        if(noGrantedRationalePermissions != null && noGrantedRationalePermissions.contains(READ_EXTERNAL_STORAGE))
        {
            shouldRationalePermissionsList.add(READ_EXTERNAL_STORAGE);
        }

        if(noGrantedRationalePermissions != null && noGrantedRationalePermissions.contains(WRITE_EXTERNAL_STORAGE))
        {
            shouldRationalePermissionsList.add(WRITE_EXTERNAL_STORAGE);
        }

        Log.i("Unity", "requestExternalPermissions: " + permissionsList.size() + ", " + shouldRationalePermissionsList.size());
        PermissionUtils.requestMultiPermissions(_activity, permissionsList, shouldRationalePermissionsList, _permissionGrant);
    }

    /**
     * True as soon as one manifest-declared storage permission is not granted; permissions whose
     * check throws are skipped, and any other failure gives false.
     */
    public static boolean hasStoragePermissionNeedToRequest(Activity _activity) {
        boolean needToRequest = false;
        ArrayList<String> storagePermissions = new ArrayList<>();
        storagePermissions.add(READ_EXTERNAL_STORAGE);
        storagePermissions.add(WRITE_EXTERNAL_STORAGE);

        try {
            PackageInfo pack = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] _permissions = pack.requestedPermissions; //获取到所有的权限
            for (int i = 0; i < _permissions.length; i++) {
                int check;

                try {
                    check = ActivityCompat.checkSelfPermission(_activity, _permissions[i]);
                }
                catch(RuntimeException cse) {
                    continue;
                }
                if (check != PackageManager.PERMISSION_GRANTED && storagePermissions.contains(_permissions[i])) {
                    needToRequest = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return needToRequest;
    }

    /**
     * True only when some storage permission is ungranted but the system still wants a rationale,
     * meaning it was denied before without "don't ask again"; permissions never asked do not
     * count.
     */
    public static boolean CanRequestStoragePermission(Activity _activity) {

        ArrayList<String> storagePermissions = new ArrayList<>();
        storagePermissions.add(READ_EXTERNAL_STORAGE);
        storagePermissions.add(WRITE_EXTERNAL_STORAGE);

        ArrayList<String> permissions = new ArrayList<>();

        {
            ArrayList<String> _permissions = getRequestPermissions(_activity);

            for (int i = 0; i < _permissions.size(); i++) {

                // A check that throws counts as not granted.
                int check = PackageManager.PERMISSION_DENIED;
                String pitem = _permissions.get(i);

                if(!storagePermissions.contains(pitem))
                {
                    continue;
                }

                try {

                    check = ActivityCompat.checkSelfPermission(_activity, _permissions.get(i));
                }
                catch(RuntimeException cse) {

                }

                Logger.i(_permissions.get(i) + " > " + check);

                if (check != PackageManager.PERMISSION_GRANTED ) {
                    boolean shouldRational = ActivityCompat.shouldShowRequestPermissionRationale(_activity, _permissions.get(i));
                    if (shouldRational) {
                        permissions.add(_permissions.get(i));
                        Logger.i(_permissions.get(i) + " >> 1");
                    } else {
                        Logger.i(_permissions.get(i) + " >> 2");
                    }
                }
            }
        }

        return permissions.size() > 0;
    }
    /**
     * @param activity  activity
     * @param permissionsList 此次一次性需要申请的权限列表(没有申请过或没有勾选不再提醒)
     * @param shouldRationalePermissionsList 需要说明的权限列表
     */
    private static void requestMultiPermissions(Activity activity, List<String> permissionsList, List<String> shouldRationalePermissionsList, PermissionGrant _permissionGrant) {

        // Either list being null reports -1 to the callback instead of making a request.
        if(permissionsList == null || shouldRationalePermissionsList == null)
        {
            if (_permissionGrant != null) {
                _permissionGrant.onPermissionGranted(-1);
            }
            return;
        }

        // The non-rationale list is asked first; the rationale list is asked only when the first
        // is empty, so the two never go out in one request.
        if(permissionsList.size() > 0)
        {
            for(int i = 0; i < permissionsList.size(); i++)
            {
                Log.i("Unity", "请求: " + permissionsList.get(i));
            }

            // The answer arrives in the activity's onRequestPermissionsResult with code
            // CODE_MULTI_PERMISSION, not through the callback.
            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), CODE_MULTI_PERMISSION);
        }
        else if(shouldRationalePermissionsList.size() > 0)//权限被拒绝过，但未选不再提醒；拒绝过，但未选不再提醒，再次请求。
        {
            for(int i = 0; i < shouldRationalePermissionsList.size(); i++)
            {
                Log.i("Unity", "再次请求: " + shouldRationalePermissionsList.get(i));
            }

            ActivityCompat.requestPermissions(activity, shouldRationalePermissionsList.toArray(
                    new String[shouldRationalePermissionsList.size()]), CODE_MULTI_PERMISSION);
        }
        else//已经获取该权限
        {
            // Nothing is left to ask, so the callback gets CODE_MULTI_PERMISSION directly.
            if (_permissionGrant != null) {
                _permissionGrant.onPermissionGranted(CODE_MULTI_PERMISSION);
            }
        }
    }

    /**
     * Returns null if any check throws, which discards earlier matches. Otherwise it returns the
     * ungranted permissions whose rationale flag equals isShouldRationale: true keeps those denied
     * before, and false keeps those never asked or declined permanently.
     */
    public static ArrayList<String> getNoGrantedPermission(Activity _activity, boolean isShouldRationale){
        ArrayList<String> permissions = new ArrayList<>();
        ArrayList<String> _permissions = getRequestPermissions(_activity);

            for (int i = 0; i < _permissions.size(); i++) {
                int check;

                try {
                 check =  ActivityCompat.checkSelfPermission(_activity,_permissions.get(i));
                }
                catch(RuntimeException cse) {
                    return null;
                }

                if (check != PackageManager.PERMISSION_GRANTED) {
                    // 权限没有打开
                    boolean shouldRational = ActivityCompat.shouldShowRequestPermissionRationale(_activity,_permissions.get(i));

                    //如果在授权过程中出现拒绝情况，需要向用户显示为什么需要相应的权限
                    if (shouldRational) {//拒绝过，但未选不再提醒
                        if (isShouldRationale) {
                            permissions.add(_permissions.get(i));
                        }
                    }
                    else{//第一次申请该权限或者未提示不再MessageBox

                        if (!isShouldRationale) {
                            permissions.add(_permissions.get(i));
                        }
                    }
                }

        }

        return permissions;
    }
}
