/*
 * Builds gradient drawables and decodes bitmaps from app assets.
 */
package nl.norrania.android.Helpers;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.io.IOException;
import java.io.InputStream;

public class ImageHelper {

    public static Drawable GetGradient(int color) {
        // The top stop is the same color at alpha 128, about half opacity, e.g. opaque red
        // 0xFFFF0000 fades from 0x80FF0000 to 0xFFFF0000 top to bottom.
        return GetGradient(Color.argb(128, Color.red(color), Color.green(color), Color.blue(color)), color, GradientDrawable.Orientation.TOP_BOTTOM);
    }

    public static Drawable GetGradient(int color1, int color2, GradientDrawable.Orientation orientation) {
        return new GradientDrawable(orientation, new int[]{color1, color2});
    }

    public static Bitmap GetBitmapFromAsset(Activity activity, String assetFilename) {
        AssetManager assetManager = activity.getAssets();
        InputStream istr = null;

        // If the asset cannot be opened the stack trace is printed and istr stays null; an
        // undecodable stream gives a null bitmap, so callers must check the result.
        try {
            istr = assetManager.open(assetFilename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        try {
            if (istr != null)
                istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

}
