package obfuscated;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Adapter listing beneficiaries grouped by beneficiary type.
 */
public class BeneficiariesAdapter extends SectionedListAdapter<Beneficiary> {

	/** Activity hosting the list. */
	public SlidingMenusActivity	activity;

	/** View holder. */
	public static class ViewHolder {
		public View			divider;
		public ImageView	beneficiaryImage;
		public TextView		nameView;
		public ImageView	closeButton;
		public LinearLayout	expandLayout;
	}

	/** Image loader for beneficiary image. */
	public ImageLoader2	imageLoader;

	/** When set, beneficiary images are not loaded. */
	public boolean			imagesDisabled;

	/** Expanded section and row indexes. */
	public int				expandedSection;
	public int				expandedRow;

	/** Collapsed section and row indexes. */
	public int				collapsedSection;
	public int				collapsedRow;

	/** Row expansion pending flag. */
	public boolean			expandPending;

	/** Row collapse pending flag. */
	public boolean			collapsePending;

	/**
	 * Creates the adapter with the beneficiaries grouped by type.
	 * 
	 * @param beneficiariesByType
	 *            The beneficiaries of each type.
	 * @param expandable
	 *            Whether sections can be collapsed and expanded.
	 * @param listener
	 *            The action/callback interface to upward notify events to.
	 * @param activity
	 *            The activity hosting the list.
	 */
	public BeneficiariesAdapter(Map<String, List<Beneficiary>> beneficiariesByType, final boolean expandable,
			SectionedListListener<Beneficiary> listener, SlidingMenusActivity activity) {
		super(((ApplicationManager) activity.getApplicationContext()).getSecondaryColor(), expandable, listener,
				activity);

		this.activity = activity;

		// Get order to display list items.
		String[] beneficiaryTypesOrder = context.getResources().getStringArray(R.array.beneficiaryTypesOrder);

		// Create section titles and rows data from map object.
		sectionTitles = new ArrayList<String>();
		rowItems = new ArrayList<List<Beneficiary>>();
		for (String beneficiaryTypeOrder : beneficiaryTypesOrder) {
			List<Beneficiary> beneficiariesOfType = beneficiariesByType.get(beneficiaryTypeOrder);
			int beneficiariesOfTypeCount = Utils.collectionSize(beneficiariesOfType);
			if (beneficiariesOfTypeCount > 0) {
				sectionTitles.add(beneficiaryTypeOrder);
				rowItems.add(beneficiariesOfType);
			}
			Logger2.debug("BeneficiariesAdapter", "beneficiariesByType beneficiaryType=" + beneficiaryTypeOrder
					+ " beneficiariesOfTypeCount=" + beneficiariesOfTypeCount);
		}

		// Construct section collapsed array to initially set all sections as not collapsed.
		int sectionTitlesCount = sectionTitles.size();
		sectionCollapsed = new ArrayList<Boolean>(sectionTitlesCount);
		for (int i = 0; i < sectionTitlesCount; i++) {
			sectionCollapsed.add(false);
		}

		// Reset section and row indexes.
		expandedSection = -1;
		expandedRow = -1;
		collapsedSection = -1;
		collapsedRow = -1;

		expandPending = false;
		collapsePending = false;

		// Initialize the image loader.
		imageLoader = new ImageLoader2();
		imagesDisabled = false;
	}

	/* SectionedListAdapter methods */

