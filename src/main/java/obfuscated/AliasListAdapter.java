/*
 * Shows each alias as a list row with a device icon, the alias id, the device id and the device
 * model, and lets the user open one row at a time to show delete and reset buttons that call back
 * into an AliasListener. getView reuses row views through a ViewHolder kept in the view tag. The
 * fields expandedPosition, expandedView and expandedBackView record the open row, so a click on
 * another row closes it first and a reused row is redrawn in the right state. showRow and hideRow
 * run the height animations and set visibility at the start or end of each one.
 */
package obfuscated;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * Adapter used to show the list of Aliases.
 */
public class AliasListAdapter extends ArrayAdapter<UserByAliasTypeInfo> {

    /**
     * Interface definition for a callback to be invoked when an item was clicked in the list.
     */
    public interface AliasListener {
        /**
         * Called when the user clicked on the delete alias button.
         */
        void onDeleteAlias(UserByAliasTypeInfo alias);

        /**
         * Called when the user clicked on the reset alias button.
         */
        void onResetAlias(UserByAliasTypeInfo alias);
    }

    /**
     * Caches the child views of one row so that a reused row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public ImageView deviceIcon;
        public TextView aliasValue;
        public TextView deviceId;
        public TextView deviceModel;
        public LinearLayout actionsLayout;
        public ImageView closeIcon;
        public Button deleteButton;
        public Button resetButton;
    }

    public ArrayList<UserByAliasTypeInfo> aliases;
    public Context context;
    /**
     * Index of the row whose actions are open, or -1 when no row is open; getView compares it with
     * each position it binds.
     */
    public int expandedPosition;
    /**
     * Actions layout and close icon of the row opened last, kept so that a click on another row
     * can close them; they point into whichever row view was opened.
     */
    public View expandedView;
    public View expandedBackView;
    public AliasListener listener;

    /**
     * Creates a new instance of {@link AliasListAdapter}.
     */
    public AliasListAdapter(final Context context,
                            final ArrayList<UserByAliasTypeInfo> aliases,
                            final AliasListener listener) {
        super(context, 0, aliases);
        this.context = context;
        this.aliases = aliases;
        this.listener = listener;
        // Starts with no row open, because -1 never equals a valid position.
        this.expandedPosition = -1;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final ApplicationManager appManager = ((ApplicationManager) context.getApplicationContext());
        final KeyValueCacheHandler keyValueCacheHandler = appManager.getCacheManager().getEncryptedKeysTable();
        final ViewHolder viewHolder;
        // A null view means there is no row to reuse, so one is inflated and its holder is built
        // and stored in the tag once.
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);

            view = GuiUtils.inflateLayout(inflater, R.layout.item_user_alias, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.deviceIcon = view.findViewById(R.id.iv_aliasDevice);
            viewHolder.aliasValue = view.findViewById(R.id.tv_aliasValue);
            viewHolder.deviceId = view.findViewById(R.id.tv_deviceId);
            viewHolder.deviceModel = view.findViewById(R.id.tv_deviceModel);
            viewHolder.actionsLayout = view.findViewById(R.id.l_AliasActions);
            viewHolder.closeIcon = view.findViewById(R.id.iv_close);
            viewHolder.deleteButton = view.findViewById(R.id.LeftButton);
            viewHolder.resetButton = view.findViewById(R.id.RightButton);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // When the alias at this position is null, the row is returned without being rebound.
        final UserByAliasTypeInfo alias = aliases.get(position);
        if (alias != null) {
            // Marks the row for this device when the stored registration name equals the alias id,
            // ignoring case.
            final boolean isCurrentDevice = keyValueCacheHandler.getUserRegistrationName()
                    .equalsIgnoreCase(alias.getAliasValueId());

            final String tabletLabel =
                    context.getResources().getString(R.string.deviceTablet).toLowerCase();
            final String iPadLabel =
                    context.getResources().getString(R.string.deviceIPad).toLowerCase();
            final String deviceModel = (String) alias.fields.get("DeviceModel");
            // Both the model and the labels are lowercased, so the tablet icon is chosen whatever
            // the case of the model text; an empty or missing model gets the smartphone icon.
            if (!StringUtils.isNullOrEmpty(deviceModel) &&
                    (deviceModel.toLowerCase().contains(tabletLabel) ||
                            deviceModel.toLowerCase().contains(iPadLabel))) {
                viewHolder.deviceIcon.setImageResource(R.drawable.alias_device_tablet);
            } else {
                viewHolder.deviceIcon.setImageResource(R.drawable.alias_device_smartphone);
            }

            GuiUtils.setTextAndColor(viewHolder.aliasValue, alias.getAliasValueId(),
                    Color.BLACK);
            if (isCurrentDevice) {
                viewHolder.deviceId.setText((String) alias.fields.get("DeviceId") + " "
                        + context.getString(R.string.settingsUsersThisDevice));
            } else {
                viewHolder.deviceId.setText((String) alias.fields.get("DeviceId"));
            }
            viewHolder.deviceModel.setText((String) alias.fields.get("DeviceModel"));

            // The row for this device loses its background and its click listener, so it can't be
            // opened.
            if (isCurrentDevice) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(null);
                }
                view.setOnClickListener(null);
            } else {
                final Drawable drawable = context.getResources()
                        .getDrawable(R.drawable.list_view_row_dirty_white_bg);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(drawable);
                }
                // Final copies of the holder and view, because the anonymous listeners can't
                // capture the reassigned view parameter.
                final ViewHolder rowHolder = viewHolder;
                final View row = view;
                view.setOnClickListener(new ActivityClickListener((Activity) context) {
                    @Override
                    public void onClick(final View v) {
                        super.onClick(v);
                        Logger2.debug("UserAliasesAdapter",
                                "getView-onClick user clicked to expand alias=%s", alias.getAliasValueId());

                        // Close the row that was previously expanded.
                        if (expandedPosition != position && expandedView != null &&
                                expandedView.getVisibility() == View.VISIBLE) {
                            hideRow(expandedView, expandedBackView);
                        }

                        // Open clicked row.
                        if (rowHolder.actionsLayout.getVisibility() == View.GONE) {
                            expandedPosition = position;
                            expandedView = rowHolder.actionsLayout;
                            expandedBackView = rowHolder.closeIcon;
                            showRow(expandedView, expandedBackView);
                            // An open row drops its background; the close handler puts the row
                            // drawable back.
                            GuiUtils.setBackgroundDrawable(row, (Drawable) null);
                        }
                    }
                });

