/*
 * Shows the about screen. It locks the orientation by device kind and sets the header to the app's
 * friendly name. It fills in the version and build text and wires a contact button that opens an
 * email chooser. The voucher button is shown only when voucher registration is on. Both button
 * actions start another screen and then finish this one, so pressing back from the mail app or the
 * voucher screen does not return here.
 */
package be.galvevo.fr.android.wetwijzer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.norrania.android.Data.StaticData;
import nl.norrania.android.Helpers.ControlsHelper;
import nl.norrania.android.Helpers.SettingsHelper;

public class AboutActivity extends FragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		// Orientation
		if (ControlsHelper.IsTablet(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// Header
		String regio = this.getString(R.string.friendly_app_name);
		ControlsHelper.SetHeader(this, this.findViewById(R.id.about), regio, R.id.aboutHeader, false, false, false);
		
		// A failure while reading the version is only logged. The rest of onCreate still runs, so
		// the buttons and background colour are still set.
		try {
			TextView versieTekst = (TextView)findViewById(R.id.aboutVersion); 
			versieTekst.setText(SettingsHelper.GetVersion(this) + " (build " + SettingsHelper.GetBuildVersion(this) + ")");
		} catch (Exception e) {
			StaticData.AddLog(e.getLocalizedMessage());
		}
		
		// Button contact
		Button buttonContact = (Button)findViewById(R.id.aboutButtonContact);
		buttonContact.setOnClickListener(new Button.OnClickListener() { @Override public void onClick(View v) { sendMail(); } });
		
		// Button voucher
		Button buttonVoucher = (Button)findViewById(R.id.aboutRegisterVoucherButton);
		// When registration is off, GONE removes the button from the layout instead of only hiding
		// it, and no click listener is attached.
		if (SettingsHelper.UseVoucherRegistration()){
			buttonVoucher.setOnClickListener(new Button.OnClickListener() { @Override public void onClick(View v) { showVoucherActivity(); } });
		} else {
			buttonVoucher.setVisibility(View.GONE);
		}
		
		// Back colour
		((RelativeLayout)findViewById(R.id.about)).setBackgroundColor(SettingsHelper.GetActivityBackColor());
	}
	
	private void showVoucherActivity() {
		Intent intent = new Intent();
    	intent.setClassName(this, VoucherActivity.class.getName());
    	this.startActivity(intent);
    	
    	// Finishing after the start takes this screen off the back stack, so back from the voucher
    	// screen goes to whatever opened the about screen.
    	this.finish();
	}

	private void sendMail() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { getString(R.string.contact_email) });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.contact_subject));
		// The recipient is the single address from resources; the chooser title also comes from
		// resources.
		emailIntent.setType("text/html");
				
		startActivity(Intent.createChooser(emailIntent, getString(R.string.email_select_title)));
		
		this.finish();
	}
}
