/*
 * Screen for entering an e-mail address and voucher key and registering them. The fields are
 * prefilled from stored settings, and if a voucher is already registered the result label says so
 * along with the stored key. The register button hides the keyboard and, when both fields hold
 * text, hands them to VoucherHelper.CheckVoucher together with the result label and progress bar;
 * otherwise it shows a form-invalid message. Orientation is locked to landscape on tablets and to
 * portrait on other devices.
 */
package be.galvevo.fr.android.wetwijzer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.norrania.android.Helpers.ControlsHelper;
import nl.norrania.android.Helpers.SettingsHelper;
import nl.norrania.android.Helpers.VoucherHelper;

public class VoucherActivity extends FragmentActivity {

	private ProgressBar progress;
	private EditText emailText;
	private EditText voucherText;
	private Button registerButton;
	private TextView resultLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucher);
		
		if (ControlsHelper.IsTablet(this))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		String title = getString(R.string.voucher_title);
		ControlsHelper.SetHeader(this, findViewById(R.id.voucher), title, R.id.voucherHeader, false, false, false);
		
		emailText = (EditText) findViewById(R.id.voucherEmailText);
		voucherText = (EditText) findViewById(R.id.voucherVoucherKeyText);
		registerButton = (Button) findViewById(R.id.voucherRegisterButton);
		resultLabel = (TextView) findViewById(R.id.voucherResult);
		progress = (ProgressBar) findViewById(R.id.voucherProgress);

		String email = SettingsHelper.GetEmail(this);
		String voucher = SettingsHelper.GetVoucher(this);
		
		if (email != null)
			emailText.setText(email);

		if (voucher != null)
			voucherText.setText(voucher);

		// The message appends the stored voucher, not the text currently in the field.
		if (SettingsHelper.IsVoucherRegistered(this))
			resultLabel.setText(getString(R.string.voucher_msg_voucherregistered) + " " + voucher);
		
		registerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				registerVoucher();
			}
		});

		RelativeLayout root = (RelativeLayout) findViewById(R.id.voucher);
		root.setBackgroundColor(SettingsHelper.GetActivityBackColor());
	}

	/**
	 * Checks only that the length is non-zero, so a field holding just spaces passes; the keyboard
	 * is hidden first so the result label is visible.
	 */
	private void registerVoucher() {
		ControlsHelper.HideKeyboard(this, new EditText[] { emailText, voucherText });
		if (emailText.getText().toString().length() != 0 && voucherText.getText().toString().length() != 0)
			(new VoucherHelper(this)).CheckVoucher(emailText.getText().toString(), voucherText.getText().toString(), this, resultLabel, progress);
		else
			resultLabel.setText(R.string.voucher_msg_forminvalid);
	}
}