                viewHolder.closeIcon.setOnClickListener(new ActivityClickListener((Activity) context) {
                    @Override
                    public void onClick(final View v) {
                        super.onClick(v);
                        Logger2.debug("UserAliasesAdapter",
                                "getView-onClick user clicked to close alias=%s", alias.getAliasValueId());
                        // Closing resets expandedPosition, so a later bind of this position draws
                        // the row closed.
                        expandedPosition = -1;
                        hideRow(rowHolder.actionsLayout, rowHolder.closeIcon);
                        GuiUtils.setBackgroundDrawable(row, AliasListAdapter.this.context.getResources()
                                .getDrawable(R.drawable.list_view_row_dirty_white_bg));
                    }
                });

            }

            // Visibility is set on every bind because a reused view may still show the state of
            // another position.
            if (expandedPosition == position) {
                viewHolder.closeIcon.setVisibility(View.VISIBLE);
                viewHolder.actionsLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.closeIcon.setVisibility(View.INVISIBLE);
                viewHolder.actionsLayout.setVisibility(View.GONE);
            }

            // Button text, colour and background are set on every bind.
            viewHolder.deleteButton.setText(R.string.settingsUsersDelete);
            viewHolder.deleteButton.setTextColor(appManager.getSecondaryColor());
            viewHolder.deleteButton.setBackgroundResource(R.drawable.header_button_grey);
            viewHolder.resetButton.setText(R.string.settingsUsersReset);
            viewHolder.resetButton.setTextColor(appManager.getSecondaryColor());
            viewHolder.resetButton.setBackgroundResource(R.drawable.header_button_grey);

            // Listeners are replaced on each bind, so a reused row's buttons report the alias that
            // is bound now.
            if (listener != null) {
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        listener.onDeleteAlias(alias);
                    }
                });
                viewHolder.resetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        listener.onResetAlias(alias);
                    }
                });
            }

        }
        return view;
    }

    @Override
    public boolean isEnabled(final int position) {
        // Disables the row whose alias id equals the app username, ignoring case.
        return !((ApplicationManager) context.getApplicationContext()).getUsername()
                .equalsIgnoreCase(getItem(position).getAliasValueId());
    }

    /**
     * Display the row that is expanded with the buttons delete and reset.
     *
     * @param row  The layout that contains the buttons delete and reset that need to be displayed.
     * @param back The button used to close the row.
     */
    public final void showRow(final View row, final View back) {
        // Visibility is set when the animation starts, so the row and close icon are on screen
        // while it runs.
        ViewAnimations.collapseHeight(row, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                back.setVisibility(View.VISIBLE);
                row.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
                // Nothing to do.
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // Nothing to do.
            }
        });
    }

    /**
     * Hides the row that is expanded with the buttons delete and reset.
     *
     * @param row  The layout that contains the buttons delete and reset that need to be hidden.
     * @param back The button used to close the row.
     */
    public final void hideRow(final View row, final View back) {
        // Visibility changes only when the animation ends, so the row stays on screen until it
        // finishes. INVISIBLE keeps the close icon's space, while GONE removes the actions layout
        // from the layout.
        ViewAnimations.expandHeight(row, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                // Nothing to do.
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
                // Nothing to do.
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                back.setVisibility(View.INVISIBLE);
                row.setVisibility(View.GONE);
            }
        });
    }
}
