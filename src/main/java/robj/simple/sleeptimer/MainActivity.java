/*
 * Main screen of the sleep timer and home of the scheduling code. The user sets minutes on an arc,
 * mirrored into an editable field, and picks a target app from a spinner of media-button
 * receivers; the sleep button then either schedules a wake-up alarm for SleepReceiver and posts an
 * ongoing notification, or, for zero, broadcasts to CancelReceiver. The static scheduleSleep and
 * showSleepNotification are shared with IncrementReceiver and store the alarm time under
 * KEY_ALARM_TIME for the receivers to read and clear. Theme, lower-volume and chosen-app settings
 * live in Preferences; onCreate applies the theme before super.onCreate and binds views before
 * wiring them.
 */
package robj.simple.sleeptimer;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendetix.ui.activity.BaseActivity;
import com.fendetix.ui.fragment.BasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.triggertrap.seekarc.SeekArc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import robj.simple.sleeptimer.data.model.AppInfo;
import robj.simple.sleeptimer.ui.adapter.AppListAdapter;

public class MainActivity extends BaseActivity implements android.view.View.OnClickListener {

	/**
	 * Holds the minute count as text; the arc writes into it and startSleepTimer parses it, so a
	 * typed value counts too.
	 */
	@BindView(R.id.seekArcProgress)
	EditText progress;
	
	@BindView(R.id.btnSleep)
	Button btnSleep;
	
	@BindView(R.id.btnLowerVolume)
	CheckBox cbLowerVolume;
	
	@BindView(R.id.spnChooseApp)
	Spinner spinner;
	
	@BindView(R.id.seekArc)
	SeekArc arc;
	
	@BindView(R.id.themeSwitch)
	SwitchCompat themeSwitch;
	
	@BindView(R.id.themeTitle)
	TextView themeTitle;

	/**
	 * Loaded from Preferences before the layout is inflated, then read by the title, icon and
	 * switch code.
	 */
	boolean darkTheme = false;

	/**
	 * Filled in onCreate and checked by loadAppList, which runs later from onResume.
	 */
	private List<String> excludedPackages = new ArrayList<String>();

	/**
	 * Sets the sleep timer and posts a notification to inform the user that
	 * the sleep timer has been set, along with cancel and increment buttons.
	 * 
	 * Called from the IncrementReceiver as well as from here.
	 * 
	 * @param context
	 * @param timeToSleep
	 * @param packageName
	 */

