// Stand-in for DylanCai ActivityResultLauncher (not served here): only the members the app calls.
package com.dylanc.activityresult.launcher;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

/**
 * Starts an activity for its result through the Activity Result API; the launcher is registered
 * in the constructor, so it must be built before the activity is started.
 */
public class StartActivityLauncher {
    private final ActivityResultLauncher<Intent> launcher;
    private ActivityResultCallback<ActivityResult> callback;

    public StartActivityLauncher(FragmentActivity activity) {
        launcher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            ActivityResultCallback<ActivityResult> cb = callback;
            callback = null;
            if (cb != null) {
                cb.onActivityResult(result);
            }
        });
    }

    public void launch(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        this.callback = callback;
        launcher.launch(intent);
    }
}
