/*
 * Application subclass that holds process-wide state for the app: a static instance set in the
 * constructor, session fields such as the PIN and the login and lock flags, and helpers that are
 * created on first use (CacheManager, ContactsManager, CommsManager). Most persistent values go
 * through getCacheManager().getEncryptedKeysTable(), a string-keyed table read with
 * getCryptedOrPlainValue and written with addOrUpdateKeyValue, both taking a matching boolean
 * flag. onCreate first runs initEncryptionKeys, which creates the cache manager and fills the
 * static seeds, key and IV, then applies the stored language and inactivity minutes. onTerminate
 * closes the cache manager's databases and then every database registered through putDatabase.
 */
package wit.android.bcpBankingApp.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.net.CookieManager;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

import obfuscated.KeyValueCacheHandler;
import obfuscated.StringUtils;
import obfuscated.CacheManager;
import obfuscated.AppUtils;
import obfuscated.Utils;
import obfuscated.GeneralUtils;
import obfuscated.ParcelableItemList;
import obfuscated.TransactionConfiguration;
import obfuscated.Base64Codec;
import obfuscated.TransConfigDescsTable;
import obfuscated.CommsManager;
import obfuscated.ContactsManager;
import obfuscated.WalletInformationInfo;
import obfuscated.Logger2;
import obfuscated.MbWayRegistration;
import obfuscated.ApplauseKitConfig;
import obfuscated.MultiDexInstaller;

import pt.millennium.corpApp.R;

/**
 * Abstract, so a concrete subclass is what the manifest instantiates; it can override the three
 * hooks below, which return null here.
 */
public abstract class ApplicationManager extends Application {

	static {
	    // Runs once when the class loads, before the constructor and onCreate, so the two native
	    // methods at the end of the class are bound by the time initEncryptionKeys calls them.
	    System.loadLibrary("keys");
    }

	public String getOverrideTag() {
		return null;
	}
	
	/**
	 * The value returned here is the first argument of the CommsManager built in
	 * getTargetInfrastructure, so a subclass that keeps this default passes null.
	 */
	public String getOverrideKey() {
		return null;
	}
	
	public String getOverrideUrl() {
		return null;
	}

	/**
	 * Assigned in the constructor, so it is set as soon as Android creates the Application, before
	 * attachBaseContext and onCreate; getPassword reads the cache manager through it.
	 */
	public static ApplicationManager instance;
	
	public ApplauseKitConfig serviceConfig;
	public Intent launchIntent;
	public boolean httpsKeyInvalid;
	public boolean keepAlive;
	public boolean inForeground;
	public String languageCode;
	public String deviceToken;
	public String userIdentifier;
	public String contactPhone;
	public String customerName;
	public ParcelableItemList configManager;
	public CommsManager targetInfrastructure;
	/**
	 * Plain PIN of the current session, set only by setPin after all three writes succeed or by
	 * isPinValid on a match; getPin turns null into "", and that value is passed to the
	 * CacheManager constructor.
	 */
	public String pin;
	/**
	 * Starts true, so background detection is on until setDetectGoingToBackground(false) is
	 * called.
	 */
	public boolean detectGoingToBackground = true;
	public WalletInformationInfo activeScreen;
	
	public CacheManager cacheManager;
	private static final String TAG = "ApplicationManager";
	public HashMap<String, SQLiteDatabase> databases;
	public ContactsManager contactManager;
	
	/**
	 * -1 means no colour has been picked yet; getMainColor and getSecondaryColor call initColors
	 * while the field still holds it.
	 */
	public int mainColor = -1;
	public int secondaryColor = -1;
	public boolean pinTimeoutActive = false;
	private static final int MAX_LOGIN_ATTEMPTS = 3;
	/**
	 * addRecentRequestId rejects a new id only when the queue already holds more than this many,
	 * so with 10 entries an eleventh is still added and with 11 every add returns false.
	 */
	private static final int RECENT_REQUESTS_LIMIT = 10;
	public boolean loggedIn = false;
	public int currentPage = -1;
	/**
	 * In-memory flag only; saveBeginResetPin persists a value under "IsBeginResetPin" and
	 * getDbBooleanFlag reads the stored flag, so the two can differ.
	 */
	public Boolean beginResetPin = false;

	/**
	 * Set by initEncryptionKeys to the single character made from the first decoded byte of the
	 * native PR value.
	 */
	public static String encryptionPrefix;
	public String customerNameWithoutPrefix;

    /**
     * This and encryptionIv come from AppUtils in initEncryptionKeys and stay null if any earlier
     * step in that try block throws.
     */
    public static byte[] encryptionKey;

    public static byte[] encryptionIv;

	public static String nativeEncryptionEs;

	public static String defaultEncryptionSeed;

	/**
	 * Empty until initEncryptionKeys reads the stored seed or generates a new one.
	 */
	public static String aesKeyEncryptionSeed = "";

	public boolean resetInProgress = false;
	public boolean dataLoaded;

	public String pendingSession = null;
	public String pendingOperation = null;
	
	public MbWayRegistration[] menuItems;
	/**
	 * Used as a first-in, first-out queue of request ids; addRecentRequestId is the only method
	 * here that changes it.
	 */
	public Queue<String> recentRequestIds = new LinkedList<>();
	public String appVersion;

	/**
	 * One static java.net.CookieManager, created with the default constructor, shared by every
	 * caller of getCookieManager for the life of the process.
	 */
	public static final CookieManager cookieManager = new CookieManager();
	public boolean configsLoading = false;
	public boolean unlocked = true;