	public static String scheduleSleep(Context context, Calendar timeToSleep, String packageName) {
		Intent i = new Intent(context, SleepReceiver.class);

		// Request code and SleepReceiver component match CancelReceiver's, so a second call yields
		// the same PendingIntent and set replaces the earlier alarm instead of adding one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Preferences.SLEEP_REQUEST_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT);

		// Set the alarm..
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the time comes.
		alarmManager.set(AlarmManager.RTC_WAKEUP, timeToSleep.getTimeInMillis(), pendingIntent);

		Log.i("", "Alarm set");
		
		String appName;
		// A specific package is shown by its label, or "Unknown" if it is no longer installed; the
		// all-apps marker or an empty value uses the all_apps string. The name is returned for the
		// caller's toast.
		if (!packageName.equals(Preferences.ALL_APPS_PACKAGE) && !packageName.equals("")) {
			appName = "Unknown";
			try {
				appName = context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0)).toString();
			} catch (PackageManager.NameNotFoundException e) {
			}
		} else {
			appName = context.getResources().getString(R.string.all_apps);
		}

		showSleepNotification(context, timeToSleep, appName);
		return appName;
	}

	/**
	 * Posts the initial sleep notification
	 */
	public static void showSleepNotification(Context context, Calendar cal, String appName) {
		
		// Set an alarm time in preferences.
		Preferences.setString(Preferences.KEY_ALARM_TIME, cal.getTimeInMillis()+"", context);

		// HH is the 24-hour clock: a time of 23:05:00 gives "<app name> will sleep at 23:05:00".
		String notificationText = appName + " will sleep at " + new SimpleDateFormat("HH:mm:ss").format(cal.getTime());

		// Put an intent in the notification to open the main activity
		Intent resultIntent = new Intent(context, MainActivity.class);
		// Each PendingIntent here has its own request code; FLAG_UPDATE_CURRENT reuses an existing
		// one and refreshes its extras on repost.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 123, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Add an intent to do a cancellation
		PendingIntent cancelIntent = PendingIntent.getBroadcast(context, 124, new Intent(context, CancelReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

		// Add an intent to do an increment
		Intent increaseIntent = new Intent(context, IncrementReceiver.class);
		increaseIntent.putExtra("app_name", appName);
		PendingIntent increaseSleepIntent = PendingIntent.getBroadcast(context, 125, increaseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder notification = new NotificationCompat.Builder(context).setContentTitle("Sleep Timer Set").setContentText(notificationText)
				.setSmallIcon(R.drawable.ic_notification).setContentIntent(resultPendingIntent).setAutoCancel(true).addAction(R.drawable.ic_action_cancel, "Cancel", cancelIntent)
				.addAction(R.drawable.ic_action_add_alarm, "5 mins", increaseSleepIntent);

		Notification notificationBuilt = notification.build();
		// Ongoing, so the user cannot swipe it away; CancelReceiver removes it by NOTIFICATION_ID.
		notificationBuilt.flags = Notification.FLAG_ONGOING_EVENT;

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Reusing NOTIFICATION_ID replaces the previous sleep notification, so a "5 mins" tap
		// updates the shown time rather than adding another.
		notificationManager.notify(Preferences.NOTIFICATION_ID, notificationBuilt);
	}
	
	/**
	 * Adds the packages that are left out of the app list.
	 */
	private void addExcludedPackages() {
		excludedPackages.add("com.netflix.mediaclient");
	}
	
	private void applyTitleColors() {
		// Set the title color and the icon color after change.
		getToolbar().setTitleTextColor(getResources().getColor(darkTheme ? R.color.color_light : R.color.color_dark));
		cbLowerVolume.setButtonDrawable(darkTheme ? R.drawable.ic_lower_volume_dark : R.drawable.ic_lower_volume);
		
	}
	
	/**
	 * Must run before super.onCreate and setContentView, since setTheme only affects views
	 * inflated afterwards.
	 */
	private void applySavedTheme() {
		darkTheme = Preferences.getBoolean(Preferences.KEY_DARK_THEME, this);

		if(darkTheme)
			setTheme(R.style.AppThemeDark);
		else
			setTheme(R.style.AppTheme);
	}
	
	private void updateThemeSwitch() {
		// The switch is checked for the light theme, the inverse of darkTheme; onClick inverts it
		// back.
		themeSwitch.setChecked(!darkTheme);
		themeTitle.setText(darkTheme ? R.string.dark : R.string.light);
	}

	@SuppressLint("NewApi")
	private void setupListeners() {
		btnSleep.setOnClickListener(this);
		cbLowerVolume.setOnClickListener(this);
		themeSwitch.setOnClickListener(this);

		// Every arc move, by the user or not, overwrites the text field, so whichever of arc or
		// typing came last wins.
		arc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onProgressChanged(SeekArc seekArc, int progressArg, boolean fromUser) {
				progress.setText(String.valueOf(progressArg));
			}

			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {
			}
		});
	}


	private void setupAppSpinner() {

		cbLowerVolume.setChecked(Preferences.getBoolean(Preferences.KEY_LOWER_VOLUME, getApplicationContext()));

		final AppListAdapter adapter = new AppListAdapter(this, loadAppList());

		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				
				AppInfo entry = adapter.getItem(pos);

				String prevPackage = Preferences.getString(Preferences.KEY_APP_PACKAGE, MainActivity.this);
				// Writes only when the chosen package differs from the stored one or none is
				// stored.
				if(prevPackage == null || prevPackage.equals("") || !entry.getPackageName().equals(prevPackage))
					 Preferences.setString(Preferences.KEY_APP_PACKAGE, entry.getPackageName(), MainActivity.this);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		String savedPackage = Preferences.getString(Preferences.KEY_APP_PACKAGE, this);
		int count = adapter.getCount();
		// Restores the saved app; if no entry matches, the spinner keeps its default first
		// position.
		for (int i = 0; i < count; i++) {
			if (adapter.getItem(i).getPackageName().equals(savedPackage)) {
				spinner.setSelection(i);
				break;
			}
		}
	}


	/**
	 * Returns a list of applications that support media buttons, leaving out
	 * the packages in excludedPackages. An "all apps" entry comes first.
	 */
	private ArrayList<AppInfo> loadAppList() {

		PackageManager manager = this.getPackageManager();
		ArrayList<AppInfo> appList = new ArrayList<AppInfo>();

		try {

			Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			// Apps that can receive ACTION_MEDIA_BUTTON broadcasts are the ones offered as
			// targets.
			List<ResolveInfo> rs = manager.queryBroadcastReceivers(intent, 0);

			Resources res = getResources();
			appList.add(new AppInfo(Preferences.ALL_APPS_PACKAGE, res.getString(R.string.all)));

			if (rs != null) {
				for (ResolveInfo ri : rs) {
					if (!excludedPackages.contains(ri.activityInfo.packageName)) {
						// getApplicationInfo throws if a package is not found; the catch below
						// then returns the list built so far, neither deduplicated nor sorted.
						appList.add(new AppInfo(ri.activityInfo.packageName, this.getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(ri.activityInfo.packageName, 0)).toString()));
					}
				}
			}
			
			// A package can have several media-button receivers. The LinkedHashSet drops
			// duplicates by AppInfo equality and keeps first-seen order before the sort.
			ArrayList<AppInfo> withoutDuplicates = new ArrayList<AppInfo>(new LinkedHashSet<AppInfo>(appList));
			appList = new ArrayList<AppInfo>(withoutDuplicates);
			// String.compareTo is case-sensitive, so for example "Zed" sorts before "apple".
			Collections.sort(appList, (a1, a2) -> a1.getLabel().compareTo(a2.getLabel()));
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appList;
	}
	
	
	public void startSleepTimer() {
		// -1 marks unparsed input, so after the toast nothing is scheduled. A negative entry such
		// as "-3" also skips both branches; "15" sets an alarm 15 minutes from now and "0"
		// cancels.
		int progressInt = -1;

		try {
			progressInt = Integer.parseInt(progress.getText().toString().trim());
		} catch (NumberFormatException nfe) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.numbers_only), Toast.LENGTH_SHORT).show();
		}

		if (progressInt > -1) {
			// Zero cancels through CancelReceiver, the same path the notification's Cancel action
			// takes.
			if (progressInt > 0) {
				// Some sleep timer is set..
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.MINUTE, progressInt);

				String appName = scheduleSleep(this, cal, Preferences.getString(Preferences.KEY_APP_PACKAGE, this));
				Toast.makeText(this, appName + " " + getResources().getString(R.string.will_sleep) + " " + progressInt + " " + getResources().getString(R.string.minutes), Toast.LENGTH_SHORT).show();
				// Counts timers set, incremented once per successful scheduling.
				Preferences.setInt(Preferences.KEY_SLEEP_COUNT, Preferences.getInt(Preferences.KEY_SLEEP_COUNT, this) + 1, this);

			} else {
				// Cancel any current waiting times..
				sendBroadcast(new Intent(getApplicationContext(), CancelReceiver.class));
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.cancelled), Toast.LENGTH_SHORT).show();
			}
		}
	}


	@Override
	public MvpPresenter createPresenter() {
		// BaseActivity needs a presenter; an empty BasePresenter subclass fills that role.
		return new BasePresenter() {
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case (R.id.btnSleep):
			startSleepTimer();
			break;

		case (R.id.btnLowerVolume):
			boolean checkboxChecked = ((CheckBox)v).isChecked();
			Preferences.setBoolean(Preferences.KEY_LOWER_VOLUME, checkboxChecked, getApplicationContext());
			Toast.makeText(getApplicationContext(), getResources().getString(checkboxChecked ? R.string.lower_volume_on : R.string.lower_volume_off), Toast.LENGTH_SHORT).show();
			break;
			
		case(R.id.themeSwitch):
			// Checked means light, so dark is its inverse; recreate rebuilds the activity so
			// applySavedTheme picks up the saved value.
			darkTheme = !((SwitchCompat)v).isChecked();
			Preferences.setBoolean(Preferences.KEY_DARK_THEME, darkTheme, this);
			recreate();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		applySavedTheme();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		// Binding follows setContentView, and every later step in onCreate uses the bound fields.
		ButterKnife.bind(this);
		
		addExcludedPackages();
		updateThemeSwitch();
		setupListeners();
		applyTitleColors();
	}
	
	// Anything that needs to update goes here..
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt here rather than in onCreate so each return to the screen reloads the app list
		// and the saved choice.
		setupAppSpinner();
	}

}
