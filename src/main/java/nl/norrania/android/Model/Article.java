/*
 * Public mutable fields hold one article, tied to its chapter through ChapterId.
 */
package nl.norrania.android.Model;

public class Article
{
    public int ArticleId;
    public int ChapterId;
    public String Title;
    public String Introduction;
    public String Description;
    public String ImageFileName;
    public String SortOrder;
}
