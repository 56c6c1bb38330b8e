/*
 * Runs a PIN login screen. shouldGetData must run first: it sets parentActivity, appManager and
 * keyValueStore and builds the dot row. Keypad input arrives through onFragmentDataReceived. A
 * full PIN is checked locally by validatePin, which leads to onPinEntered and then doLogin, where
 * LoginTask and three callbacks decide between the logged-in area, an alert, a retry, or a locked
 * login. Fingerprint login goes through checkPinAttempts and TouchIdPinTask, which rebuilds a PIN
 * from a decrypted server reply and sends it down the same validatePin path. Success and failure
 * counters in keyValueStore decide when fingerprint login is offered again.
 */
package obfuscated;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.spec.SecretKeySpec;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class BalanceErrorFragment
        extends BaseFragment {

	public static final String LOG_TAG = BalanceErrorFragment.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance; this class only clears it, on login success, in
	 * AutoLoginTask and on an unhandled login error.
	 */
	public static boolean loginInProgress;
	/**
	 * The dot loop in shouldGetData runs before pinSize is read, so pinDots holds as many dots as
	 * this starting value.
	 */
	public int pinLength = 4;
	/**
	 * Indexed by digit position; updatePinDots reads indices from 0 up to pinLength - 1.
	 */
	public ArrayList<ImageView> pinDots = new ArrayList<>();
	/**
	 * doLogin copies a nonzero value into FragmentNavigator.errorCode; the value is kept across
	 * saveState and restoreInstanceState.
	 */
	public int redirectAction;
	/**
	 * Set true for a typed full PIN and when the fingerprint limits are reached, and false when
	 * fingerprint auth starts or TouchIdPinTask yields a PIN; on a successful login, true also
	 * resets the fingerprint success counter and the random threshold.
	 */
	public boolean pinValidated = false;
	/**
	 * When present, shouldGetData validates it without keypad input, and AutoLoginTask later
	 * stores it with a generated PUK.
	 */
	public String autoLoginPin;
	public RelativeLayout loginContent;
	public LinearLayout pinContainer;
	public SlidingMenusActivity parentActivity;
	public ApplicationManager appManager;
	public KeyValueCacheHandler keyValueStore;
	public DisplayMetrics displayMetrics;
	public NavigationCallback loginCallback;
	public NavigationCallback failureCallback;
	public LoginTask.LoginListener loginTaskCallback;

	/**
	 * Fingerprint login is only offered when the network is available, no progress dialog is
	 * showing, the device supports fingerprint and the user enabled it; the lock check at the end
	 * runs in every case except detachment.
	 */
	public final void checkPinAttempts() {

		if (!isAttachedToActivity()) {
			return;
		}

		CommsManager tgei = appManager.getTargetInfrastructure();
		if (tgei.isNetworkAvailable(parentActivity)) {

			if (!parentActivity.isProgressShowing() && DeviceChecker.hasFingerprintSupport(appManager.getApplicationContext(), parentActivity) && keyValueStore.isFingerprintEnabled()) {

				// A stored 0 means no threshold was picked yet; nextInt(16) yields 0 to 15, so the
				// threshold falls between 10 and 25.
				if (keyValueStore.getRandomLoginValidator() == 0) {
					keyValueStore.setRandomLoginValidator(new SecureRandom().nextInt(16) + 10);
				}

				// Example: with a threshold of 17, fingerprint is offered until 17 successful
				// fingerprint logins or 5 failures are counted; after that pinValidated is set so
				// the next login uses the typed PIN and resets the counters.
				if (keyValueStore.getCounterSuccessFingerPrintLogin() < keyValueStore.getRandomLoginValidator() && keyValueStore.getCounterFailedFingerPrintLogin() < 5) {
					if (parentActivity != null) {
						parentActivity.startFingerprintAuth(zr.Login);
						pinValidated = false;
					}
				}
				else {
					if (AccountUtils.isLoginBlocked()) {
						AccountUtils.loadBeneficiaries(getSlidingActivity());
					}
					pinValidated = true;
				}
			}
		}

		// check if user has retries and if registration is complete
		if (appManager.isRegistrationComplete() && appManager.getPinRetries() <= 0) {
			// This lock also applies when fingerprint auth was just started above.
			Logger2.warn(LOG_TAG, "onPinEntered user has no retries and registration is not complete, Login is now locked");
			Bundle args = new Bundle();
			args.putBoolean("loginLocked", true);
			parentActivity.showFragment("PreLoginFragment", args);
		}
	}

	/**
	 * Branch order matters: a reset request wins over everything, then a complete PIN, then a
	 * fingerprint click, then a fingerprint login request; only the last branch shows a partial
	 * PIN and it needs enteredPin to be non-null.
	 */
	@Override
	public void onFragmentDataReceived(Bundle data) {
		super.onFragmentDataReceived(data);
		String enteredPin = data.getString("enteredPin");
		boolean isResetPin = data.getBoolean("resetPin", false);
		boolean fingerLogin = data.getBoolean("doFingerprintLogin", false);
		boolean touchID = data.getBoolean("onFingerPrintClick", false);

		// The PIN itself is never logged, only a mask or null.
		Logger2.debug(LOG_TAG, "enteredPin: " + (enteredPin != null ? "****" : null) + "\nisResetPin: " + isResetPin);

		if (isResetPin) {// ask whether the user wants to recover the PIN
			Logger2.info(LOG_TAG, "recoverPINClicked deleting PIN");

			AlertDialog alertDialogBuilder = new AlertDialog.Builder(parentActivity).create();
			alertDialogBuilder.setTitle(getString(R.string.pinDefinitionAlertRecoveryTitle));
			alertDialogBuilder.setMessage(getString(R.string.pinDefinitionAlertRecoveryMessage));
			ViewUtils.setDialogButtons(alertDialogBuilder,
					ApplicationManager.instance.getString(R.string.yesOption),
					new RecoverPinConfirmListener(this, alertDialogBuilder),
					ApplicationManager.instance.getString(R.string.noOption),
					new RecoverPinCancelListener(this, alertDialogBuilder));

			parentActivity.showAlertDialog(alertDialogBuilder);
		}
		else if (enteredPin != null && enteredPin.length() == pinLength) {
			// Example: with pinLength 4 and a four-digit entry, all dots turn to asterisks and the
			// PIN goes straight to local validation.
			updatePinDots(enteredPin.length());
			pinValidated = true;
			validatePin(enteredPin);
		}
		else if (touchID) {
			checkPinAttempts();
		}
		else {
			if (fingerLogin) {
				if (isAttachedToActivity()) {
					// The task takes no parameters; the return skips the dot update, since no PIN
					// text came with this request.
					executeTask(new TouchIdPinTask(parentActivity), new Boolean[0]);
				}
				return;
			}

			updatePinDots(enteredPin.length());
		}
	}

	@Override
	public void restoreArguments(Bundle args) {
		super.restoreArguments(args);

		if (args != null) {
			autoLoginPin = args.getString("pinToAutoLogin");
			redirectAction = args.getInt("redirectToAction");
		}
	}

	/**
	 * Reads the same two keys saveState writes; the bundle must be non-null here, unlike in
	 * restoreArguments.
	 */
	@Override
	public void restoreInstanceState(Bundle savedInstanceState) {
		// extra fields
		autoLoginPin = savedInstanceState.getString("pinToAutoLogin");
		redirectAction = savedInstanceState.getInt("redirectToAction");

		Logger2.debug(LOG_TAG, "restoreInstanceState pinToAutoLogin=%s", autoLoginPin != null ? "****" : null);
	}

	@Override
	public void saveState(Bundle outState) {
		outState.putString("pinToAutoLogin", autoLoginPin);
		outState.putInt("redirectToAction", redirectAction);

		Logger2.debug(LOG_TAG, "saveInstanceState outState=%s", outState.keySet());
	}

	/**
	 * Example: with pinLength 4 and digitCount 2, dots 0 and 1 show asterisks and dots 2 and 3
	 * show empty circles; 0 clears all dots and pinLength fills all dots.
	 */
	public final void updatePinDots(int digitCount) {

		if (digitCount == 0) {
			// reset
			for (int i = 0; i < pinLength; i++) {
				pinDots.get(i).setImageResource(R.drawable.ic_empty_circle);
				pinDots.get(i).setColorFilter(getResources().getColor(R.color.lightBlack));
			}
		}
		else if (digitCount == pinLength) {
			// complete
			for (int i = 0; i < pinLength; i++) {
				pinDots.get(i).setImageResource(R.drawable.ic_asterisco);
				pinDots.get(i).setColorFilter(getResources().getColor(R.color.lightBlack));
			}
		}
		else {
			// complete pending
			for (int i = 0; i < digitCount; i++) {
				pinDots.get(i).setImageResource(R.drawable.ic_asterisco);
				pinDots.get(i).setColorFilter(getResources().getColor(R.color.lightBlack));
			}
			for (int i = digitCount; i < pinLength; i++) {
				pinDots.get(i).setImageResource(R.drawable.ic_empty_circle);
				pinDots.get(i).setColorFilter(getResources().getColor(R.color.lightBlack));
			}
		}
	}

	/**
	 * Credentials come from appManager, not from the argument, which is only logged masked. The
	 * method builds the three callbacks first, because LoginTask, PasswordCredentialsTask and
	 * AccountsLoadTask all receive them. It then either runs LoginTask or, when the overlay
	 * manager is disabled, does the post-success steps locally.
	 */
	public void doLogin(final String digitsEntered) {
		Logger2.debug(LOG_TAG, "doLogin digitsEntered=%s", "****");

		final String password = appManager.getPassword();
		appManager.setResetInProgress(false);

		final String username = appManager.getUsername();
		Logger2.warn(LOG_TAG, "doLogin Now logging in...");

		// check if username is not null, which indicates that DB got corrupted
		if (username == null) {
			// Login cannot go on without a username, so the method returns here before any
			// callback is built or any task is started.
			Logger2.error(LOG_TAG, "doLogin Username is null, which indicates that DB got corrupted, showing DB tampered dialog");
			updatePinDots(0);
			ResponseUtils.handleTamperedDatabase(parentActivity);
			FirebaseAnalytics.getInstance(ApplicationManager.instance).logEvent("error_username_null", new Bundle());
			return;
		}

		parentActivity.permissionCheckPending = false;

		// Passed to AccountsLoadTask. onFinished opens the logged-in area only while the app is in
		// the foreground. onEvent shows an alert when online, with a fallback message if none is
		// given, and when offline shows the message and opens the logged-in area from the dialog.
		loginCallback = new NavigationCallback() {

			@Override
			public void onFinished() {
				if (appManager.getInForeground()) {
					getSlidingActivity().getFragmentNavigator().showLoggedInArea();
				}
			}

			@Override
			public void onEvent(String eventCode, String eventMessage) {
				String errorMessage;
				if (appManager.getTargetInfrastructure().online) {
					errorMessage = eventMessage != null ? eventMessage : getString(R.string.loginError);
					Logger2.error(LOG_TAG, "doLogin Error while logging in, displaying error message=%s", errorMessage);
					parentActivity.showAlert(null, errorMessage);
				}
				else {
					errorMessage = eventMessage;
					Logger2.info(LOG_TAG, "doLogin Entering in offline mode, displaying error message=%s", errorMessage);

					parentActivity.showAlertWithCallback(null, errorMessage, new DialogActionListener() {

						@Override
						public void bindView(Bundle arguments, View view) {
							parentActivity.getFragmentNavigator().showLoggedInArea();
						}
					});
				}
				updatePinDots(0);
			}
		};

		// Passed to PasswordCredentialsTask. onFinished reruns LoginTask with the username and
		// password captured at the start of doLogin, and onEvent shows an alert that opens the
		// logged-in area.
		failureCallback = new NavigationCallback() {
			@Override
			public void onFinished() {
				executeTask(new LoginTask(parentActivity, loginTaskCallback), new String[]{username, password});
			}

			@Override
			public void onEvent(String eventCode, String eventMessage) {
				Logger2.error(LOG_TAG, "doLogin-operationFailed Error while logging in; errorMessage=%s", eventMessage);
				final String errorMessage = eventMessage != null ? eventMessage : getString(R.string.accountsCacheDataText);

				parentActivity.showAlertWithCallback(null, errorMessage, new DialogActionListener() {
					@Override
					public void bindView(Bundle arguments, View view) {
						Logger2.info(LOG_TAG, "doLogin-operationFailed-callback Login Failed, user dismissed alert, showing logged in area");
						parentActivity.getFragmentNavigator().showLoggedInArea();
					}
				});
			}
		};

		loginTaskCallback = new LoginTask.LoginListener() {
			@Override
			public void onLoginSuccess() {
				// A PIN-based login restarts the fingerprint cycle; a fingerprint login keeps its
				// success count and threshold and only clears failures.
				if (pinValidated) {
					keyValueStore.setCounterSuccessFingerPrintLogin(0);
					keyValueStore.setRandomLoginValidator(0);
				}
				keyValueStore.setCounterFailedFingerPrintLogin(0);

				// With an auto-login PIN, AutoLoginTask does the key-pair check in its
				// onPostExecute instead of here.
				if (autoLoginPin != null) {
					executeTask(new AutoLoginTask(parentActivity), new Void[0]);
				}
				else {
					loginInProgress = false;

					// check if the server public key exists
					if (TextUtils.isEmpty(keyValueStore.getServerPublicKey())) {
						//create a pair of keys for the encrypting/decrypting of the keychain response
						final String clientKeyPair = AccountUtils.serializeKeyPair(AccountUtils.generateKeyPair());
						// The serialized client key pair must be stored before AccountsLoadTask
						// runs, because TouchIdPinTask later deserializes it to decrypt the server
						// reply.
						keyValueStore.setClientKeyPair(clientKeyPair);
						executeTask(new AccountsLoadTask(parentActivity, loginCallback), new String[0]);
					}
					else {
						Logger2.info(LOG_TAG, "doLogin Logging in done, going to main screen ");

						if (parentActivity != null && parentActivity.getFragmentNavigator() != null && appManager.getInForeground()) {
							parentActivity.getFragmentNavigator().showLoggedInArea();
						}
						else {
							Logger2.error(LOG_TAG, "parentActivity == null");
						}
					}
				}
			}

			@Override
			public void onLoginError(String errorCode, String errorMessage) {
				Logger2.error(LOG_TAG, "doLogin-operationFailed Error while logging in; errorCode=%s, errorMessage=%s", errorCode, errorMessage);

				if ("-98".equalsIgnoreCase(errorCode)) {
					// Both special codes retry through PasswordCredentialsTask with the password
					// read again from appManager, and only differ by the code they pass.
					executeTask(new PasswordCredentialsTask(parentActivity, "-98", failureCallback), new String[]{username, appManager.getPassword()});
				}
				else if ("-97".equalsIgnoreCase(errorCode)) {
					executeTask(new PasswordCredentialsTask(parentActivity, "-97", failureCallback), new String[]{username, appManager.getPassword()});
				}
				else if ("-28394".equalsIgnoreCase(errorCode) || "-28394".equalsIgnoreCase(errorCode)) {
					parentActivity.showAlert(null, getString(R.string.loginPINDifferentFromStored));
					updatePinDots(0);
				}
				else if ("-28379".equalsIgnoreCase(errorCode) || "-28395".equalsIgnoreCase(errorCode)) {
					new SaveSimulator(getSlidingActivity()).start();
					parentActivity.dismissProgressDialog();
				}
				else {
					// Only unrecognized codes clear loginInProgress and reset the dots here.
					loginInProgress = false;

					if (appManager.getTargetInfrastructure().online) {
						errorMessage = errorMessage != null ? errorMessage : getString(R.string.loginError);
						Logger2.error(LOG_TAG, "doLogin Error while logging in, displaying error message=%s", errorMessage);
						parentActivity.showAlert(null, errorMessage);
					}
					else {
						Logger2.info(LOG_TAG, "doLogin Entering in offline mode, displaying error message=%s", errorMessage);

						parentActivity.showAlertWithCallback(null, errorMessage, new DialogActionListener() {

							@Override
							public void bindView(Bundle arguments, View view) {
								parentActivity.getFragmentNavigator().showLoggedInArea();
							}
						});
					}
					updatePinDots(0);
				}
			}
		};

		// Example: with redirectAction 0 and errorCode 5 the static stays 5; with redirectAction 3
		// it becomes 3.
		if (redirectAction != 0 || FragmentNavigator.errorCode == 0) {
			FragmentNavigator.errorCode = redirectAction;
		}

		// With the overlay manager enabled, auto-logout is turned off and a server login runs;
		// otherwise no LoginTask runs and the success steps are applied directly.
		if (parentActivity.getOverlayManager().enabled) {
			// disable auto-logout while logging in
			parentActivity.setInactivityLogout(false);
			executeTask(new LoginTask(parentActivity, loginTaskCallback), new String[]{username, password});
		}
		else {
			if (pinValidated) {
				keyValueStore.setCounterSuccessFingerPrintLogin(0);
				keyValueStore.setRandomLoginValidator(0);
			}
			keyValueStore.setCounterFailedFingerPrintLogin(0);

			Bundle bundle = new Bundle();
			bundle.putBoolean("updateLeftMenu", true);
			parentActivity.showFragment("LeftMenuFragment", bundle);
			if (autoLoginPin != null) {
				executeTask(new AutoLoginTask(parentActivity), new Void[0]);
			}
			else {
				parentActivity.getFragmentNavigator().showLoggedInArea();
			}
		}
	}

	/**
	 * doInBackground generates a PUK from autoLoginPin, saves both locally and sends the PUK to
	 * the server, only logging a failed send, and always returns null. onPostExecute then repeats
	 * the key-pair check from onLoginSuccess.
	 */
	public class AutoLoginTask
			extends BankingAsyncTask {

		public final String logTag = AutoLoginTask.class.getSimpleName();

		public AutoLoginTask(SlidingMenusActivity activity) {
			super(activity, true, "BankingAsyncTask");
		}

		@Override
		public Object doInBackground(Object[] params) {
			String puk = appManager.generatePuk(autoLoginPin);

			LogHelper.logDebugAppended(LogHelper.builder("pinToAutoLogin: "), autoLoginPin != null ? "****" : null, logTag);
			LogHelper.logDebugConcat("puk: ", puk != null ? "****" : null, logTag);

			boolean pinPukSaved = appManager.setPin(autoLoginPin, puk);
			Logger2.debug(logTag, "pinPukSaved: " + pinPukSaved);

			// call here the server
			String password = appManager.getPassword();
			try {
				// Uses the password read just above and the stored username; a null or
				// unsuccessful response is ignored.
				PukResponse pukResponse = appManager.getTargetInfrastructure().definePuk((Context) activity, appManager.getUsername(), puk, password);
				if (pukResponse != null && ResponseUtils.isSuccess(pukResponse.getStatus())) {
					Logger2.debug(logTag, "PUK sent to server with success");
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				Logger2.error(logTag, "PUK not sent to server: " + e.toString());
			}
			return null;
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);

			loginInProgress = false;

			// check if the server public key exists
			if (TextUtils.isEmpty(keyValueStore.getServerPublicKey())) {
				//create a pair of keys for the encrypting/decrypting of the keychain response
				final String clientKeyPair = AccountUtils.serializeKeyPair(AccountUtils.generateKeyPair());
				keyValueStore.setClientKeyPair(clientKeyPair);
				executeTask(new AccountsLoadTask(parentActivity, loginCallback), new String[0]);
			}
			else {
				Logger2.info(logTag, "doLogin Logging in done, going to main screen ");

				if (parentActivity != null && parentActivity.getFragmentNavigator() != null && appManager.getInForeground()) {
					getSlidingActivity().getFragmentNavigator().showLoggedInArea();
				}
				else {
					Logger2.error(logTag, "parentActivity == null");
				}
			}
		}
	}

	/**
	 * Re-encrypts the cache with the PIN in the background and only logs failures. Afterwards it
	 * clears the re-encryption flag both in the static field and in the key table. If the flag
	 * cannot be stored, it hands off to tampered-database handling; otherwise login continues
	 * through onPinEntered.
	 */
	public class ChangeEncryptionTask
			extends BankingAsyncTask {

		public EncryptionCallback callback;
		/**
		 * Kept because onPostExecute does not receive the params given to doInBackground.
		 */
		String pin;

		public ChangeEncryptionTask(EncryptionCallback callback) {
			super(getSlidingActivity());
			this.callback = callback;
		}

		@Override
		public Object doInBackground(Object[] params) {
			// This local shadows the fragment's appManager field.
			ApplicationManager appManager = getSlidingActivity().getApplicationManager();
			String pin = (String) params[0];
			this.pin = pin;
			try {
				appManager.getCacheManager().changeEncryption(pin, parentActivity);
			}
			catch (Exception e) {
				Logger2.warn("ChangeEncryptionTask", "doInBackground Error changing cache encryption", e);
			}
			return null;
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);

			KeyValueCacheHandler keyValueStorage = appManager.getCacheManager().getEncryptedKeysTable();
			CacheManager.dataReencryptionNeeded = false;
			if (!keyValueStorage.setDataReencryptionNeeded(false)) {
				Logger2.error(LOG_TAG, "validatePIN Could not set 'dataReencryptionNeeded' in 'keysAndValues' table, back to false!");
				ResponseUtils.handleTamperedDatabase(parentActivity);
			}
			else {
				onPinEntered(pin);
			}
		}

	}

	/**
	 * Has no methods; validatePin passes an empty anonymous instance.
	 */
	public interface EncryptionCallback {
	}

	/**
	 * doInBackground fetches the fingerprint PIN reply and returns null on any exception.
	 * onPostExecute decrypts the reply and rebuilds the PIN, or shows an error.
	 */
	public class TouchIdPinTask
			extends BankingAsyncTask {

		public TouchIdPinTask(SlidingMenusActivity activity) {
			super(activity, true, "BankingAsyncTask");
		}

		@Override
		public Object doInBackground(Object[] params) {
			GetTouchIdPinPositionsOutput output = null;

			try {
				output = appManager.getTargetInfrastructure().getTouchIdPinPositions(activity);
			}
			catch (Exception exception) {
				Logger2.warn("GetTouchIdPinPositionsAsyncTask", "doInBackground error setting GetTouchIdPinPositionsAsync in server", exception);
			}

			return output;
		}

		@Override
		public void onPostExecute(Object response) {
			super.onPostExecute(response);
			GetTouchIdPinPositionsOutput getTouchIdPinPositionsResponse = (GetTouchIdPinPositionsOutput) response;
			String errorMessage = null;
			String pinDigits = null;

			// Decryption is only tried when the response flag is enabled and both the encrypted
			// key and the encrypted data are present; otherwise the response's error message is
			// used, falling back to a generic text.
			if (ResponseUtils.hasFlagEnabled(getTouchIdPinPositionsResponse) && getTouchIdPinPositionsResponse.getResult().getEncryptedKey() != null && getTouchIdPinPositionsResponse.getResult().getEncryptedData() != null) {

				// get the key pair to decrypted the server response
				String clientKeyPairString = keyValueStore.getClientKeyPair();
				KeyPair clientKeyPair = AccountUtils.deserializeKeyPair(clientKeyPairString);

				try {
					// decrypt AES key
					PrivateKey clientPrivateKey = clientKeyPair.getPrivate();
					// RSA-decrypts the Base64 AES key with the private half of the stored client
					// key pair, then uses it to AES-CBC-decrypt the data.
					byte[] decryptedKeychainAesKeyBytes = AccountUtils.rsaDecrypt(Base64Codec.decode(getTouchIdPinPositionsResponse.getResult().getEncryptedKey()), clientPrivateKey);
					SecretKeySpec keychainAesKey = new SecretKeySpec(decryptedKeychainAesKeyBytes, "AES");

					// decrypt keychain response
					byte[] encryptedKeychainBytes = Base64Codec.decode(getTouchIdPinPositionsResponse.getResult().getEncryptedData());
					byte[] decryptedKeychainBytes = AccountUtils.decryptAesCbc(encryptedKeychainBytes, keychainAesKey);
					String keychainResponseJson = new String(decryptedKeychainBytes);

					//reassemble keychain response
					XmlRecord keychainResponse = new GetTouchIdPinPositionsOutput();
					// The decrypted text is encoded as UTF-16 bytes before XmlRecord parses it.
					InputStream keychainResponseInputStream = new ByteArrayInputStream(keychainResponseJson.getBytes(Charset.forName("UTF-16")));
					keychainResponse.parse(keychainResponseInputStream, null);

					String first2pin = keyValueStore.getFirst2PinPositions();
					String last2pin = (String) keychainResponse.fields.get("Pin");
					// Example: stored first positions "12" and a reply Pin field "34" give "1234".
					pinDigits = first2pin + last2pin;

				}
				catch (Exception exception) {
					Logger2.warn("GetTouchIdPinPositionsAsyncTask", "onPostExecute error occurred while decrypting response", exception);
					errorMessage = getString(R.string.accountsGenericErrorText);
				}
			}
			else {
				errorMessage = ResponseUtils.getErrorMessage(getTouchIdPinPositionsResponse, getString(R.string.accountsGenericErrorText));
			}

			if (errorMessage == null && pinDigits != null) {
				Logger2.debug("GetTouchIdPinPositionsAsyncTask", "onPostExecute success, nothing else to do");
				// False so that a successful fingerprint login does not reset the success counter
				// or the threshold.
				pinValidated = false;
				validatePin(pinDigits);
			}
			else {
				LogHelper.logDebugConcat("onPostExecute failed, reverting state and displaying errorMsg=", errorMessage, "GetTouchIdPinPositionsAsyncTask");

				activity.showAlert(null, errorMessage);
			}
		}
	}

	/*
	 * BEGIN: Handle authentication
	 */

	public final void onPinEntered(String pin) {

		// Called after local validation or re-encryption; without a completed registration, no
		// login is attempted.
		if (appManager.isRegistrationComplete()) {
			doLogin(pin);
		}
		else {
			Logger2.debug(LOG_TAG, "onPinEntered replacing login by pre register");
			parentActivity.getFragmentNavigator().replaceLoginByPreRegister();
		}
	}

	/**
	 * A valid PIN resets the retry count, sets the cache encryption seed and then either
	 * re-encrypts or goes on to login. An invalid PIN lowers the retry count and then either flags
	 * tampering, locks the login or shows an alert.
	 */
	public final void validatePin(String pin) {

		boolean isPinValid = appManager.verifyPin(pin);
		if (isPinValid) {
			// reset PIN retries in order to enable login
			int retries = appManager.resetPinRetries();
			Logger2.info(LOG_TAG, "validatePIN user has entered valid PIN, reset PIN retries to %s", retries);

			// set encryption seed
			appManager.getCacheManager().setEncryptionSeed(pin);
			updatePinDots(0);

			// When the flag is set, onPinEntered runs later, from
			// ChangeEncryptionTask.onPostExecute, instead of here.
			if (CacheManager.dataReencryptionNeeded) {
				executeTask(new ChangeEncryptionTask(new EncryptionCallback() {}), new String[]{pin});
			}
			else {
				onPinEntered(pin);
			}
		}
		else {
			int retries = appManager.updatePinRetries(false);
			// After a failed attempt, the remaining count must stay below the parsed
			// encryptionPrefix value; a higher count is handled as a tampered database. parseInt
			// throws if the prefix is not numeric.
			int limitRetries = Integer.parseInt(ApplicationManager.encryptionPrefix) - 1;

			FirebaseAnalytics.getInstance(getContext()).logEvent("error_pin_invalid", new Bundle());

			if (retries > limitRetries) {// possible database file replacement (and rollback attack) or database corruption
				Logger2.error(LOG_TAG, "onPinEntered The number of remaining retries(%s) exceeds %s", retries, limitRetries);
				ResponseUtils.handleTamperedDatabase(parentActivity);
				return;
			}

			Logger2.info(LOG_TAG, "onPinEntered user has entered invalid PIN, retries left=%s", retries);

			// check if user has retries and if registration is complete
			if (retries <= 0) {
				Logger2.warn(LOG_TAG, "onPinEntered user has no retries and registration is not complete, Login is now locked");
				Bundle args = new Bundle();
				args.putBoolean("loginLocked", true);
				parentActivity.showFragment("PreLoginFragment", args);
				return;
			}

			parentActivity.showAlert(null, getString(R.string.loginPINDifferentFromStored));
			updatePinDots(0);
		}
	}

	/*
	 * END: Handle authentication
	 */

	@Override
	public String getFragmentTag() {
		return LOG_TAG;
	}

	@Override
	public boolean hasSavedData(Bundle savedInstanceState) {
		// Always false, so no saved-data restore path applies to this screen.
		return false;
	}

	/**
	 * Used as the view setup step: it assigns the shared fields, builds the dots and then starts
	 * either the auto-login or the fingerprint offer. It returns false on every path.
	 */
	@Override
	public boolean shouldGetData(View view) {

		Logger2.debug(LOG_TAG, "createUI starting");

		parentActivity = getSlidingActivity();

		appManager = ApplicationManager.instance;
		keyValueStore = appManager.getCacheManager().getEncryptedKeysTable();
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		loginContent = (RelativeLayout) view.findViewById(R.id.loginContent);

		pinContainer = (LinearLayout) loginContent.findViewById(R.id.pinLl);

		// create the PIN dots
		int margin = (int) getContext().getResources().getDimension(R.dimen.login_dots_padding);
		int size = (int) getResources().getDimension(R.dimen.loginDotsDiameter);

		// All dots share one square LayoutParams with equal margins on every side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.setMargins(margin, margin, margin, margin);
		for (int i = 0; i < pinLength; i++) {
			ImageView nextDot = new ImageView(getActivity());
			nextDot.setImageResource(R.drawable.ic_empty_circle);
			nextDot.setColorFilter(getResources().getColor(R.color.lightBlack));
			nextDot.setLayoutParams(params);
			pinDots.add(nextDot);
			pinContainer.addView(nextDot);
		}

		pinLength = getResources().getInteger(R.integer.pinSize);

		if (autoLoginPin != null) {
			Logger2.debug(LOG_TAG, "createUI calling validatePIN with pinToAutoLogin=%s", "****");
			// The auto-login PIN skips the fingerprint offer.
			validatePin(autoLoginPin);
			return false;
		}
		else {
			// Posted to the current thread's looper to run checkPinAttempts 400 ms later.
			new Handler().postDelayed(this::checkPinAttempts, 400);
		}

		Logger2.debug(LOG_TAG, "createUI done");
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.screen_login;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Adds a KeyboardFragment to keyboardFl unless one is already there.
		FragmentManager fragmentManager = getChildFragmentManager();
		// The tag lookup keeps a second KeyboardFragment from being added when the fragment
		// resumes again.
		if (fragmentManager.findFragmentByTag("KeyboardFragment") == null) {
			KeyboardFragment keyboardFragment = new KeyboardFragment();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.keyboardFl, keyboardFragment, "KeyboardFragment");
			transaction.commit();
		}
	}
}
