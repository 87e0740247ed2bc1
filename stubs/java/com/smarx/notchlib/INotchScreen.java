// Stand-in for NotchScreenTool (com.smarx.notchlib, not served here): only the members the app calls.
package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Notch query types.
 */
public interface INotchScreen {

    /** Told what notch the screen has. */
    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    /** Whether the screen has a notch, and where. */
    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects = new ArrayList<>();
    }
}
