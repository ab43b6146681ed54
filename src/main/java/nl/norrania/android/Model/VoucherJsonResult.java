/*
 * Copies a voucher response from a JSONObject into nullable fields.
 */
package nl.norrania.android.Model;

import org.json.JSONObject;

public class VoucherJsonResult
{
    /**
     * Boolean wrappers let null mean the key was absent, which a primitive false could not show.
     */
    public Boolean IsVoucherValid;
    public Boolean Success;
    public String Error;

    // Missing or mistyped keys leave the matching field null.
    public VoucherJsonResult(JSONObject reader)
    {
        // Separate try blocks mean one failed read does not skip the keys after it.
        try
        {
            this.IsVoucherValid = reader.getBoolean("isVoucherValid");
        }
        catch (Exception ex)
        {

        }

        try
        {
            this.Success = reader.getBoolean("success");
        }
        catch (Exception ex)
        {

        }

        try
        {
            this.Error = reader.getString("error");
        }
        catch (Exception ex)
        {

        }


    }
}
