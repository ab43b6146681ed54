/*
 * Maps rows of the Chapter and Article tables into model objects and runs a combined name search
 * over both. Each query goes through getResult, whose cursor already sits on the first row, so the
 * loops read before advancing and stop at isAfterLast; an empty result skips the loop entirely.
 * Closing the cursor also closes the DatabaseHelper it came from.
 */
package nl.norrania.android.Data;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import nl.norrania.android.Helpers.SettingsHelper;
import nl.norrania.android.Model.Article;
import nl.norrania.android.Model.Chapter;
import nl.norrania.android.Model.SearchItem;

/**
 * Read-only queries. Each query opens the database through a new DatabaseHelper, which closes
 * with the query's cursor.
 */
public class Repository {

    private final Context ctx;

    public Repository(Context ctx) {
        this.ctx = ctx;
    }

    public List<Chapter> GetAllChapters() {
        List<Chapter> chapters = new ArrayList<Chapter>();

        // The correlated subquery counts direct children, e.g. a chapter whose _id appears as
        // ParentId in two rows gets ChildChapters 2. Columns are read by position below, so the
        // SELECT order must stay in step with the getInt and getString indexes.
        String sql = "SELECT C._id, C.ParentId, C.Name, C.Description, C.ImageFileName, C.UseSplitView, C.SortOrder, C.IsPurchase, (SELECT COUNT(*) from Chapter CC WHERE CC.ParentId = C._id) as ChildChapters "
                + "FROM Chapter C ORDER BY C.SortOrder, C._id";
        Cursor c = getResult(sql, null);

        while (c.isAfterLast() == false) {
            Chapter chapter = new Chapter();
            chapter.ChapterId = c.getInt(0);
            chapter.ParentChapterId = c.getInt(1);
            chapter.Name = c.getString(2);
            chapter.Description = c.getString(3);
            chapter.ImageFileName = c.getString(4);
            // Only a stored 1 becomes true; 0, other numbers and NULL read as false.
            chapter.UseSplitView = c.getInt(5) == 1;
            // SortOrder is read as text, although it also orders the query.
            chapter.SortOrder = c.getString(6);
            chapter.IsPurchase = c.getInt(7) == 1;
            chapter.ChildCount = c.getInt(8);
            chapters.add(chapter);
            c.moveToNext();
        }
        c.close();

        return chapters;
    }

    public List<Article> GetArticles(int chapterId) {
        List<Article> articles = new ArrayList<Article>();

        String sql = "SELECT _id, ChapterId, Title, Introduction, Description, ImageFileName, SortOrder "
                + "FROM Article WHERE ChapterId = ? ORDER BY SortOrder, _id";
        // The id is bound as a string parameter rather than concatenated into the SQL.
        Cursor c = getResult(sql, new String[]{String.valueOf(chapterId)});

        while (c.isAfterLast() == false) {
            Article article = new Article();
            article.ArticleId = c.getInt(0);
            article.ChapterId = c.getInt(1);
            article.Title = c.getString(2);
            article.Introduction = c.getString(3);
            // NULL introduction and description columns become empty strings so callers need no
            // null checks; Title and ImageFileName may still be null.
            if (article.Introduction == null)
                article.Introduction = "";
            article.Description = c.getString(4);
            if (article.Description == null)
                article.Description = "";
            article.ImageFileName = c.getString(5);
            article.SortOrder = c.getString(6);
            articles.add(article);
            c.moveToNext();
        }
        c.close();

        return articles;
    }

    public Article GetArticle(int articleId){
        // Stays null when no article has the given id.
        Article article = null  ;

        String sql = "SELECT _id, ChapterId, Title, Introduction, Description, ImageFileName, SortOrder "
                + "FROM Article WHERE _id = ?";

        Cursor c = getResult(sql, new String[] {String.valueOf(articleId)});

        if (c.isAfterLast() == false) {
            article = new Article();
            article.ArticleId = c.getInt(0);
            article.ChapterId = c.getInt(1);
            article.Title = c.getString(2);
            article.Introduction = c.getString(3);
            if (article.Introduction == null)
                article.Introduction = "";
            article.Description = c.getString(4);
            if (article.Description == null)
                article.Description = "";
            article.ImageFileName = c.getString(5);
            article.SortOrder = c.getString(6);
        }
        c.close();

        return article;
    }

