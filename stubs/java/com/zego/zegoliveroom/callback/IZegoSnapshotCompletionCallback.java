// Stand-in for the Zego LiveRoom SDK (not served here): only the members the app calls.
package com.zego.zegoliveroom.callback;

import android.graphics.Bitmap;

/**
 * Handed the preview frame taken by takePreviewSnapshot.
 */
public interface IZegoSnapshotCompletionCallback {
    void onZegoSnapshotCompletion(Bitmap bitmap);
}
