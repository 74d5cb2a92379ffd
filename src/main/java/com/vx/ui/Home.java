/*
 * Runs the app's four-tab main screen and owns the lifecycle of the native SIP engine behind it.
 * onCreate builds the tabs, loads account row 1, attaches a telephony listener and a
 * network-status receiver, and starts SipStarterThread. Each onResume calls refreshRegistration,
 * which starts the engine with initApp and registers through the static registerAccount once a
 * network is available. VoxCallbackImpl receives the engine's events and keeps the shared state
 * current: remoteNumber, callInfo, SplashActivity.currentCallId and the static activeCallIds set.
 * It also writes call log rows and passes UI work to runOnUiThread tasks. Much of the state sits
 * in static fields and Preferences keys, so registerAccount depends on onCreate having set prefs
 * and accountDb first.
 */
package com.vx.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.vibeplus.app.R;
import com.vx.c.AccountDb;
import com.vx.c.CallLogDb;
import com.vx.c.ContactsDb;
import com.vx.d.SipAccount;
import com.vx.ui.contacts.ContactsActivity;
import com.vx.ui.dialpad.DialerActivity;
import com.vx.ui.incall.InCallCardActivity;
import com.vx.ui.recents.RecentsActivity;
import com.vx.utils.AppSettings;
import com.vx.utils.AudioConstants;
import com.vx.utils.CallTimer;
import com.vx.utils.NetworkUtils;
import com.vx.utils.NotificationService;
import com.vx.utils.Preferences;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import vx.plt.SWIGTYPE_p__VX_ERROR;
import vx.plt.VX_AccountInfo;
import vx.plt.VX_AppCallback;
import vx.plt.VX_AppConfig;
import vx.plt.VX_CallInfo;
import vx.plt.VX_ENCRYPT_TYPE;
import vx.plt.VX_VoxAppSSL;
import vx.plt.VoxEngine;

public class Home extends TabActivity {

	/**
	 * Matches the four tabs that onCreate adds, in the order Recents, Numpad, Contacts, Settings,
	 * which makes them indices 0 to 3.
	 */
	public static final short TAB_COUNT = 4;

	/**
	 * Implemented in native code through JNI; initApp passes it the application context before the
	 * engine is configured.
	 */
	public native void stringFromJNI(Context context);

	/**
	 * Static, and reassigned by every onCreate, so it is null until the first Home has been
	 * created.
	 */
	public static TabHost tabHost;
	/**
	 * -1 means this activity has not started the engine. initApp stores the engine's init result
	 * here and shutdownApp resets it, and PhoneStateHandler ignores every telephony event while it
	 * is -1.
	 */
	int initStatus = -1;
	int tabIndex = 1;
	
	/**
	 * Account row id read from the AccountID preference and passed to registerAccount. It is
	 * separate from the engine's account id, which is kept in the static accountId and in the
	 * AccID preference.
	 */
	int accountIdValue = 0;
	/**
	 * User part of the last parsed SIP URI, meaning the text between the first ':' and the first
	 * '@'. Both callbacks write it, and it is used for call log rows and missed-call
	 * notifications.
	 */
	String remoteNumber = "";
	/**
	 * Connect duration of the current call as a decimal string; it is parsed back to an int when a
	 * call ends.
	 */
	String callDuration = "";
	ContactsDb contactsDb;
	private TelephonyManager telephonyManager;
	PhoneStateHandler phoneStateHandler;
	private String versionName;
	static Preferences prefs;
	/**
	 * Last state passed to onCallStateCb; PhoneStateHandler skips releasing calls when this equals
	 * 5.
	 */
	int lastCallState;

	/**
	 * Holds the object handed to VoxEngine.setCallbackObject in initApp; a new one is made on each
	 * initApp that gets past the already-initialized check.
	 */
	private static VoxCallbackImpl callback;
	/**
	 * Set to true when a call ends while another id remains in activeCallIds.
	 */
	boolean hasPendingCall = false;
	String displayName = "";

	/**
	 * Snapshot of the current call, refilled by onCallStateCb; after a call ends it is switched to
	 * a remaining call if one exists.
	 */
	VX_CallInfo callInfo;
	public static String packageName = "";

	private static VX_AccountInfo sipAccount;
	private static Home instance;

	/**
	 * Returns the Home most recently constructed, or null before the first one; instance is set
	 * only by the constructor.
	 */
	public static Home getInstance() {
		return instance;
	}

	/**
	 * Type of the current call, written into each call log row; a value of 3 also makes a
	 * disconnect show a missed-call notification.
	 */
	public static int callType = 2;
	public static int lastIncomingCallId;

	public static boolean sipReady;

	/**
	 * Recreated by every onCreate; onCallStateCb stops it when a call ends.
	 */
	public static CallTimer callTimer;
	
	/**
	 * Engine call ids stored as decimal strings. onCallStateCb adds the id on every state and
	 * onIncomingCallCb adds accepted calls, and an id is removed when its call reaches state 6.
	 * Being a HashSet, repeated callbacks for one id add it only once, but the iteration order is
	 * unspecified.
	 */
	public static Set<String> activeCallIds = new HashSet<String>();

	public Home() {
		instance = this;

	}

	public static String selectedFilter = "All";

