package obfuscated;

import android.Manifest.permission;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pt.millennium.corpApp.R;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * Screen to perform updates to a given account (user defined name or
 * account image)
 */
public class EditAccountFragment extends BaseDataFragment {

	public String userDefinedName;
	public String accountName;
	public Account account;
	public Bitmap imageBitmap;
	public ImageView accountImageView;

	/**
	 * Activity result launcher to know the received result
	 */
	public ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(new StartActivityForResult(), this::onActivityResult);


	// 700-899

// 700-799 Listeners
	// 700-709 OnClick Listeners
	/**
	 * Listener for cancel button.
	 */
	public final void onCancelClick() {
		Logger2.info(EditAccountFragment.TAG, "leftMenuClick user clicked in Cancel, going to the last screen.");

		getSlidingActivity().getFragmentNavigator().onBackPressed();
	}


	/**
	 * Listener for save button. Updates both account image (if changed)
	 * and user defined name.
	 */
	public final void onSaveClick()
	{
		Logger2.info(TAG, "rightMenuClick user cliced in Save. Saving account info.");

		// A name counts as changed only when userDefinedName is non-empty; it stays null until the
		// name field reports an edit. With both an image and a name, the image is uploaded first
		// and the name is saved only from that upload's success callback.
		AccountsCache accountsCacheHandler = getSlidingActivity().getApplicationManager().getCacheManager().getAccountsTable();

		// get account image and changed name (if changed)
		boolean modifiedImage = imageBitmap != null && !StringUtils.isNullOrEmpty(userDefinedName);
		boolean modifiedName = imageBitmap == null && !StringUtils.isNullOrEmpty(userDefinedName);
		boolean modifiedImageButNotName = imageBitmap != null && StringUtils.isNullOrEmpty(userDefinedName);

		// image and name changed
		if (modifiedImage)
		{
			saveAccountImage(accountsCacheHandler, true);
		}
		// only name changed
		else if (modifiedName)
		{
			saveAccountData(accountsCacheHandler);
		}
		// only image changed, but not name
		else if (modifiedImageButNotName) {
			saveAccountImage(accountsCacheHandler, false);
		}
		else
		{
			// Neither a new image nor a non-empty name: the result dialog is built with success
			// false, so the screen stays open.
			String errorMessage = getResources().getString(R.string.editAccountErrorNoData);

			getSlidingActivity().showAlertWithCallback(
					null,
					errorMessage,
					new SaveResultListener(this, false));
		}
	}

	/**
	 * Opens the image sources dialog.
	 */
	public final void onChangeImageClick()
	{
		Logger2.info(TAG, "txtChangeImageClick, opening image sources dialog.");

		// The picker intent is only created and launched inside the action passed to
		// requestPermissionsIfNeeded; a denial is reported through onPermissionsDenied.
		String[] permissions = new String[]{permission.READ_EXTERNAL_STORAGE, permission.CAMERA};

		PermissionCallback permissionAction = () -> {
			Context context = getContext();

			Intent intent = ImagePickerHelper.INSTANCE.createImageSourceIntent(context);
			// The picked or captured image comes back through onActivityResult.
			imagePickerLauncher.launch(intent, null);
		};

		requestPermissionsIfNeeded(permissionAction, permissions);
	}

