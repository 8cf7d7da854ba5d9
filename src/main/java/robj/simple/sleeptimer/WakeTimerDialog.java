/*
 * Shows a popup that cannot be dismissed by back or an outside tap, with a message naming the app
 * chosen for the sleep timer or a general one for all apps. Either button stores KEY_POPUP_SHOWN
 * as true and closes the dialog; the positive button first opens a store page in a new task, with
 * a toast if that fails.
 */
package robj.simple.sleeptimer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

public class WakeTimerDialog extends AlertDialog implements android.view.View.OnClickListener {

	@BindView(R.id.main_text)
	TextView mainText;

	@BindView(R.id.btn_negative)
	Button btnNegative;

	@BindView(R.id.btn_positive)
	Button btnPositive;

	protected WakeTimerDialog(Context context) {
		super(context);
	}

	private void setMessageText() {
		String packageName = Preferences.getString(Preferences.KEY_APP_PACKAGE, getContext());
		String appName = getContext().getString(R.string.popup_msg);

		// For a specific package the label fills popup_msg_unique; if the package is not
		// installed, the exception leaves the general popup_msg text.
		if (!packageName.equalsIgnoreCase(Preferences.ALL_APPS_PACKAGE))
			try {
				appName = getContext().getPackageManager().getApplicationLabel(getContext().getPackageManager().getApplicationInfo(packageName, 0)).toString();
				appName = getContext().getString(R.string.popup_msg_unique, appName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		mainText.setText(appName);
	}

	private void openPlayStore(String url) {
		try {
			Intent launchNewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK lets the start work from a non-Activity context; NO_HISTORY keeps the page
			// out of the back stack once left.
			launchNewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			getContext().startActivity(launchNewIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getContext(), R.string.play_store_error, Toast.LENGTH_LONG).show();
		}
	}

	private void setupButtons() {
		btnNegative.setOnClickListener(this);
		btnPositive.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_negative:
			Preferences.setBoolean(Preferences.KEY_POPUP_SHOWN, true, getContext());
			dismiss();
			break;
		case R.id.btn_positive:
			Preferences.setBoolean(Preferences.KEY_POPUP_SHOWN, true, getContext());
			openPlayStore("https://play.google.com/store/apps/details?id=com.example.sswakealarm");
			dismiss();
			break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wake_timer_popup);
		ButterKnife.bind(this);

		// With both off, the user can close the dialog only through the two buttons, which record
		// KEY_POPUP_SHOWN.
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		setupButtons();
		setMessageText();
	}
}
