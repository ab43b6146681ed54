/*
 * Registers a voucher with the remote voucher service and later revalidates the stored one.
 * CheckVoucher and ValidateVoucher each start a worker thread that builds a URL with query
 * parameters from SettingsHelper values, sends it through HttpHelper and parses the JSON reply
 * into a VoucherJsonResult. A check reports its result in a TextView, with every view change
 * posted through the Activity's runOnUiThread. Validation results are mostly only logged, but a
 * voucher the service reports invalid clears the stored email and voucher. All settings are read
 * and written through the Activity given to the constructor.
 */
package nl.norrania.android.Helpers;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.galvevo.fr.android.wetwijzer.R;

import java.net.URLEncoder;

import nl.norrania.android.Data.StaticData;
import nl.norrania.android.Model.VoucherJsonResult;

import org.json.JSONObject;

public class VoucherHelper {
	/**
	 * Used for settings, device data, string resources and posting to the UI thread. It may differ
	 * from the act passed to CheckVoucher, which is the one finished on success.
	 */
	private final Activity context;
    public VoucherHelper(Activity context) {
        this.context = context;
    }
    
    /**
     * Returns at once while the request runs on a new thread. Any exception is logged and shown
     * after the generic error text, including network failures and the one URLEncoder.encode
     * throws for a null value such as an unknown version. The finally block hides the progress bar
     * in every case.
     */
    public void CheckVoucher(final String email, final String voucherKey, final Activity act, final TextView resultLabel, final ProgressBar progressBar) {
    	 new Thread(new Runnable() {
	          public void run() {
	        	try {
		        	showHideProgressBar(progressBar, true, true);
	        		DoCheckVoucher(email, voucherKey, act, resultLabel);
	        	}
	        	catch (Exception ex) {
	        		StaticData.AddLog(ex.getLocalizedMessage());
		        	setResultLabel(resultLabel, context.getString(R.string.voucher_msg_error) + " " + ex.getLocalizedMessage(), true);
	        	}
	        	finally {
		        	showHideProgressBar(progressBar, false, true);
	        	}
	          }
    	 }).start();
     }
    private void DoCheckVoucher(String email, String voucherKey, Activity act, TextView resultLabel) throws Exception {
		// Each parameter is UTF-8 form-encoded so that spaces or ampersands cannot break the
		// query; a device name "My Phone" is sent as My+Phone.
		String url = SettingsHelper.GetVoucherCheckUrl() + "?appKey=" + URLEncoder.encode(SettingsHelper.GetVoucherAppKey(), "UTF-8")
			+ "&email=" + URLEncoder.encode(email, "UTF-8")
			+ "&voucherKey=" + URLEncoder.encode(voucherKey, "UTF-8")
			+ "&machineId=" + URLEncoder.encode(SettingsHelper.GetDeviceId(context), "UTF-8")
			+ "&softwareVersion=" + URLEncoder.encode(SettingsHelper.GetVersion(context), "UTF-8")
			+ "&machineName=" + URLEncoder.encode(SettingsHelper.GetDeviceName(context), "UTF-8")
			+ "&osVersion=" + URLEncoder.encode(SettingsHelper.GetAndroidVersion(context), "UTF-8");
		
		HttpHelper request = new HttpHelper(url);
		request.setContentType("application/json; charset=utf-8");
		request.setAccept("application/json");
		String response = request.request();

		VoucherJsonResult checkVoucherResult = null;
		// If parsing or building the VoucherJsonResult throws, the unknown-result message is shown
		// and the result stays null, so the branch below is skipped.
		try {
			JSONObject json = new JSONObject(response);
			checkVoucherResult = new VoucherJsonResult(json);			
		}
		catch (Exception ex) {
			StaticData.AddLog(ex.getLocalizedMessage());
			setResultLabel(resultLabel, R.string.voucher_msg_unknownresult, true);
		}
		
		if (checkVoucherResult != null) {
			// Success is tested for null first because comparing a null Boolean with true would
			// unbox it and throw.
			if (checkVoucherResult.Success == null) {
				StaticData.AddLog("CheckVoucher failed. Success is NULL");
				setResultLabel(resultLabel, R.string.voucher_msg_unknownresult, true);
			}
			else if (checkVoucherResult.Success == true) {
				if (checkVoucherResult.IsVoucherValid) {
					// The voucher and email are saved before the activity is finished, so
					// IsVoucherRegistered is true from then on.
					SettingsHelper.SaveVoucher(this.context, voucherKey);
					SettingsHelper.SaveEmail(this.context, email);
					StaticData.ListViewNeedsRefresh = true;
					setResultLabel(resultLabel, R.string.voucher_msg_voucher_ok, true);
					act.finish();
				}
				else {
					setResultLabel(resultLabel, R.string.voucher_msg_voucher_notok, true);
				}
			}
			else {
				StaticData.AddLog("Voucher check failed. ErrorMessage: "+ checkVoucherResult.Error);
				// A missing or empty error text falls back to the generic unknown-error message
				// instead of showing the error prefix alone.
				if (checkVoucherResult.Error == null || checkVoucherResult.Error.isEmpty()) {
					setResultLabel(resultLabel, R.string.voucher_msg_unknownerror, true);
				}
				else {
					setResultLabel(resultLabel, context.getString(R.string.voucher_msg_error) + " " + checkVoucherResult.Error, true);
				}
			}
		}
	}
    
