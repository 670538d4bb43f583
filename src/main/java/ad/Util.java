/*
 * Shared helpers: dp-to-pixel conversion and two asset readers. Both readers log a missing asset
 * and carry on instead of throwing.
 */
package ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {

    public static final boolean DEBUG = false;

    /**
     * Adds 0.5 before truncating, to round: 10 dp at density 1.75 is 17.5, plus 0.5 gives 18.
     */
    public static int dpiToPixels(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Leaves the image view empty when the asset cannot be opened.
     */
    public static void setImageViewDrawableFromAsset(Context context, ImageView imageView, String assetPath) {
        try (InputStream is = context.getAssets().open(assetPath)) {
            imageView.setImageDrawable(Drawable.createFromStream(is, assetPath));
        } catch (IOException e) {
            Log.e(Util.class.getSimpleName(), "no asset " + assetPath);
        }
    }

    /**
     * Returns an empty string when the asset cannot be read.
     */
    public static String readAssetAsString(Context context, String assetPath, String charset) {
        try (InputStream is = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = is.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            // Decodes all the bytes at once, so a multi-byte character split across two reads
            // still decodes correctly.
            return out.toString(charset);
        } catch (IOException e) {
            Log.e(Util.class.getSimpleName(), "no asset " + assetPath);
            // Callers get an empty string rather than an exception; Config.init then fails on
            // parsing it.
            return "";
        }
    }
}
