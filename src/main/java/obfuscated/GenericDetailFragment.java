/*
 * Shows a detail screen built from a parcelable Attachment: an optional top image, contact fields,
 * and a list of text entries drawn as styled TextViews. newInstance stores the title and detail in
 * the arguments bundle. restoreArguments reads them back, and restoreInstanceState reuses it for
 * the state that saveState writes. shouldGetData binds the layout views, wires the request-info
 * button and then calls updateUI to fill them. A contact field appears only when it holds text,
 * and tapping it opens an email chooser or the dialer.
 */
package obfuscated;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

public class GenericDetailFragment extends BaseDataFragment {
    /**
     * Entries of detail, copied from detail.entries on restore; null when there is no detail.
     */
    public List<DetailEntry> contacts;
    public LinearLayout contactsLayout;
    public Attachment detail;
    public TextView emailTextView;
    public TextView mobileTextView;
    public LinearLayout topLayout;
    public LinearLayout mainLayout;
    public TextView phoneTextView;
    public TextView scheduleTextView;
    public String title;
    /**
     * Read from and saved under TopImgUrl; newInstance does not set it, so it is non-null only
     * when the restored bundle carries that key.
     */
    public String topImageUrl;

    /**
     * Stores the title and detail under the Title and Detail keys that restoreArguments reads; the
     * detail must be an Attachment, or the cast in restoreArguments throws ClassCastException.
     */
    public static GenericDetailFragment newInstance(String title, Parcelable detail) {
        GenericDetailFragment genericDetailFragment = new GenericDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putParcelable("Detail", detail);
        genericDetailFragment.setArguments(bundle);
        return genericDetailFragment;
    }

    @Override
    public String getFragmentTag() {
        return "ApplauseKitGenericDetailFragment";
    }