    public List<SearchItem> Search(String searchText) {
        List<SearchItem> items = new ArrayList<SearchItem>();

        // Wraps the text for a substring LIKE match, e.g. "wet" becomes "%wet%"; any % or _ typed
        // by the user also act as wildcards.
        searchText = "%" + searchText + "%";

        // Chapters
        String sql = "SELECT 1 As IsChapter, C._id As Id, C.Name As Name, C.Description As Description, (SELECT COUNT(*) from Chapter CC WHERE CC.ParentId = C._id) as ChildChapters "
                + "FROM Chapter C WHERE C.Name LIKE ? ";
        // The cast of ctx to Activity only runs when voucher registration is in use, so ctx must
        // then be an Activity. Unregistered users get no purchase chapters, and IFNULL counts a
        // NULL IsPurchase as not purchased.
        if (SettingsHelper.UseVoucherRegistration() && SettingsHelper.IsVoucherRegistered((Activity)ctx) == false)
            sql += "AND IFNULL(C.IsPurchase, 0)<>1 ";
        // Artikels
        sql += "UNION SELECT 0 As IsChapter, A._id, A.Title, A.Introduction, 0 As ChildChapters FROM Article A INNER JOIN Chapter C2 ON A.ChapterId=C2._Id WHERE A.Title LIKE ? ";
        if (SettingsHelper.UseVoucherRegistration() && SettingsHelper.IsVoucherRegistered((Activity)ctx) == false)
            sql += "AND IFNULL(C2.IsPurchase, 0)<>1 ";
        // Orders by the Name alias, which holds chapter names and article titles alike.
        sql += "ORDER BY Name";

        // The same pattern binds both placeholders, chapter name first, then article title.
        Cursor c = getResult(sql, new String[]{searchText, searchText});
        while (c.isAfterLast() == false) {
            SearchItem item = new SearchItem();
            item.IsChapter = c.getInt(0) == 1;
            item.ItemId = c.getInt(1);
            item.Text = c.getString(2);
            item.Description = c.getString(3);
            item.ChapterChildCount = c.getInt(4);
            items.add(item);
            c.moveToNext();
        }
        c.close();

        return items;
    }

    /**
     * Returns a cursor already positioned on the first row. The caller must close it, which also
     * closes its database.
     */
    private Cursor getResult(String sql, String[] params)
    {
        Cursor c;
        // A new helper per query; the wrapper's close override is what releases it, so a cursor
        // left open keeps its database open.
        final DatabaseHelper databaseHelper = new DatabaseHelper(ctx);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        c = new CursorWrapper(db.rawQuery(sql, params)) {
            @Override
            public void close() {
                super.close();
                databaseHelper.close();
            }
        };
        // On an empty result moveToFirst fails and the cursor reports isAfterLast, which the
        // callers' loops rely on.
        c.moveToFirst();

        return c;
    }

    public void DeleteDatabases()
    {
        DatabaseHelper databaseHelper = new DatabaseHelper(ctx);
        // Tries build versions 0 to 4; a failure for one is logged and the rest are still tried.
        for (int buildVersion = 0; buildVersion < 5; buildVersion++) {
            try {
                databaseHelper.DeleteDatabase(buildVersion);
            } catch (Exception ex) {
                StaticData.AddLog(ex.toString());
            }
        }
    }

    public void Test()
    {
        // Reads the first column of every Chapter row and discards it; unlike the other queries it
        // manages its own cursor and helper.
        DatabaseHelper databaseHelper = new DatabaseHelper(ctx);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM Chapter", null);
        c.moveToFirst();
        while (c.isAfterLast() == false) {
            c.getInt(0);
            c.moveToNext();
        }
        c.close();
        databaseHelper.close();
    }

}
