/*
 * Public fields for one search hit, marked as chapter or not.
 */
package nl.norrania.android.Model;

public class SearchItem
{
    public int ItemId;
    public String Text;
    public String Description;
    public boolean IsChapter;
    public int ChapterChildCount;
}
