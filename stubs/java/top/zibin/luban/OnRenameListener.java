// Stand-in for Luban 1.1 (not served here): only the members the app calls.
package top.zibin.luban;

/**
 * Chooses the output file name for a source path.
 */
public interface OnRenameListener {
    String rename(String filePath);
}
