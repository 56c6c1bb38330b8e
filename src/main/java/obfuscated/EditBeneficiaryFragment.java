/*
 * Shows one beneficiary's name and photo and lets the user replace the photo, save it or delete
 * the contact. The beneficiary arrives through the arguments or saved state under the key
 * beneficiary_edit_benef. shouldGetData then builds the views and sets tempImageFile, which
 * showImageSources needs, so it must run first. A gallery pick or camera shot comes back in
 * onActivityResult, is copied to or already sits in tempImageFile, and is turned into the photo
 * field and shown in photoView. saveBeneficiary writes that photo as a PNG and records its path in
 * the contacts2localData table, while deleteBeneficiary asks for confirmation and then runs
 * DeleteContactAsyncTask.
 */
package obfuscated;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * Displays info about a particular contact and allows the user to edit it (in fact to edit just the
 * photo)
 */
public class EditBeneficiaryFragment extends BaseDataFragment {

    /**
     * The beneficary whose details are bein edited
     */
    public Beneficiary beneficiary;

    /**
     * The directory where we keep the images for the beneficiaries
     */
    public File imageDir;

    /**
     * The temp file used to save the picked or captured image
     */
    public File tempImageFile;

    /**
     * The beneficiary photo we're showing
     */
    public Bitmap photo;

    /**
     * The actual image being displayed
     */
    public ImageView photoView;

    /**
     * Static forwarders called from the anonymous listeners set up in shouldGetData and the view
     * setters; each only calls the matching instance method on the given fragment.
     */
    public static void callShowImageSources(EditBeneficiaryFragment fragment) {
        fragment.showImageSources();
    }

    public static void callDeleteBeneficiary(EditBeneficiaryFragment fragment) {
        fragment.deleteBeneficiary();
    }

    public static void callSaveBeneficiary(EditBeneficiaryFragment fragment) {
        fragment.saveBeneficiary();
    }

    public static void callCancelEdit(EditBeneficiaryFragment fragment) {
        fragment.cancelEdit();
    }

    /**
     * Returns the in-memory photo, which stays null until a picked or captured image has been
     * decoded; saveState does not store it.
     */
    public static Bitmap getPhoto(EditBeneficiaryFragment fragment) {
        return fragment.photo;
    }

    @Override
    public String getFragmentTag() {
        return "EditBeneficiaryFragment";
    }

    @Override
    public void restoreArguments(@Nullable final Bundle args) {
        // A null bundle leaves beneficiary unchanged. The same key is read by restoreInstanceState
        // and hasSavedData, and written by saveState and by the navigation arguments in
        // saveBeneficiary and deleteBeneficiary.
        if (args != null) {
            this.beneficiary = (Beneficiary) args.getSerializable("beneficiary_edit_benef");

        }
        super.restoreArguments(args);
    }

    @Override
    public void saveState(@NonNull final Bundle outState) {
        // Only the beneficiary goes into the bundle; photo is not stored, so a picked but unsaved
        // photo does not survive through this bundle.
        outState.putSerializable("beneficiary_edit_benef", this.beneficiary);
        Logger2.logDebug("EditBeneficiaryFragment", "saveInstanceState outState=" + outState);
    }

    @Override
    public void restoreInstanceState(final Bundle savedInstanceState) {
        // Expects a non-null bundle; hasSavedData tells whether one holding the beneficiary
        // exists.
        this.beneficiary =
                (Beneficiary) savedInstanceState.getSerializable("beneficiary_edit_benef");
    }

