/*
 * Public mutable fields describe one chapter, with flags for split view and purchase and a count
 * of children.
 */
package nl.norrania.android.Model;

public class Chapter {
    public int ChapterId;
    public int ParentChapterId;
    public String Name;
    public String Description;
    public String SortOrder;
    public String ImageFileName;
    public boolean UseSplitView;
    public boolean IsPurchase;
    public int ChildCount;
}
