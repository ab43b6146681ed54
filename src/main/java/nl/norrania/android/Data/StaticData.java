/*
 * Holds process-wide state: a chapter list loaded once through Repository and an in-memory log.
 * Chapters are fetched on the first GetAllChapters call and then served from the static field to
 * every instance; nothing here reloads them. GetChapters and GetChapter filter that cached list.
 */
package nl.norrania.android.Data;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.norrania.android.Helpers.SettingsHelper;
import nl.norrania.android.Model.Chapter;

public class StaticData {

    private final Context ctx;
    private static List<Chapter> chapters = null;
    private static List<String> log = null;

    public static boolean ListViewNeedsRefresh = false;

    public StaticData(Context ctx) {
        this.ctx = ctx;
    }

    public List<Chapter> GetAllChapters(){
        if (chapters == null) {
            Repository repository = new Repository(ctx);
            chapters = repository.GetAllChapters();
        }
        return chapters;
    }

    /**
     * The condition reduces to skipping a chapter when it is a purchase, voucher registration is
     * used and no voucher is registered; any other chapter is kept if its parent matches. Results
     * keep the cached SortOrder, _id order.
     */
    public List<Chapter> GetChapters(int parentChapterId) {
        List<Chapter> chapters = GetAllChapters();
        List < Chapter > result = new ArrayList<Chapter>();
        for (Chapter chapter : chapters) {
            // Purchased chapters are hidden while the voucher is not registered
            if (!(chapter.IsPurchase
                    && SettingsHelper.UseVoucherRegistration()
                    && (chapter.IsPurchase == false || SettingsHelper.UseVoucherRegistration() == false || SettingsHelper.IsVoucherRegistered((Activity)ctx) == false))
                    && chapter.ParentChapterId == parentChapterId ) {
                result.add(chapter);
            }
        }

        return result;
    }

    /**
     * Linear scan; returns null when no chapter has the id.
     */
    public Chapter GetChapter(int chapterId) {
        Chapter chapter = null;
        for (Chapter t : GetAllChapters()) {
            if (t.ChapterId == chapterId) {
                chapter = t;
                break;
            }
        }
        return chapter;
    }

    /**
     * Returns the live list, or null before any debug-mode message and after ClearLog.
     */
    public static List<String> GetLog() {
        return log;
    }

    public static void AddLog(String message) {
        // Messages always go to logcat but are kept in memory only in debug mode.
        if (SettingsHelper.DebugMode) {
            if (log == null)
                log = new ArrayList<String>();
            log.add(message);
        }
        Log.d("StaticData.Log", message);
    }

    public static void ClearLog() {
        log = null;
    }

}
