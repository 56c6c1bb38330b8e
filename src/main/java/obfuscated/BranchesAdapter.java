/*
 * Lists branches ordered by distance from a given location, with a click callback on each row. The
 * constructor computes each branch's distance in kilometres, stores it in the branch's fields
 * under "Distance", and sorts a copy of the list so the nearest branch comes first. getCount and
 * getView read the sorted branches field. Each row shows the name, up to three address lines and
 * the distance, or a not-available text when there is no location or distance.
 */
package obfuscated;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class BranchesAdapter extends ArrayAdapter<BranchDetail> {
	public SlidingMenusActivity activity;
	public OnBranchSelectedListener listener;
	public ArrayList<BranchDetail> branches;
	public LatLng currentLocation;

	public BranchesAdapter(final SlidingMenusActivity activity, final ArrayList<BranchDetail> branches,
			final LatLng currentLocation, final OnBranchSelectedListener listener) {
		super(activity, 0, branches);
		this.activity = activity;
		this.branches = branches;
		this.currentLocation = currentLocation;
		this.listener = listener;
		// Sorting runs once, at construction; setting currentLocation later does not re-sort
		// unless this method is called again.
		sortBranchesByDistance();
	}

	public final void sortBranchesByDistance() {
		if (Utils.isListEmpty(branches) || currentLocation == null) {
			Logger2.info("BranchesAdapter", "sortBranchesByDistance no branches/current location is null, doing nothing.");
			return;
		}

		// One reusable slot, because distanceBetween writes the result in metres into index 0.
		float[] result = new float[1];
		for (BranchDetail branch : branches) {
			Location.distanceBetween(currentLocation.latitude, currentLocation.longitude,
					branch.getLatitude(), branch.getLongitude(), result);
			// Metres become kilometres, e.g. 2500 m gives 2.5.
			Double distanceInKm = (double) (result[0] / 1000.0F);
			branch.fields.put("Distance", distanceInKm);
		}

		ArrayList<BranchDetail> sortedBranches = new ArrayList<BranchDetail>(branches);
		Collections.sort(sortedBranches, new Comparator<BranchDetail>() {
			@Override
			public int compare(final BranchDetail lhs, final BranchDetail rhs) {
				// Null branches and branches without a distance sort after those that have one.
				if (lhs == null || lhs.getDistance() == null) {
					return 1;
				}
				if (rhs == null || rhs.getDistance() == null) {
					return -1;
				}
				return lhs.getDistance().compareTo(rhs.getDistance());
			}
		});
		// The field now refers to the sorted copy, which getCount and getView use.
		branches = new ArrayList<BranchDetail>(sortedBranches);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return branches.size();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtils.inflateLayout(LayoutInflater.from(activity), R.layout.item_branch, null, false);
		}
		final BranchDetail branch = branches.get(position);
		if (branch != null) {
			final TextView tvName = (TextView) convertView.findViewById(R.id.branchName);
			final View tvAddress = convertView.findViewById(R.id.branchAddress);
			final View tvAddressLocation = convertView.findViewById(R.id.branchAddressLocation);
			final View tvAddressRegion = convertView.findViewById(R.id.branchAddressRegion);
			final TextView tvDistance = (TextView) convertView.findViewById(R.id.branchDistance);

			tvName.setTextColor(activity.getApplicationManager().getMainColor());
			ViewUtils.setTextView(tvName, branch.getName());
			((TextView) tvAddress).setText(" ");
			((TextView) tvAddressLocation).setText(" ");
			((TextView) tvAddressRegion).setText(" ");
			// The address views were first set to a space so that a recycled row shows no old
			// address; indexes 0 to 2 fill the three views and any further lines are ignored.
			if (branch.getAddress() != null) {
				for (int i = 0; i < branch.getAddress().length; i++) {
					final String addressLine = branch.getAddress()[i];
					switch (i) {
						case 0:
							((TextView) tvAddress).setText(addressLine);
							break;
						case 1:
							((TextView) tvAddressLocation).setText(addressLine);
							break;
						case 2:
							((TextView) tvAddressRegion).setText(addressLine);
							break;
						default:
							break;
					}
				}
			}

			if (currentLocation != null && branch.getDistance() != null) {
				final Double distanceInKm = branch.getDistance();
				// Under 1 km the distance is shown in metres, e.g. 0.4 km becomes 400.
				if (distanceInKm < 1) {
					final Double distanceInMeters = distanceInKm * 1000;
					tvDistance.setText(String.format("", distanceInMeters) + "");
				} else {
					tvDistance.setText(String.format("", distanceInKm) + "");
				}
			} else {
				ViewUtils.setHtmlFormattedText(tvDistance, R.string.notavailable, new Object[0]);
			}
		}
		// A new listener is set on each bind so that a recycled row reports its current branch;
		// ActivityClickListener's own onClick runs first.
		convertView.setOnClickListener(new ActivityClickListener(activity) {
			@Override
			public void onClick(final View v) {
				super.onClick(v);
				if (listener != null) {
					listener.onBranchSelected(branch);
				}
			}
		});
		return convertView;
	}


	/**
	 * Callback for a tapped branch row; when the adapter holds none, clicks do nothing more.
	 */
	public static interface OnBranchSelectedListener {
		public void onBranchSelected(final BranchDetail branch);
	}
}
