/*
 * Shows benefit entries in two vertical lists, financial and non-financial, and opens the next
 * screen when an entry is tapped. The lists, header title and subtitle arrive in the fragment's
 * arguments, or in saved state under the same keys. shouldGetData builds the rows from those
 * lists. Each row gets a BenefitClickListener. An entry with a payload opens a
 * GenericDetailFragment. An entry without one opens a new instance of this fragment for its
 * children, so the screens nest level by level under one shared header title.
 */
package obfuscated;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pt.millennium.corpApp.R;

/**
 * Fields are filled by restoreArguments before shouldGetData reads them; inflater is set in
 * shouldGetData and used by addBenefitEntries.
 */
public class ApplauseKitBenefitsFragment extends BaseDataFragment {
    public LayoutInflater inflater;
    public ArrayList<TransferNode> nonFinancialBenefits;
    public ArrayList<TransferNode> financialBenefits;
    public String headerTitle;
    public String subTitle;

    /**
     * Holds one benefit so a tap on its row knows which entry to open.
     */
    public class BenefitClickListener implements View.OnClickListener {
        public TransferNode benefit;

        public BenefitClickListener(TransferNode benefit) {
            this.benefit = benefit;
        }

        @Override
        public void onClick(View view) {
            BaseDataFragment targetFragment;
            // A non-null payload means the entry has its own detail page; otherwise its children
            // become the next list.
            Attachment attachment = this.benefit.payload;
            if (attachment != null) {
                String title = attachment.title;
                // The type field is the same value addBenefitEntries loads as the row image, and
                // here it becomes the detail page's top image.
                String imageUrl = this.benefit.type;
                GenericDetailFragment genericDetailFragment = new GenericDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("Title", title);
                bundle.putParcelable("Detail", attachment);
                genericDetailFragment.setArguments(bundle);
                // This works because getArguments returns the bundle set on the line before, so
                // the extra key joins Title and Detail.
                genericDetailFragment.getArguments().putString("TopImgUrl", imageUrl);
                targetFragment = genericDetailFragment;
            } else {
                // Without a detail, the entry opens a nested list of its own benefits.
                String parentHeaderTitle = ApplauseKitBenefitsFragment.this.headerTitle;
                String entryTitle = this.benefit.name;
                ArrayList<TransferNode> children = this.benefit.children;
                ApplauseKitBenefitsFragment applauseKitBenefitsFragment = new ApplauseKitBenefitsFragment();
                Bundle listBundle = new Bundle();
                // Children go under the financial key only and no non-financial key is set, so the
                // nested screen shows them in its first list.
                listBundle.putParcelableArrayList("FinancialBenefits", children);
                // The parent's header title is carried down unchanged while the tapped entry's
                // name becomes the new subtitle, so at every level the header stays the same and
                // only the subtitle changes.
                listBundle.putString("HeaderTitle", parentHeaderTitle);
                listBundle.putString("SubTitle", entryTitle);
                applauseKitBenefitsFragment.setArguments(listBundle);
                targetFragment = applauseKitBenefitsFragment;
            }
            // Pushes the chosen fragment onto the activity's navigator in place of the current
            // content.
            ApplauseKitBenefitsFragment.this.getSlidingActivity().getFragmentNavigator().addContentFragment(targetFragment, true);
        }
    }

    @Override
    public boolean hasSavedData(Bundle bundle) {
        // The non-financial list is not required, since nested instances never receive one.
        return bundle != null && bundle.getString("HeaderTitle") != null && bundle.getString("SubTitle") != null && bundle.getParcelableArrayList("FinancialBenefits") != null;
    }

    @Override
    public void restoreArguments(Bundle bundle) {
        super.restoreArguments(bundle);
        this.nonFinancialBenefits = bundle.getParcelableArrayList("NonFinancialBenefits");
        this.financialBenefits = bundle.getParcelableArrayList("FinancialBenefits");
        this.headerTitle = bundle.getString("HeaderTitle");
        this.subTitle = bundle.getString("SubTitle");
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
        // Saved state is written by saveState with the same keys the arguments use, so restoring
        // reuses restoreArguments.
        restoreArguments(bundle);
    }

    @Override
    public void saveState(Bundle bundle) {
        bundle.putString("HeaderTitle", this.headerTitle);
        bundle.putString("SubTitle", this.subTitle);
        bundle.putParcelableArrayList("FinancialBenefits", this.financialBenefits);
        bundle.putParcelableArrayList("NonFinancialBenefits", this.nonFinancialBenefits);
    }

    @Override
    public String getHeaderTitle() {
        return this.headerTitle;
    }

    @Override
    public boolean shouldGetData(View view) {
        // Must be set before addBenefitEntries runs, because that method inflates every row
        // through this field.
        this.inflater = LayoutInflater.from(getActivity());
        LinearLayout financialLayout = (LinearLayout) view.findViewById(R.id.applause_kit_list1_ll);
        LinearLayout nonFinancialLayout = (LinearLayout) view.findViewById(R.id.applause_kit_non_financial_list_ll);
        ((TextView) view.findViewById(R.id.applauseKitListTitle1TextView)).setText(this.subTitle);
        // The financial layout stays visible even when empty; the non-financial layout is shown
        // only when it has entries.
        if (!Utils.isListEmpty((List) this.financialBenefits)) {
            addBenefitEntries(financialLayout, this.financialBenefits);
        }
        if (!Utils.isListEmpty((List) this.nonFinancialBenefits)) {
            nonFinancialLayout.setVisibility(View.VISIBLE);
            addBenefitEntries(nonFinancialLayout, this.nonFinancialBenefits);
        }
        // Every row is built from data the fragment already holds, and the method returns false.
        return false;
    }

    public final void addBenefitEntries(LinearLayout listLayout, ArrayList<TransferNode> benefits) {
        // One divider goes in before the first row of each list.
        GuiUtils.addDivider(listLayout, this.inflater);
        Iterator<TransferNode> it = benefits.iterator();
        while (it.hasNext()) {
            TransferNode benefit = it.next();
            // With a null root the XML layout params are dropped, which is why explicit params are
            // set below.
            View entryView = this.inflater.inflate(R.layout.applause_kit_list_entry, (ViewGroup) null, true);
            TextView textView = (TextView) entryView.findViewById(R.id.applauseKitListEntryTextView);
            int entryHeight = (int) getResources().getDimension(R.dimen.applauseKitListEntryHeight);
            // Width -1 is MATCH_PARENT, and the height comes from a dimension resource converted
            // to whole pixels.
            entryView.setLayoutParams(new LinearLayout.LayoutParams(-1, entryHeight));
            // An entry shows its title as text, or else its image.
            if (!StringUtils.isNullOrEmpty(benefit.name)) {
                textView.setText(benefit.name);
            } else if (!StringUtils.isNullOrEmpty(benefit.type)) {
                ImageView imageView = (ImageView) entryView.findViewById(R.id.applauseKitListEntryImageView);
                DrawableRequestBuilder request = ImageLoader.with(getActivity()).load(benefit.type);
                request.withCacheStrategy(CacheStrategy.NONE);
                request.into(imageView);
            }
            entryView.setOnClickListener(new BenefitClickListener(benefit));
            listLayout.addView(entryView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.applause_kit_list_layout;
    }

    @Override
    public String getFragmentTag() {
        return "ApplauseKitBenefitsListFragment";
    }

    @Override
    public boolean showBackButton() {
        return true;
    }
}
