/*
 * Holds version details, checks that they are complete.
 */
package nl.norrania.android.Model;

public class MobileVersion
{
    public int LastVersionNumber;
    public String Message;
    public String Url;

    /**
     * True only when LastVersionNumber is positive and both Message and Url are non-null and
     * non-empty, so a default instance fails.
     */
    public boolean IsValid()
    {
        if(LastVersionNumber > 0 && Message != null && !Message.equals("") && Url != null && !Url.equals("") )
        {
            return true;
        }

        return false;
    }
}
