/*
 * Reads text assets, caching the two HTML templates in static fields shared by all instances.
 */
package nl.norrania.android.Helpers;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import nl.norrania.android.Data.StaticData;

public class AssetHelper {

    private static String articleHtml;
    private static String articleItemHtml;
    private Context ctx;

    public AssetHelper(Context ctx) {
        this.ctx = ctx;
    }

    public String GetArticleHtml() {
        // A failed read leaves the cache null, so the next call tries again.
        if (articleHtml == null)
            articleHtml = ReadFile("NorraniaAppHtml.htm");
        return articleHtml;
    }

    public String GetArticleItemHtml() {
        if (articleItemHtml == null)
            articleItemHtml = ReadFile("NorraniaArticleHtml.htm");
        return articleItemHtml;
    }


    public String ReadFile(String filename) {
        String text = "";
        try {
            InputStream is = ctx.getAssets().open(filename);
            // available() sizes the buffer and a single read fills it; the bytes decode with the
            // platform default charset, and an IOException yields null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            text = new String(buffer);
        } catch (IOException e) {
            StaticData.AddLog(e.getLocalizedMessage());
            text = null;
        }

        return text;

    }
}