	/**
	 * Saves the account image. If it successful, we trigger a
	 * successful popup.
	 * @param saveData true if we also need to save user defined name, or
	 *                 false if just saving the new image and *not* changing the name.
	 */
	public final void saveAccountImage(AccountsCache accountsCacheHandler, final boolean saveData) {

		// create the images directory if they don't exist
		File imageDirectory = AccountUtils.getImageDirectory(getSlidingActivity());
		imageDirectory.mkdirs();
		// The file name is the account id followed by the account number, so each account keeps
		// one image file, which a new save replaces.
		final File imageFile = new File(imageDirectory, account.getAccountId() + account.getAccountNumber() + ".jpeg");

		// erase the file if it already exists to create it afresh
		imageFile.delete();

		try {
			FileOutputStream fileOutputStream = new FileOutputStream(imageFile);

			// Convert Bitmap to file.
			imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

			// Create jpeg encoded with base64.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The bitmap is compressed twice at quality 90: once into the local file and once in
			// memory for the Base64 upload.
			imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

			byte[] b = baos.toByteArray();
			String encodedImage = Base64Codec.encode(b);

			AccountImageResponse[] requestParams = new AccountImageResponse[]{
					new AccountImageResponse(account.getAccountSequence(), encodedImage)
			};

			// The local image path is stored on the account and in the cache only after the upload
			// reports success.
			new AddPfmAccountTask(
					getSlidingActivity(),

					new NavigationCallback() {

						@Override
						public void onFinished()
						{
							// save the path locally in the object
							account.setImagePath(imageFile.getPath());

							// The cache keeps the current user-defined name here; a new name is
							// saved afterwards by saveAccountData.
							if (accountsCacheHandler.updateAccountData(account.getKey(), account.getUserDefinedName(), imageFile.getPath())) {
								if (saveData) {
									// Save changes in user defined name
									saveAccountData(accountsCacheHandler);
								} else {
									// we did it
									showResultDialog(true, getString(R.string.editAccountSuccessSavedMessage));
								}

							} else {
								showResultDialog(false, getString(R.string.editAccountErrorSavingMessage));

							}
						}

						@Override
						public void onEvent(String operationId, String message) {
							showResultDialog(false, getString(R.string.editAccountErrorSavingMessage));
						}
					},
					requestParams).execute();
		} catch (Exception e) {
			// Any failure before the task starts, such as a file write error, is logged and
			// reported with an error dialog; nothing is sent.
			Logger2.error(TAG, "changeAccountImage Error while saving account info", e);
			showResultDialog(false, getString(R.string.editAccountErrorSavingMessage));
		}

	}



	/**
	 * Saves the account data. If successful, we show a success
	 * popup.
	 */
	public final void saveAccountData(final AccountsCache accountsCacheHandler)
	{
		ChangeAccountNameTask task = new ChangeAccountNameTask(
				getSlidingActivity(),
				new NavigationCallback()
				{
					@Override
					public void onFinished()
					{
						// The new name is written into the account only after the server accepts
						// it.
						account.attributes.put("UserDefinedName", userDefinedName);

						// update the name in cache
						boolean updatedCache = accountsCacheHandler.updateAccountData(account.getKey(), userDefinedName, account.getImagePath());



						// When the cache holds this account key, the result of updateAccountName
						// replaces the earlier updateAccount result and alone decides the dialog
						// shown.
						if(accountsCacheHandler.hasAccountWithUniqueId(account.getKey())) {
							updatedCache = accountsCacheHandler.updateAccountDataPlainName(account.getKey(), userDefinedName);
						}

						if (updatedCache)
						{
							String message = getString(R.string.editAccountSuccessSavedMessage);
							getSlidingActivity().showAlertWithCallback(
									null,
									message,
									new SaveResultListener(EditAccountFragment.this, true));
						}
						else
						{
							String message = getString(R.string.editAccountErrorSavingMessage);
							getSlidingActivity().showAlertWithCallback(
									null,
									message,
									new SaveResultListener(EditAccountFragment.this, false));
						}
					}

					@Override
					public void onEvent(String operationId, String message) {
						// The server message is shown as given, whereas a failed image upload
						// shows a fixed error string.
						showResultDialog(false, message);
					}
				});

		task.execute(String.valueOf(account.getAccountSequence()), userDefinedName);
	}