    @Override
    public boolean shouldGetData(@NonNull final View view) {
        // beneficiary must already be set, since its id names the temp file; mkdirs returns false
        // when the directory already exists, and that result is ignored here.
        this.imageDir = AppUtils.getImageDirectory(getContext());
        this.imageDir.mkdirs();
        // For an id of 42 the temp file is 42.png inside the image directory; the camera writes
        // into it, and gallery picks are copied into it before decoding.
        this.tempImageFile = new File(this.imageDir, this.beneficiary.getBeneficiaryId() + ".png");
        ApplicationManager manager = getSlidingActivity().getApplicationManager();
        setPhotoView(view);
        TextView t = (TextView) view.findViewById(R.id.txtChangeImage);
        t.setTextColor(manager.getSecondaryColor());
        // Tapping the change-image text opens the chooser built in showImageSources.
        t.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {

            @Override
            public void onClickAction() {
                callShowImageSources(EditBeneficiaryFragment.this);
            }
        });
        setNameView(view);
        setDeleteView(view);
        setBottomMenuView(view);
        return false;
    }

    private void setPhotoView(@NonNull final View view) {
        this.photoView = (ImageView) view.findViewById(R.id.beneficiaryImage);
        // A photo already picked in this session takes priority over the stored one, so rebuilding
        // the view keeps showing the unsaved choice.
        if (this.photo != null) {
            this.photoView.setImageBitmap(this.photo);
        } else {
            // Show the stored photo of the beneficiary, or the placeholder if there is none
            Bitmap storedPhoto = null;
            File photoFile;
            // Short-circuit evaluation builds the File only when the path is non-empty. decodeFile
            // returns null for a file it cannot decode, and that case also falls back to the
            // placeholder.
            if (!StringUtils.isEmpty(this.beneficiary.getPhotoPath())
                    && (photoFile = new File(this.beneficiary.getPhotoPath())).exists()) {
                storedPhoto = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
            }
            if (storedPhoto != null) {
                this.photoView.setImageBitmap(storedPhoto);
            } else {
                this.photoView.setImageResource(R.drawable.thumb_placeholder_benef);
            }

        }

    }

    private void setNameView(@NonNull final View view) {

        LinearLayout accountNameContainer = (LinearLayout) view.findViewById(R.id.beneficiaryName);
        String title = getString(R.string.editAccountAccountNameHint);
        String value = StringUtils.objectToString(this.beneficiary.getBeneficiaryName());
        GuiUtils.setTitleAndValue(accountNameContainer, title, value);

    }

    private void setDeleteView(@NonNull final View view) {

        LinearLayout deleteContainer = (LinearLayout) view.findViewById(R.id.beneficiaryDelete);
        ImageView editImageView =
                (ImageView) deleteContainer.findViewById(R.id.icon);
        editImageView.setImageResource(R.drawable.ic_trash);
        // Icon and label are tinted red; a tap anywhere on the row opens the delete confirmation
        // in deleteBeneficiary.
        editImageView.setColorFilter(Color.RED);
        TextView deleteLabel = (TextView) deleteContainer.findViewById(R.id.text);
        deleteLabel.setTextColor(Color.RED);
        deleteLabel.setText(getResources().getString(R.string.editBeneficiariesDelete));
        deleteContainer.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
            @Override
            public void onClickAction() {
                callDeleteBeneficiary(EditBeneficiaryFragment.this);
            }
        });
    }

    private void setBottomMenuView(@NonNull final View view) {

        // The left button returns to the previous screen without saving; the right button runs
        // saveBeneficiary.
        final MenuCallback actionListener = new MenuCallback() {
            @Override
            public void onLeftMenuClick() {
                callCancelEdit(EditBeneficiaryFragment.this);
            }

            @Override
            public void onRightMenuClick() {
                callSaveBeneficiary(EditBeneficiaryFragment.this);
            }
        };
        GuiUtils.setupBottomMenus(getSlidingActivity(), view.findViewById(R.id.bottomMenu),
                R.string.cancelOption, R.drawable.ic_cancel, R.string.save, R.drawable.ic_save, actionListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_edit_beneficiary;
    }

    @Override
    public void showHeader() {
        final Bundle args = new Bundle();
        args.putString("headerTitle", getHeaderTitle());
        args.putInt("reqType", 4);
        this.navigator.showFragment("LoggedInHeaderFragment", args);
    }

    @Override
    public boolean hasSavedData(@Nullable final Bundle savedState) {
        // Saved state counts only when it holds the beneficiary under the shared key; a null
        // bundle or one without that key returns false.
        return savedState != null
                && savedState.getSerializable("beneficiary_edit_benef") != null;
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.editBeneficiary);
    }

    /**
     * This callback is used by the image selection intent to allow the fragment to see the
     * resulting image.
     *
     * @param requestCode - the code of the intent
     * @param resultCode  - the code of the result
     * @param data        - the Intent with the resulting payload (here the data field which
     *                    contains the URI of the selected image)
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Logger2.logDebug("EditBeneficiaryFragment", "onActivityResult received result " + resultCode + " req " + requestCode);
        // 1212 is the request code used by showImageSources; any other request, or a cancelled
        // result, goes to the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 1212) {

            // The camera writes into tempImageFile through EXTRA_OUTPUT, so a non-empty file means
            // a camera shot. A gallery pick leaves it empty (File.length also gives 0 for a
            // missing file) and delivers a content URI instead; when no URI comes back, nothing is
            // done and no alert is shown.
            if (this.tempImageFile.length() == 0) {
                // we've got image data from the image picker
                if (data != null && data.getData() != null) {
                    final Uri uri = data.getData();
                    Logger2.logInfo("EditBeneficiaryFragment", "onActivityResult received data uri=" + uri);
                    // The copy and decode run off the main thread: doInBackground sets photo, and
                    // onPostExecute, back on the main thread, shows it or an alert.
                    new BankingAsyncTask<Void, Void, Void>(getSlidingActivity(), true, "BankingAsyncTask") {

                        @Override
                        public Void doInBackground(@NonNull final Void... params) {
                            try {
                                InputStream inputStream;
                                inputStream = EditBeneficiaryFragment.this.getSlidingActivity().getContentResolver().openInputStream(uri);
                                OutputStream os;
                                try {
                                    // If the output file cannot be opened, the input stream is
                                    // closed before the exception is rethrown to the outer catch,
                                    // which logs it.
                                    os = new FileOutputStream(EditBeneficiaryFragment.this.tempImageFile);
                                } catch (Exception e) {
                                    inputStream.close();
                                    throw e;
                                }

                                // Copies in 2048-byte chunks until read returns -1 at end of
                                // stream; closing the buffered wrappers also closes the streams
                                // they wrap.
                                byte[] buf = new byte[2048];
                                BufferedInputStream in =
                                        new BufferedInputStream(inputStream, 2048);
                                BufferedOutputStream out =
                                        new BufferedOutputStream(os, 2048);
                                try {
                                    int len;
                                    while ((len = in.read(buf, 0, buf.length)) != -1) {
                                        out.write(buf, 0, len);
                                    }
                                    out.flush();
                                }

                                finally {
                                    out.close();
                                    in.close();
                                }
                                os.close();
                                // The copied file is decoded by Utils.createSquareBitmap; a null
                                // result makes onPostExecute show the generic error alert.
                                EditBeneficiaryFragment.this.photo = Utils.createSquareBitmap(EditBeneficiaryFragment.this.tempImageFile);
                                inputStream.close();
                            } catch (Exception e) {
                                // Failures are only logged and photo keeps whatever value it had,
                                // so after an earlier successful pick that earlier image is shown
                                // without an alert.
                                Logger2.logWarn("EditBeneficiaryFragment", "onActivityResult error while getting image from gallery. Error=" + e);
                            }
                            return null;
                        }

                        @Override
                        public void onPostExecute(@Nullable final Void result) {
                            super.onPostExecute(result);
                            // Whatever the outcome, the temp file is deleted afterwards, so the
                            // next result's length test in onActivityResult again sees a missing,
                            // zero-length file.
                            if (EditBeneficiaryFragment.this.photo != null) {
                                EditBeneficiaryFragment.this.photoView.setImageBitmap(EditBeneficiaryFragment.this.photo);
                            } else {
                                EditBeneficiaryFragment.this.getSlidingActivity().showAlert(null, getString(R.string.operationGenericError));
                            }
                            //noinspection ResultOfMethodCallIgnored
                            EditBeneficiaryFragment.this.tempImageFile.delete();
                            EditBeneficiaryFragment.this.getSlidingActivity().getApplicationManager().getCacheManager().cachedKeys.add("ContactsCache");
                        }
                    }.execute();
                }
            } else {
                Logger2.logInfo("EditBeneficiaryFragment", "onActivityResult got image from camera.");
                // Camera path: decoding runs synchronously on the calling thread, and the temp
                // file is deleted afterwards for the same length test.
                this.photo = Utils.createSquareBitmap(this.tempImageFile);
                if (this.photo != null) {
                    this.photoView.setImageBitmap(this.photo);
                } else {
                    getSlidingActivity().showAlert(null, getString(R.string.operationGenericError));
                }
                //noinspection ResultOfMethodCallIgnored
                this.tempImageFile.delete();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the options for selecting the image of the beneficiary
     */
    public final void showImageSources() {
        Logger2.logInfo("EditBeneficiaryFragment", "txtChangeImageClick, opening image sources dialog.");
        // The gallery picker is the chooser's main target; the camera intent is added as an extra
        // initial option, so both appear in one list.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // Create a list of intents which will be merged in the act chooser.
        List<Intent> intentList = new ArrayList<>();
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // tempImageFile must already be set by shouldGetData; the camera saves the full image
        // there, which onActivityResult recognises by its non-zero length.
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.tempImageFile));
        intentList.add(takePhotoIntent);

        // Set the target of the intent to the intents selected by the user.
        Intent chooserIntent = Intent.createChooser(i, getResources().getString(R.string.editAccountSelectOption));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, 1212);
    }

    /**
     * Cancels the edit
     */
    public final void cancelEdit() {
        Logger2.logInfo("EditBeneficiaryFragment", "leftMenuClick user clicked in Cancel, going to the last screen.");
        // Leaves the screen through back navigation; a picked photo is dropped without being
        // saved.
        getSlidingActivity().getFragmentNavigator().onBackPressed();
    }

    /**
     * Saves the beneficiary details
     */
    public final void saveBeneficiary() {
        Logger2.logInfo("EditBeneficiaryFragment", "rightMenuClick user cliced in Save. Saving account info.");
        // The handler returned by getCardDetailsTable supplies the database and the encryptionSeed
        // used to store the photo path below.
        CacheHandler contactsCacheHandler =
                getSlidingActivity().getApplicationManager().getCacheManager().getCardDetailsTable();

        File imageFile = null;
        // A file is written only when a photo was picked or captured on this screen; otherwise
        // imageFile stays null and the no-data message is shown.
        if (this.photo != null) {
            File dir = AppUtils.getPhotoDirectory(getSlidingActivity());
            dir.mkdirs();
            // The saved file lives in the photo directory and is named by the beneficiary id plus
            // .png, e.g. 42.png; any earlier file of that name is deleted first.
            imageFile = new File(dir, this.beneficiary.getBeneficiaryId() + ".png");
            //noinspection ResultOfMethodCallIgnored
            imageFile.delete();
            try {
                OutputStream os = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality value 90 has no effect. A false return is turned
                // into an IOException, so the catch deletes the partial file and clears imageFile.
                boolean written = this.photo.compress(Bitmap.CompressFormat.PNG, 90, os);
                os.flush();
                os.close();
                if (!written) {
                    throw new IOException("PNG encoding did not complete");
                }

            } catch (Exception e) {
                Logger2.logError("EditBeneficiaryFragment", "rightMenuClick error while saving account info", e);
                //noinspection ResultOfMethodCallIgnored
                imageFile.delete();
                imageFile = null;
            }
        }
        boolean success = false;
        // imageFile is null when there is no photo or when writing it failed.
        if (imageFile != null) {
            // The in-memory fields map also gets the new path, so the beneficiary handed to
            // BeneficiariesFragment carries it.
            this.beneficiary.fields.put("PhotoPath", imageFile.getPath());
            String beneficiaryId = this.beneficiary.getBeneficiaryId();
            String photoPath = imageFile.getPath();
            try {
                // Update the stored photo path of the contact, inserting a new row if none exists yet
                ContentValues values = new ContentValues();
                AppUtils.putContentValue("PhotoPath", photoPath, contactsCacheHandler.encryptionSeed, values);
                String[] whereArgs = {beneficiaryId};
                // Update then insert acts as an upsert keyed by BeneficiaryId. update returns the
                // number of rows changed, and only when none matched is a row inserted with the id
                // added; insert returns -1 on error.
                boolean saved = contactsCacheHandler.database.update("contacts2localData", values,
                        "BeneficiaryId = ?", whereArgs) > 0;
                if (!saved) {
                    values.put("BeneficiaryId", beneficiaryId);
                    saved = contactsCacheHandler.database.insert("contacts2localData", null, values) != -1L;
                }
                Logger2.logDebug("ContactsCacheHandler",
                        "updateContactData success=" + saved + " uniqueID=" + beneficiaryId + " photoPath=" + photoPath);
                success = saved;
            } catch (Exception e) {
                // A database exception is only logged and leaves success false.
                Logger2.logError("ContactsCacheHandler",
                        "updateAccount error while updating account uniqueID=" + beneficiaryId + " photoPath=" + photoPath, e);
            }
        }
        // Message choice: a missing photo always gives the no-data text, overriding the other two.
        // With a photo, success picks the saved text, and any write or database failure picks the
        // error text.
        String message =
                success ? getResources().getString(R.string.editBeneficiariesSuccessSavedMessage)
                        : getResources().getString(R.string.editBeneficiariesErrorSavingMessage);
        if (this.photo == null) {
            message = getResources().getString(R.string.editBeneficiariesErrorNoData);
        }
        // Copied into a final local so the anonymous dialog callback can read it.
        final boolean finalSuccess = success;
        getSlidingActivity().showAlertWithCallback(null, message, new ViewBinder() {

            @Override
            public void bindView(final Bundle data, @NonNull final View view) {
                Logger2.logInfo("EditBeneficiaryFragment", "rightMenuClick user clicked ok with success=" + finalSuccess);
                // Only after a successful save does the OK button pop this screen and open
                // BeneficiariesFragment with success true and the updated beneficiary; otherwise
                // the dialog just closes and the user stays here.
                if (finalSuccess) {
                    getSlidingActivity().getFragmentNavigator().onBackPressed();
                    Bundle args = new Bundle();
                    args.putBoolean("success", true);
                    args.putSerializable("beneficiary_edit_benef", EditBeneficiaryFragment.this.beneficiary);
                    args.putString("dstFragmentTag", "BeneficiariesFragment");
                    EditBeneficiaryFragment.this.navigator.showFragment("BeneficiariesFragment", args);
                }
            }
        });
    }

    /**
     * Shows a dialog to confirm that the user wants to delete the contact
     */
    public final void deleteBeneficiary() {
        Logger2.logInfo("EditBeneficiaryFragment", "deleteClick user clicked in Delete, going to delete beneficiary " + this.beneficiary);

        Logger2.logInfo("EditBeneficiaryFragment", "user confirmed that he wants to delete contact"
                + this.beneficiary.getBeneficiaryName());
        // Runs when the confirm option of the dialog built below is chosen.
        ViewBinder confirm = new ViewBinder() {

            @Override
            public void bindView(final Bundle data, @NonNull final View view) {
                DeleteContactAsyncTask deleteTask =
                        new DeleteContactAsyncTask(getSlidingActivity(), EditBeneficiaryFragment.this.beneficiary, new DialogActionListener() {

                            @Override
                            public void bindView(final Bundle data, @NonNull final View view) {
                                // getBoolean yields false when the task put no result key, and
                                // that is treated as a failure.
                                boolean success = data.getBoolean("result");
                                if (Boolean.TRUE.equals(success)) {
                                    String message = getString(R.string.contactMngDeleteContactDeleted);
                                    Toast.makeText(getSlidingActivity(), message, Toast.LENGTH_SHORT).show();
                                    getSlidingActivity().getFragmentNavigator().onBackPressed();
                                    Bundle args = new Bundle();
                                    // On success this screen is popped and BeneficiariesFragment
                                    // is opened with success false and the deleted beneficiary,
                                    // unlike the true flag passed after a save.
                                    args.putBoolean("success", false);
                                    args.putSerializable("beneficiary_edit_benef", EditBeneficiaryFragment.this.beneficiary);
                                    args.putString("dstFragmentTag", "BeneficiariesFragment");
                                    EditBeneficiaryFragment.this.navigator.showFragment("BeneficiariesFragment", args);
                                } else {
                                    getSlidingActivity().showAlert(null, getString(R.string.contactMngDeleteContactError));
                                }

                            }
                        });
                deleteTask.execute();
            }
        };
        String title = getString(R.string.editBeneficiariesDelete);
        String message = getString(R.string.contactMngDeleteContactMsg);
        String confirmText = getString(R.string.contactMngDeleteContactConfirm);
        String cancelText = getString(R.string.contactMngDeleteContactCancel);
        getSlidingActivity().showAlertWithOptions(title, message, confirmText, confirm, cancelText, null, null);
    }
}
