/*
 * Screen that either defines a first PIN or changes an existing one, driven by a small state
 * machine held in the state field. A text watcher calls processPin whenever the input reaches the
 * configured PIN length; processPin moves between checking the old PIN, entering a new one and
 * confirming it, and setState clears the input and sets the prompt for each step. After a
 * confirmed PIN, defining starts with originalState other than STATE_OLD_PIN, saves PIN and PUK
 * locally and runs ChangeEncryptionTask. Changing runs a chain of background tasks: ChangePinTask
 * sends a new PUK, ChangeTouchIdPinPositionsTask updates the server, then ChangeLocalPinTask saves
 * locally. The tasks share the newPin and puk fields of the enclosing fragment.
 */
package obfuscated;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class DefinePinFragment extends BaseFragment {

	public static final String TAG = "DefinePinFragment";
	
	/**
	 * First step of the change-PIN chain: creates a PUK from the new PIN and registers it on the
	 * server, returning an error message or null.
	 */
	public class ChangePinTask extends BankingAsyncTask {
		/**
		 * Set when this run created the PUK; onPostExecute starts the next task only when it is
		 * true.
		 */
		public boolean newPukGenerated=false;
		public ChangePinTask(){
			super(getSlidingActivity());
		}
		@Override
		public Object doInBackground(Object... params) {
			ApplicationManager appManager=getSlidingActivity().getApplicationManager();
			String msg=null;
			try {
				// processPin sets puk to null before starting this task, so in that flow a new PUK
				// is always generated here.
				if (puk==null) {
					Logger2.info("PinChangeTask", "doInBackground generating new PUK as no one exists");
					puk=appManager.generatePuk(newPin);
					newPukGenerated=true;
					String userPassword = appManager.getPassword();
					// The PUK goes to the server together with the stored username and password.
					PukResponse pukResponse=appManager.getTargetInfrastructure().definePuk((Context) activity, appManager.getUsername(), puk,userPassword);
					if (pukResponse==null || !ResponseUtils.isArrayEmpty(pukResponse.getErrors())) {
						// A null response gives the generic change-PIN error; otherwise the
						// server's error text is used, with the same generic text as fallback.
						msg=pukResponse==null ? getString(R.string.changePinExecutionError) : ResponseUtils.getErrorMessage(pukResponse.getErrors(), getString(R.string.changePinExecutionError));				
						Logger2.error("PinChangeTask", "doInBackground Error when sending the PUK to the server, showing msg=%s", msg);
					}
				}
			} catch (Exception e) {
				Logger2.info("PinChangeTask", "doInBackground error changing PIN", e);
				// Any exception, including from generatePuk, becomes the generic change-PIN error
				// message.
				msg=getString(R.string.changePinExecutionError);
			}
			return msg;
		}
		
		@Override
		public void onPostExecute(Object result) {
			String errorMsg = (String) result;
			super.onPostExecute(errorMsg);
			Logger2.info("PinChangeTask", "onPostExecute errorMsg=%s", errorMsg);
			if (StringUtils.isNullOrEmpty(errorMsg)) {
				Logger2.debug("PinChangeTask", "onPostExecute newPuk=%s", newPukGenerated);
				
				// The chain continues only when this task generated the PUK. processPin clears puk
				// before each change, so a retry generates and sends a new one.
				if(newPukGenerated) {
					executeTask(new ChangeTouchIdPinPositionsTask(getSlidingActivity()), new Boolean[0]);
				}
				// The flag is only cleared on success; on error the alert is shown and the flag
				// keeps its value.
				newPukGenerated = false; // reset state
			}
			else {
				activity.showAlert(null, errorMsg);
			}
		}
	}

	/**
	 * Last step of the change-PIN chain: stores the new PIN and PUK on the device and re-encrypts
	 * the cache with the new PIN.
	 */
	public class ChangeLocalPinTask extends BankingAsyncTask {
		
		
		public ChangeLocalPinTask(SlidingMenusActivity activity) {
			super(activity, true, "BankingAsyncTask");
		}

		@Override
		public Object doInBackground(Object... params) {
			ApplicationManager appManager=ApplicationManager.instance;
			String errorMsg=null;
			Logger2.info("changeLocalPin", "doInBackground setting PIN and puk");
			if (appManager.setPin(newPin, puk)) {
				appManager.setPin(newPin, puk);
				// Stores the PIN without its last two characters, e.g. "123456" becomes prefix
				// "1234"; this needs newPin to have at least two characters.
				String pinPrefix=newPin.substring(0,newPin.length()-2);
				appManager.getCacheManager().getEncryptedKeysTable().setPinPrefix(pinPrefix);
				Logger2.info("changeLocalPin", "doInBackground PIN hash, crypted PIN and PUK hash saved successfully");

				// A failed retry-counter reset is only logged and does not fail the task.
				if (appManager.resetPinRetries()<0) {
					Logger2.warn("changeLocalPin", "doInBackground Error while saving PIN retries");
				}
				//Change encryption of cache 			
				try {
					Logger2.info("changeLocalPin", "doInBackground Changing CacheManager encryption seed to new PIN");
					appManager.getCacheManager().changeEncryption(newPin,appManager);
                }
                catch (Exception e) {
                    Logger2.info("changeLocalPin", "doInBackground Error when attempting to change cache encryption", e);
                    // If re-encryption fails the cache is deleted and the task reports the generic
                    // error.
                    appManager.getCacheManager().deleteCache();
                    errorMsg=getString(R.string.changePinExecutionError);
                }
			}
			else {
				Logger2.error("changeLocalPin", "doInBackground error setting new PIN");
				errorMsg=getString(R.string.changePinExecutionError);
			}
			return errorMsg;
		}
		
		@Override
		public void onPostExecute(Object result) {
			String errorMsg = (String) result;
			super.onPostExecute(errorMsg);
			if (errorMsg==null) {
				Logger2.debug("changeLocalPin", "onPostExecute success, nothing else to do");
				DialogOkListener okListener = new DialogOkListener(this);
				// On success a confirmation dialog is shown, with this task passed to its OK
				// listener.
				getSlidingActivity().showAlertWithOptions(null, getString(R.string.confChangePinDone), getString(R.string.ok), okListener, null, null, null);
			}
			else {
				GeneralUtils.logDebugConcat("onPostExecute failed, reverting state and displaying errorMsg=", errorMsg, "changeLocalPin");
				// On failure, fingerprint login is turned off and the screen goes back to asking
				// for the current PIN.
				getSlidingActivity().getApplicationManager().getCacheManager().getEncryptedKeysTable().setFingerprintEnabled(false);
				if (pinInput.getText().toString().length()>0) pinInput.setText("");
				setState(STATE_OLD_PIN);
				activity.showAlert(null, errorMsg);
			}
			
		}

		/** The fragment that runs this task. */
		public final DefinePinFragment fragment = DefinePinFragment.this;
	}
	
	/**
	 * Middle step of the change-PIN chain: sends the new PIN to the server, so local storage
	 * changes only after the server has accepted it.
	 */
	public class ChangeTouchIdPinPositionsTask extends BankingAsyncTask {				
		public ChangeTouchIdPinPositionsTask(SlidingMenusActivity activity) {
			super(activity, true, "BankingAsyncTask");			
		}

		@Override
		public Object doInBackground(Object... params) {
			ApplicationManager appManager = activity.getApplicationManager();
			String username = appManager.getUsername();
			String pin = newPin;

			ChangeTouchIdPinPositionsOutput pushResponse = null;
			try {
				pushResponse = appManager.getTargetInfrastructure().changeTouchIdPinPositions(activity, username, pin);
			} catch (Exception e) {
				Logger2.info("ChangeTouchIdPinPositionsAsync", "doInBackground error setting Push Notification in server", e);
			}
			
			if(!ResponseUtils.isSuccessful(pushResponse)){
				return ResponseUtils.getErrorMessage(pushResponse, getString(R.string.accountsGenericErrorText));
			}
			else return null;
		}

		@Override
		public void onPostExecute(Object result){
			String errorMsg = (String) result;
			super.onPostExecute(errorMsg);
			if (errorMsg==null) {
				// Only a successful server update starts the local save.
				executeTask(new ChangeLocalPinTask(getSlidingActivity()), new Void[0]);
			} else {
				GeneralUtils.logDebugConcat("onPostExecute failed, reverting state and displaying errorMsg=", errorMsg, "ChangeTouchIdPinPositionsAsync");
				// Same revert as a failed local save: fingerprint off, input cleared, back to the
				// current-PIN step.
				getSlidingActivity().getApplicationManager().getCacheManager().getEncryptedKeysTable().setFingerprintEnabled(false);
				if (pinInput.getText().toString().length()>0) pinInput.setText("");
				setState(STATE_OLD_PIN);
				activity.showAlert(null, errorMsg);
			}			
		}
	}
        
	/**
	 * ORIGINAL_STATE_BUNDLE_KEY is only written by saveState; newInstance supplies just the state
	 * and original PIN.
	 */
	private static final String STATE_BUNDLE_KEY = "state";
	private static final String ORIGINAL_STATE_BUNDLE_KEY = "originalState";
	private static final String ORIGINAL_PIN_BUNDLE_KEY = "originalPin";

	// States of the PIN definition state machine

	public static final int STATE_OLD_PIN = 0;

	/**
	 * Only ever stored in originalState: restoreArguments turns it into STATE_NEW_PIN for the live
	 * state, so the old-PIN check is skipped.
	 */
	public static final int STATE_SUBSTITUTE_OLD_PIN = 3;

	public static final int STATE_NEW_PIN = 1;
	
	public static final int STATE_NEW_PIN_CONFIRMATION = 2;

	public TextView messageView;
	public EditText pinInput;
	/**
	 * Live step of the state machine, one of the STATE_ constants other than
	 * STATE_SUBSTITUTE_OLD_PIN.
	 */
	public int state;
	/**
	 * State the screen was opened with; it decides back navigation, whether confirmation defines
	 * or changes a PIN, and whether the header is hidden.
	 */
	public int originalState;
	/**
	 * When null, the prompts use the "define PIN" texts; otherwise the "change PIN" texts.
	 */
	public String originalPin;
	/**
	 * Set at STATE_NEW_PIN and read by the confirmation check and by every background task.
	 */
	public String newPin;
	public String puk;
    
    public static DefinePinFragment newInstance(int initialState, String originalPin) {
		
		DefinePinFragment fragment = new DefinePinFragment();
		
		// Supply initial state and original PIN as arguments.
		Bundle args = new Bundle();
		args.putInt(STATE_BUNDLE_KEY, initialState);
		args.putString(ORIGINAL_PIN_BUNDLE_KEY, originalPin);
		fragment.setArguments(args);
		
		return fragment;
	}
    
    /**
     * Handles going back one step: clears typed digits first, otherwise moves back one step and
     * returns true, or returns false when there is no earlier step.
     */
    @Override
    public boolean isRetainable() {
        if(pinInput==null) return false;
        if (pinInput.getText().toString().length()>0){
            pinInput.setText("");
            return true;
        }

        if(state==STATE_OLD_PIN)
            return false;
        
        if(state==STATE_NEW_PIN){
            // A screen opened straight at the new-PIN step has no old-PIN step to go back to. One
            // opened with STATE_SUBSTITUTE_OLD_PIN has originalState 3, so it falls through to
            // STATE_OLD_PIN.
            if(originalState==STATE_NEW_PIN)
                return false;
            else{
                setState(STATE_OLD_PIN);
                return true;
            }
        }
        if(state==STATE_NEW_PIN_CONFIRMATION){
            setState(STATE_NEW_PIN);
            return true;
        }
        return false;
    }
    
    /**
     * Shows the keyboard when this screen receives focus.
     */ 
    @Override
    public void onReceiveFocus() {
    	super.onReceiveFocus();
    	
    	Logger2.debug(TAG, "onReceiveFocus showing keyboard.");
    	ViewUtils.showSoftKeyboard(pinInput);
	}
    
    public int getOriginalState(){
    	return originalState;
    }
    
    @Override
    public void restoreArguments(Bundle arguments) {
    	super.restoreArguments(arguments);
    	if(arguments != null) {
    		// Without a state argument the screen starts at STATE_NEW_PIN; e.g. argument 3 gives
    		// originalState 3 and state 1.
    		state = arguments.getInt(STATE_BUNDLE_KEY, STATE_NEW_PIN);
    		originalState = state;
    		if (state == STATE_SUBSTITUTE_OLD_PIN) {
    			state = STATE_NEW_PIN;
    		}
    		originalPin = arguments.getString(ORIGINAL_PIN_BUNDLE_KEY);
    	}
    }
    
    @Override
    public boolean hasSavedData(Bundle savedState) {
		// -1 acts as "not saved" because every real state is between 0 and 3.
		return savedState != null && savedState.getInt(STATE_BUNDLE_KEY, -1) != -1;
	}
    
    @Override
    public void restoreInstanceState(Bundle savedState) {
    	// Only called after hasSavedData, so savedState is non-null and holds a state.
    	state = savedState.getInt(STATE_BUNDLE_KEY);
    	originalState = savedState.getInt(ORIGINAL_STATE_BUNDLE_KEY);
    	originalPin = savedState.getString(ORIGINAL_PIN_BUNDLE_KEY);
    	
    	Logger2.debug(TAG, "restoreInstanceState state=%s originalState=%s", state, originalState);
    }
    
    @Override
    public void saveState(Bundle outState) {
    	outState.putInt(STATE_BUNDLE_KEY, state);
    	outState.putInt(ORIGINAL_STATE_BUNDLE_KEY, originalState);
    	outState.putString(ORIGINAL_PIN_BUNDLE_KEY, originalPin);
    	
    	Logger2.debug(TAG, "saveInstanceState state=%s originalState=%s", state, originalState);
    }
    
    @Override
    public boolean shouldGetData (View rootView) {
		
		messageView = (TextView) rootView.findViewById(R.id.DefinePINMsg);
		pinInput = (EditText) rootView.findViewById(R.id.DefinePINView);
		
		ViewUtils.setFocusBorderHighlight(getSlidingActivity(), pinInput);
		
		final int pinSize = getResources().getInteger(R.integer.pinSize);
		
		Logger2.debug(TAG, "createUI state=%s", state);
		
		// Applies the restored or initial state so the prompt matches it and the input starts
		// empty.
		setState(state);
		
		pinInput.addTextChangedListener(new SimpleTextWatcher() {

			@Override
			public void afterTextChanged(Editable charSequence) {	
				final int currentLength=charSequence.length();
				// The PIN is processed as soon as exactly pinSize characters are present; the
				// empty text written by setState never matches, assuming pinSize is above zero.
				if (currentLength==pinSize) {
					processPin(charSequence.toString());
				}
			}
		});
	
		// Always returns false.
		return false;
	}

    /**
     * Sets the current state, updates the message for it and clears the PIN input.
     * @param currentState 
     */
    public void setState(int currentState) {
        state = currentState;
        if (originalPin==null) {
            if (state==STATE_NEW_PIN_CONFIRMATION) messageView.setText(R.string.loginConfirm);
            else messageView.setText(R.string.loginDefine); 
        }
        else {
            if (state==STATE_OLD_PIN) messageView.setText(R.string.changePinCurrentPinText);
            else if (state==STATE_NEW_PIN_CONFIRMATION) messageView.setText(R.string.changePinConfirmPinText);
            else messageView.setText(R.string.changePinNewPinText);
        }
        // Clearing here means each step starts with an empty field, and typed digits never carry
        // into the next step.
        pinInput.setText("");	
        Logger2.debug(TAG, "setState showing keyboard");
        ViewUtils.showSoftKeyboard(pinInput);
    }
    
    /**
     * Process the user entered PIN. It will process it according with the variable state.
     * 
     * @param pinCandidate The newly-entered PIN
     */
    public void processPin(String pinCandidate) {
		if (state==STATE_OLD_PIN) {

			ApplicationManager appManager = getSlidingActivity().getApplicationManager();

			// On a wrong PIN the digits stay in the field until the alert's action calls
			// setState(STATE_OLD_PIN), which clears them.
			if (appManager.verifyPin(pinCandidate)) {
				Logger2.debug(TAG, "processPIN PIN is equal to the original one");
				setState(STATE_NEW_PIN);
			} else {
				Logger2.debug(TAG, "processPIN user entered a PIN different from the original one");
				ViewUtils.hideKeyboard(getActivity());
				
				DialogActionListener errorCallback = new DialogActionListener() {
					@Override
					public void onAction(Bundle extras, View dialogView) {
						setState(STATE_OLD_PIN);
					}
				};
				
				getSlidingActivity().showAlertWithCallback(null, getString(R.string.loginPINDifferentFromStored), errorCallback);
			}
		}
		else if (state==STATE_NEW_PIN) {
			Logger2.debug(TAG, "processPIN user has entered a pin, requesting confirmation");
			// The first entry is kept only in memory; nothing is saved until the confirmation
			// matches.
			newPin = pinCandidate;
			setState(STATE_NEW_PIN_CONFIRMATION);
		}
		else if (state==STATE_NEW_PIN_CONFIRMATION) {
			if (pinCandidate.equals(newPin)) {
				Logger2.debug(TAG, "processPIN PIN successfully confirmed");
				ViewUtils.hideKeyboard(getActivity());

				SlidingMenusActivity activity = getSlidingActivity();
				ApplicationManager appManager = activity.getApplicationManager();

				//Defining a new PIN: generate PUK, save PIN and PUK and change encryption
				if(originalState != STATE_OLD_PIN) {
					puk = appManager.generatePuk(newPin);
					Logger2.debug(TAG, "processValidPIN generated puk, saving it");
					// Each save step runs only if the one before it worked: PUK created, then PIN
					// stored, then retry counter reset to a value of 0 or more.
					boolean pinSaved = puk != null;
					if (pinSaved) {
						pinSaved = appManager.setPin(newPin, puk);
						if (pinSaved) {
							pinSaved = appManager.resetPinRetries() >= 0;
							Logger2.info(TAG, "processValidPIN PIN hash, crypted PIN and PUK hash saved, reset PIN retries success=%s", pinSaved);
						}
					}
					if (!pinSaved) {
						Logger2.error(TAG, "processValidPIN Error saving PIN hash, crypted PIN and PUK hash");
						activity.showAlert(null, getString(R.string.loginErrorSavingPIN));
						pinInput.setText("");
					}
					else {
						Logger2.debug(TAG, "processValidPIN changing encryption");
						executeTask(new ChangeEncryptionTask(), new Void[0]);
					}
				}
				else {	//Changing an existing PIN
					Logger2.debug(TAG, "processValidPIN changing PIN");
					// Clearing puk makes ChangePinTask generate and send a new one.
					puk = null;
					executeTask(new ChangePinTask(), new Void[0]);
				}
			}
			else {
				//Return to define PIN
				Logger2.debug(TAG, "processPIN user entered a PIN different from the previously defined");
				// setState writes its own prompt, so the mismatch message has to be set after it
				// or it would be overwritten.
				setState(STATE_NEW_PIN);
				messageView.setText(R.string.loginDifferentPINs);
			}
		}
	}

	@Override
    public int getLayoutId() {
        return R.layout.screen_define_pin;
    }

	/**
     * Get the header title
     */
    @Override
    public String getHeaderTitle() {
        return getString(R.string.confChangePinText);
    }
	
    @Override
    public void onResume(){
    	super.onResume();
   
    	// Only a screen opened directly at the new-PIN step hides the public header.
    	if(getOriginalState() == STATE_NEW_PIN) {
    		getSlidingActivity().getFragmentNavigator().hidePublicHeader();
    	}
    }

	/**
	 * Re-encrypts the cache with the new PIN after a first PIN is defined, then moves on to login
	 * or pre-registration.
	 */
	public class ChangeEncryptionTask extends BankingAsyncTask {
		/** The screen that runs this task (read by OpenPinFragmentTask). */
		public final DefinePinFragment definePinFragment = DefinePinFragment.this;

		public ChangeEncryptionTask() {
			super(getSlidingActivity());
		}

		@Override
		public Object doInBackground(Object... params) {
			final ApplicationManager appManager = getSlidingActivity().getApplicationManager();
			String errorMsg=null;
			try{
				KeyValueCacheHandler keyRow=appManager.getCacheManager().getEncryptedKeysTable();

				appManager.getCacheManager().changeEncryption(newPin, getActivity());
				// The static flag is cleared in memory first and then persisted as false; if
				// persisting fails, the cache is deleted and the tampered-database message is
				// returned at once.
				if(CacheManager.dataReencryptionNeeded) {
					CacheManager.dataReencryptionNeeded = false;

					boolean successDBupdate = keyRow.setDataReencryptionNeeded(false);

					if(!successDBupdate) {
						Logger2.error("ChangeEncryptionTask", "doInBackground Could not set 'dataReencryptionNeeded' in 'keysAndValues' table, back to false!");
						appManager.getCacheManager().deleteCache();
						return getString(R.string.dbTamperedMsg);
					}
				}
			}catch (Exception e) {
				Logger2.info("ChangeEncryptionTask", "doInBackground Error changing cache encryption", e);
				errorMsg=getString(R.string.changePinExecutionError);
            }
			return errorMsg;
		}

		@Override 
		public void onPostExecute(Object result) {
			super.onPostExecute((String) result);
			// Any error stops here, after an alert, without further navigation.
			if (result != null) {
				activity.showAlert(null, (String) result);
				return;
			}
			final ApplicationManager appManager = getSlidingActivity().getApplicationManager();
			boolean isRegComplete = appManager.isRegistrationComplete();
			if(isRegComplete) {
				Logger2.debug("ChangeEncryptionTask", "onPostExecute reg complete, showing public area in order to perform login with pinToAutoLogin");
				
				// With registration complete, OpenPinFragmentTask is posted to run after a 200 ms
				// delay instead of running at once.
				new Handler().postDelayed(new OpenPinFragmentTask(this), 200L);

			} else {
				Logger2.verbose("ChangeEncryptionTask", "onPostExecute sending new puk to %s", "PreRegisterFragment");
			
				Bundle args = new Bundle();
				// Before registration, the new PUK is handed to the pre-registration screen in its
				// arguments.
				args.putString("puk", puk);
				
				// If showFragment returns false, the navigator replaces the login screen with
				// pre-registration.
				if (!getSlidingActivity().showFragment("PreRegisterFragment", args)) {
					Logger2.debug("ChangeEncryptionTask", "onPostExecute going to Pre Reg Frag");
					getSlidingActivity().getFragmentNavigator().replaceLoginByPreRegister();
				}
			}
		}
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}
}