	/**
	 * Shows a fullScreen dialog to indicate to the user the result
	 * of the operation.
	 *
	 * @param success true if it was a successful operation, or false
	 *                if it was not.
	 * @param message Message to be displayed
	 */
	public final void showResultDialog(
			boolean success,
			String message)
	{
		// A success result makes SaveResultListener leave this screen when the dialog is
		// confirmed. A failure keeps the user here.
		getSlidingActivity().showAlertWithCallback(
				null,
				message,
				new SaveResultListener(EditAccountFragment.this, success));
	}


	// 900-999
	// 990-998 Permission Callbacks
	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void onPermissionsDenied(List<String> deniedPermissions) {

		showPermissionDialog(getString(R.string.alertMemoryAndCameraPermissionsMessage));
	}

	//900-914 Activity Callbacks
	@Override
	public void onResume()
	{
		super.onResume();
		Logger2.info(TAG, "OnResume called setting isPermissionCheck = false");
		// Clears the flag that the change-image click sets before permissions are requested.
		getSlidingActivity().permissionCheckPending = false;
	}

	/**
	 * Callback for when the activity result is received
	 *
	 * @param result the result to be processed
	 */
	public void onActivityResult(ActivityResult result)
	{
		Logger2.info(TAG, "onActivityResult received result");

		// Cancelled or failed picker results are ignored and leave any previously chosen image in
		// place.
		if ((result != null) && (result.getResultCode() == Activity.RESULT_OK)) {

			// The document selected by the user wont be returned in the intent.
			// Instead, a URI to that document will be contained in the return intent
			// provided to this method as a parameter.
			// Pull that URI using resultData.getData().
			Uri uri = null;
			Intent data = result.getData();

			Context context = getContext();
			File imagePath = ImagePickerHelper.INSTANCE.getImageFile(context);

			// File.length() is 0 for a missing or empty file. That case is taken as a gallery pick
			// read from the returned URI. A non-empty file is read as the camera photo.
			if ((imagePath!= null) && (imagePath.length() == 0)) {
				if ((data!= null) && (data.getData() != null)) {
					uri = data.getData();

					Logger2.info(TAG, "onActivityResult received data uri=" + uri);

					final Uri finalUri = uri;

					// Decoding and recompressing run in a background task. The image view is
					// updated in onPostExecute.
					BankingAsyncTask<Void, Void, Void> task = new BankingAsyncTask<Void, Void, Void>(getSlidingActivity(), true, "BankingAsyncTask")
					{
						@Override
						public Void doInBackground(Void... params) {

							try {

								Bitmap imageBitmapTmp = null;
								// ImageDecoder exists only from API 28. Older versions decode the
								// stream with BitmapFactory.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
								{
									Context context = EditAccountFragment.this.getContext();

									ContentResolver contentResolver = context.getContentResolver();
									ImageDecoder.Source source = ImageDecoder.createSource(contentResolver, finalUri);
									imageBitmapTmp = ImageDecoder.decodeBitmap(source);
								}
								else
								{
									Context context = EditAccountFragment.this.getContext();

									ContentResolver contentResolver = context.getContentResolver();
									try (InputStream inputStream = contentResolver.openInputStream(finalUri)) {
										imageBitmapTmp = BitmapFactory.decodeStream(inputStream);
									}
								}

								if (imageBitmapTmp == null) {
									throw new IOException("Picked image could not be decoded");
								}
								imagePath.createNewFile();
								// Compress the picked image to jpeg.
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// The picked image is stored at quality 50 in the helper file.
								// imageBitmap is then built from that file, not from the raw
								// decode.
								imageBitmapTmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
								byte[] b = baos.toByteArray();

								FileOutputStream fos = new FileOutputStream(imagePath);
								fos.write(b);
								fos.flush();
								fos.close();

								imageBitmap = ResponseUtils.createSquareBitmap(imagePath);
							} catch (IOException e) {
								// On an IOException, imageBitmap keeps its previous value, which
								// onPostExecute then shows or reports as an error.
								Logger2.error(TAG, "onActivityResult error while getting image from gallery.", e);
							}

							return null;
						}

						@Override
						public void onPostExecute(Void v)
						{
							super.onPostExecute(v);

							if (imageBitmap != null)
							{
								accountImageView.setImageBitmap(imageBitmap);
							}
							else
							{
								String message = getString(R.string.operationGenericError);
								getSlidingActivity().showAlert(null, message);
							}

							// delete the file after using it
							imagePath.delete();
							// Marks the accounts list cache as invalidated after a gallery pick is
							// handled.
							getSlidingActivity().getApplicationManager().getCacheManager().removeKey("AccountsListCache");
						}
					};

					executeTask(task, new Void[0]);
				}
			}
			else {
				Logger2.info(TAG, "onActivityResult got image from camera.");
				// A camera photo is read straight from the helper file on this thread. The file is
				// deleted afterwards, like the gallery copy.
				imageBitmap = ResponseUtils.createSquareBitmap(imagePath);
				if (imageBitmap != null) {
					accountImageView.setImageBitmap(imageBitmap);
				} else {
					String message = getString(R.string.operationGenericError);
					getSlidingActivity().showAlert(null, message);
				}

				imagePath.delete();
			}

		}
	}