    @Override
    public void restoreArguments(Bundle bundle) {
        super.restoreArguments(bundle);
        // A null bundle leaves every field as it was.
        if (bundle != null) {
            this.title = bundle.getString("Title");
            this.detail = (Attachment) bundle.getParcelable("Detail");
            this.topImageUrl = bundle.getString("TopImgUrl");
            // contacts follows detail so that updateUI can render the entries; it stays null when
            // there is no detail.
            this.contacts = this.detail != null ? this.detail.entries : null;
        }
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
        // Saved state uses the same keys as the arguments, so restoring it is the same read.
        restoreArguments(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.applause_kit_generic_detail_layout;
    }

    @Override
    public void saveState(Bundle bundle) {
        // These keys must match the ones read in restoreArguments and checked in hasSavedData.
        bundle.putString("Title", this.title);
        bundle.putParcelable("Detail", this.detail);
        bundle.putString("TopImgUrl", this.topImageUrl);
    }

    @Override
    public void updateUI(String message) {
        super.updateUI(message);
        // With an image URL, the contacts and top layouts are made VISIBLE, and the image is
        // loaded with caching turned off.
        if (this.topImageUrl != null) {
            ImageView imageView = (ImageView) this.topLayout.findViewById(R.id.applauseKitGenericDetailTopImageView);
            this.contactsLayout.setVisibility(View.VISIBLE);
            this.topLayout.setVisibility(View.VISIBLE);
            DrawableRequestBuilder request = ImageLoader.with(getActivity()).load(this.topImageUrl);
            request.withCacheStrategy(CacheStrategy.NONE);
            request.into(imageView);
        }
        // Each contact view is shown only when its value is non-empty; see setContactText.
        if (this.detail != null) {
            setContactText(this.emailTextView, this.detail.email);
            setContactText(this.phoneTextView, this.detail.phone);
            setContactText(this.mobileTextView, this.detail.mobile);
            setContactText(this.scheduleTextView, this.detail.schedule);
        }
        // Each entry becomes a new TextView appended to mainLayout; nothing is removed first, so
        // every further call to updateUI adds another full set.
        if (!Utils.isListEmpty(this.contacts)) {
            for (DetailEntry detailEntry : this.contacts) {
                TextView textView = new TextView(getActivity());
                int margin = (int) getResources().getDimension(R.dimen.applauseKitGenericDetailVerMargin);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Bulleted entries get a bullet and a space in front, so their text is never empty
                // at the sub-item check below.
                if (detailEntry.bulleted) {
                    textView.setText(new StringBuilder("\u2022 ").append(detailEntry.text).toString());
                } else {
                    textView.setText(detailEntry.text);
                }
                // Headings get top padding, a separate title bottom padding and the title style;
                // other entries get bottom padding only, the paragraph style and extra line
                // spacing.
                if (detailEntry.heading) {
                    textView.setPadding(0, margin, 0, (int) getResources().getDimension(R.dimen.applauseKitGenericDetailTitleBottomPadding));
                    textView.setTextAppearance(getActivity(), R.style.ApplauseKitGenericDetailTitle);
                } else {
                    float lineSpacing = getResources().getDimension(R.dimen.applauseKitGenericDetailLineSpacing);
                    // The spacing multiplier is stored as an integer resource and cast to float
                    // for setLineSpacing.
                    int lineSpacingMult = getResources().getInteger(R.integer.applauseKitGenericDetailLineSpacingMult);
                    textView.setPadding(0, 0, 0, margin);
                    textView.setTextAppearance(getActivity(), R.style.ApplauseKitGenericDetailParagraph);
                    textView.setLineSpacing(lineSpacing, (float) lineSpacingMult);
                }
                if (detailEntry.bold) {
                    // Style 1 is Typeface.BOLD; passing the current typeface keeps its family.
                    textView.setTypeface(textView.getTypeface(), 1);
                }
                // The first bullet item goes without a leading line break when there is no text yet
                boolean textEmpty = StringUtils.isNullOrEmpty(textView.getText().toString());
                // Example: a plain entry with text "Fees" and sub-items A and B gives "Fees\n•\t
                // A\n•\t B"; with empty text it gives "•\t A\n•\t B".
                if (detailEntry.subItems != null) {
                    StringBuilder builder = new StringBuilder(textView.getText());
                    for (String item : detailEntry.subItems) {
                        if (textEmpty) {
                            builder.append("•\t ");
                            textEmpty = false;
                        } else {
                            builder.append("\n•\t ");
                        }
                        builder.append(item);
                    }
                    textView.setText(builder);
                }
                this.mainLayout.addView(textView);
            }
        }
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public String getHeaderTitle() {
        return this.title;
    }

    @Override
    public boolean hasSavedData(Bundle bundle) {
        return bundle != null && bundle.getString("Title") != null && bundle.getParcelable("Detail") != null && (bundle.getString("TopImgUrl") == null || !StringUtils.isNullOrEmpty(bundle.getString("TopImgUrl")));
    }

    @Override
    public boolean shouldGetData(View view) {
        // Views are bound here, before updateUI runs at the end, because updateUI and
        // setContactText dereference them; the four contact views are looked up inside
        // contactsLayout.
        this.contactsLayout = (LinearLayout) view.findViewById(R.id.applauseKitGenericDetailContactsLayout);
        this.mainLayout = (LinearLayout) view.findViewById(R.id.applauseKitGenericDetailMainLayout);
        this.topLayout = (LinearLayout) view.findViewById(R.id.applauseKitGenericDetailTopLayout);
        this.emailTextView = (TextView) this.contactsLayout.findViewById(R.id.applauseKitGenericDetailEmailTextView);
        this.phoneTextView = (TextView) this.contactsLayout.findViewById(R.id.applauseKitGenericDetailPhoneTextView);
        this.mobileTextView = (TextView) this.contactsLayout.findViewById(R.id.applauseKitGenericDetailMobileTextView);
        this.scheduleTextView = (TextView) this.contactsLayout.findViewById(R.id.applauseKitGenericDetailScheduleTextView);
        ((Button) view.findViewById(R.id.applauseKitGenericDetailRequestInfoBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a prefilled message from the request-info template and opens a chooser
                // for any app that handles SEND.
                Intent intent = new Intent("android.intent.action.SEND");
                ApplicationManager manager = GenericDetailFragment.this.getSlidingActivity().getApplicationManager();
                String template = GenericDetailFragment.this.getString(R.string.applauseKitDetailActivityRequestInfoEmail);
                String email = manager.getUserIdentifier();
                String phone = manager.getContactPhone();
                // Both the {USER} and {EMPRESA} placeholders are filled with the customer name.
                String withCustomer = template.replace("{USER}", manager.getCustomerName()).replace("{EMPRESA}", manager.getCustomerName());
                String fallback = "";
                // A missing email is replaced by the blank fallback, so the {EMAIL} placeholder
                // disappears from the text and no EMAIL extra is added below.
                if (StringUtils.isNullOrEmpty(email)) {
                    email = fallback;
                }
                String withEmail = withCustomer.replace("{EMAIL}", email);
                // fallback is reused for {TELEF}: it becomes the phone when one is set and
                // otherwise stays blank. For example, an email with no phone puts the address into
                // {EMAIL} and nothing into {TELEF}.
                if (!StringUtils.isNullOrEmpty(phone)) {
                    fallback = phone;
                }
                String requestText = withEmail.replace("{TELEF}", fallback);
                if (!StringUtils.isNullOrEmpty(email)) {
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{email});
                }
                intent.putExtra("android.intent.extra.TEXT", requestText);
                intent.setType("text/html");
                Intent chooser = Intent.createChooser(intent, GenericDetailFragment.this.getString(R.string.contactRequestSendLabel));
                GenericDetailFragment.this.startActivity(chooser);
            }
        });
        updateUI(null);
        return false;
    }

    /**
     * Shows and sets the text only when it is non-empty; otherwise the view keeps its visibility
     * from the layout. Only the email, phone and mobile views get tap actions, while the schedule
     * view shows text only.
     */
    public final void setContactText(TextView textView, String text) {
        if (!StringUtils.isNullOrEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            if (textView == this.emailTextView) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The address is read from the view at tap time, so it follows any later
                        // setText.
                        Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", textView.getText().toString(), null));
                        GenericDetailFragment.this.startActivity(Intent.createChooser(intent, GenericDetailFragment.this.getString(R.string.sendEmail)));
                    }
                });
            }
            if (textView == this.phoneTextView || textView == this.mobileTextView) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent("android.intent.action.DIAL");
                        // The number gets a tel: prefix and opens in the dialer, which shows it
                        // without placing the call.
                        intent.setData(Uri.parse(new StringBuilder("tel:").append((Object) textView.getText()).toString()));
                        GenericDetailFragment.this.startActivity(intent);
                    }
                });
            }
        }
    }
}
