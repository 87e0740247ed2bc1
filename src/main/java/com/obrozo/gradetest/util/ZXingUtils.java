/*
 * Renders text as a black-and-white QR code bitmap with its surrounding margin cropped away.
 * createQrCode encodes the content as UTF-8 with QRCodeWriter at the requested size, hands the
 * matrix to trimBitMatrix to cut it down to the code's enclosing rectangle, then copies it pixel
 * by pixel into an ARGB_8888 Bitmap. The bitmap's size therefore comes from the trimmed matrix and
 * may differ from the width and height passed in.
 */
package com.obrozo.gradetest.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class ZXingUtils {

    /**
     * 生成二维码
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        try {
            // Null or empty content returns null, as does a WriterException during encoding.
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hashtable = new Hashtable<EncodeHintType, String>();
            // 内容所使用编码
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix m = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hashtable);
            BitMatrix bm = trimBitMatrix(m);
            // w,h 新的宽度和码高
            int w = bm.getWidth(), h = bm.getHeight();
            // Row-major pixel buffer: module (x, y) goes to index y * w + x, e.g. x = 2, y = 1
            // with w = 25 lands at 27.
            int[] data = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (bm.get(x, y)) {
                        data[y * w + x] = 0xff000000;// black
                    } else {
                        data[y * w + x] = -1;// white
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // Stride w matches the buffer's row length, so each matrix row maps to one bitmap row.
            bitmap.setPixels(data, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static BitMatrix trimBitMatrix(BitMatrix matrix) {
        int[] rec = matrix.getEnclosingRectangle(); // rec = {left, top, width, height} of the QR code

        // The new matrix takes its size from the rectangle's width and height plus one; with rec =
        // {16, 16, 168, 168} it is 169 by 169 and copying starts at source (16, 16).
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();

        // i, j are current position of the original pattern
        // k, l are corresponding position of the trimmed pattern
        for (int k = 0, i = rec[0]; k < resWidth; i++, k++) {
            for (int l = 0, j = rec[1]; l < resHeight; j++, l++) {
                // Only set modules are copied; clear() above leaves every other position unset,
                // which createQrCode draws as white.
                if (matrix.get(i, j))
                    resMatrix.set(k, l);
            }
        }
        return resMatrix;
    }
}
