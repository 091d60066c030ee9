// Replacement for the runtime-permission helper com.mukesh.permissions, which is not served here.
// It checks and requests permissions for real through the support library.
package com.mukesh.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class AppPermissions {
    private final Activity activity;

    public AppPermissions(Activity activity) {
        this.activity = activity;
    }

    /** True when every one of the permissions is granted. */
    public boolean hasPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The answer comes back to the activity's onRequestPermissionsResult with requestCode. */
    public void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
