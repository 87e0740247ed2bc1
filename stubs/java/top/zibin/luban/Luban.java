// Stand-in for Luban 1.1 (not served here): only the members the app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Image compression: each queued image (a path or a content/file Uri) is decoded, scaled so its
 * longer side is at most 1280 px, and written again as a JPEG (quality 60) into the cache
 * directory.
 */
public class Luban {
    /**
     * Real Luban picks its sample size with its own aspect-ratio rule and then scales; this stub
     * only decodes at the largest power-of-two sample size that keeps the longer side at 1280 px
     * or more, with no further scaling. For example, a 4000 px side gives a sample size of 2 and a
     * 2000 px decode.
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * Queues images and runs the compression synchronously (get) or on a worker thread (launch).
     */
    public static class Builder {
        private final Context context;
        private final List<Object> sources = new ArrayList<>();
        private OnCompressListener compressListener;
        private OnRenameListener renameListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            sources.add(path);
            return this;
        }

        public Builder load(Uri uri) {
            sources.add(uri);
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.compressListener = listener;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            this.renameListener = listener;
            return this;
        }

        /** Compresses every queued image on the calling thread. */
        public List<File> get() throws IOException {
            List<File> results = new ArrayList<>();
            for (Object source : sources) {
                results.add(compress(source));
            }
            return results;
        }

        /** Compresses every queued image on a worker thread, reporting each one to the listener. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            for (final Object source : sources) {
                if (compressListener != null) {
                    main.post(() -> compressListener.onStart());
                }
                new Thread(() -> {
                    try {
                        final File file = compress(source);
                        if (compressListener != null) {
                            main.post(() -> compressListener.onSuccess(file));
                        }
                    } catch (final IOException e) {
                        if (compressListener != null) {
                            main.post(() -> compressListener.onError(e));
                        }
                    }
                }, "luban").start();
            }
        }

        private File compress(Object source) throws IOException {
            String sourceName = source instanceof Uri ? String.valueOf(((Uri) source).getLastPathSegment()) : (String) source;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(source, bounds);
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (longer / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(source, options);
            if (bitmap == null) {
                throw new IOException("cannot decode image: " + sourceName);
            }
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            String name = renameListener != null ? renameListener.rename(sourceName) : null;
            if (name == null || name.isEmpty()) {
                name = System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg";
            }
            File target = new File(dir, name);
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }

        private Bitmap decode(Object source, BitmapFactory.Options options) throws IOException {
            if (source instanceof Uri) {
                try (InputStream in = context.getContentResolver().openInputStream((Uri) source)) {
                    if (in == null) {
                        throw new IOException("cannot open " + source);
                    }
                    return BitmapFactory.decodeStream(in, null, options);
                }
            }
            if (!new File((String) source).isFile()) {
                throw new IOException("no such file: " + source);
            }
            return BitmapFactory.decodeFile((String) source, options);
        }
    }
}
