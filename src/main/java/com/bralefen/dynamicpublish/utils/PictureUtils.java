/*
 * Turns the image at a content Uri into a compressed temporary file and returns that file's path,
 * or null. compressPicture reads the image size from one stream opened through MediaStoreCompat.
 * Images wider than 1080 or taller than 1440 are scaled down by a whole-number factor through
 * BitmapUtilsLite.compressImage. Smaller images are recompressed only when BitmapUtilsLite reports
 * a positive quality. Any Throwable is logged and yields null, and the stream is closed on every
 * path.
 */
package com.bralefen.dynamicpublish.utils;

import android.net.Uri;

import com.bralefen.env.AppEnvLite;
import com.bralefen.utils.BitmapUtilsLite;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.MediaStoreCompat;

import java.io.IOException;
import java.io.InputStream;

public class PictureUtils {

    //return file path
    public static String compressPicture(Uri uri) {
        InputStream inputStream = null;
        try {
            inputStream = MediaStoreCompat.INSTANCE.openInputStream(uri);
            BitmapUtilsLite.BitmapWH bitmapWH = BitmapUtilsLite.getBitmapWH(inputStream);
            // Either dimension over its limit sends the image to the scaling path; for example,
            // 1200x900 qualifies on width alone.
            if(bitmapWH.width > 1080 || bitmapWH.height > 1440) {
                return compressStream(bitmapWH, inputStream);
            }
            int quality = BitmapUtilsLite.getQuality(inputStream);
            // A quality of zero or less, or a failed compression, ends in null rather than a path.
            if(quality > 0)  {
                String path = FileUtilsLite.getTempPicturePath(AppEnvLite.getContext());
                boolean ok = BitmapUtilsLite.compressToFile(inputStream, path);
                if(ok) { // compress success
                    return path;
                }
            }
            return null;
        } catch (Throwable e){
            LivingLog.debug("PictureUtils", "performCompress " + uri, e);
            return null;
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Scales down an image larger than 1080x1440 and returns the resulting file path
    private static String compressStream(BitmapUtilsLite.BitmapWH bitmapWH, InputStream inputStream) {
        return compressToJpeg(bitmapWH, inputStream);
    }

    private static String compressToJpeg(BitmapUtilsLite.BitmapWH bitmapWH, InputStream is) {
        String path = null;

        int compare_height = 1440;
        int compare_width = 1080;
        float height_dif = bitmapWH.height / (compare_height * 1.0f);
        float width_dif = bitmapWH.width / (compare_width * 1.0f);

        // The larger of the two ratios, rounded up, is the factor: an image 3000 high and 2000
        // wide gives 2.08 against 1.85, so the factor is 3.
        float ratio = height_dif > width_dif ? ((float) Math.ceil(height_dif)) : ((float) Math.ceil(width_dif));

        path = BitmapUtilsLite.compressImage(
                is,
                (int)ratio,
                compare_width,
                compare_height,
                50);

        return path;
    }

}
