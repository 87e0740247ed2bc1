// Stand-in for RxPermissions 0.9 (not served here): only the members the app calls.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Reports each permission as the platform currently grants it (ContextCompat.checkSelfPermission);
 * no system prompt is shown, so a permission not granted already is reported as denied.
 */
public class RxPermissions {
    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Activity host() {
        return activity != null ? activity : fragment.requireActivity();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(host(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits one result: true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            for (String p : permissions) {
                if (!isGranted(p)) {
                    return Observable.just(false);
                }
            }
            return Observable.just(true);
        });
    }

    /** Emits one Permission per requested name, then completes. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            Activity a = host();
            List<Permission> list = new ArrayList<>();
            for (String p : permissions) {
                boolean granted = isGranted(p);
                list.add(new Permission(p, granted, !granted && ActivityCompat.shouldShowRequestPermissionRationale(a, p)));
            }
            return Observable.fromIterable(list);
        });
    }
}