    public void ValidateVoucher() {
        // Nothing is sent when voucher registration is switched off or no voucher is stored, which
        // also keeps GetVoucher from being encoded as null below.
        if (!SettingsHelper.UseVoucherRegistration() ||
        	!SettingsHelper.IsVoucherRegistered(context)) {
        	return;
        }

    	// There is no UI feedback here and exceptions are only logged, so a network failure leaves
    	// the stored voucher in place.
    	new Thread(new Runnable() {
	          public void run() {
	        	try {
	        		DoValidateVoucher();
	        	}
	        	catch (Exception ex) {
	        		StaticData.AddLog(ex.getLocalizedMessage());
	        	}
	          }
   	 	}).start();
    }
    private void DoValidateVoucher() throws Exception {
		String url = SettingsHelper.GetVoucherValidateUrl() + "?appKey=" + URLEncoder.encode(SettingsHelper.GetVoucherAppKey(), "UTF-8")
			+ "&email=" + URLEncoder.encode(SettingsHelper.GetEmail(context), "UTF-8")
			+ "&voucherKey=" + URLEncoder.encode(SettingsHelper.GetVoucher(context), "UTF-8")
			+ "&machineId=" + URLEncoder.encode(SettingsHelper.GetDeviceId(context), "UTF-8")
			+ "&softwareVersion=" + URLEncoder.encode(SettingsHelper.GetVersion(context), "UTF-8")
			+ "&machineName=" + URLEncoder.encode(SettingsHelper.GetDeviceName(context), "UTF-8")
			+ "&osVersion=" + URLEncoder.encode(SettingsHelper.GetAndroidVersion(context), "UTF-8");
		
		HttpHelper request = new HttpHelper(url);
		request.setContentType("application/json; charset=utf-8");
		request.setAccept("application/json");
		String response = request.request();

		VoucherJsonResult validateVoucherResult = null;
		try {
			JSONObject json = new JSONObject(response);
			validateVoucherResult = new VoucherJsonResult(json);			
		}
		catch (Exception ex) {
			StaticData.AddLog(ex.getLocalizedMessage());
		}
		
		// Only an explicit success with IsVoucherValid false revokes the voucher; a parse failure,
		// a null status or a reported error only logs and keeps it.
		if (validateVoucherResult != null) {
			if (validateVoucherResult.Success == null) {
				StaticData.AddLog("ValidateVoucher failed. Success is NULL");
			}
			else if (validateVoucherResult.Success == true) {
				if (validateVoucherResult.IsVoucherValid) {
					StaticData.AddLog("ValidateVoucher: Voucher is valid");
				}
				else {
					StaticData.AddLog("ValidateVoucher: Voucher is NOT valid");
					// Passing null makes SaveSetting remove both entries, so IsVoucherRegistered
					// returns false afterwards.
					SettingsHelper.SaveEmail(context, null);
					SettingsHelper.SaveVoucher(context, null);
					ControlsHelper.ShowAlert(context, context.getString(R.string.voucher_msg_notvalidanymore_title), context.getString(R.string.voucher_msg_notvalidanymore_message), context.getString(R.string.alert_ok), true);
				}
			}
			else {
				StaticData.AddLog("Voucher validation failed. ErrorMessage: "+ validateVoucherResult.Error);
			}
		}
	}
    
    /**
     * Every call in this class passes true, because both callers run on worker threads and views
     * may only be changed on the UI thread. INVISIBLE hides the bar but keeps its layout space.
     */
    private void showHideProgressBar(final ProgressBar progressBar, final boolean show, boolean runOnUIThread) {
    	if (runOnUIThread) {
    		context.runOnUiThread(
    			new Runnable() {
    		        public void run() {
    		        	progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    		        }
    			}
			);
    	}
    	else {
    		progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    	}
    }
    
    
    /**
     * Takes composed text such as the error prefix plus a server message; the int overload below
     * leaves TextView to resolve a string resource id.
     */
    private void setResultLabel(final TextView resultLabel, final String text, boolean runOnUIThread) {
    	if (runOnUIThread) {
    		context.runOnUiThread(
    			new Runnable() {
    		        public void run() {
    		        	resultLabel.setText(text);
    		        }
    			}
			);
    	}
    	else {
    		resultLabel.setText(text);
    	}
    }
    private void setResultLabel(final TextView resultLabel, final int resourceId, boolean runOnUIThread) {
    	if (runOnUIThread) {
    		context.runOnUiThread(
    			new Runnable() {
    		        public void run() {
    		        	resultLabel.setText(resourceId);
    		        }
    			}
			);
    	}
    	else {
    		resultLabel.setText(resourceId);
    	}
    }
}