	Dialog exitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aa_home_tab);

		// Used as the prefix of the broadcast actions ".NetworkStatus" and ".RECENTUPDATE".
		packageName = getApplicationContext().getPackageName();

		prefs = new Preferences(this);
		// Reset on each creation, so a stale disconnect flag from an earlier run does not carry
		// over.
		prefs.putBoolean("isbalancehit", true);
		prefs.putBoolean("iscalldisconnected", false);

		tabHost = getTabHost();

		View recentView = createTabView(this, "Recents", getResources().getDrawable(
				R.drawable.ic_tab_recents_selector));

		Intent recentIntent = new Intent().setClass(this,
				RecentsActivity.class);
		TabSpec recentTabSpec = tabHost.newTabSpec("tab1")
				.setIndicator(recentView).setContent(recentIntent);

		tabHost.addTab(recentTabSpec);

		Intent keypadIntent = new Intent().setClass(this, DialerActivity.class);
		View keypadView = createTabView(this, "Numpad", getResources().getDrawable(
				R.drawable.ic_tab_dialer_selector));

		TabSpec keypadTabSpec = tabHost.newTabSpec("tab2")
				.setIndicator(keypadView).setContent(keypadIntent);
		tabHost.addTab(keypadTabSpec);

		Intent contactIntent = new Intent().setClass(this,
				ContactsActivity.class);
		View contactView = createTabView(this, "Contacts", getResources().getDrawable(
				R.drawable.ic_tab_contacts_selector));
		TabSpec contactTabSpec = tabHost.newTabSpec("tab3")
				.setIndicator(contactView).setContent(contactIntent);
		tabHost.addTab(contactTabSpec);

		Intent settingsIntent = new Intent().setClass(this,
				Settings_Activity.class);
		View settingsView = createTabView(this, "Settings", getResources().getDrawable(
				R.drawable.ic_tab_settings_selector));
		TabSpec settingsTabSpec = tabHost.newTabSpec("tab4")
				.setIndicator(settingsView).setContent(settingsIntent);
		tabHost.addTab(settingsTabSpec);

		tabHost.getTabWidget().setDividerDrawable(null);
		// Index 1 is the Numpad tab, so the dialer shows first. The change listener is attached
		// after this line, so it does not fire for this initial selection.
		tabHost.setCurrentTab(1);
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		contactsDb = new ContactsDb(this);

		accountIdValue = prefs.getInt("AccountID");

		// Loads account row 1 so currentAccount is set before any registration; registerAccount
		// later reloads it by the id it is given. accountDb is static, so it stays available to
		// the static registerAccount.
		accountDb = new AccountDb(this);
		accountDb.open();
		currentAccount = accountDb.getAccount(1);
		accountDb.close();

		// registering phone phone state listener
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Guards against registering a second listener; onDestroy detaches it and clears the
		// field.
		if (phoneStateHandler == null) {
			// create the listener
			phoneStateHandler = new PhoneStateHandler();
			// register the listener wit the telephony manager
			telephonyManager.listen(phoneStateHandler,
					PhoneStateListener.LISTEN_CALL_STATE);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(packageName + ".NetworkStatus");
		// Listens for the package-prefixed NetworkStatus action; onDestroy unregisters this
		// receiver.
		registerReceiver(statusReceiver, filter);
		
		// Runs on its own thread named StartSip, apart from the UI thread.
		new SipStarterThread(this, "StartSip").start();
		
		callTimer = new CallTimer(this);

	}

	@SuppressLint("NewApi")
	private static View createTabView(final Context context,
			final String text, Drawable resource) {
		View view;
		// Inflates tab_custom and sets the given selector drawable as the title's background, so
		// the selector's states decide how each tab looks.
		view = LayoutInflater.from(context).inflate(R.layout.tab_custom, null,
				false);
		TextView tv = (TextView) view.findViewById(R.id.tabTitleText);

		tv.setText(text);
		tv.setBackgroundDrawable(resource);

		tv.setGravity(Gravity.CENTER);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen re-checks the network, pending settings
		// logins and first-launch init.
		refreshRegistration();
	}

	@Override
	public void onDestroy() {
		// Undoes onCreate's setup: detaches the telephony listener, unregisters the receiver,
		// stops NotificationService and shuts the engine down. Any Throwable is only printed, so
		// the activity still finishes.
		super.onDestroy();
		try {
			Log.i(TAG, "Home.onDestroy()");
			
			if (phoneStateHandler != null) {
				// LISTEN_NONE stops callbacks. The field is then nulled, so the guard in onCreate
				// would attach a fresh listener.
				telephonyManager.listen(phoneStateHandler,
						PhoneStateListener.LISTEN_NONE);
				phoneStateHandler = null;
			}

			// unregister the network status change receiver
			if (statusReceiver != null) {
				// unregisterReceiver throws if the receiver is not registered; the surrounding
				// catch absorbs that.
				unregisterReceiver(statusReceiver);
			}

			stopService(new Intent(this, NotificationService.class));

			// Runs after the notification service is stopped; it also resets initStatus and the
			// Registration preference.
			shutdownApp();

		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	static String TAG = "Home";

	/**
	 * Starts the engine once. It returns -1 with no side effects when the engine is already
	 * initialized. Otherwise it builds VX_AppConfig from AppSettings and returns
	 * JNI_VX_InitializeApp's result, and refreshRegistration registers an account only when that
	 * result is 0. A failure anywhere, such as a non-numeric PTIME or SIP_PORT, is printed and the
	 * previous initStatus is returned.
	 */
	int initApp() {
		try {
			SWIGTYPE_p__VX_ERROR error = new SWIGTYPE_p__VX_ERROR();

			if (true == VoxEngine.JNI_VX_IsAppInitialized(error)) {
				System.out
						.println("Exiting from init() as App is already initialized");
				return -1;
			}
			stringFromJNI(getApplicationContext());
			try {
				// If this lookup fails, versionName stays null and the user agent ends in "vnull".
				versionName = this.getPackageManager().getPackageInfo(
						this.getPackageName(), 0).versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}

			callback = new VoxCallbackImpl();
			Log.i(TAG, "Invoke init method");

			// The callback object is handed over before JNI_VX_InitializeApp runs.
			VoxEngine.setCallbackObject(callback);
			appConfig = new VX_AppConfig();

			// Integer.parseInt throws NumberFormatException on a non-numeric setting, which aborts
			// init before the engine is started.
			appConfig.setPTime(Integer.parseInt(AppSettings.PTIME));
			appConfig.setSipPort(Integer.parseInt(AppSettings.SIP_PORT));
			appConfig.setProtCfg(1);
			appConfig.setJBType(AudioConstants.JB_TYPE);
			appConfig.setUser_agent(getResources().getString(R.string.app_name)
					+ " v" + versionName);			
			
			// A speed above 1000 picks the high-speed interface type; exactly 1000 or less picks
			// low speed.
			if(NetworkUtils.getNetworkSpeed(this) > 1000L){
				appConfig.setInterfaceType(AudioConstants.INTERFACE_TYPE_HIGH_SPEED);
			} else{
				appConfig.setInterfaceType(AudioConstants.INTERFACE_TYPE_LOW_SPEED);
			}
			
			
			Log.i(TAG, "init called");
			// With logging on, the engine writes a file at level 5; otherwise those config fields
			// are left unset.
			if (AppSettings.LOGGING.equalsIgnoreCase("on")) {
				appConfig.setLogfileName("/sdcard/vx_log.txt");
				appConfig.setLogLevel(5);
			}

			Log.i(TAG, "Invoke before InitializeApp");
			initStatus = VoxEngine.JNI_VX_InitializeApp(appConfig, error);
			Log.i(TAG, "Invoke After InitializeApp");

			Log.i(TAG, "app return val initStatus=" + initStatus);

		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return initStatus;
	}

	private VX_AppConfig appConfig;
	private static int accountId = -1;

	static AccountDb accountDb;
	static SipAccount currentAccount;

	/**
	 * Configures SIP and RTP encryption from AppSettings, loads account aid and registers it with
	 * the engine. The engine's account id is stored in accountId and in the AccID preference.
	 * Nothing happens when the engine is not initialized, and nothing past the encryption setup
	 * when the account has no username. The method is static but reads prefs and accountDb, so a
	 * Home must have run onCreate first; every Throwable is printed, not thrown.
	 */
	public static void registerAccount(int aid) {
		try {
			SWIGTYPE_p__VX_ERROR error = new SWIGTYPE_p__VX_ERROR();
			if (false == VoxEngine.JNI_VX_IsAppInitialized(error)) {
				System.out
						.println("Exiting from register as App is not initialized");
				return;
			}

			VX_VoxAppSSL ssl = new VX_VoxAppSSL();
			// Matched case-insensitively; any value other than latest, new or old leaves EType as
			// the new object had it.
			if (AppSettings.ENCRYPTION_TYPE.equalsIgnoreCase("latest")) {
				ssl.setEType(VX_ENCRYPT_TYPE.LATEST);
			} else if (AppSettings.ENCRYPTION_TYPE.equalsIgnoreCase("new")) {
				ssl.setEType(VX_ENCRYPT_TYPE.NEW);
			} else if (AppSettings.ENCRYPTION_TYPE.equalsIgnoreCase("old")) {
				ssl.setEType(VX_ENCRYPT_TYPE.OLD);
			}

			ssl.setOldkey(AppSettings.OLD_KEY);

			// VPN_PARAMS reads length-starting with an optional -diff. For example, 12-3-2 sets
			// length 12, starting 3 and diff 2, while 12-3 leaves diff unset. With VPN on and
			// VPN_PARAMS set to off, none of these four fields are set; with VPN off, all four are
			// zeroed.
			if (AppSettings.VPN_STATUS.equalsIgnoreCase("on")) {
				if (!AppSettings.VPN_PARAMS.equalsIgnoreCase("off")) {
					String[] parts = AppSettings.VPN_PARAMS.split("-");
					ssl.setIVpnTrigger(1);
					ssl.setILength(Integer.parseInt(parts[0]));
					ssl.setIStarting(Integer.parseInt(parts[1]));
					if (parts.length == 3) {
						ssl.setIDiff(Integer.parseInt(parts[2]));
					}
				}

			} else {
				ssl.setIVpnTrigger(0);
				ssl.setILength(0);
				ssl.setIStarting(0);
				ssl.setIDiff(0);
			}

			if (AppSettings.PREFIX_STATUS.equalsIgnoreCase("on")) {
				// PREFIX_PARAMS needs three dash-separated integers (count, value, inner count).
				// Fewer parts throw ArrayIndexOutOfBoundsException, and the outer catch then ends
				// the method before any registration.
				String[] parts = AppSettings.PREFIX_PARAMS.split("-");
				ssl.setINoOfPref(Integer.parseInt(parts[0]));
				ssl.setIPrefValue(Integer.parseInt(parts[1]));
				ssl.setINoOfInnerPref(Integer.parseInt(parts[2]));
			} else {
				ssl.setIPrefValue(0);
				ssl.setINoOfPref(0);
				ssl.setINoOfInnerPref(0);
			}

			// The same configuration object drives both SIP signalling and RTP media encryption.
			VoxEngine.JNI_VX_SetSIPEncryptionConfiguration(ssl, error);
			VoxEngine.JNI_VX_SetRTPEncryptionConfiguration(ssl, error);

			accountDb.open();
			currentAccount = accountDb.getAccount(aid);
			accountDb.close();

			sipAccount = new VX_AccountInfo();

			 Integer.parseInt(prefs
					.getString("rtrp"));

			if (currentAccount != null && currentAccount.getUsername() != null
					&& currentAccount.getUsername().length() > 0) {

				try {
				// For username 1001 and domain host this gives sip:1001@host, which is reused for
				// the caller id below.
				String uri = "sip:" + currentAccount.getUsername() + "@"
						+ currentAccount.getDomain();
				Log.i(TAG, "SIP uri: " + uri);
				
				String proxyUri = "";

				// The proxy is set only with VPN on; otherwise an empty proxy string is passed.
				if (AppSettings.VPN_STATUS.equalsIgnoreCase("on")) {
					proxyUri = "sip:" + AppSettings.PROXY;
				}

				sipAccount.setName("*");
				
				sipAccount.setPassword(currentAccount.getPassword());
				sipAccount.setUserName(currentAccount.getUsername());
				sipAccount.setProxy(proxyUri);
				sipAccount.setRegUri("sip:" + currentAccount.getDomain());

				sipAccount
						.setExpires(Integer.parseInt(AppSettings.EXPIRES));
				sipAccount.setKeepAlive(Integer
						.parseInt(AppSettings.KEEP_ALIVE));
				sipAccount.setIsDefault(0);
				sipAccount.setRtpPort(Integer.parseInt(AppSettings.RTP_PORT));
				sipAccount.setPc(1);
				sipAccount.setUri(uri);
				// Produces the login_phone preference in double quotes followed by the SIP URI in
				// angle brackets.
				sipAccount.setCallerId("\"" + prefs
						.getString("login_phone") + "\"" + "<" + uri + ">");
				Log.i(TAG, "Invoke before JNI_VX_RegisterAccount");
				try {
					// If registration throws, the error is printed and codec priorities are still
					// applied below; accountId keeps its previous value, which is -1 after
					// shutdownApp.
					if (true == VoxEngine.JNI_VX_IsAppInitialized(error)) {
						accountId = VoxEngine.JNI_VX_RegisterAccount(
								sipAccount, error);
						Log.i(TAG, "Register accid: " + accountId);
					}
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
				Log.i(TAG, "Invoke After JNI_VX_RegisterAccount");
				// First sets every codec to priority 0 through "*", then gives G729/8000/1
				// priority 255, so G729 is the only codec this method leaves with a nonzero
				// priority.
				VoxEngine
						.JNI_VX_SetCodecPriority("*", 0, error);
				Log.i(TAG, "Register accid: " + accountId);
				VoxEngine
						.JNI_VX_SetCodecPriority("G729/8000/1", 255,
								error);
				// Saved so that a later settings login can unregister this engine account id in
				// refreshRegistration.
				prefs.putInt("AccID", accountId);

				}catch(Throwable ex){
					ex.printStackTrace();
				}

			}

		}catch(Throwable ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Resets local engine state even when the engine is not initialized. Setting Registration back
	 * to "Registering..." re-enables onRegStateCb, which acts only while that preference is not
	 * "Registered".
	 */
	protected void shutdownApp() {
		int shutdown = 0;
		try {
			accountId = -1;
			Log.i(TAG, "Invoke shutdown");

			NotificationService ns = NotificationService.getInstance();

			if (ns != null) {
				ns.cancelNotification();
			}
			initStatus = -1;

			prefs.putString("Registration", "Registering...");
			prefs.putBoolean("isNotificaitonConference", false);
			prefs.putInt("CallCount", 0);
			SWIGTYPE_p__VX_ERROR error = new SWIGTYPE_p__VX_ERROR();
			if (true == VoxEngine.JNI_VX_IsAppInitialized(error)) {
				shutdown = VoxEngine.JNI_VX_ShutdownApp(error);
			}

			Log.i(TAG, "shutdown" + shutdown);
		} catch (Throwable ex) {
			Log.i(TAG, "shutdown error" + ex.toString());
		}
	}

	/**
	 * Clears the call count and notification, then broadcasts "finish_Call" to whatever receivers
	 * listen for that action.
	 */
	protected void stopCalls() {
		try {
			prefs.putInt("CallCount", 0);
			NotificationService ns = NotificationService.getInstance();
			if (ns != null) {
				ns.cancelNotification(); // / CANCEL THE NOTIFICATION
			}

			sendBroadcast(new Intent("finish_Call"));
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation instead of finishing the activity directly.
		showExitDialog("Do you really want to exit?");

	}

	private void showExitDialog(String message) {
		// The dialog is built and shown only while exitDialog is null; once the field is set, the
		// whole block is skipped.
		if (exitDialog == null) {
			try {
				exitDialog = new Dialog(this);
				exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				exitDialog.setContentView(R.layout.dialog);
				// Not cancelable, so only the OK and Cancel buttons close it.
				exitDialog.setCancelable(false);
				exitDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				TextView tvAlertTitle = (TextView) exitDialog
						.findViewById(R.id.tv_alert_title);

				Button btn_ok = (Button) exitDialog
						.findViewById(R.id.btn_alert_ok);
				Button btn_cancel = (Button) exitDialog
						.findViewById(R.id.btn_alert_cancel);
				tvAlertTitle.setText(message);
				btn_ok.setOnClickListener(new OkClickListener(this));
				btn_cancel.setOnClickListener(new CancelClickListener(this));
				if (exitDialog != null)
					exitDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets engine priorities for a comma-separated codec list, starting at 450 and dropping 50 per
	 * token. For example, "G729,alaw,ulaw" gives G729/8000/1 450, PCMA/8000/1 400 and PCMU/8000/1
	 * 350. The tenth token gets 0 and later tokens go negative.
	 */
	private static void setCodecPriorities(String codecs,
			SWIGTYPE_p__VX_ERROR error) {
		
		if (codecs != null) {
			String codec;
			int priority = 450;

			StringTokenizer tokens = new StringTokenizer(codecs, ",");

			if (tokens != null) {
				while (tokens.hasMoreTokens()) {
					codec = tokens.nextToken();

					// The match uses contains, so any token that includes alaw, ulaw or Speex is
					// renamed; other tokens are passed through unchanged.
					if (codec.contains("alaw")) {
						codec = "PCMA";

					} else if (codec.contains("ulaw")) {
						codec = "PCMU";

					} else if (codec.contains("Speex")) {
						codec = "speex";
					}
					
					try {
						if (true == VoxEngine.JNI_VX_IsAppInitialized(error)) {
							VoxEngine
							.JNI_VX_SetCodecPriority(codec + "/8000/1",
									priority, error);
						}
					} catch (Throwable ex) {
						ex.printStackTrace();
					}
					// Decremented even when the engine call is skipped or throws, so each list
					// position keeps its own priority.
					priority -= 50;
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		boolean isNewMsgHome = prefs
				.getBoolean("NotificationMsgHome");
		Log.i(TAG, "Home.onNewIntent(): " + isNewMsgHome);

		if (!isNewMsgHome) {
			// The Handler is bound to the calling thread's looper, so DelayedRecentsTask runs
			// there after 200 ms. Nothing is posted when the NotificationMsgHome preference is
			// true.
			new Handler().postDelayed(
					new DelayedRecentsTask(this), 200);
		}
	}

	/**
	 * Formats seconds as m:ss, or h:mm:ss once an hour is reached. For example, 125 gives 02:05
	 * and 3725 gives 1:02:05.
	 */
	public static String formatDuration(long durationSeconds) {
		long second = durationSeconds % 60;
		long minute = (durationSeconds / 60) % 60;
		// The modulo drops whole days, so 90000 seconds gives 1:00:00.
		long hour = (durationSeconds / (60 * 60)) % 24;

		if (hour > 0) {
			return String.format("%d:%02d:%02d", hour, minute, second);
		} else {
			return String.format("%02d:%02d", minute, second);

		}
	}

	// Broadcast receiver for network status change events
	private BroadcastReceiver statusReceiver = new NetworkStatusReceiver(this);

	/**
	 * Starts NotificationService, runs a pending conference task, and then, only with a network,
	 * re-registers after a settings login or initializes the engine on first launch. Every
	 * Throwable is printed, so a resume never fails here.
	 */
	public void refreshRegistration() {

		try {
			startService(new Intent(this, NotificationService.class));

			boolean isNotificationConference = prefs
					.getBoolean("isNotificaitonConference");
			if (isNotificationConference) {

				// The flag is cleared before ConferenceTask is posted, so one set flag triggers
				// the task only once.
				prefs.putBoolean("isNotificaitonConference", false);
				runOnUiThread(new ConferenceTask(this));

			}

			Log.i(TAG, "Home.onResume()");

			// Without a network, the settingslogin and first-launch flags stay set and are handled
			// on a later resume.
			if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
				SWIGTYPE_p__VX_ERROR error = new SWIGTYPE_p__VX_ERROR();

				accountIdValue = prefs.getInt("AccountID");
				Log.i(TAG, "loginaccid" + accountIdValue);
				 boolean isSettingsLogin = prefs.getBoolean("settingslogin");
				 if (isSettingsLogin) {
					Log.i(TAG, "Home.onResume() settings login ");
					// Cleared first, so a failure below does not retry on the next resume.
					prefs.putBoolean("settingslogin", false);
					try {
						int accId = prefs.getInt("AccID");
						Log.i(TAG, "accid" + accId);

						boolean isInitialized = false;
						try {
							isInitialized = VoxEngine
									.JNI_VX_IsAppInitialized(error);
						} catch (Throwable ex) {
							// If the initialized check itself throws, this falls back to starting
							// the engine and registering, and leaves isInitialized false so the
							// unregister below is skipped.
							if (this.initApp() == 0)
								registerAccount(accountIdValue);
							ex.printStackTrace();
							isInitialized = false;
						}

						if (isInitialized) {
							// Removes the engine account saved in AccID before registering the
							// account row from AccountID.
							VoxEngine.JNI_VX_UnRegisterAccount(
									accId, error);
							registerAccount(accountIdValue);
						}
					} catch (Throwable ex) {
						ex.printStackTrace();
					}

				}

				boolean isFirstLaunch = SplashActivity.isFirstLaunch;
				if (isFirstLaunch) {
					// Cleared here, so only the first resume after launch reaches this init path.
					SplashActivity.isFirstLaunch = false;

					Log.i(TAG, "Invoke Home.onResume() int ");
					try {
						// Registers only when this call actually initialized the engine, that is,
						// when initApp returned 0.
						if (!VoxEngine.JNI_VX_IsAppInitialized(error))
							if (this.initApp() == 0)
								registerAccount(accountIdValue);
					} catch (Throwable ex) {
						ex.printStackTrace();
					}
				}

			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		
	}

	// Holds or releases SIP calls while a GSM call is active and resumes them afterwards
	private class PhoneStateHandler extends PhoneStateListener {
		private boolean isFirstEvent = true;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			int callCount = 0;
			SWIGTYPE_p__VX_ERROR error = new SWIGTYPE_p__VX_ERROR();
			try {
				// Events are ignored until initApp has stored a result, and again after
				// shutdownApp resets initStatus.
				if (Home.this.initStatus == -1) {
					return;
				}
				try {
					// If this check throws, the error is printed and handling continues.
					if (!VoxEngine.JNI_VX_IsAppInitialized(error)) {
						System.out.println("Exiting from OnCallStateChanged as App is not initialized");
						return;
					}
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
				AudioManager audioManager = (AudioManager) Home.this.getSystemService(AUDIO_SERVICE);
				System.out.println("Invoke onCallStateChanged in ServicePhoneStateReceiver init status="
						+ Home.this.initStatus);
				if (error != null) {
					if (true == VoxEngine.JNI_VX_IsAppInitialized(error)) {
						callCount = VoxEngine.JNI_VX_GetCallCount(error);
						System.out.println("Invoke onCallStateChanged in ServicePhoneStateReceiver JNI_VX_GetCallCount");
					}
					// Any state other than off-hook or ringing is treated as the cellular call
					// having ended.
					if (state != TelephonyManager.CALL_STATE_OFFHOOK && state != TelephonyManager.CALL_STATE_RINGING) {
						Home.prefs.putBoolean("isGSMCall", false);
						if (Home.prefs.getBoolean("incallspeaker")) {
							Log.i(Home.TAG, "speaker enabled");
							audioManager.setSpeakerphoneOn(true);
						} else {
							Log.i(Home.TAG, "speaker disabled");
						}
						if (callCount > 0) {
							try {
								audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
								if (true == VoxEngine.JNI_VX_IsAppInitialized(error)) {
									// Only SplashActivity.currentCallId is resumed; other engine
									// calls keep their state.
									VoxEngine.JNI_VX_ResumeCall(SplashActivity.currentCallId, error);
								}
								Intent intent = new Intent("show_bluetooth");
								Home.this.sendBroadcast(intent);
							} catch (Throwable ex) {
								ex.printStackTrace();
							}
						} else {
							audioManager.setMode(AudioManager.MODE_NORMAL);
						}
					} else {
						Home.prefs.putBoolean("isGSMCall", true);
						// The release happens before the hold below, and callCount was read before
						// the release.
						if (5 != Home.this.lastCallState) {
							try {
								if (true == VoxEngine.JNI_VX_IsAppInitialized(error)) {
									VoxEngine.JNI_VX_ReleaseAllCalls(error);
								}
							} catch (Throwable ex) {
								ex.printStackTrace();
							}
						}
						try {
							if (callCount > 0 && true == VoxEngine.JNI_VX_IsAppInitialized(error)) {
								VoxEngine.JNI_VX_HoldCall(SplashActivity.currentCallId, error);
							}
						} catch (Throwable ex) {
							ex.printStackTrace();
						}
						audioManager.setMode(AudioManager.MODE_IN_CALL);
					}
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			} finally {
				// The superclass is notified only while the engine is initialized; a throw from
				// this check leaves the method.
				if (VoxEngine.JNI_VX_IsAppInitialized(error)) {
					super.onCallStateChanged(state, incomingNumber);
				}
			}
		}
	}

	// Receives registration, call state and incoming call events from the SIP engine
	public class VoxCallbackImpl extends VX_AppCallback {
		final Home home = Home.this;

		@Override
		public int onRegStateCb(int accId, int regStatus) {
			int result = -1;
			SWIGTYPE_p__VX_ERROR error = new SWIGTYPE_p__VX_ERROR();
			try {
				if (!Home.prefs.getString("Registration").trim().equalsIgnoreCase("Registered")) {
					String status = "OnRegStateCb:arg0:" + accId + "arg1:" + regStatus;
					Log.i(Home.TAG, "OnRegStateCb=" + status);
					Log.i(Home.TAG, "OnRegStateCb accid =" + accId);
					Home.prefs.putInt("AccID", accId);
					int savedAccId = Home.prefs.getInt("AccID");
					Home.prefs.putInt("CallCount", 0);
					Home.this.runOnUiThread(new RegStateTask(this, regStatus, savedAccId));
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			if (VoxEngine.JNI_VX_IsAppInitialized(error)) {
				result = super.onRegStateCb(accId, regStatus);
			}
			return result;
		}

		@Override
		public int onCallStateCb(int callId, int state, VX_CallInfo info) {
			SWIGTYPE_p__VX_ERROR error = new SWIGTYPE_p__VX_ERROR();
			Home.this.lastCallState = state;
			System.out.println("oncallstate Callback is called callid: " + callId);
			try {
				// Added on every state, including the disconnect event, whose id is removed again
				// further down.
				Home.activeCallIds.add("" + callId);
				SplashActivity.currentCallId = callId;
				// If the engine is not initialized, callInfo stays a blank object, and the
				// duration below comes from that blank object.
				Home.this.callInfo = new VX_CallInfo();
				if (true == VoxEngine.JNI_VX_IsAppInitialized(error)) {
					VoxEngine.JNI_VX_GetCallInfo(SplashActivity.currentCallId, Home.this.callInfo, error);
				}
				Home.this.callDuration = "" + Home.this.callInfo.getConnect_duration();
				Log.i(Home.TAG, "Log CallInfo2 Callback getLast_status_text" + Home.this.callInfo.getLast_status_text());
				int callCount;
				if (true == VoxEngine.JNI_VX_IsAppInitialized(error)) {
					callCount = VoxEngine.JNI_VX_GetCallCount(error);
				} else {
					callCount = 0;
				}
				if (6 == state) {
					Home.prefs.putBoolean("iscalldisconnected", true);
					int duration = Integer.parseInt(Home.this.callDuration);
					Log.i(Home.TAG, "calldur" + duration);
					// Incoming calls and calls that never connected (duration 0) do not start
					// BalanceFetchThread. The incoming flag is cleared afterwards either way.
					if (!DialerActivity.isIncomingCall && duration > 0) {
						new BalanceFetchThread(this).start();
					}
					DialerActivity.isIncomingCall = false;
					NotificationService ns = NotificationService.getInstance();
					if (ns != null) {
						ns.onCallEnded();
					}
					Home.this.callDuration = "" + Home.this.callInfo.getConnect_duration();
					Log.i(Home.TAG,
							"call disconnected home card count: " + callCount + " call state: " + Home.this.callInfo.getCallState());
					if (callCount == 2) {
						// With two calls counted, the timer stops only when the call info's state
						// is 5; with any other count, it always stops.
						if (Home.this.callInfo.getCallState() == 5 && Home.callTimer != null) {
							Home.callTimer.stop();
						}
					} else if (Home.callTimer != null) {
						Home.callTimer.stop();
					}
					Log.i(Home.TAG, "Home page call type: " + Home.callType);
					if (3 == Home.callType) {
						NotificationService missedNs = NotificationService.getInstance();
						if (missedNs != null) {
							missedNs.showMissedCallNotification(Home.this.remoteNumber);
						}
					}
					long startTime = InCallCardActivity.callStartTime;
					String durationText = Home.formatDuration(Home.this.callInfo.getConnect_duration());
					CallLogDb callLogDb = new CallLogDb(Home.this);
					callLogDb.open();
					ContentValues values = new ContentValues();
					// The number comes from remoteNumber as left by earlier callbacks, because
					// this call's remote info is parsed only after this block.
					values.put("table_row_number", Home.this.remoteNumber);
					values.put("table_row_time", "" + startTime);
					values.put("table_row_duration", durationText);
					values.put("table_row_type", "" + Home.callType);
					values.put("table_row_user_id", Home.this.remoteNumber);
					callLogDb.insert("database_table_callLogs", values);
					callLogDb.close();
					Log.i(Home.TAG, "Home iscalldisconnected" + Home.prefs.getBoolean("iscalldisconnected"));
					Intent recentIntent = new Intent(Home.packageName + ".RECENTUPDATE");
					Home.this.sendBroadcast(recentIntent);
					Log.i(Home.TAG, "Log callduration of last call: " + durationText);
					// Removes the ended id and then takes any remaining one; with several left,
					// the choice follows HashSet order and is unspecified.
					Home.activeCallIds.remove("" + callId);
					Iterator<String> iterator = Home.activeCallIds.iterator();
					// switch to a remaining call, if any
					if (iterator.hasNext()) {
						SplashActivity.currentCallId = Integer.parseInt(iterator.next());
						Home.this.callInfo = new VX_CallInfo();
						try {
							if (true == VoxEngine.JNI_VX_IsAppInitialized(error)) {
								Home.this.callInfo = new VX_CallInfo();
								VoxEngine.JNI_VX_GetCallInfo(SplashActivity.currentCallId, Home.this.callInfo, error);
								Home.this.callDuration = "" + Home.this.callInfo.getConnect_duration();
								System.out.println("Log CallInfo2 JNI_VX_GetCallInfo getLast_status_text"
										+ Home.this.callInfo.getLast_status_text());
								Home.this.hasPendingCall = true;
							}
						} catch (Throwable ex) {
							ex.printStackTrace();
						}
					}
					System.out.println("Log Call disconnected  count=" + callCount);
					// A conference is ended only while other engine calls still remain, and the
					// flag is then cleared.
					if (Home.prefs.getBoolean("isConference") && callCount > 0) {
						Log.i(Home.TAG, "Log Call conferece = ecxcuted");
						Intent conferenceIntent = new Intent("finish_Conference");
						Home.this.sendBroadcast(conferenceIntent);
						Home.prefs.putBoolean("isConference", false);
					}
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			// Runs for every state, after any switch to a remaining call. For example, remote info
			// <sip:1001@host> gives 1001, the text between the first ':' and the first '@'.
			if (Home.this.callInfo.getRemote_info() != null && Home.this.callInfo.getRemote_info().contains("@")) {
				String remoteInfo = Home.this.callInfo.getRemote_info();
				if (remoteInfo.length() > 0) {
					int colonIndex = remoteInfo.indexOf(":");
					int atIndex = remoteInfo.indexOf("@");
					Home.this.remoteNumber = remoteInfo.substring(colonIndex + 1, atIndex);
				}
			}
			Home.this.runOnUiThread(new CallStatusBroadcaster(this, state));
			// Returns -1 when the engine is not initialized, otherwise the superclass result for
			// the current callInfo.
			return !VoxEngine.JNI_VX_IsAppInitialized(error) ? -1 : super.onCallStateCb(callId, state, Home.this.callInfo);
		}

		@Override
		public int onIncomingCallCb(int callId, String remoteUri) {
			int result = -1;
			Home.lastIncomingCallId = callId;
			SWIGTYPE_p__VX_ERROR error = new SWIGTYPE_p__VX_ERROR();
			try {
				if (!VoxEngine.JNI_VX_IsAppInitialized(error)) {
					return result;
				}
				// Set before the decline checks, so declined calls are marked incoming too;
				// onCallStateCb clears the flag when a call reaches state 6.
				DialerActivity.isIncomingCall = true;
				// reject with busy while do-not-disturb is on
				if (Home.prefs.getBoolean("dnd")) {
					if (true == VoxEngine.JNI_VX_IsAppInitialized(error)) {
						VoxEngine.JNI_VX_AnswerCall(callId, 486, error);
					}
					// This path leaves remoteNumber unchanged and shows no missed-call
					// notification, unlike the cellular-call path below.
					Home.prefs.putBoolean("isbusy", true);
					return result;
				}
				// reject with busy while a GSM call is active
				if (Home.prefs.getBoolean("isGSMCall")) {
					if (true == VoxEngine.JNI_VX_IsAppInitialized(error)) {
						VoxEngine.JNI_VX_AnswerCall(callId, 486, error);
					}
					// A URI without '@' makes substring throw; the outer catch absorbs it, so
					// isbusy and the notification are skipped while the call has already been
					// declined.
					if (remoteUri != null && remoteUri.length() > 0) {
						int colonIndex = remoteUri.indexOf(":");
						int atIndex = remoteUri.indexOf("@");
						Home.this.remoteNumber = remoteUri.substring(colonIndex + 1, atIndex);
					}
					Home.prefs.putBoolean("isbusy", true);
					NotificationService ns = NotificationService.getInstance();
					if (ns != null) {
						ns.showMissedCallNotification(Home.this.remoteNumber);
					}
					return result;
				}
				Log.i(Home.TAG, "onIncomingCallCb call status =" + remoteUri);
				try {
					VX_CallInfo incomingInfo = new VX_CallInfo();
					if (true == VoxEngine.JNI_VX_IsAppInitialized(error)) {
						VoxEngine.JNI_VX_GetCallInfo(callId, incomingInfo, error);
					}
					// Reads the engine's call count; with more than one call, this call is
					// declined.
					if ((true == VoxEngine.JNI_VX_IsAppInitialized(error) ? VoxEngine.JNI_VX_GetCallCount(error) : 0)
							> 1) {
						if (true == VoxEngine.JNI_VX_IsAppInitialized(error)) {
							VoxEngine.JNI_VX_AnswerCall(callId, 486, error);
						}
						if (remoteUri != null && remoteUri.length() > 0) {
							int colonIndex = remoteUri.indexOf(":");
							int atIndex = remoteUri.indexOf("@");
							Home.this.remoteNumber = remoteUri.substring(colonIndex + 1, atIndex);
						}
						Home.prefs.putBoolean("isbusy", true);
						return result;
					}
					// Only accepted calls become current and are added to activeCallIds.
					SplashActivity.currentCallId = callId;
					Home.activeCallIds.add("" + callId);
					if (remoteUri != null && remoteUri.length() > 0) {
						int colonIndex = remoteUri.indexOf(":");
						int atIndex = remoteUri.indexOf("@");
						Home.this.remoteNumber = remoteUri.substring(colonIndex + 1, atIndex);
						// The display name is the text between the first and last double quote, or empty
						// without one. Example: "\"Front Desk\" <sip:1001@host>" gives Front Desk.
						int firstQuote = remoteUri.indexOf("\"");
						int lastQuote = remoteUri.lastIndexOf("\"");
						Home.this.displayName = firstQuote < lastQuote ? remoteUri.substring(firstQuote + 1, lastQuote) : "";
					}
					Home.this.runOnUiThread(new InCallLauncher(this, callId));
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			if (VoxEngine.JNI_VX_IsAppInitialized(error)) {
				result = super.onIncomingCallCb(callId, remoteUri);
			}
			return result;
		}
	}

}
