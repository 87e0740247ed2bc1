// Stand-in for Luban 1.1 (not served here): only the members the app calls.
package top.zibin.luban;

import java.io.File;

/**
 * Told on the main thread when an asynchronous compression starts, succeeds or fails.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