	// 600-699 Protected / Private Methods
	/**
	 * {@inheritDoc}.
	 */
	@Override
	public int getLayoutId()
	{
		return R.layout.screen_edit_account;
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public boolean shouldGetData(View layoutView) {
		ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();

		// we will need the image view anytime we get back to it
		accountImageView = (ImageView) layoutView.findViewById(R.id.accountImage);

		// set the account image, if there is a new one we update it
		if (imageBitmap != null)
		{
			accountImageView.setImageBitmap(imageBitmap);
		}
		//load the account image to obtain its bitmap
		else
		{
			File savedImageFile;
			Bitmap savedImage;
			// A saved image is used only when a path is set and the file exists. A failed decode
			// also falls back to the type placeholder.
			if (!StringUtils.isNullOrEmpty(account.getImagePath()) && (savedImageFile = new File(account.getImagePath())).exists())
			{
				savedImage = BitmapFactory.decodeFile(savedImageFile.getAbsolutePath());
			}
			else
			{
				savedImage = null;
			}

			if (savedImage != null)
			{
				accountImageView.setImageBitmap(savedImage);
			}
			// no saved image, use the placeholder for the account type
			else
			{
				String type = account.getType();
				// Account types are matched ignoring case; any other type gets the default
				// placeholder.
				if ("CurrentAccount".equalsIgnoreCase(type)) {
					accountImageView.setImageResource(R.drawable.thumb_account);
				} else if ("CardAccount".equalsIgnoreCase(type)) {
					accountImageView.setImageResource(R.drawable.thumb_placeholder_card);
				} else if ("TimeDepositAccount".equalsIgnoreCase(type)) {
					accountImageView.setImageResource(R.drawable.thumb_savings);
				} else if ("SecuritiesAccount".equalsIgnoreCase(type)) {
					accountImageView.setImageResource(R.drawable.thumb_placeholder_stocks);
				} else if ("LoanAccount".equalsIgnoreCase(type)) {
					accountImageView.setImageResource(R.drawable.thumb_placeholder_loan);
				} else {
					accountImageView.setImageResource(R.drawable.thumb_placeholder_default);
				}
			}
		}

		// load the change image option and set proper onClick event
		TextView txtChangeImage = (TextView) layoutView.findViewById(R.id.txtChangeImage);
		txtChangeImage.setTextColor(applicationManager.getSecondaryColor());
		txtChangeImage.setOnClickListener(new ActivityClickListener(getSlidingActivity())
		{
			@Override
			public void onClick(View v)
			{
				// Set before permissions are requested. onResume clears it again.
				getSlidingActivity().permissionCheckPending = true;

				onChangeImageClick();

				super.onClick(v);
			}
		});

		// load the user defined name field
		LinearLayout layoutAccountName = (LinearLayout) layoutView.findViewById(R.id.accountName);
		EditText txtUserDefinedName = (EditText) layoutAccountName.findViewById(R.id.editableTextHintValue);
		String userDefinedNameHint = getString(R.string.editAccountAccountNameHint);
		// accountName is null on first creation. After restoreInstanceState it holds the name
		// typed before recreation, which the field then shows.
		if(accountName == null){
			accountName = StringUtils.objectToString(AccountUtils.getAccountDisplayName(account));
		}
		txtUserDefinedName.setText(accountName);
		final AmountChangeListener userDefinedNameChangeListener = new AmountChangeListener()
		{
			@Override
			public void onValueChanged(String currentText)
			{
				userDefinedName = currentText;
			}

			@Override
			public void onClearText()
			{
				// An empty name is treated by onSaveClick as no name change.
				userDefinedName = "";
			}
		};

		ViewUtils.setupEditableField(getSlidingActivity(), "editableText", layoutAccountName, userDefinedNameHint, 140, userDefinedNameChangeListener);

		// load the account number
		LinearLayout layoutAccountNumber = (LinearLayout) layoutView.findViewById(R.id.accountNumber);
		String accountNumberHint = getString(R.string.editAccountAccountNumberHint);
		String accountNumber = StringUtils.objectToString(account.getAccountNumber());
		ViewUtils.setLabelAndValue(layoutAccountNumber, accountNumberHint, accountNumber);

		MenuCallback bottomMenuCallback = new MenuCallback()
		{
			@Override
			public void onLeftMenuClick() {
				onCancelClick();
			}

			@Override
			public void onRightMenuClick() {
				onSaveClick();
			}
		};

		ViewUtils.setupBottomMenus(
				getSlidingActivity(),
				layoutView.findViewById(R.id.bottomMenu),
				R.string.cancelOption, R.drawable.ic_cancel,
				R.string.save, R.drawable.ic_save,
				bottomMenuCallback);

		super.shouldGetData(layoutView);

		return false;
	}


	// 400-499 Lifecycle Methods
	/**
	 * {@inheritDoc}.
	 */
	@Override
	public void showHeader() {
		Bundle bundle = new Bundle();
		bundle.putString("headerTitle", getHeaderTitle());
		bundle.putInt("reqType", 4);

		navigator.showFragment("LoggedInHeaderFragment", bundle);
	}

	@Override
	public void restoreArguments(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// The account must be restored before super.onCreateScreen, since setupView reads it.
			account = (Account)savedInstanceState.getSerializable("account");
		}

		super.restoreArguments(savedInstanceState);
	}

	@Override
	public boolean hasSavedData(Bundle outState)
	{
		if (outState == null)
		{
			return false;
		}

		if (outState.getSerializable("account") == null)
		{
			return false;
		}

		// userDefinedName is saved under this key. It stays null until the field is edited, so
		// until then the saved state counts as invalid.
		if (outState.getString("name_account") == null)
		{
			return false;
		}

		return true;
	}

	@Override
	public void saveState(Bundle outState)
	{
		outState.putSerializable("account", account);
		// restoreInstanceState reads this back into accountName, the field's initial text, not
		// into userDefinedName.
		outState.putString("name_account", userDefinedName);

		Logger2.debug(TAG, "saveInstanceState outState=" + outState);
	}

	@Override
	public void restoreInstanceState(Bundle savedInstanceState)
	{
		account = (Account)savedInstanceState.getSerializable("account");
		accountName = savedInstanceState.getString("name_account");

		Logger2.debug(TAG, CommonUtils.newBuilder("restoreInstanceState account= ").append(account.toString()).toString());
	}

	// 200-299 Setters / Getters
	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getHeaderTitle() {
		return getString(R.string.editAccount);
	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public String getFragmentTag()
	{
		return TAG;
	}

	public static final String TAG = "EditAccountFragment";
}
