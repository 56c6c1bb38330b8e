/*
 * Shows branches as clustered Google Maps markers, sends the device position and the loaded branch
 * list to a companion list screen, and offers an address search and a branch-type filter.
 * shouldGetData wires the widgets and then calls setUpMapUI. Once the map is ready it is stored in
 * googleMap, LoadBranchesTask fills a cluster manager from the server or the local cache, and a
 * GoogleApiClient connection starts fused location updates. The location callback,
 * goToCurrentLocation and the map tasks share lastLocation, googleMap, clusterManager and
 * selectedBranchNetwork. onStop stops the updates and disconnects, and onFragmentDataReceived can
 * run the map setup again or recentre the camera on request.
 */
package obfuscated;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class BranchesMapFragment extends BaseDataFragment
        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ClusterManager.OnClusterClickListener<BranchesMapFragment.BranchMarkerItem>,
        ClusterManager.OnClusterInfoWindowClickListener<BranchesMapFragment.BranchMarkerItem>,
        ClusterManager.OnClusterItemClickListener,
        ClusterManager.OnClusterItemInfoWindowClickListener<BranchesMapFragment.BranchMarkerItem> {
    /**
     * Branch network filter passed to the server query and sent along with the branch list. It
     * starts as the empty string, is reset to empty in shouldGetData and is restored from saved
     * state.
     */
    public String selectedBranchNetwork = "";
    /**
     * Marker of the last address search. MapSearchTask removes it before each new search, and
     * googleMap.clear() in LoadBranchesTask also wipes it from the map.
     */
    public Marker searchMarker;
    // Client used to interact with Google Play services.
    public GoogleApiClient googleApiClient;
    // A request object to store parameters for requests to the FusedLocationProviderApi.
    public LocationRequest locationRequest;
    public GoogleMap googleMap;
    // Contains the root view of this fragment
    public View rootView;
    // Contains the last location reported by the location provider
    public Location lastLocation;
    /**
     * Built by LoadBranchesTask.onPostExecute once a load succeeds. While it is still null, each
     * map-ready callback starts a new branch load.
     */
    public ClusterManager<BranchMarkerItem> clusterManager;
    public LoadBranchesTask loadBranchesTask;
    public MapSearchTask searchTask;
    /**
     * Set by the first location fix, so only that fix moves the camera; later fixes only update
     * lastLocation and the list screen.
     */
    public boolean initialLocationHandled = false;
    public CheckboxListAdapter branchTypeAdapter;
    public FusedLocationProviderClient fusedLocationClient;
    public LocationCallback locationCallback = new LocationCallback() {
        // Runs on the main looper passed in onConnected. Each fix is stored and forwarded to the
        // list screen, and the first one also centres the camera at zoom 16 through
        // goToCurrentLocation.
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            // A null result carries no fix, so nothing is stored or sent.
            if (locationResult == null) {
                return;
            }

            Logger.info("BranchesByMapFragment", "onLocationResult new location=%s", locationResult);

            lastLocation = locationResult.getLastLocation();

            if (!initialLocationHandled) {
                initialLocationHandled = true;
                goToCurrentLocation();
            }

            sendLocationToList();
        }
    };

    /**
     * Reads the version date of the cached branch data from the metadata table and starts
     * LoadBranchesTask with it and the current network filter; the task hands both to the server
     * call. When no row exists, or the query throws, the initial date from resources is used
     * instead.
     */
    public void loadBranches() {
        CacheHandler branchesHandler = getSlidingActivity().getApplicationManager().getCacheManager().getAtmsAndBranchesTable();
        Cursor cursor = null;
        String lastVersion = null;
        try {
            // Only the first row's VersionDate is read, so an empty table leaves lastVersion null.
            cursor = branchesHandler.database.query("branches2metadata", null, null, null, null, null, null);
            Logger.debug("BranchV2CacheHandler", "getVersionDate cursor count=%s", cursor.getCount());
            if (cursor.moveToFirst()) {
                lastVersion = cursor.getString(cursor.getColumnIndex("VersionDate"));
            }
        } catch (Exception e) {
            // A failing query is only logged, which also leads to the fallback date below.
            Logger.info("BranchV2CacheHandler", "getVersionDate error while getting last update from legacy table", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.debug("BranchV2CacheHandler", "getVersionDate latestUpdate=%s", lastVersion);

        if (lastVersion == null) {
            lastVersion = getString(R.string.branchesInitialDate);
        }

        // The task keeps its own reference to the filter string, so reassigning
        // selectedBranchNetwork later does not change a load that has already started.
        loadBranchesTask = new LoadBranchesTask(getSlidingActivity(), lastVersion, selectedBranchNetwork);
        loadBranchesTask.execute();
    }

    /**
     * If the user's position is available, will center the map in it, otherwise centers the map in the default
     * position.
     */
    public final void goToCurrentLocation() {
        // Pushes the known position to the list before the camera moves. With no fix yet nothing
        // is sent, since sendLocationToList reads lastLocation without a null check.
        if (lastLocation != null) {
            sendLocationToList();
        }

        LatLng currLatLng;
        int cameraZoom;
        if (lastLocation != null) {
            Logger.info("BranchesByMapFragment", "goToCurrentLocation setting current position to the user's last known position=%s", lastLocation);
            currLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            cameraZoom = 16;
        } else {
            Logger.info("BranchesByMapFragment", "goToCurrentLocation user's position is null, setting current position to the default one.");
            // The default centre is stored as integer micro-degrees, so dividing by 10^6 gives
            // degrees: for example 41500000 becomes 41.5. The wider zoom 6 is used because this is
            // not the user's own position.
            double defaultLatitude = (getResources().getInteger(R.integer.locationsDefaultLatitudeE6) / Math.pow(10, 6));
            double defaultLongitude = (getResources().getInteger(R.integer.locationsDefaultLongitudeE6) / Math.pow(10, 6));
            currLatLng = new LatLng(defaultLatitude, defaultLongitude);
            cameraZoom = 6;
        }
        // googleMap must already be set. Both callers, onConnected and the location callback, are
        // reached only after onMapReady has assigned it.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currLatLng, cameraZoom));
    }

    /**
     * Asks the map child fragment for its map asynchronously. Everything that needs the map,
     * including the branch load and the location client, starts in the ready callback.
     */
    public final void setUpMapUI() {
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.branchesMap);
        Logger.info(
                "BranchesByMapFragment",
                "setUpMapUI supportMapFragment=%s",
                supportMapFragment);

        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap gmap) {

                gmap.getUiSettings().setMyLocationButtonEnabled(true);
                try {
                    // Looks up the built-in my-location button through the map's view hierarchy by
                    // numeric ids and swaps its icon. If the lookup or the cast fails, the default
                    // icon stays and the error is only logged.
                    View locationButton = ((View) supportMapFragment.getView().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
                    ImageView locationImageView = (ImageView) locationButton;
                    locationImageView.setImageDrawable(ColorResolver.getDrawable(getActivity(), R.drawable.ic_current_location));
                } catch (Exception e) {
                    Logger.info("BranchesByMapFragment", "Couldn't find centerLocationImageView", e);
                }
                // Assigned before loadBranches and connect, because LoadBranchesTask.onPostExecute
                // and onConnected both use googleMap.
                googleMap = gmap;
                // Branches load only while no cluster manager exists, so a setup repeated after
                // branches were drawn (see onFragmentDataReceived) keeps the current markers.
                if (clusterManager == null) {
                    loadBranches();
                }
                // A new client is built on every map-ready callback, with this fragment receiving
                // onConnected or onConnectionFailed.
                googleApiClient = new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(BranchesMapFragment.this).addOnConnectionFailedListener(BranchesMapFragment.this).addApi(LocationServices.API).build();
                googleApiClient.connect();
            }
        });
    }

    /**
     * Sends the current position to the list screen by routing a bundle through the navigator to
     * the fragment tagged "BranchesFragment", with dstFragmentTag naming the list as the final
     * target. lastLocation must be non-null when this runs.
     */
    public final void sendLocationToList() {
        Logger.info("BranchesByMapFragment", "updateBranchesListCurrLocation updating branches list with location=%s", lastLocation);
        Bundle extras = new Bundle();
        extras.putString("dstFragmentTag", "BranchesByListFragment");
        extras.putDouble("currentLocationLatitude", lastLocation.getLatitude());
        extras.putDouble("currentLocationLongitude", lastLocation.getLongitude());

        getNavigator().showFragment("BranchesFragment", extras);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_branches_map;
    }

    @Override
    public String getFragmentTag() {
        return "BranchesByMapFragment";
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        super.restoreArguments(savedInstanceState);
        // A null bundle keeps the current filter value.
        if (savedInstanceState != null) {
            selectedBranchNetwork = savedInstanceState.getString("selectedBranchNetwork");
        }
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        // The bundle must be non-null. lastLocation is replaced only when saveState stored one,
        // while selectedBranchNetwork is overwritten on every call, with null when the key is
        // absent.
        if (savedInstanceState.containsKey("lastLocation")) {
            lastLocation = savedInstanceState.getParcelable("lastLocation");
        }

        selectedBranchNetwork = savedInstanceState.getString("selectedBranchNetwork");

        Logger.debug(
                "BranchesByMapFragment",
                "onSaveInstanceState saving lastLocation=%s selectedBranchNetwork=%s",
                lastLocation, selectedBranchNetwork);
    }

    @Override
    public void saveState(Bundle outState) {
        // Writes the keys that restoreInstanceState and hasSavedData read back. lastLocation is
        // skipped while no fix has arrived.
        if (lastLocation != null) {
            outState.putParcelable("lastLocation", lastLocation);
        }

        outState.putString("selectedBranchNetwork", selectedBranchNetwork);

        Logger.debug(
                "BranchesByMapFragment",
                "saveInstanceState outState=%s",
                outState);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.locations);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.warn(
                "BranchesByMapFragment",
                "onActivityResult requestCode=%s resultCode=%s data=%s",
                requestCode, resultCode, data);

        // Request code 9000 is the one this class passes to the Play services resolution and error
        // dialogs. A successful result retries the connection, and any other result goes to the
        // superclass.
        if (requestCode == 9000 && resultCode == Activity.RESULT_OK) {
            Logger.info(
                    "BranchesByMapFragment",
                    "onActivityResult received result from connection failed resolution request. Trying to connect to location client again");

            if (googleApiClient != null) {
                googleApiClient.connect();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnected(Bundle args) {
        Logger.info(
                "BranchesByMapFragment",
                "onConnected location client connected.");

        // Centres the camera first, on the user's position if known and otherwise on the default,
        // then asks for the location permissions. permissionCheckPending stays true on the
        // activity until the permission callback runs.
        goToCurrentLocation();
        getSlidingActivity().permissionCheckPending = true;
        requestPermissionsIfNeeded(()
                -> {
            getSlidingActivity().permissionCheckPending = false;
            // By the time the permission callback runs, the client may have been disconnected in
            // onStop or the fragment detached, so updates start only when both checks still hold.
            // They use the request built in shouldGetData.
            if (googleApiClient.isConnected() && getActivity() != null) {
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                googleMap.setMyLocationEnabled(true);
            }
        }, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
    }

    @Override
    public void showPermissionRationale(List<String> permissions) {
        showPermissionDialog(getString(R.string.alertLocationPermissionsMessage));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // A failure with a resolution launches the resolution activity with request code 9000, and
        // onActivityResult reconnects when it succeeds. Without a resolution, the Play services
        // error dialog for the error code is cast to AlertDialog and shown instead.
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(getSlidingActivity(), 9000);
            } catch (IntentSender.SendIntentException e) {
                Logger.info(
                        "BranchesByMapFragment",
                        "onConnectionFailed error.",
                        e);
            }
        } else {
            int playServicesErrorCode = connectionResult.getErrorCode();

            Logger.error(
                    "BranchesByMapFragment",
                    "onConnectionFailed Google Play services connection failed with on resolution (code=%s)",
                    playServicesErrorCode);

            Dialog playServiceDialog = GoogleApiAvailability.getInstance().getErrorDialog(getSlidingActivity(), playServicesErrorCode, 9000);
            getSlidingActivity().showAlertDialog((AlertDialog) playServiceDialog);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Logger.info(
                "BranchesByMapFragment",
                "onDisconnected location client disconnected. cause=%s",
                cause);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only tasks still in the RUNNING state are cancelled. A cancelled branch load checks
        // isCancelled inside its list loop and returns early.
        if (loadBranchesTask != null && loadBranchesTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadBranchesTask.cancel(true);
        }

        if (searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            searchTask.cancel(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        final FragmentManager fm = getFragmentManager();
        // Looks the map fragment up under R.id.branchesMap in this fragment's manager and removes
        // it when found. When none is found, only a debug line is logged.
        Fragment mapFragment = fm.findFragmentById(R.id.branchesMap);

        if (mapFragment == null) {
            Logger.debug("BranchesByMapFragment", "onDestroyView mapFragment is null");
        } else {
            Logger.debug("BranchesByMapFragment", "onDestroyView removing mapFragment=%s", mapFragment);

            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(mapFragment);
            transaction.commit();
        }
    }

    @Override
    public void onStop() {
        Logger.info(
                "BranchesByMapFragment",
                "onStop called...");

        if (googleApiClient != null) {
            // Listeners are unregistered only while connected. Location updates are removed
            // through a freshly obtained provider client using the same callback object, which is
            // what identifies the request being removed. Clearing fusedLocationClient marks the
            // updates as stopped.
            if (googleApiClient.isConnected()) {
                googleApiClient.unregisterConnectionCallbacks(this);
                googleApiClient.unregisterConnectionFailedListener(this);
            }

            if (fusedLocationClient != null) {
                if (getActivity() != null) {
                    FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
                    fusedLocationProviderClient.removeLocationUpdates(locationCallback);
                    fusedLocationClient = null;
                }
            }

            // After the disconnect the client reports not connected, which is the condition
            // onFragmentDataReceived checks before running the setup again.
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Fixed to false, so onClusterItemClick leaves every branch marker click to the default marker
     * handling.
     */
    public boolean shouldHandleClusterClick() {
        return false;
    }

    @Override
    public boolean onClusterClick(Cluster<BranchMarkerItem> cluster) {
        // Returning false keeps the default behaviour (zoom to the cluster)
        return false;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<BranchMarkerItem> cluster) {
    }

    @Override
    public boolean onClusterItemClick(ClusterItem item) {
        boolean filteredClick = shouldHandleClusterClick();
        return filteredClick;
    }

    @Override
    public void onClusterItemInfoWindowClick(BranchMarkerItem item) {
        // Tapping a branch marker's info window opens BranchDetailsFragment, passing the branch as
        // a serializable "branch" argument and adding it to the content area through the
        // activity's navigator.
        BranchDetail branchDetail = item.getBranch();
        Logger.info("BranchesByMapFragment", "onInfoWindowClick user clicked to see the details of branch=%s", branchDetail);

        final FragmentNavigator fragmentNavigator = getSlidingActivity().getFragmentNavigator();
        BranchDetailsFragment branchDetailsFragment = new BranchDetailsFragment();

        Bundle extras = new Bundle();
        extras.putSerializable("branch", branchDetail);

        branchDetailsFragment.setArguments(extras);
        fragmentNavigator.addContentFragment(branchDetailsFragment, true);
    }

    @Override
    public void onFragmentDataReceived(Bundle extras) {
        super.onFragmentDataReceived(extras);
        if (extras != null) {
            // Only a client that is no longer connected (stopped with the screen) is set up again:
            // the setup's connection moves the camera to the device, off a branch centred meanwhile.
            if (extras.getBoolean("reconnectLocationClient", false) && (googleApiClient == null || !googleApiClient.isConnected())) {
                setUpMapUI();
            }

            if (extras.containsKey("centerMap")) {
                // Missing coordinates read as 0.0, so a request without centerMapLat or
                // centerMapLon, or with either value exactly 0, is rejected by the check below.
                // The zoom defaults to 16: for example, lat 38.7 and lon -9.1 with no zoom move
                // the camera to that point at zoom 16.
                Double latitude = extras.getDouble("centerMapLat");
                Double longitude = extras.getDouble("centerMapLon");
                Integer zoomLevel = extras.getInt("centerMapZoom", 16);
                if (latitude != 0 && longitude != 0) {
                    Logger.debug("BranchesByMapFragment", "onFragmentDataReceived centering map in lat=%s lon=%s zoom=%s",
                            latitude, longitude, zoomLevel);

                    try {
                        LatLng currLatLng = new LatLng(latitude, longitude);
                        // googleMap is null before the first map-ready callback; the catch turns
                        // that case into a warning instead of a crash.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currLatLng, zoomLevel));
                    } catch (Exception e) {
                        Logger.warn("BranchesByMapFragment", "onFragmentDataReceived error centering map in lat=%s lon=%s zoom=%s",
                                latitude, longitude, zoomLevel, e);
                    }
                } else {
                    Logger.warn("BranchesByMapFragment", "onFragmentDataReceived unable to center map in lat=%s lon=%s zoom=%s",
                            latitude, longitude, zoomLevel);
                }
            }
        }
    }

    @Override
    public boolean hasSavedData(Bundle savedInstanceState) {
        // Saved state counts as present only when saveState wrote a non-null network string,
        // including the default empty string.
        return savedInstanceState != null && savedInstanceState.getString("selectedBranchNetwork") != null;
    }

    /**
     * Sends the branch list to the list fragment to be updated.
     *
     * @param branches the list of branches for the current "branch Type"
     */
    public final void sendBranchesToList(ArrayList<BranchDetail> branches) {
        // Routed the same way as sendLocationToList. The bundle is flagged with updateBranchesList
        // and carries the current filter along with the branches.
        Bundle extras = new Bundle();
        extras.putString("dstFragmentTag", "BranchesByListFragment");
        extras.putBoolean("updateBranchesList", true);
        extras.putSerializable("branchesList", branches);
        extras.putString("branchesSelectedType", this.selectedBranchNetwork);

        getNavigator().showFragment("BranchesFragment", extras);
    }

    @Override
    public boolean shouldGetData(View contentView) {
        // Prepares the screen once its view exists: stores the root view, resets the filter,
        // builds the location request and wires the position, filter and search controls before
        // the map setup starts. Returns false in every case.
        this.rootView = contentView;
        selectedBranchNetwork = "";
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: high-accuracy updates about every 5 s, delivered at most
        // once per second.
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(1000);
        ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();
        ImageView branchesMapUserPos = (ImageView) rootView.findViewById(R.id.branchesMapUserPos);
        branchesMapUserPos.setColorFilter(applicationManager.getSecondaryColor());
        branchesMapUserPos.setOnClickListener(new UserPositionClickListener(this, getSlidingActivity()));
        ImageView imageView = (ImageView) rootView.findViewById(R.id.branchesMapFilter);
        final boolean featureFilterLocatorBranches = getResources().getBoolean(R.bool.featureFilterLocatorBranches);
        // When the target lacks the filter feature, the filter button is hidden and none of the
        // list, header or backdrop views get listeners.
        if (featureFilterLocatorBranches) {
            final SlidingMenusActivity activity = getSlidingActivity();
            ApplicationManager manager = activity.getApplicationManager();
            //filter list variables
            final LinearLayout blurViewTypes = (LinearLayout) rootView.findViewById(R.id.blurView);
            final View branchTypesListViewHeader = rootView.findViewById(R.id.branchTypesListViewHeader);
            final ImageView branchTypesListViewImage = (ImageView) branchTypesListViewHeader.findViewById(R.id.headerImage);
            final TextView tv = (TextView) branchTypesListViewHeader.findViewById(R.id.headerText);
            final View branchTypesListViewLayout = rootView.findViewById(R.id.branchTypesListViewLayout);
            final ListView lv = (ListView) rootView.findViewById(R.id.branchTypesListView);
            imageView.setColorFilter(manager.getSecondaryColor());
            branchTypesListViewImage.setColorFilter(getResources().getColor(R.color.millenniumAlt));
            branchTypesListViewHeader.setBackgroundColor(getResources().getColor(R.color.white));
            TextView textView = (TextView) branchTypesListViewHeader.findViewById(R.id.headerText);
            textView.setTextColor(getResources().getColor(R.color.millennium));
            lv.setBackgroundColor(getResources().getColor(R.color.white));
            branchTypesListViewImage.setOnClickListener(new BranchesMapCloseClickListener(this, activity, branchTypesListViewLayout, blurViewTypes));
            imageView.setOnClickListener(new BranchesMapClickListener(this, activity, lv, tv, activity, blurViewTypes, branchTypesListViewLayout));


            // The codes below are the values the filter offers, and the localized titles come from
            // a separate resource array. The first code, the empty string, and index 0 are handed
            // to the adapter.
            String[] branchTypesLocalized = this.getResources().getStringArray(R.array.locationsBranchTypesLocalized);
            ArrayList<String> branchTypesList = new ArrayList<String>();
            branchTypesList.add("");
            branchTypesList.add("1");
            branchTypesList.add("2");
            branchTypesList.add("3");
            branchTypesList.add("4");
            branchTypesList.add("6");


            ArrayList<String> titles = new ArrayList<String>(Arrays.asList(branchTypesLocalized));
            BranchTypeSelectListener branchTypeSelectListener = new BranchTypeSelectListener(this, branchTypesListViewLayout, blurViewTypes);
            branchTypeAdapter = new CheckboxListAdapter(
                    activity,
                    branchTypesList,
                    titles,
                    branchTypesList.get(0),
                    0,
                    branchTypeSelectListener);

            lv.setAdapter(branchTypeAdapter);
            lv.setDivider(null);
            lv.setDividerHeight(0);

            final LinearLayout blurViewPosition = (LinearLayout) rootView.findViewById(R.id.blurView);
            final View branchTypesListViewLayoutPosition = rootView.findViewById(R.id.branchTypesListViewLayout);
            // The backdrop gets its own click listener. These are the same R.id views already
            // looked up above under other names.
            blurViewPosition.setOnClickListener(new BlurViewClickListener(this, getSlidingActivity(), blurViewPosition, branchTypesListViewLayoutPosition));
        } else {
            Logger.info("BranchesByMapFragment", "formatBranchesFilter target does not have support for branches filter, returning.");
            imageView.setVisibility(View.INVISIBLE);
        }

        EditText searchEditText = (EditText) rootView.findViewById(R.id.branchesMapSearch);
        GuiUtils.setDefaultStrokedBackground(getSlidingActivity(), searchEditText);

        Drawable[] drawables = searchEditText.getCompoundDrawables();
        final int greyColor = ColorResolver.getColor(getActivity(), R.color.grey);
        // The first compound drawable is tinted grey by multiplying its colours, so the layout
        // must give the field a drawable at that index.
        drawables[0].setColorFilter(greyColor, PorterDuff.Mode.MULTIPLY);
        // The two nested small tags make the hint text smaller than the field's own text.
        searchEditText.setHint(Html.fromHtml("<small><small>" + getString(R.string.locationsSearchAddressLabel) + "</small></small>"));
        searchEditText.setOnKeyListener(new SearchKeyListener(this, searchEditText));
        // Starts the asynchronous map setup; the branch load and the location client follow from
        // its ready callback.
        setUpMapUI();
        return false;
    }

    // Cluster item holding a branch and the icon of its marker
    public class BranchMarkerItem implements ClusterItem {

        /**
         * The icon is chosen from the branch type in LoadBranchesTask and read by
         * BranchClusterRenderer when the marker is drawn.
         */
        public final BranchDetail branch;
        public final int iconResId;

        public BranchMarkerItem(BranchDetail selectedBranch, int markerResIconId) {
            branch = selectedBranch;
            iconResId = markerResIconId;
        }

        public BranchDetail getBranch() {
            return branch;
        }

        @Override
        public LatLng getPosition() {
            // Built on each call from the branch's coordinates, so the marker sits wherever the
            // branch data places it.
            return new LatLng(branch.getLatitude(), branch.getLongitude());
        }
    }

    /**
     * Draws single branches with their type pin and the branch name as title, and groups with an
     * aggregate pin whose title holds the group size. It reads googleMap and clusterManager when
     * it is constructed, so LoadBranchesTask creates it only after assigning clusterManager.
     */
    public class BranchClusterRenderer extends DefaultClusterRenderer {
        public BranchClusterRenderer(SlidingMenusActivity activity) {
            super(activity, BranchesMapFragment.this.googleMap, BranchesMapFragment.this.clusterManager);
        }

        @Override
        public void onBeforeClusterItemRendered(ClusterItem item, MarkerOptions markerOptions) {
            BranchMarkerItem branchItem = (BranchMarkerItem) item;
            markerOptions.icon(BitmapDescriptorFactory.fromResource(branchItem.iconResId));
            markerOptions.title(branchItem.getBranch().getName());
            markerOptions.flat(false);
        }

        @Override
        public void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
            if (BranchesMapFragment.this.getContext() != null) {
                // The "%s" placeholder of the cluster title is replaced with the item count. The
                // whole block is skipped while the fragment has no context, since getString needs
                // one, and the marker options are then left unchanged.
                String clustertitle = getString(R.string.locationsClusterTitle).replace("%s", cluster.getSize() + "");
                String clusterSnippet = getString(R.string.locationsClusterSnippet);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_aggregate_mbcp));
                markerOptions.title(clustertitle);
                markerOptions.snippet(clusterSnippet);
                markerOptions.flat(false);
            }
        }

        @Override
        public boolean shouldRenderAsCluster(Cluster cluster) {
            // Only clusters with more than three items are rendered as clusters.
            return cluster.getSize() > 3;
        }
    }

    /**
     * Geocodes the typed address on a background thread and, on success, drops a marker on the
     * first match. Its argument array must be a String[] whose first element is the query text.
     */
    public class MapSearchTask extends BankingAsyncTask {
        public List<Address> addresses;

        public MapSearchTask(SlidingMenusActivity activity) {
            super(activity, true, "BankingAsyncTask");
        }

        @Override
        public Object doInBackground(Object[] params) {
            boolean success = false;
            // The cast fails unless the task is executed with a String array.
            String searchParams = ((String[]) params)[0];

            addresses = new ArrayList<Address>();

            Logger.info("MapSearchTask", "doInBackground performing search on the map with searchParams=%s", searchParams);

            Geocoder geoCoder = new Geocoder(activity);

            // Up to the resource-configured number of matches is requested, but onPostExecute uses
            // only the first.
            int limit = getResources().getInteger(R.integer.locationsMapSearchMaxResults);

            try {
                // Any geocoder error is logged and reported as false, which onPostExecute turns
                // into the search error alert.
                addresses = geoCoder.getFromLocationName(searchParams, limit);
                success = true;
            } catch (Exception e) {
                Logger.info("MapSearchTask", "performSearch error while looking for address=[%s]", e, searchParams);
            }

            return success;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute((Boolean) result);
            if (((Boolean) result)) {
                Logger.info("MapSearchTask", "searchSuccessful search found %s addresses", addresses.size());
                // A search that succeeds with no matches shows a not-found alert instead.
                if (addresses.size() == 0) {
                    activity.showAlert(getString(R.string.locations), getString(R.string.locationsSearchNotFound));
                } else {
                    Double lat = (addresses.get(0).getLatitude());
                    Double lon = (addresses.get(0).getLongitude());
                    LatLng coordinates = new LatLng(lat, lon);
                    searchMarker = googleMap.addMarker(new MarkerOptions().position(coordinates).title(addresses.get(0).getFeatureName()));
                    // The camera first jumps to the match at the current zoom, then animates over
                    // 2000 ms to zoom 16.
                    float zoomLevel = googleMap.getCameraPosition().zoom;
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates, zoomLevel));
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(16), 2000, null);
                }
            } else {
                Logger.info("MapSearchTask", "searchError an error occurred while searching the map");
                activity.showAlert(getString(R.string.locations), getString(R.string.locationsSearchError));
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (searchMarker != null) {
                // This code removes the last searched marker before making a new search
                searchMarker.remove();
            }
        }
    }

    /**
     * Loads the branch list, from the server when the target infrastructure is online (refreshing
     * the cache) or from the cache otherwise. It then rebuilds the map's clusters on the UI thread
     * and forwards the list.
     */
    public class LoadBranchesTask extends BankingAsyncTask {
        public String versionDate;
        public String branchNetwork;

        public LoadBranchesTask(SlidingMenusActivity activity, String lastVersion, String branchNetwork) {
            super(activity, true, "BankingAsyncTask");
            versionDate = lastVersion;
            this.branchNetwork = branchNetwork;
        }

        @Override
        public Object doInBackground(Object[] params) {
            LoadResult loadResult = null;

            ApplicationManager applicationnManager = activity.getApplicationManager();
            CacheManager cm = applicationnManager.getCacheManager();
            AtmsAndBranchesTable branchesHandlerV2 = cm.getAtmsAndBranchesTable();
            ArrayList<BranchDetail> branches = new ArrayList<BranchDetail>();

            // Offline targets skip the server and return a null response together with the cached
            // branches.
            boolean useServer = applicationnManager.getTargetInfrastructure().online;

            BranchesResponse branchesResponse;

            if (useServer) {

                branchesResponse = applicationnManager.getTargetInfrastructure().getBranches(getSlidingActivity(), versionDate, branchNetwork);

                if (Utils.isResponseValid(branchesResponse)) {
                    Logger.info("GetBranchesTask", "doInBackground got list of branches from server, saving them to cache.");
                    long currentTimeMillis = System.currentTimeMillis();

                    // The cache is rewritten only when the server sent a non-empty list, so an
                    // empty valid response keeps the cached rows.
                    if (branchesResponse != null && !Utils.isArrayEmpty(branchesResponse.getBranches())) {
                        BranchDetail[] receivedBranches = branchesResponse.getBranches();
                        // The cache is cleared before adding so that it holds only this response.
                        // Rows that throw on insert are logged and skipped.
                        branchesHandlerV2.clear();
                        int addedCount = 0;
                        for (BranchDetail branch : receivedBranches) {
                            try {
                                if (branchesHandlerV2.addBranch(branch)) {
                                    addedCount++;
                                }
                            } catch (Exception e) {
                                Logger.info("BranchV2CacheHandler", "setServicesBranches error while adding branch=%s", e, branch);
                            }
                        }
                        // The version date is stored only when at least one row was added. For
                        // example, 10 received with 2 failing gives addedCount 8 and a new date,
                        // while 0 added leaves setVersionDate uncalled.
                        if (addedCount > 0) {
                            branchesHandlerV2.setVersionDate((String) branchesResponse.fields.get("VersionDate"), currentTimeMillis);
                        }
                        Logger.info("BranchV2CacheHandler", "setServicesBranches added %s branches to DB with lastUpdateDateTimeStamp=%s",
                                addedCount, currentTimeMillis);
                    } else {
                        Logger.info("BranchV2CacheHandler", "setServicesBranches no branches to add to DB, doing nothing. ");
                    }

                    // The returned list is taken from the response, not reread from the cache, and
                    // drops null entries and entries without a branch id.
                    if (!Utils.isArrayEmpty(branchesResponse.getBranches())) {
                        for (BranchDetail branch : branchesResponse.getBranches()) {
                            // A cancel from onDestroy ends this loop and returns null.
                            if (isCancelled()) {
                                return loadResult;
                            }

                            if (branch != null && !StringUtils.isNullOrEmpty(branch.getBranchId())) {
                                branches.add(branch);
                            }
                        }
                    }
                } else {
                    // When the server response is not valid, branches come from the cache. In that
                    // case branchesResponse is the invalid response itself, and onPostExecute
                    // reports its error only when the cache has no branches.
                    Logger.info("GetBranchesTask", "doInBackground could not get list of branches from server, getting them from cache.");
                    branches = cm.getAtmsAndBranchesTable().getBranches();
                }
            } else {
                Logger.info("GetBranchesTask", "doInBackground could not get list of branches from server, getting them from cache.");
                branches = cm.getAtmsAndBranchesTable().getBranches();
                branchesResponse = null;
            }

            // The response, whether valid, invalid or null, travels with the list, so
            // onPostExecute can choose between drawing the branches and showing the error.
            loadResult = new LoadResult(branchesResponse, branches);
            return loadResult;
        }

        @Override
        public void onPostExecute(Object result) {
            LoadResult loadResult = (LoadResult) result;
            super.onPostExecute(loadResult);
            // A null result is skipped.
            if (loadResult != null) {
                BranchesResponse branchesResponse = loadResult.response;

                // The map is rebuilt when the server answered validly or some branches exist. For
                // example, an invalid server reply with 50 cached branches still draws those 50;
                // otherwise the error alert below is shown.
                if (Utils.isResponseValid(branchesResponse) || !Utils.isListEmpty(loadResult.branches)) {
                    // Check if google application are up in device
                    int playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getSlidingActivity());
                    // A Play services problem only shows its dialog; the map rebuild still goes
                    // on.
                    if (playServicesStatus != ConnectionResult.SUCCESS) {
                        Logger.error("GetBranchesTask", "onPostExecute Google Play services are not available (code=%s)", playServicesStatus);
                        Dialog playServiceDialog = GoogleApiAvailability.getInstance().getErrorDialog(getSlidingActivity(), playServicesStatus, 9000);
                        getSlidingActivity().showAlertDialog((AlertDialog) playServiceDialog);
                    }
                    System.gc();

                    // Clearing removes every existing marker, including the search marker, before
                    // the new cluster manager takes over.
                    googleMap.clear();
                    googleMap.getUiSettings().setMyLocationButtonEnabled(false);

                    // Every successful load replaces any previous cluster manager with a new one.
                    clusterManager = new ClusterManager<>(getSlidingActivity(), googleMap);

                    // Replace the cluster manager's renderer with the branch renderer
                    BranchClusterRenderer branchRenderer = new BranchClusterRenderer(getSlidingActivity());
                    // The default renderer the manager created is detached: its click listeners
                    // are cleared and the manager's marker collections are emptied. The branch
                    // renderer is then installed, initialised with onAdd and given the manager's
                    // current listeners.
                    DefaultClusterRenderer previousRenderer = (DefaultClusterRenderer) clusterManager.renderer;
                    previousRenderer.onClusterClickListener = null;
                    previousRenderer.onClusterItemClickListener = null;
                    clusterManager.clusterMarkers.clear();
                    clusterManager.markers.clear();
                    ClusterManager rendererClusterManager = ((DefaultClusterRenderer) clusterManager.renderer).clusterManager;
                    rendererClusterManager.markers.markerClickListener = null;
                    rendererClusterManager.clusterMarkers.markerClickListener = null;
                    clusterManager.renderer = branchRenderer;
                    ((DefaultClusterRenderer) clusterManager.renderer).onAdd();
                    DefaultClusterRenderer newRenderer = (DefaultClusterRenderer) clusterManager.renderer;
                    newRenderer.onClusterClickListener = clusterManager.onClusterClickListener;
                    newRenderer.setOnClusterInfoWindowClickListener(clusterManager.onClusterInfoWindowClickListener);
                    newRenderer.onClusterItemClickListener = clusterManager.onClusterItemClickListener;
                    newRenderer.setOnClusterItemInfoWindowClickListener(clusterManager.onClusterItemInfoWindowClickListener);
                    // Reclusters with the new renderer in place; the branch items are added
                    // further down.
                    clusterManager.cluster();

                    // The map forwards camera moves, marker clicks and info-window clicks to the
                    // cluster manager, which turns them into cluster or item events.
                    googleMap.setOnCameraChangeListener(clusterManager);
                    googleMap.setOnMarkerClickListener(clusterManager);
                    googleMap.setOnInfoWindowClickListener(clusterManager);

                    // The fragment is set as each listener on both the manager and its renderer,
                    // so the click overrides above receive cluster and item events.
                    clusterManager.onClusterClickListener = BranchesMapFragment.this;
                    DefaultClusterRenderer clusterRenderer = (DefaultClusterRenderer) clusterManager.renderer;
                    clusterRenderer.onClusterClickListener = BranchesMapFragment.this;
                    clusterManager.onClusterInfoWindowClickListener = BranchesMapFragment.this;
                    clusterRenderer.setOnClusterInfoWindowClickListener(BranchesMapFragment.this);

                    clusterManager.onClusterItemClickListener = BranchesMapFragment.this;
                    DefaultClusterRenderer itemRenderer = (DefaultClusterRenderer) clusterManager.renderer;
                    itemRenderer.onClusterItemClickListener = BranchesMapFragment.this;
                    clusterManager.onClusterItemInfoWindowClickListener = BranchesMapFragment.this;
                    itemRenderer.setOnClusterItemInfoWindowClickListener(BranchesMapFragment.this);

                    ArrayList<BranchDetail> branches = loadResult.branches;

                    // With an empty list, the list screen gets nothing and the map stays without
                    // markers.
                    if (!Utils.isListEmpty(branches)) {
                        sendBranchesToList(branches);

                        Logger.info("BranchesByMapFragment", "updateMapBranches updating map in order to display branches with type=%s",
                                selectedBranchNetwork);
                        // Items are cleared and then added under the manager's write lock, taken
                        // once per item, and the manager reclusters once after the loop.
                        clusterManager.algorithmLock.writeLock().lock();
                        try {
                            clusterManager.algorithm.clearItems();
                        } finally {
                            clusterManager.algorithmLock.writeLock().unlock();
                        }

                        // Each branch starts with the retail pin, and only a branch with exactly
                        // one type can get another one. For example, ["PT: Private"] gets the
                        // private pin, while ["PT: Private", "PT: Retalho"] or no types keep the
                        // retail pin.
                        for (BranchDetail branch : branches) {
                            String[] branchTypes = branch.getBranchTypes();
                            boolean noBranchTypes = Utils.isArrayEmpty(branchTypes);
                            int pinResId = R.drawable.pin_mbcp_retail;
                            if (!noBranchTypes && Utils.getArrayLength(branchTypes) <= 1) {
                                String branchType = branchTypes[0];
                                // Matching ignores case, and an unrecognised single type also
                                // keeps the retail pin.
                                if (!branchType.equalsIgnoreCase("PT: Retalho")) {
                                    if (branchType.equalsIgnoreCase("PT: Private")) {
                                        pinResId = R.drawable.pin_mbcp_private;
                                    } else if (branchType.equalsIgnoreCase("PT: Microcr\u00e9dito")) {
                                        pinResId = R.drawable.pin_mbcp_microcredit;
                                    }
                                }
                            }
                            BranchMarkerItem markerItem = new BranchMarkerItem(branch, pinResId);
                            clusterManager.algorithmLock.writeLock().lock();
                            try {
                                clusterManager.algorithm.addItem(markerItem);
                            } finally {
                                clusterManager.algorithmLock.writeLock().unlock();
                            }
                        }
                        clusterManager.cluster();
                    }
                } else {
                    // The alert text comes from Utils.getErrorMessage, given the response and the
                    // generic error string. For an offline load with no cached branches, the
                    // response passed here is null.
                    String errorMessage = Utils.getErrorMessage(branchesResponse, getString(R.string.operationGenericError));
                    activity.showAlert(null, errorMessage);
                }
            }
        }

        /**
         * Pairs the server response with the list to show; it is built only at the end of
         * doInBackground.
         */
        public class LoadResult {
            public BranchesResponse response;
            public ArrayList<BranchDetail> branches;

            public LoadResult(BranchesResponse response, ArrayList<BranchDetail> branches) {
                this.response = response;
                this.branches = branches;
            }
        }
    }
}