	@Override
	public View getGroupView(final int sectionIndex, View view, ViewGroup parent) {
		// Inflate layout, if needed, and find text views.

		if (view == null) {
			view = GuiUtils.inflateLayout(LayoutInflater.from(context), R.layout.item_beneficiaires_list_section, parent,
					false);
		}

		// Found controls.

		TextView accountTypeView = (TextView) view.findViewById(R.id.AccountSectionText);
		// Set the colors
		accountTypeView.setTextColor(layoutRes);

		// Fill fields.

		String beneficiaryType = sectionTitles.get(sectionIndex);

		GuiUtils.setTextView(accountTypeView, beneficiaryType);

		// Apply click to expand.
		if (expandable) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (sectionCollapsed.get(sectionIndex)) {
						Logger2.event("BeneficiariesAdapter", "onClick user opened section " + sectionIndex);
						sectionCollapsed.set(sectionIndex, false);
					} else {
						Logger2.event("BeneficiariesAdapter", "onClick user collapsed section " + sectionIndex);
						sectionCollapsed.set(sectionIndex, true);
					}
					notifyDataSetChanged();
				}
			});
		}

		return view;
	}

	@Override
	public View getChildView(final int sectionIndex, final int rowIndex, View view, ViewGroup parent) {
		// Get the current beneficiary.

		final Beneficiary beneficiary = rowItems.get(sectionIndex).get(rowIndex);

		// Inflate layout, if needed, and find views.

		ViewHolder holder;
		if (view == null) {
			view = GuiUtils.inflateLayout(LayoutInflater.from(context), R.layout.item_beneficiary, parent, false);

			holder = new ViewHolder();
			holder.divider = view.findViewById(R.id.topDivider);
			holder.beneficiaryImage = (ImageView) view.findViewById(R.id.BeneficiaryImageView);
			holder.nameView = (TextView) view.findViewById(R.id.BeneficiaryNameView);
			holder.closeButton = (ImageView) view.findViewById(R.id.imgClose);
			holder.expandLayout = (LinearLayout) view.findViewById(R.id.expandLayout);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (beneficiary != null) {
			// Control the visibility of top divider.
			if (rowIndex == 0) {
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.GONE);
			}

			// Beneficiary image.
			if (!imagesDisabled) {
				if (beneficiary.saved) {
					holder.beneficiaryImage.setImageResource(R.drawable.thumb_placeholder_benef);
					Logger2.info("BeneficiariesAdapter", "getRowView, apply standard image because is a web contact");
				} else {
					imageLoader.loadImage(holder.beneficiaryImage, beneficiary.getPhotoPath(), null);
					Logger2.info("BeneficiariesAdapter", "getRowView, get image from path " + beneficiary.getPhotoPath()
							+ " to name " + beneficiary.getBeneficiaryName());
				}
			}

			// Beneficiary name.
			GuiUtils.setTextView(holder.nameView, beneficiary.getBeneficiaryName());

			final LinearLayout expandLayout = holder.expandLayout;
			final ImageView closeButton = holder.closeButton;

			final TextView nameView = holder.nameView;

			if ((expandedSection == sectionIndex) && (expandedRow == rowIndex)) {
				if (expandPending) {
					// AnimationListener
					Animation.AnimationListener transactionLayoutAnimListener = new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							expandLayout.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationEnd(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

					};

					// Edits Layout
					fillTransactionFields(beneficiary, holder.expandLayout, activity);
					if (holder.expandLayout.getChildCount() > 1) {
						ViewAnimations.collapseHeight(expandLayout, transactionLayoutAnimListener);
					}

					holder.closeButton.setVisibility(View.VISIBLE);

					// Webservice beneficiaries cannot be edited.
					if (!beneficiary.saved) {
						holder.nameView.setTextColor(activity.getApplicationManager().getSecondaryColor());
					}

					expandPending = false;
				} else {

					closeButton.setVisibility(View.VISIBLE);

					// Webservice beneficiaries cannot be edited.
					if (!beneficiary.saved) {
						holder.nameView.setTextColor(activity.getApplicationManager().getSecondaryColor());
					}

					holder.expandLayout.setVisibility(View.VISIBLE);
					fillTransactionFields(beneficiary, holder.expandLayout, activity);

				}

				// Webservice beneficiaries cannot be edited.
				if (!beneficiary.saved) {
					holder.nameView.setOnClickListener(new ActivityClickListener(activity) {

						@Override
						public void onClick(View view) {
							if (nameView.getCurrentTextColor() == BeneficiariesAdapter.this.activity
									.getApplicationManager().getSecondaryColor()) {
								onEditClick(beneficiary, view);
							}
						}
					});
				}

			} else if ((collapsedSection == sectionIndex) && (collapsedRow == rowIndex)) {
				if (collapsePending) {
					collapseRow(holder.closeButton, holder.nameView, holder.expandLayout);
					collapsePending = false;
				}
			} else {
				holder.closeButton.setVisibility(View.INVISIBLE);
				holder.nameView.setTextColor(activity.getResources().getColor(R.color.black));
				holder.expandLayout.setVisibility(View.GONE);
			}

			final LinearLayout expandLayoutFinal = expandLayout;
			holder.closeButton.setOnClickListener(new ActivityClickListener(activity) {

				@Override
				public void onClick(View view) {
					collapseRow(closeButton, nameView, expandLayoutFinal);
					onCollectClick(beneficiary, view);

				}
			});
		}

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int sectionIndex, int rowIndex, long id) {
		Beneficiary beneficiary = rowItems.get(sectionIndex).get(rowIndex);
		LinearLayout expandLayout = (LinearLayout) view.findViewById(R.id.expandLayout);
		fillTransactionFields(beneficiary, expandLayout, activity);
		super.onItemClick(parent, view, sectionIndex, rowIndex, id);
	}

	/** Collapses a row with an animation and resets the collapsed row indexes when done. */
	public final void collapseRow(ImageView closeButton, TextView nameView, final LinearLayout expandLayout) {
		closeButton.setVisibility(View.INVISIBLE);
		nameView.setTextColor(activity.getResources().getColor(R.color.black));

		Animation.AnimationListener collapseAnimationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				expandLayout.removeAllViews();
				expandLayout.setVisibility(View.GONE);
				collapsedSection = -1;
				collapsedRow = -1;
			}
		};
		ViewAnimations.expandHeight(expandLayout, collapseAnimationListener);
	}

	@Override
	public String getLogTag() {
		return "BeneficiariesAdapter";
	}

	/**
	 * Method to invoke when a collect action is clicked in adapter.
	 * 
	 * @param beneficiary
	 *            The beneficiary reference cached on view.
	 * @param view
	 *            The click action source.
	 */
	public final void onCollectClick(Beneficiary beneficiary, View view) {

		Logger2.event("BeneficiariesAdapter", "collClick name " + beneficiary.getBeneficiaryName());
		Bundle params = new Bundle();
		// Set action data
		params.putInt("action", 1);

		// Invoke main activity action.
		listener.onRowClicked(beneficiary, view, params);
	}

	/**
	 * Method to invoke when an edit action is clicked in adapter.
	 * 
	 * @param beneficiary
	 *            The beneficiary reference cached on view.
	 * @param view
	 *            The click action source.
	 */
	public final void onEditClick(Beneficiary beneficiary, View view) {
		Logger2.event("BeneficiariesAdapter", "editClick name " + beneficiary.getBeneficiaryName());
		Bundle params = new Bundle();
		// Set action data
		params.putInt("action", 2);

		// Invoke main activity action.
		listener.onRowClicked(beneficiary, view, params);

	}

	/**
	 * Create fields for given beneficiary transactions and add them to given layout.
	 */
	public final void fillTransactionFields(final Beneficiary beneficiary, LinearLayout layout,
			SlidingMenusActivity activity) {

		Logger2.debug("BeneficiariesAdapter", "createReadOnlyFields starting...");
		LayoutInflater inflater = LayoutInflater.from(context);

		List<View> fieldViews = new ArrayList<View>();
		// Iterate fields
		final BeneficiaryTransaction[] transactions = beneficiary.getTransactions();
		if ((transactions == null) || (transactions.length == 0)) {
			Logger2.debug("BeneficiariesAdapter",
					"createReadOnlyFields contact does not have transactions, no fields to add...");
			// A recycled row may still hold the fields of the beneficiary it showed before
			layout.removeAllViews();
		} else {
			ApplicationManager applicationManager = activity.getApplicationManager();
			ContactsManager contactManager = applicationManager.getContactManager();
			int paymentsReferenceGrouping = activity.getResources().getInteger(R.integer.paymentsReferenceGrouping);
			Logger2.debug("BeneficiariesAdapter", "createReadOnlyFields contact has " + transactions.length
					+ " transactions");
			for (final BeneficiaryTransaction transactionRef : transactions) {
				contactManager.getDetailType(String.valueOf(transactionRef.getTransactionId()));
				// Transaction that maps with overall details of the contact
				Integer transactionId = transactionRef.getTransactionId();
				// Unknown details are ignored
				int detailType = -1;
				if (transactionId != null) {
					detailType = contactManager.getDetailType("" + transactionId);
				}
				String detailLabel = transactionRef.getDescription();

				String detailValue = ContactsManager.getTransactionValue(activity, transactionRef);

				applicationManager.getPinMaxAttempts();

				Logger2.debug("BeneficiariesAdapter", "createReadOnlyFields benef detail" + " label=" + detailLabel
						+ " value=" + detailValue + "(raw=" + detailValue + transactionId);

				// If value is not empty and the detail is known, continue creating field
				if ((detailValue != null) && (detailValue.length() > 0) && (detailType >= 0)) {
					switch (detailType) {
						case 0:// Prepaid card
							// Detail label
							if (detailLabel == null) {
								detailLabel = activity.getString(R.string.contactMngDetailLabelPrepaidCard);
							}
							detailValue = StringUtils.padLeftWithZeros(detailValue,
									applicationManager.getPaymentRefMaxLength(2));
							detailValue = StringUtils.splitIntoGroups(detailValue, paymentsReferenceGrouping);
							break;
						case 1:// Payment state
							// Detail label
							if (detailLabel == null) {
								detailLabel = activity.getString(R.string.contactMngDetailLabelPaymentState);
							}
							detailValue = StringUtils.padLeftWithZeros(detailValue,
									applicationManager.getPaymentRefMaxLength(3));
							detailValue = StringUtils.splitIntoGroups(detailValue, paymentsReferenceGrouping);
							break;
						case 2:// Internal account
							// Detail label
							if (detailLabel == null) {
								detailLabel = activity.getString(R.string.contactMngDetailLabelInternalAccount);
							}
							break;
						case 3:// External account
							String ibanPrefix = activity.getString(R.string.accountIBANPrefix);
							if (!detailValue.startsWith(ibanPrefix)) {
								detailValue = StringUtils.formatIban(activity, ibanPrefix + detailValue);
							} else {
								detailValue = StringUtils.formatIban(activity, detailValue);
							}
							// Detail label
							if (detailLabel == null) {
								detailLabel = activity.getString(R.string.contactMngDetailLabelExternalAccount);
							}
							break;
						case 4: // Payment cell phones
							// Detail label
							if (detailLabel == null) {
								detailLabel = activity.getString(R.string.contactMngDetailLabelPaymentCellPhones);
							}
							detailValue = StringUtils.padLeftWithZeros(detailValue,
									applicationManager.getPaymentRefMaxLength(1));
							detailValue = StringUtils.splitIntoGroups(detailValue, paymentsReferenceGrouping);
							break;
						case 5:// Other payments
							// Detail label
							if (detailLabel == null) {
								detailLabel = activity.getString(R.string.contactMngDetailLabelPaymentOthers);
							}
							detailValue = StringUtils.padLeftWithZeros(detailValue,
									applicationManager.getPaymentRefMaxLength(4));
							detailValue = StringUtils.splitIntoGroups(detailValue, paymentsReferenceGrouping);
							break;
						case 6:// Recipient name
							// Detail label
							if (detailLabel == null) {
								detailLabel = activity.getString(R.string.transfersRcptName);
							}
							break;
						case 7:// Address
							// Detail label
							if (detailLabel == null) {
								detailLabel = activity.getString(R.string.locationsAddressLabel);
							}
							break;
						case 8:// Description
							// Detail label
							if (detailLabel == null) {
								detailLabel = activity.getString(R.string.transfersDescription);
							}
							break;
						default:
							break;
					}

					Logger2.debug("BeneficiariesAdapter", "createReadOnlyFields adding contact" + " transaction/detail"
							+ " label=" + detailLabel + " value=" + detailValue + transactionId + " type="
							+ detailType);

					View fieldView = GuiUtils.inflateLayout(inflater, R.layout.item_text_text_vertical, null, true);
					TextView topView = (TextView) fieldView.findViewById(R.id.topText);
					topView.setText(detailLabel);
					TextView bottomView = ((TextView) fieldView.findViewById(R.id.bottomText));
					bottomView.setText(detailValue);
					if (!beneficiary.saved) {
						bottomView.setTextColor(activity.getApplicationManager().getSecondaryColor());
						bottomView.setOnClickListener(new ActivityClickListener(activity) {

							@Override
							public void onClickAction() {

								FragmentNavigator fragmentNavigator = BeneficiariesAdapter.this.activity.getFragmentNavigator();

								// Fragment to show.
								EditBeneficiaryReferenceFragment svc = new EditBeneficiaryReferenceFragment();
								Bundle params = new Bundle();

								// Transaction and contact data (labels and references).
								params.putSerializable("beneficiary_transaction", transactionRef);
								params.putSerializable("beneficiary_edit_ref", beneficiary);

								// Shared setup.
								svc.setArguments(params);

								fragmentNavigator.addContentFragment(svc, true);
							}
						});
					}

					// Add field to list
					fieldViews.add(fieldView);

				} else {
					// Unknown
					Logger2.debug("BeneficiariesAdapter", "createReadOnlyFields ignoring contact"
							+ " transaction/detail" + " label=" + detailLabel + " value=" + detailValue
							+ transactionId + " type=" + detailType);
				}
			} // End iterate

			// Reset beneficiary media fields layout
			layout.removeAllViews();

			// Add retrieved fields to dynamic fields layout
			for (View field : fieldViews) {

				layout.addView(field);
			}

			// Add end margin (spacer)
			View spacerView = GuiUtils.inflateLayout(inflater, R.layout.item_spacer_mini_layout, null, true);
			layout.addView(spacerView);

			Logger2.debug("BeneficiariesAdapter", "createReadOnlyFields done");
		}
	}
}