	/**
	 * Null until getPinMaxAttempts first runs and fills in 4; nothing else here assigns it.
	 */
	public Integer maxPinAttempts = null;

	/**
	 * Filled by loadPaymentConfigs; index i holds the reference length for payment option i, 0 to
	 * 4.
	 */
	public int[] paymentRefMaxLengths;

	public ApplicationManager() {
		instance = this;
	}

	public static CookieManager getCookieManager() {
		return cookieManager;
	}

	/**
	 * Reads the field directly instead of calling getCacheManager, so it never creates the cache
	 * manager and returns null while none exists; isCacheKeyMissing and isFirstAccountsLoad rely
	 * on this.
	 */
	public String getCacheManagerKey() {
		CacheManager cacheManager = this.cacheManager;
		return (cacheManager != null) ? cacheManager.getTransferTable().getMainAccount() : null;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	/**
	 * The stored PIN hash that verifyPin compares against; it is the Base64 MD5 value written by
	 * setPin.
	 */
	public String getCacheSecret() {
		return getCacheManager().getEncryptedKeysTable().getPinHash();
	}

	/**
	 * Returns the number of PIN retries left
	 * @return
	 */
	public int getPinRetries() {
		// A missing value and an unparsable one both give 0, for example a stored "3" gives 3
		// while "x" or null gives 0.
		String pinRetries = getCacheManager().getEncryptedKeysTable().getDecryptedString("pinRetries");
		if (pinRetries == null) {
			Logger2.log(TAG, "getPINRetries pinRetries is null, returning 0");
		} else {
			try {
				return Integer.parseInt(pinRetries);
			} catch (Exception ex) {
				Logger2.log(TAG, "getPINRetries error while parsing retries=" + pinRetries, ex);
			}
		}
		return 0;
	}

	public String getPassword() {
		// The timestamp is read from the encrypted keys table first; only when it is null or empty
		// is the copy in keyStorage used, and if both are missing getPasswordForTimestamp receives
		// null.
		String ts = getCacheManager().getEncryptedKeysTable().getPasswordTimestamp();
		if (ts == null || ts.length() == 0) {
			ts = instance.getCacheManager().keyStorage.getString("passwordTimestamp");
			GeneralUtils.logDebugConcat("getPassword no timestamp found in DB, in SD card=", ts, TAG);
		}
		String password = getPasswordForTimestamp(ts);
		Logger2.log(TAG, "getPassword returning password");
		return password;
	}

	public MbWayRegistration[] getMenuItems() {
		return menuItems;
	}

	public Boolean getDbBooleanFlag() {
		return	getCacheManager().getEncryptedKeysTable().isBeginResetPin();
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * A null value falls back to 4, and that 4 is kept for later calls.
	 */
	public int getPinMaxAttempts() {
		if (maxPinAttempts == null)
			maxPinAttempts = 4;
		return maxPinAttempts;
	}

	public String getPendingSession() {
		return pendingSession;
	}

	public String getPendingOperation() {
		return pendingOperation;
	}

	public String getUrlCertificatePublicKey() {
		return getCacheManager().getEncryptedKeysTable().getCryptedOrPlainValue("urlCertificatePublicKeyBase64ToValidate", false);
	}

	/**
	 * Built from ANDROID_ID and the timestamp, so the same device and timestamp always give the
	 * same password; for instance an id "abc" with timestamp "1700" hashes "abc1700". If any step
	 * throws, "" is returned.
	 */
	public String getPasswordForTimestamp(String ts) {
		String password = "";
		try {
			String uuid = getDeviceUuid();
			Logger2.log(TAG, "getPasswordForTimestamp creating password from device uuid and timestamp");
			// password is the SHA-1 of the device uuid followed by the timestamp
			password = StringUtils.sha1(uuid + (ts == null ? "" : ts));
			Logger2.log(TAG, "getPasswordForTimestamp password hash generated");
		} catch (Exception ex) {
			Logger2.log(TAG, "getPasswordForTimestamp error while generating password hash", ex);
		}
		return password;
	}

	public String getUsername() {
		return getCacheManager().getEncryptedKeysTable().getCryptedOrPlainValue("username",true);
	}
	
	/**
	 * Read once and cached; if the package lookup throws, the cached value stays "1" for the rest
	 * of the process.
	 */
	public String getAppVersion() {
		if (appVersion == null) {
			appVersion = "1"; // default when nothing is read!!
			try {
				appVersion = getPackageManager().getPackageInfo(getPackageName(),
						PackageManager.GET_META_DATA).versionName;
				Logger2.info(TAG, "[config] read version from properties: " + appVersion);
			} catch (Exception ex) {
				Logger2.log(TAG, "Error while getting version from package info", ex);
			}
		}
		return appVersion;
	}
	
	public WalletInformationInfo getActiveScreen() {
		return activeScreen;
	}

	/**
	 * The two seeds are read from secureStorage and generated and stored only when empty, so later
	 * launches reuse the same seeds. If any step in the try block throws, the native values, key
	 * and IV after it stay unset and only a log line records it.
	 */
	public void initEncryptionKeys()
	{
		// read seeds
		KeyValueCacheHandler dbKeys = getCacheManager().getEncryptedKeysTable();
		aesKeyEncryptionSeed = dbKeys.secureStorage.getString("aesKeyEncryptionSeed");
		defaultEncryptionSeed = dbKeys.secureStorage.getString("defaultEncryptionSeed");
		// generate and store seeds if not present
		if (StringUtils.isNullOrEmpty(aesKeyEncryptionSeed)) {
			aesKeyEncryptionSeed = generateEncryptionKeySeed();
			dbKeys.secureStorage.putString("aesKeyEncryptionSeed", aesKeyEncryptionSeed);
		}
		if (StringUtils.isNullOrEmpty(defaultEncryptionSeed)) {
			defaultEncryptionSeed = generateEncryptionKeySeed();
			dbKeys.secureStorage.putString("defaultEncryptionSeed", defaultEncryptionSeed);
		}
		try {
			// Base64-decodes the native PR value and keeps only its first byte, cast to a char.
			encryptionPrefix = String.valueOf((char)Base64Codec.decode(getNativeEncryptionPR())[0]);
			nativeEncryptionEs = getNativeEncryptionES();
            encryptionKey = AppUtils.getOrCreateEncryptionSalt();
            encryptionIv = AppUtils.getOrCreateEncryptionIv();
		} catch (Exception ex) {
			Logger2.log(TAG, "Error generating salt or iv", ex);
		}
	}

	public boolean getResetInProgress() {
		return resetInProgress;
	}
	
	public boolean getDataLoaded() {
		return dataLoaded;
	}
	
	public boolean getDetectGoingToBackground() {
		return detectGoingToBackground;
	}
	
    /**
     * Check if the cache manager key is missing
     *
     * @return true if the key is missing
     */
    public boolean isCacheKeyMissing() {
		if (getCacheManagerKey() == null) {
			return true;
		} else {
			return false;
		}
	}
			
	public boolean getInForeground() {
		return inForeground;
	}
	
	public boolean isLocked() {
		return !this.unlocked;
	}

	/**
	 * Blocks the calling thread, polling once a second; since && binds tighter than ||, it waits
	 * while configs load, or while the contact manager loads and contacts is true. There is no
	 * timeout: it returns only when the flags clear or the thread is interrupted, and in that case
	 * it restores the interrupt flag and returns at once.
	 */
	public void waitForConfigsLoaded(String tag, String caller, boolean contacts) {
		// lets to wait for configs to be loaded
		while (getConfigsLoading() || contacts && getContactManager().configLoading) {
			if (contacts) {
					Logger2.debug(tag, caller + " waiting for configurations to be loaded: isLoadingConfigs()=" + getConfigsLoading() + " contactManager.isLoadingConfigs()=" + getContactManager().configLoading);
			} else {
				GeneralUtils.logDebugConcat(caller, " waiting for configurations to be loaded", tag);
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException ex) {
				Logger2.log(tag, caller + "error while waiting for trans configs to be loaded", ex);
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	public boolean getUnlocked() {
		return unlocked;
	}

	/**
	 * Installs the secondary dex files once per process unless MultiDexInstaller.installed is
	 * already set.
	 */
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		if (!MultiDexInstaller.installed) {
			try {
				// retrieve where the apk is located
				ApplicationInfo ai = null;
				try {
					// A RuntimeException here is swallowed, leaving ai null so installation is
					// skipped; any other failure is rethrown below as a RuntimeException, which
					// stops the application from starting.
					ai = this.getApplicationInfo();
				} catch (RuntimeException redefine) {
				}
				if (ai != null) {
					MultiDexInstaller.install(this, new File(ai.sourceDir), new File(ai.dataDir), "secondary-dexes", "", true);
				}
			} catch (Exception ex) {
				throw new RuntimeException("MultiDex installation failed (" + ex.getMessage() + ").");
			}
		}
	}

	/**
	 * The minutes are stored as a decimal string with the flag false, the same flag
	 * getInactivityMinutes-style reads use for this key; the return value is the table's write
	 * result.
	 */
	public boolean setInactivityMinutes(int minutes)
	{
		String strMin = String.valueOf(minutes);
		boolean result = getCacheManager().getEncryptedKeysTable().addOrUpdateKeyValue("inactivityMinutes", strMin, false);
		Logger2.log(TAG, "setInactivityMinutes val=" + minutes + " success=" + result);
		return result;
	}

	/**
	 * This and setHttpsKeyInvalid both lock on this object, so a value written on one thread is
	 * seen by another.
	 */
	public synchronized boolean isHttpsKeyInvalid() {
		return httpsKeyInvalid;
	}

	/**
	 * The map is created in onCreate, so a call before then throws NullPointerException; an
	 * unknown id returns null.
	 */
	public SQLiteDatabase getDatabase(String id) {
		return databases.get(id);
	}

	public boolean getConfigsLoading() {
		return configsLoading;
	}

	public void setDetectGoingToBackground(boolean detectGoingToBackground) {
		Logger2.log(TAG, "setDetectGoingToBackground=" + detectGoingToBackground);
		this.detectGoingToBackground = detectGoingToBackground;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	/**
	 * Only a stored "true", in any case, counts as complete; a missing value gives false.
	 */
	public boolean isRegistrationComplete() {
		return "true".equalsIgnoreCase(getCacheManager().getEncryptedKeysTable().getCryptedOrPlainValue("registrationComplete", false));
	}

	public void setInForeground(boolean inForeground) {
		Logger2.log(TAG, "setInForeground: inForeground=%b", Boolean.valueOf(inForeground));
		this.inForeground = inForeground;
	}

	/**
	 * Resets the PIN retries to the configured value
	 * @return PIN retries or -1 if update fails
	 */
	public int resetPinRetries() {
		// Writes the resource value as a string and returns it, or -1 when the write reports
		// failure.
		int pinRetries = getResources().getInteger(R.integer.pinRetries);
		Logger2.log(TAG, "resetPINRetries resetting PIN retries to " + pinRetries);
		boolean result = getCacheManager().getEncryptedKeysTable().setPinRetries("" + pinRetries);
		Logger2.log(TAG, "resetPINRetries reset PIN retries to " + pinRetries + " success=" + result);
		if (result) {
			return pinRetries;
		}
		return -1;
	}

	public int getSecondaryColor() {
		if (secondaryColor == -1) {
			initColors();
		}
		return secondaryColor;
	}

	/**
	 * One random index is used for both arrays so the colours come as a matched pair; for example,
	 * with 4 main colours and Math.random() = 0.6 the index is 2. The secondary array must be at
	 * least as long as the main one, and an empty main array throws.
	 */
	public final void initColors() {
		int[] mainColors = getResources().getIntArray(R.array.appBCPMainColors);
		int[] secondaryColors = getResources().getIntArray(R.array.appBCPSecondaryColors);
		// pick a random pair of main and secondary colors
		int index = (int) (Math.random() * mainColors.length);
		mainColor = mainColors[index];
		secondaryColor = secondaryColors[index];
	}

	public ApplauseKitConfig getServiceConfig() {
		return serviceConfig;
	}

	/**
	 * Stores whatever setPendingOperation last set as the certificate key that
	 * getUrlCertificatePublicKey and getHttpsKey return; if nothing was set, null is passed to the
	 * write.
	 */
	public void commitUrlCertificatePublicKey() {
		getCacheManager().getEncryptedKeysTable().addOrUpdateKeyValue("urlCertificatePublicKeyBase64ToValidate", getPendingOperation(), false);
	}

	/**
	 * Created on first use with the current PIN, which is "" when none is held yet. The field is
	 * assigned before openDatabases, so a failure there leaves the manager in place; a constructor
	 * failure leaves null, the next call retries, and callers that chain getEncryptedKeysTable()
	 * then throw NullPointerException.
	 */
	public CacheManager getCacheManager() {
		if (cacheManager == null) {
			Logger2.log(TAG, "getCacheManager with cached PIN set=" + (getPin().length() > 0));
			try {
				cacheManager = new CacheManager(this, getPin());
				cacheManager.openDatabases();
			} catch (Exception ex) {
				Logger2.log(TAG, "getCacheManager severe error while creating CacheManager/DB", ex);
			}
		}
		return cacheManager;
	}

	public void setConfigsLoading(boolean configsLoading) {
		this.configsLoading = configsLoading;
	}

	/**
	 * The locale is applied only when the write succeeds, so a failed write leaves both the stored
	 * and the active language unchanged.
	 */
	public boolean setLangInUse(String lang) {
		boolean result = getCacheManager().getEncryptedKeysTable().addOrUpdateKeyValue("langInUse", lang, false);
		Logger2.log(TAG, "setLangInUse langInUse=" + lang + " in DB; success=" + result);
		if (result) {
			applyLocale(lang);
		}
		return result;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setPinTimeoutActive(boolean pinTimeoutActive) {
		this.pinTimeoutActive = pinTimeoutActive;
	}

	public boolean saveSettingFlag(boolean setting) {
		// Delegates to the table's setRegistrationComplete, which isRegistrationComplete reads
		// back as the "registrationComplete" value.
		boolean succeed = this.getCacheManager().getEncryptedKeysTable().setRegistrationComplete(setting);
		return succeed;
	}

	public boolean setUsername(String username) {
		Logger2.log(TAG, "setUsername setting username=" + username);
		// The username is written with the flag true, matching getUsername, which reads it with
		// true.
		boolean result = getCacheManager().getEncryptedKeysTable().addOrUpdateKeyValue("username", username, true);
		Logger2.log(TAG, "setUsername username set, success=" + result);
		return result;
	}

	@Override
	public void onCreate() {
		super.onCreate();

        // Must run first: it calls getCacheManager, which creates the cache manager with an empty
        // PIN because no PIN is held yet, and it fills the static encryption fields.
        initEncryptionKeys();

		// Crash collection is switched on for every launch; a user id is attached only when
		// AppUtils returns a non-empty uuid.
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
		String uuid = AppUtils.getUuid();
		if (!StringUtils.isNullOrEmpty(uuid)) {
			FirebaseCrashlytics.getInstance().setUserId(uuid);
		}

		// Created here, so getDatabase and putDatabase can be used only after onCreate.
		databases = new HashMap<>();	
		languageCode = java.util.Locale.getDefault().getLanguage();

		// set lang in use and apply it
		String langInUse = getLangInUse();
		Logger2.log(TAG, "init setting langInUse=" + langInUse);
		applyLocale(langInUse);
		// set inactivity minutes which is needed to logout
		int inactivityMinutes = getInactivityMinutes();
		Logger2.log(TAG, "init setting inactivityMinutes=" + inactivityMinutes);
		setInactivityMinutes(inactivityMinutes);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		Logger2.log(TAG, "closeDBs");
		// close main DBs first
		CacheManager cacheManager = this.cacheManager;
		// The cache manager's own databases are closed first; a failure there is logged and the
		// registered databases are still closed.
		if (cacheManager != null) {
			try {
				cacheManager.closeDatabases();
			} catch (Exception ex) {
				Logger2.log(TAG, "closeDBs error closing cacheManager", ex);
			}
		}
		// close other registered DBs
		HashMap<String, SQLiteDatabase> databases = this.databases;
		if (databases != null) {
			// Each registered database is closed separately; an exception is logged for that key
			// and the loop goes on to the next one.
			for (String key : databases.keySet()) {
				SQLiteDatabase db = this.databases.get(key);
				try {
					db.close();
					Logger2.log(TAG, "closeDBs closed DB " + key + " isOpen=" + db.isOpen()
						+ " isDbLockedByCurrentThread=" + db.isDbLockedByCurrentThread()
						+ " isDbLockedByOtherThreads=" + db.isDbLockedByOtherThreads());
				} catch (Exception ex) {
					Logger2.log(TAG, "closeDBs error closing DB " + key, ex);
				}
				
			}
		}
	}
	
	/**
	 * Changes both the process-wide default Locale and the base context's resource configuration,
	 * so strings loaded later use the new language; for example "pt" becomes new Locale("pt").
	 */
	public void applyLocale(String lang) {
		// update default lang and apply to resources from context
		Locale myLocale = new Locale(lang);
		Locale.setDefault(myLocale);
		android.content.res.Configuration config = new android.content.res.Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		Logger2.debug(TAG, "updateLangInUse langInUse=" + lang);
	}

	public String getCustomerNameWithoutPrefix() {
		if (customerNameWithoutPrefix == null) {
			customerNameWithoutPrefix = getCacheManager().getEncryptedKeysTable().getCryptedOrPlainValue
					("customerNameWithoutPrefix", true);
		}
		return customerNameWithoutPrefix;
	}
		
	public String getLanguageCode() {
		return languageCode;
	}
	
	public String getLanguageUpperCase() {
		return getLangInUse().toUpperCase();
	}
	
	/**
	 * Returns the platform ANDROID_ID passed through StringUtils.objectToString; this value is the
	 * first half of the input hashed in getPasswordForTimestamp.
	 */
	public String getDeviceUuid() {
		String uuid = StringUtils.objectToString(Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID));
		Logger2.debug(TAG, "getDeviceUUID returning %s", uuid);
		return uuid;
	}
	
	public int getAccountMovementsPageSize () {
		KeyValueCacheHandler dbKeys = getCacheManager().getEncryptedKeysTable();
		// -1 from the table means nothing is stored yet; the resource default is then stored and
		// returned, even when the write fails.
		int storedPageSize = dbKeys.getDisplayOptionsPageSize();
		GeneralUtils.logInfoWithInt("getAccountMovementsPageSize storedPageSize=", storedPageSize, TAG);
		if (storedPageSize == -1) {
			storedPageSize = getResources().getInteger(R.integer.configsDisplayOptionsDefault);
			// now store
			boolean result = dbKeys.addOrUpdateKeyValue("displayOptionsPageSize", String.valueOf(storedPageSize), false);
			Logger2.log(TAG, "getAccountMovementsPageSize set default storedPageSize=" + storedPageSize
					+ " success=" + result);
		}
		return storedPageSize;
	}

	public boolean getKeepAlive()
	{
		return keepAlive;
	}

	public int getInactivityMinutes()
	{
		int min = getResources().getInteger(R.integer.defaultInactivityMinutes);
		KeyValueCacheHandler cacheManager = getCacheManager().getEncryptedKeysTable();
		// A negative stored value means unset, so the resource default is used; zero and positive
		// values are returned as stored.
		int fromDb = cacheManager.getInactivityMinutes();
		if (fromDb < 0) {
			Logger2.warn(TAG, "getInactivityMinutes using default val=" + min);
		} else {
			min = fromDb;
		}
		return min;
	}

	public String getInvalidUrlCertificatePublicKey() {
		return getCacheManager().getEncryptedKeysTable().getCryptedOrPlainValue("invalidUrlCertificatePublicKeyBase64ToValidate", false);
	}
	
	public String getLangInUse() {

		String langInUse = null;
		// Calling getCacheManager here may create the cache manager; when creation fails it
		// returns null and the resource default language is used.
		if (getCacheManager() == null) {	// String lang use when cache manager is null
			langInUse = getString(R.string.defaultLang);
			Logger2.warn(TAG, "getLangInUse CacheManager is null, using defaultLang=" + langInUse);
		} else {	// String lang use when cache manager is not null

			KeyValueCacheHandler cacheManager = getCacheManager().getEncryptedKeysTable();
			langInUse = getCacheManager().getEncryptedKeysTable().getCryptedOrPlainValue("langInUse", false);

		}
		
		GeneralUtils.logErrorConcat("getLangInUse from DB=", langInUse, TAG);
		// A missing stored value also falls back to the resource default, so this method only
		// returns null if that resource resolves to null.
		if (langInUse == null) {	// DB doesnt have langInUse -> get default value
			langInUse = getString(R.string.defaultLang);
			GeneralUtils.logErrorConcat("getLangInUse using default lang=", langInUse, TAG);
		}
		return langInUse;
	}
	
	public Boolean getBeginResetPin() {
		return beginResetPin;
	}

	/**
	 * Fills 24 bytes from SecureRandom and returns their Base64Codec encoding; initEncryptionKeys
	 * calls it only for a seed that is not stored yet.
	 */
	public String generateEncryptionKeySeed()
	{
		SecureRandom random = new SecureRandom();
		byte seed[] = new byte[24];
		random.nextBytes(seed);
		String seedHexed = Base64Codec.encode(seed);
		Logger2.log(TAG, "generateEncryptionKeySeed seed generated");
		return seedHexed;
	}

	public boolean verifyPin(String pin) {
		// A match also stores the given PIN in the pin field, as isPinValid does.
		boolean res = isPinValid(pin, getCacheSecret());
		return res;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getPin() {

		if (pin == null) {
			return "";
		}
		return pin;
	}

	public ContactsManager getContactManager() {
		// Created on first call with no arguments; waitForConfigsLoaded reads its configLoading
		// flag through this getter.
		if (contactManager == null) {
			contactManager = new ContactsManager();
		}
		return contactManager;
	}

	public void setPendingSession(String pendingSession) {
		this.pendingSession = pendingSession;
	}

	public String getUserIdentifier() {
		return userIdentifier;
	}

	public Intent getLaunchIntent() {
		return launchIntent;
	}

	public int getMainColor() {
		if (mainColor == -1) {
			initColors();
		}
		return mainColor;
	}

	public synchronized void setHttpsKeyInvalid(boolean httpsKeyInvalid) {
		this.httpsKeyInvalid = httpsKeyInvalid;
	}

	public void setCustomerNameWithoutPrefix(String customerNameWithoutPrefix) {
		this.customerNameWithoutPrefix = customerNameWithoutPrefix;
		// encrypt and store in DB
		getCacheManager().getEncryptedKeysTable().addOrUpdateKeyValue("customerNameWithoutPrefix", customerNameWithoutPrefix, true);
	}

	public ParcelableItemList getConfigManager() {
		return configManager;
	}

	public void setPendingOperation(String pendingOperation) {
		this.pendingOperation = pendingOperation;
	}

	public boolean isPinTimeoutActive() {
		return pinTimeoutActive;
	}

	public void setUserIdentifier(String userIdentifier) {
		this.userIdentifier = userIdentifier;
	}

	/**
	 * Three steps run in order: an MD5 hash of the PIN under "pinHash", the PIN encrypted with the
	 * PUK under "cryptedPIN" plus the "isPinCryptedWithNewSalt" flag, and an MD5 hash of the PUK
	 * under "pukHash". Only an exception makes it return false, and writes done before that step
	 * stay stored. The put results are logged, not checked, and the in-memory PIN changes only
	 * after all three steps.
	 */
	public boolean setPin(String pin, String puk) {
		Logger2.log(TAG, "setPIN saving PIN data...");
		KeyValueCacheHandler dbKeys = getCacheManager().getEncryptedKeysTable();
		try {
			String pinHash = Base64Codec.encode(MessageDigest.getInstance("MD5").digest(pin.getBytes()));
			Logger2.log(TAG, "setPIN PIN Hash saved=" + dbKeys.secureStorage.putString("pinHash", pinHash));
		} catch (Exception ex) {
			Logger2.log(TAG, "setPIN error saving PIN hash", ex);
			return false;
		}
		try {
			// PIN encrypted with the PUK
			String cryptedPin = Base64Codec.encode(StringUtils.encrypt(pin.getBytes(), puk, true));
			Logger2.log(TAG, "setPIN Crytepd PIN saved="
					+ (dbKeys.secureStorage.putString("cryptedPIN", cryptedPin)
					&& dbKeys.addOrUpdateKeyValue("isPinCryptedWithNewSalt", String.valueOf(true), false)));
		} catch (Exception ex) {
			Logger2.log(TAG, "setPIN error saving crypted PIN", ex);
			return false;
		}
		try {
			String pukHash = Base64Codec.encode(MessageDigest.getInstance("MD5").digest(puk.getBytes()));
			Logger2.log(TAG, "setPIN PUK Hash saved=" + dbKeys.secureStorage.putString("pukHash", pukHash));
		} catch (Exception ex) {
			Logger2.log(TAG, "setPIN Error saving PUK Hash", ex);
			return false;
		}
		Logger2.info(TAG, "setPIN PIN and PUK data saved");
		this.pin = pin;
		return true;
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public boolean saveLoginFlag(boolean contactsLoaded) {
		boolean succeed = this.getCacheManager().getEncryptedKeysTable().setMobileContactsLoaded(contactsLoaded);
		return succeed;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setCurrentPage(int page) {
  	    currentPage = page;
    }

	public void setInvalidUrlCertificatePublicKey(String key) {
		getCacheManager().getEncryptedKeysTable().addOrUpdateKeyValue("invalidUrlCertificatePublicKeyBase64ToValidate", key, false);
	}

	public CommsManager getTargetInfrastructure() {
		// Built on first call from getOverrideKey and the default infrastructure string resource;
		// setTargetInfrastructure can replace it.
		if (targetInfrastructure == null) {
			// create from override key and default target infrastructure
			targetInfrastructure = new CommsManager(getOverrideKey(), getString(R.string.csiDefaultTargetInfrastructure), this);
		}
		return targetInfrastructure;
	}

	public void setDataLoaded(boolean dataLoaded) {
		this.dataLoaded = dataLoaded;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
		// encrypt and store in DB
		getCacheManager().getEncryptedKeysTable().addOrUpdateKeyValue("customerName", customerName, true);
	}

	public String generateNewPasswordTimestamp() {
		// Current time in milliseconds as a decimal string; it is returned without being stored.
		long ts = System.currentTimeMillis();
		String tsStr = String.valueOf(ts);
		GeneralUtils.logErrorConcat("generateNewPasswordTimestamp generated new timestamp ", tsStr, TAG);
		return tsStr;
	}

	public String getCustomerName() {
		if (customerName == null) {
			customerName = getCacheManager().getEncryptedKeysTable().getCryptedOrPlainValue("customerName",true);
		}
		return customerName;
	}

	public void setBeginResetPin(boolean dbBooleanFlag) {
		beginResetPin = dbBooleanFlag;
	}

	/**
	 * Payment max reference length for each payment option.
	 * @return max reference length for this option or -1 if length is unknown
	 */
	public int getPaymentRefMaxLength(int paymentOption) {
		// Returns -1 until loadPaymentConfigs has filled the array. Options follow that method's
		// order: 0 services, 1 cellphones, 2 prepaid, 3 state, 4 others; any other value throws
		// ArrayIndexOutOfBoundsException.
		int[] paymentRefMaxLengths = this.paymentRefMaxLengths;
		if (paymentRefMaxLengths == null) {
			return -1;
		}
		return paymentRefMaxLengths[paymentOption];
	}

	public void putDatabase(String id, SQLiteDatabase db) {
		// Registered databases are closed by onTerminate; an id that is already present has its
		// entry replaced.
		databases.put(id, db);
	}

	public void loadPaymentConfigs(Context ctx) {
		Logger2.debug(TAG, "loadPaymentConfigs starting");
		// load TransDescs for the 5 payment options
		TransactionConfiguration[] configs = new TransactionConfiguration[5];
		paymentRefMaxLengths = new int[5];
		TransConfigDescsTable tcdt = getCacheManager().getTransConfigDescsTable();
		int transId = getResources().getInteger(R.integer.paymentsServicesTransID);
		int subTransId = getResources().getInteger(R.integer.paymentsServicesSubTransID);
		configs[0] = tcdt.getTransactionConfiguration(transId, subTransId);
		Logger2.debug(TAG, GeneralUtils.newBuilderWithTwoInts("loadPaymentConfigs transaction configuration with transId=", transId, ", sub-Transaction Id=",
				subTransId, " is ").append(configs[0]).toString());

		transId = getResources().getInteger(R.integer.paymentsCellphonesTransID);
		configs[1] = tcdt.getTransactionConfiguration(transId, null);
		Logger2.debug(TAG, GeneralUtils.newBuilderWithInt("loadPaymentConfigs transaction configuration with transId=", transId, " is ").append(configs[1]).toString());
		
		transId = getResources().getInteger(R.integer.paymentsPrepaidTransID);
		subTransId = getResources().getInteger(R.integer.paymentsPrepaidSubTransID);
		configs[2] = tcdt.getTransactionConfiguration(transId, subTransId);
		Logger2.debug(TAG, GeneralUtils.newBuilderWithTwoInts("loadPaymentConfigs transaction configuration with transId=", transId, ", sub-Transaction Id=",
				subTransId, " is ").append(configs[2]).toString());
		
		transId = getResources().getInteger(R.integer.paymentsStateTransID);
		subTransId = getResources().getInteger(R.integer.paymentsStateSubTransID);
		configs[3] = tcdt.getTransactionConfiguration(transId, subTransId);
		Logger2.debug(TAG, GeneralUtils.newBuilderWithTwoInts("loadPaymentConfigs transaction configuration with transId=", transId, ", sub-Transaction Id=",
				subTransId, " is ").append(configs[3]).toString());
		
		transId = getResources().getInteger(R.integer.paymentsOthersTransID);
		configs[4] = tcdt.getTransactionConfiguration(transId, null);
		Logger2.debug(TAG, GeneralUtils.newBuilderWithInt("loadPaymentConfigs transaction configuration with transId=", transId, " is ").append(configs[4]).toString());
		
		// read payment ref max length for each payment type
		for (int i=0; i<configs.length; i++) {
			paymentRefMaxLengths[i] = Utils.getReferenceMaxLength(ctx, configs[i]);
		}
		
		Logger2.debug(TAG, GeneralUtils.newBuilder("loadPaymentConfigs payment ref max lengths: services=")
								.append(paymentRefMaxLengths[0]).append(" cell=")
								.append(paymentRefMaxLengths[1]).append(" prepaid=")
								.append(paymentRefMaxLengths[2]).append(" state=")
								.append(paymentRefMaxLengths[3]).append(" other=")
								.append(paymentRefMaxLengths[4]).toString());
	}

	public String generatePuk(String pin) {
		// Returns pukSize decimal digits, each drawn separately from SecureRandom; because the
		// result is a string, leading zeros are kept, so a size of 8 can give "04719352".
		int pukSize = getResources().getInteger(R.integer.pukSize);
		
		SecureRandom random = new SecureRandom();
		String puk = "";
		for (int i = 0; i < pukSize; i++) {
			int digit = random.nextInt(10);
			puk = GeneralUtils.newBuilder(puk).append(digit).toString();
		}
		Logger2.log(TAG, "generatePUK PUK generated");
		return puk;
	}

	public void setResetInProgress(boolean resetInProgress) {
		this.resetInProgress = resetInProgress;
	}

	/**
	 * The given PIN is hashed exactly as setPin hashes it, Base64 of MD5, and compared with
	 * correctPin; a null PIN throws inside the try block and gives false.
	 */
	public boolean isPinValid(String pin, String correctPin) {
		try {
			String encodedGivenPin = Base64Codec.encode(MessageDigest.getInstance("MD5")
													.digest(pin.getBytes()));
			boolean valid = (encodedGivenPin != null) && encodedGivenPin.equals(correctPin);
			// set pin
			if (valid) {
				this.pin = pin;
			}
			return valid;
		} catch (Exception ex) {
			Logger2.log(TAG, "isPINValid: error creating PIN hash", ex);
			return false;
		}
	}

	/**
	 * If reset is true then PIN retries are set to 0, else they are decremented by one
	 * @return PIN retries or -1 if update fails
	 */
	public int updatePinRetries(boolean reset) {
		// get current PIN retries
		int pinRetries = getPinRetries();
		if (reset) {
			pinRetries = 0;
		} else {
			pinRetries--;
		}
		
		boolean result = getCacheManager().getEncryptedKeysTable().setPinRetries("" + pinRetries);
		if (result) {
			return pinRetries;
		} else {
			return -1;
		}
	}

	public void setTargetInfrastructure(CommsManager met) {
		targetInfrastructure = met;
	}
	
	public boolean addRecentRequestId(String requestId) {
		
		// Checked before the duplicate scan, so a full queue rejects every id, new or not.
		if (recentRequestIds.size() > RECENT_REQUESTS_LIMIT) {
			return false;
		}
		

		// if request Id is already on queue, then return!
		Iterator<String> reqIter = recentRequestIds.iterator();
		if (reqIter != null) {
			while (reqIter.hasNext()) {
				String existingReqId = reqIter.next();
				// Ids are compared ignoring case, so "ABC" is treated as a duplicate of "abc".
				if (existingReqId.equalsIgnoreCase(requestId)) {
					return false;
				}
			}
		}

		// add request Id
		boolean added = recentRequestIds.add(requestId);
		return added;
	}

	public boolean isMobileContactsLoaded() {
		// Read with the flag true; only a stored "true", in any case, counts as loaded, and
		// saveLoginFlag writes the value through setMobileContactsLoaded.
		String logged = getCacheManager().getEncryptedKeysTable().getCryptedOrPlainValue("mobileContactsLoaded",true);
		return "true".equalsIgnoreCase(logged);		
	}

	public void setServiceConfig(ApplauseKitConfig config) {
		this.serviceConfig = config;
	}

	public void setConfigManager(ParcelableItemList configs) {

		this.configManager = configs;
	}

	/**
	 * Looks up a string resource whose name is built by GeneralUtils.concat from req and "PROD".
	 * When no such resource exists, getIdentifier gives 0, getString throws, and "" is returned
	 * after an error log.
	 */
	public static String getProdStringResource(Context context, String req) {
		String replacement = "";
		String place_s = GeneralUtils.concat(req, "PROD");
		int place1 = context.getResources().getIdentifier(place_s, "string", context.getPackageName());
		try {
			replacement = context.getResources().getString(place1);
		} catch(Exception e) {
			Logger2.error("", "No Plist url found for:" + place_s);
		}
		return replacement;
	}

	public void saveBeginResetPin(Boolean beginResetPin) {
		// Stores "true" or "false"; a null argument throws NullPointerException when it is
		// unboxed.
		getCacheManager().getEncryptedKeysTable().addOrUpdateKeyValue("IsBeginResetPin", String.valueOf(beginResetPin.booleanValue()), false);

	}

	public void setLaunchIntent(Intent launchIntent) {
		this.launchIntent = launchIntent;
	}

	public void setActiveScreen(WalletInformationInfo activeScreen) {
		this.activeScreen = activeScreen;
	}

	public void setMenuItems(MbWayRegistration[] menu) {
		this.menuItems = menu;
	}

	public final int getMaxLoginAttempts() {
		return MAX_LOGIN_ATTEMPTS;
	}

	public native String getNativeEncryptionES();

	public native String getNativeEncryptionPR();

	/** The server certificate key that the HTTPS client pinned (empty before the first pinned call). */
	public String getHttpsKey() {
		// Same stored value as getUrlCertificatePublicKey, the one written by
		// commitUrlCertificatePublicKey.
		return getUrlCertificatePublicKey();
	}

	/** True until a main account has been chosen, which the first accounts load does. */
	public boolean isFirstAccountsLoad() {
		// Also true while no cache manager exists, because getCacheManagerKey does not create one.
		return StringUtils.isNullOrEmpty(getCacheManagerKey());
	}

	/**
	 * The last two digits of the PIN of this session: the bank keeps them (TouchIdPINPositions) and
	 * returns them for the fingerprint login, while the phone keeps the digits before them.
	 */
	public String getCustomerPin() {
		String pin = getPin();
		// For example, a PIN "123456" gives "56", a one-digit PIN is returned whole, and with no
		// PIN held the result is "".
		return pin.length() <= 2 ? pin : pin.substring(pin.length() - 2);
	}

	public String getNif() {
		// Read with the flag false, matching how setSessionData writes the "nif" key.
		return getCacheManager().getEncryptedKeysTable().getCryptedOrPlainValue("nif", false);
	}

	/** Whether the app configuration plist (CreditSimulator/visible) shows the credit simulator. */
	public boolean creditSimulatorVisible;

	/** Keeps the login's session data: the customer's NIF (NumContribuinte), which getNif reads. */
	public void setSessionData(String nif) {
		// A null NIF is skipped, so any stored NIF from an earlier login stays.
		if (nif != null) {
			getCacheManager().getEncryptedKeysTable().addOrUpdateKeyValue("nif", nif, false);
		}
	}

	/**
	 * The server certificate key that the HTTPS client found invalid and kept for validation
	 * (invalidUrlCertificatePublicKeyBase64ToValidate), or null; LoginTask reports it after login.
	 */
	public String getPrivacyPolicyKey() {
		// Same key and flag as getInvalidUrlCertificatePublicKey, so both return the value written
		// by setInvalidUrlCertificatePublicKey.
		return getCacheManager().getEncryptedKeysTable().getCryptedOrPlainValue("invalidUrlCertificatePublicKeyBase64ToValidate", false);
	}

	public void setCreditSimulatorVisible(boolean visible) {
		this.creditSimulatorVisible = visible;
	}
}
