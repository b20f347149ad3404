/*
 * Checks and requests the storage write permission listed in permissions. checkPermissions returns
 * true only when every listed permission is already granted. Otherwise it starts the system
 * request for the missing ones and returns false, and the answer arrives later in the activity's
 * onRequestPermissionsResult under request code MULTIPLE_PERMISSIONS.
 */
package com.fenririo.maxcinema.Utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsHandler {
    public static final int MULTIPLE_PERMISSIONS = 10;

    private static String[] permissions = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean checkPermissions(Activity activity) {
        final List<String> permissionsList = new ArrayList<String>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(activity, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(p);
            }
        }

        if (!permissionsList.isEmpty()) {
            // Asks only for the permissions not yet granted, so an already granted one is not
            // requested again.
            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), MULTIPLE_PERMISSIONS );

            return false;
        }
        return true;
    }
}
