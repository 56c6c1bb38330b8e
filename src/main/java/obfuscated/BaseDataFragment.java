/*
 * Provides an abstract base fragment for screens hosted by SlidingMenusActivity. It loads data in
 * the background, shows a header, tracks background tasks and handles runtime permission requests.
 * onCreateView inflates the subclass layout, reads arguments, creates the PermissionManager and
 * may start getDataAsync. getDataAsync runs loadData off the main thread and passes its string to
 * updateUI, where a non-null value is shown as an error. Permission requests go out through
 * requestPermissionsIfNeeded, and the results come back in onRequestPermissionsResult, which
 * matches the stored callback by request code. onDetach cancels the data task and any running
 * tracked tasks.
 */
package obfuscated;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public abstract class BaseDataFragment extends Fragment implements BankingAsyncTask.DialogDecider, View.OnClickListener, PermissionHost {
    /**
     * Set by getDataAsync. onReceiveFocus reads it to decide whether to show the loading dialog,
     * and onDetach cancels it.
     */
    public BankingAsyncTask<Void, Void, String> dataTask;
    public String dstFragmentTag;
    /**
     * The attached context, cast in onAttach. showHeader sends the header bundle through it.
     */
    public FragmentDataSender navigator;
    public PermissionManager permissionHelper;
    /**
     * Set together with waitingForChild by setPendingFragment, and shown by removeChildFragment,
     * which clears the flag.
     */
    public BaseDataFragment pendingFragment;
    public boolean waitingForChild;
    /**
     * The loading flag written by setLoading and returned by isLoading.
     */
    public boolean potentialGC = false;
    /**
     * Filled by executeTask and trackTask and emptied in onDetach, so tasks started through them
     * stop when the fragment leaves its activity.
     */
    public List<AsyncTask> trackedTasks = new ArrayList<>();

    public interface FragmentDataSender {
        boolean showFragment(String tag, Bundle bundle);

        boolean showFragmentWithSender(String tag, String senderTag, Bundle bundle);
    }

    public void onViewClicked(View view) {
    }

    public boolean getWaitingForChild() {
        return this.waitingForChild;
    }

    /**
     * Shows the loading dialog again when focus returns while the load is still running. All three
     * checks must hold: the task status is RUNNING, the activity shows no progress dialog, and
     * useDialog is true.
     */
    public void onReceiveFocus() {
        BankingAsyncTask<Void, Void, String> task = this.dataTask;
        if (task == null) {
            Logger2.debug(getFragmentTag(), "onReceiveFocus getDataTask is null");
            return;
        }
        SlidingMenusActivity activity = getSlidingActivity();
        if (activity != null) {
            AsyncTask.Status status = task.getStatus();
            boolean useDialog = useDialog();
            boolean isProgressShowing = activity.isProgressShowing();
            Logger2.debug(getFragmentTag(), "onReceiveFocus getDataTask status=" + status + " usesDialog=" + useDialog
                    + " parent showing dialog=" + isProgressShowing);
            if (AsyncTask.Status.RUNNING.equals(status) && !isProgressShowing && useDialog) {
                activity.showLoadingDialog();
            }
        }
    }

    /**
     * Builds a fresh instance by reflection, so each subclass needs an accessible no-argument
     * constructor. The new instance gets this fragment's arguments. It returns null and logs a
     * warning if construction fails.
     */
    public BaseDataFragment recreateFragment() {
        try {
            BaseDataFragment baseDataFragment = (BaseDataFragment) getClass().newInstance();
            baseDataFragment.setArguments(getArguments());
            return baseDataFragment;
        } catch (Exception e) {
            Logger2.warn(getFragmentTag(), "recreate error", e);
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager helper = this.permissionHelper;
        helper.setLoading(false);
        PermissionCallback callback = helper.callbacks.get(requestCode);
        helper.callbacks.remove(requestCode);
        List<String> denied = new ArrayList<>();
        List<String> permanentlyDenied = new ArrayList<>();
        if (permissions.length > 0 && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    String permission = permissions[i];
                    denied.add(permission);
                    if (!ActivityCompat.shouldShowRequestPermissionRationaleCompat(helper.getActivity(), permission)) {
                        permanentlyDenied.add(permission);
                    }
                }
            }
            denied.removeAll(permanentlyDenied);
            if (permanentlyDenied.size() > 0) {
                helper.host.showPermissionRationale(permanentlyDenied);
            }
            if (denied.size() > 0) {
                helper.host.onPermissionsDenied(denied);
            } else if (callback != null && permanentlyDenied.isEmpty()) {
                callback.onGranted();
            }
        }
    }

    /**
     * Finds the left menu fragment by its tag and clears the content stack down to that menu's
     * default fragment. It assumes the menu fragment is present.
     */
    public void openLeftMenu() {
        BaseDataFragment defaultContentFragment = ((LeftMenuFragment) getSlidingActivity().getSupportFragmentManager().findFragmentByTag("LeftMenuFragment")).getDefaultContentFragment();
        getSlidingActivity().getFragmentNavigator().removeAllAndReplaceContentFragment(defaultContentFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug(getFragmentTag(), "onResume called");
        // The header is shown only for a logged-in session.
        if (getSlidingActivity().getApplicationManager().isLoggedIn()) {
            showHeader();
        }
    }

    public void showHeader() {
        String headerTitle = getHeaderTitle();
        Bundle bundle = new Bundle();
        if (headerTitle != null) {
            bundle.putString("headerTitle", headerTitle);
        }
        if (getHeaderRightDrawable() != null) {
            bundle.putString("senderFragmentTag", getFragmentTag());
            bundle.putParcelable("headerCustomRightDrawable", getHeaderRightDrawable());
        }
        bundle.putBoolean("showBackButton", showBackButton());
        if (!bundle.isEmpty()) {
            this.navigator.showFragment("LoggedInHeaderFragment", bundle);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        saveState(outState);
    }

    public boolean showBackButton() {
        return false;
    }

    public void removeChildFragment() {
        getSlidingActivity().getFragmentNavigator().addContentFragment(this.pendingFragment, true);
        this.waitingForChild = false;
    }

    public void handleNetworkError() {
        // Shows a generic error alert. Its callback sends the user back to the left menu's default
        // content.
        String message = getResources().getString(R.string.error_generic);
        getSlidingActivity().showAlertWithCallback(null, message, new ViewBinder() {
            @Override
            public void bindView(Bundle bundle, View view) {
                Logger2.debug(BaseDataFragment.this.getFragmentTag(), "Network error occurred, redirecting to main Fragment");
                BaseDataFragment.this.openLeftMenu();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringBuilder logBuilder = GeneralUtils.newBuilder("onCreateView arguments=");
        logBuilder.append(getArguments());
        logBuilder.append(" savedInstanceState=");
        logBuilder.append(savedInstanceState);
        Logger2.debug(getFragmentTag(), logBuilder.toString());
        // restoreArguments runs before shouldGetData, so subclasses can use dstFragmentTag and
        // other argument values when deciding whether to load.
        View rootView = GuiUtils.inflateLayout(inflater, getLayoutId(), container, false);
        restoreArguments(getArguments());
        boolean shouldGetData = shouldGetData(rootView);
        // Created on every view creation, before any data load starts. The permission methods
        // dereference it.
        this.permissionHelper = new PermissionManager(this);
        if (shouldGetData) {
            Logger2.debug(getFragmentTag(), "onCreateView shouldGetData, calling getDataAsync");
            getDataAsync();
            return rootView;
        }
        StringBuilder skipLogBuilder = GeneralUtils.newBuilder("onCreateView shouldGetData and restoredFromSavedInstanceState=");
        skipLogBuilder.append(false);
        skipLogBuilder.append(", nothing to do");
        Logger2.debug(getFragmentTag(), skipLogBuilder.toString());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean restored;
        if (hasSavedData(savedInstanceState)) {
            Logger2.debug(getFragmentTag(), "onCreateView savedInstanceState has valid data, calling restoreInstanceState");
            restoreInstanceState(savedInstanceState);
            restored = true;
        } else {
            restored = false;
        }
        if (restored) {
            Logger2.debug(getFragmentTag(), "onCreateView restoredFromSavedInstanceState, calling updateUI");
            updateUI(null);
        }
    }

    public void onFragmentDataReceived(Bundle data) {
        StringBuilder logBuilder = GeneralUtils.newBuilder("onFragmentDataReceived data=");
        logBuilder.append(data);
        Logger2.debug(getFragmentTag(), logBuilder.toString());
        // getInt returns 0 for a missing key, so only an explicit reqType of 1 triggers
        // refreshData.
        if (data != null && data.getInt("reqType") == 1) {
            refreshData();
        }
    }

    @Override
    public void showPermissionRationale(List<String> secondary) {
        showPermissionDialog(this.permissionHelper.buildRationaleMessage(secondary));
    }

    @Override
    public void onPermissionsDenied(List<String> primary) {
    }

    /**
     * Both buttons dismiss the progress dialog; the settings button also opens this app's system
     * settings page. closeListener is passed twice, as the close option and as the final argument,
     * so both paths only dismiss.
     */
    public void showPermissionDialog(String message) {
        ViewBinder settingsListener = new ViewBinder() {
            @Override
            public void bindView(Bundle bundle, View view) {
                BaseDataFragment.this.getSlidingActivity().dismissProgressDialog();
                BaseDataFragment.this.openAppSettings();
            }
        };
        ViewBinder closeListener = new ViewBinder() {
            @Override
            public void bindView(Bundle bundle, View view) {
                BaseDataFragment.this.getSlidingActivity().dismissProgressDialog();
            }
        };
        String settingsText = getContext().getString(R.string.alertPermissionsButton);
        String closeText = getContext().getString(R.string.alertPermissionsClose);
        getSlidingActivity().showAlertWithOptions(settingsText, message, settingsText, settingsListener, closeText, closeListener, closeListener);
    }

    public <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, Params... paramsArr) {
        // AsyncTask.execute returns the task itself, so the running task is what gets tracked for
        // cancellation in onDetach.
        trackTask(task.execute(paramsArr));
    }

    public void refreshData() {
    }

    public void setPendingFragment(BaseDataFragment pending) {
        this.pendingFragment = pending;
        this.waitingForChild = true;
    }

    public void openAppSettings() {
        // Targets this app's own details page in system settings, using a package: URI built from
        // the activity's package name.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(GeneralUtils.newBuilder("package:").append(getActivity().getPackageName()).toString()));
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 999);
    }

    public String getHeaderTitle() {
        return null;
    }

    public FragmentDataSender getNavigator() {
        return this.navigator;
    }

    public Bitmap getHeaderRightDrawable() {
        return null;
    }

    @Override
    public void setLoading(boolean z) {
        if (getSlidingActivity() != null) {
            getSlidingActivity().permissionCheckPending = z;
        }
        this.potentialGC = z;
    }

    public void restoreArguments(Bundle args) {
        if (args != null) {
            this.dstFragmentTag = args.getString("dstFragmentTag");
        }
    }

    public boolean shouldGetData(View rootView) {
        return false;
    }

    @Override
    public void onClick(View v) {
        GuiUtils.hideKeyboard(getActivity());
        onViewClicked(v);
    }

    @Override
    public boolean useDialog() {
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AsyncTask asyncTask = this.dataTask;
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        for (AsyncTask task : this.trackedTasks) {
            if (task.getStatus().equals(AsyncTask.Status.RUNNING)) {
                task.cancel(true);
            }
        }
        this.trackedTasks.clear();
    }

    public boolean isCacheable() {
        return true;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    /**
     * null means success and does nothing here. A non-null string is shown as an untitled alert.
     * Subclasses override this to fill their views after loading.
     */
    public void updateUI(String errorMsg) {
        if (errorMsg != null) {
            StringBuilder logBuilder = GeneralUtils.newBuilder("updateUI showing errorMsg=");
            logBuilder.append(errorMsg);
            Logger2.debug(getFragmentTag(), logBuilder.toString());
            getSlidingActivity().showAlert((String) null, errorMsg);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity implements
        // FragmentDataSender.
        this.navigator = (FragmentDataSender) context;
    }

    /**
     * Uses permissionHelper, so onCreateView must have run first. For a BaseDataFragment or
     * SlidingMenusActivity host, it returns without calling the callback when there is no
     * activity, the host fragment is detached, or the app is not in the foreground. An empty
     * permission list counts as all granted, so onGranted runs at once.
     */
    public void requestPermissionsIfNeeded(PermissionCallback callback, String... permissionArr) {
        PermissionManager helper = this.permissionHelper;
        String simpleName = helper.host.getClass().getSimpleName();
        Logger2.warn(simpleName, "requestPermissions size=%s", new Object[]{permissionArr.length});
        PermissionHost host = helper.host;
        if (host instanceof BaseDataFragment || host instanceof SlidingMenusActivity) {
            if (helper.getActivity() == null) {
                return;
            }
            if (helper.host instanceof Fragment && ((Fragment) helper.host).isDetached()) {
                return;
            }
            PermissionHost current = helper.host;
            SlidingMenusActivity activity = current instanceof BaseDataFragment
                    ? ((BaseDataFragment) current).getSlidingActivity()
                    : (SlidingMenusActivity) current;
            if (!activity.getApplicationManager().getInForeground()) {
                if (helper.host instanceof PermissionHost) {
                    helper.host.isLoading();
                }
                return;
            }
        }
        // Only ask the system when at least one permission is not granted yet
        boolean allGranted = true;
        for (String permission : permissionArr) {
            // A non-zero result means PERMISSION_GRANTED was not returned.
            if (ContextCompat.checkSelfPermission(helper.getContext(), permission) != 0) {
                allGranted = false;
                break;
            }
        }
        if (!allGranted) {
            helper.setLoading(true);
            // The mask keeps request codes in 0..255, so the shared counter wraps. For example, a
            // counter value of 257 gives code 1.
            int requestCode = PermissionManager.requestCounter.getAndIncrement() & 0xff;
            helper.callbacks.put(requestCode, callback);
            helper.host.requestPermissions(permissionArr, requestCode);
        } else {
            callback.onGranted();
        }
    }

    public void getDataAsync() {
        SlidingMenusActivity slidingActivity = getSlidingActivity();
        if (slidingActivity == null) {
            Logger2.error(getFragmentTag(), "getDataAsync activity is null, not getting data");
            return;
        }
        // Passes this fragment as the DialogDecider, so useDialog controls whether the task uses a
        // loading dialog.
        this.dataTask = new BankingAsyncTask<Void, Void, String>(slidingActivity, this, getFragmentTag()) {
            @Override
            public String doInBackground(Void... params) {
                // Runs on a background thread. The returned string travels to updateUI as an error
                // message, and null means success.
                return BaseDataFragment.this.loadData();
            }

            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                BaseDataFragment.this.updateUI(result);
            }
        };
        this.dataTask.execute(new Void[0]);
    }

    public abstract boolean hasSavedData(Bundle bundle);

    public boolean isRetainable() {
        return false;
    }

    public abstract int getLayoutId();

    public void trackTask(AsyncTask asyncTask) {
        this.trackedTasks.add(asyncTask);
    }

    public abstract void restoreInstanceState(Bundle bundle);

    public boolean isAttachedToActivity() {
        // True only when the fragment has an activity and is not detached.
        return getActivity() != null && !isDetached();
    }

    public abstract void saveState(Bundle bundle);

    public KeyValueCacheHandler getSettingsStore() {
        // Reads from the ApplicationManager singleton, so it does not depend on this fragment
        // being attached.
        return ApplicationManager.instance.getCacheManager().getEncryptedKeysTable();
    }

    @Override
    public boolean isLoading() {
        return this.potentialGC;
    }

    @Override
    public String toString() {
        return getFragmentTag();
    }

    public SlidingMenusActivity getSlidingActivity() {
        // Returns null before attach or after detach. The cast assumes the host is a
        // SlidingMenusActivity.
        return (SlidingMenusActivity) getActivity();
    }

    public String loadData() {
        return null;
    }

    public abstract String getFragmentTag();

    /**
     * The tag under which this screen logs; the fragment tag.
     */
    public String getLogTag() {
        return getFragmentTag();
    }
}
