/*
 * Builds the Applause Client landing screen from an ApplauseKitConfig that comes from the fragment
 * arguments or from saved state. shouldGetData copies the config's benefit lists and landing page
 * record into fields. It then shows a description whose first characters are colored and carry a
 * link span, loads a top image, and wires five list entries. Each entry click goes through
 * runEntryAction, which switches on the entry's string resource id to start a download task, share
 * a file or push another fragment. Both download tasks report to one shared TemplateTaskListener,
 * which writes the bytes with saveDocument and opens the file with showDocument. onDestroy cancels
 * any task still running.
 */
package obfuscated;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Represents the landing page of the Applause Client program.
 */
public class ApplauseKitLandingPageFragment extends BaseDataFragment {

    /**
     * Returned as the fragment tag and used as the log tag in saveDocument.
     */
    private static final String TAG = "ApplauseKitLandingPageFragment";
    
    /**
     * Copied from applauseKitData in shouldGetData and passed to the benefits screen by
     * runEntryAction; stays null until shouldGetData reaches its online branch.
     */
    public ArrayList<TransferNode> financialBenefits;
    public ArrayList<TransferNode> nonFinancialBenefits;
    /**
     * The landing page record; shouldGetData and runEntryAction treat it as possibly null and fall
     * back to empty strings or a null attachment.
     */
    public ParcelableRecord landingPage;
    
    /**
     * Both task fields are assigned anew on each matching entry click in runEntryAction and
     * checked in onDestroy so a running task can be cancelled.
     */
    public BalanceReportTask balanceReportTask;
    public TemplatePdfTask diplomaTask;

    /**
     * Created in shouldGetData before any entry gets its click listener, so every task started
     * from an entry click receives a non-null listener.
     */
    public TemplateTaskListener downloadListener;

    /**
     * Source of all landing data; restored under the "ApplauseKitData" key from arguments or saved
     * state and written back under the same key by saveState so it survives recreation.
     */
    public ApplauseKitConfig applauseKitData;

    @Override
    public int getLayoutId() {
        return R.layout.applause_kit_landing_page_layout;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean hasSavedData(Bundle arguments) {
        // Both a non-null bundle and a stored config are required; if either is missing, the
        // fragment reports that it has no saved data.
        return arguments != null && arguments.getParcelable("ApplauseKitData") != null;
    }

    @Override
    public void restoreArguments(Bundle arguments) {
        applauseKitData = (ApplauseKitConfig) arguments.getParcelable("ApplauseKitData");
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        // A null bundle leaves the current applauseKitData untouched.
        if (savedInstanceState != null) {
            applauseKitData = (ApplauseKitConfig) savedInstanceState.getParcelable("ApplauseKitData");
        }
    }

    @Override
    public void saveState(Bundle bundle) {
        bundle.putParcelable("ApplauseKitData", applauseKitData);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.applauseClient);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only tasks in RUNNING are cancelled, and true allows the worker thread to be
        // interrupted; PENDING or FINISHED tasks are left as they are.
        if (diplomaTask != null && diplomaTask.getStatus() == AsyncTask.Status.RUNNING) {
            diplomaTask.cancel(true);
        }
        
        if (balanceReportTask != null && balanceReportTask.getStatus() == AsyncTask.Status.RUNNING) {
            balanceReportTask.cancel(true);
        }
    }

    @Override
    public boolean shouldGetData(View view) {

        ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();

        // Both a config and an online target infrastructure are required; otherwise no view is
        // populated and handleNetworkError runs instead.
        if (applauseKitData != null && applicationManager.getTargetInfrastructure().online) {
            
            nonFinancialBenefits = applauseKitData.nonFinancialBenefits;
            financialBenefits = applauseKitData.financialBenefits;
            landingPage = applauseKitData.landingPage;

            RelativeLayout diplomaRelativeLayout = (RelativeLayout) view.findViewById(R.id.applauseKitLandingPageDiplomaListEntry);
            RelativeLayout balanceReportRelativeLayout = (RelativeLayout) view.findViewById(R.id.applauseKitLandingPageReportListEntry);
            RelativeLayout benefitsRelativeLayout = (RelativeLayout) view.findViewById(R.id.applauseKitLandingPageBenifitsListEntry);
            RelativeLayout benefitsGuideRelativeLayout = (RelativeLayout) view.findViewById(R.id.applauseKitLandingPageBenefsGuideListEntry);
            RelativeLayout faqRelativeLayout = (RelativeLayout) view.findViewById(R.id.applauseKitLandingPageFaqListEntry);
            TextView topDescriptionTextView = (TextView)view.findViewById(R.id.applauseKitLandingPageTopDescTextView);
            // A null landingPage gives an empty description, which skips the whole description
            // block.
            String description = landingPage != null ? landingPage.description : "";

            if (!StringUtils.isNullOrEmpty(description)) {

                String currency = landingPage != null ? landingPage.currency : "";

                SpannableStringBuilder spannableString = new SpannableStringBuilder(description);
                int currencyTextLength = currency.length();
                // The first currency.length() characters get the link span and the secondary
                // color. For example, currency "EUR" with description "EUR 50 bonus" marks
                // characters 0 to 3. The description must be at least that long, because setSpan
                // rejects an end past the text.
                if (currencyTextLength > 0) {
                    int secondaryColor = getSlidingActivity().getApplicationManager().getSecondaryColor();
                    spannableString.setSpan(new DescriptionLinkSpan(this), 0, currencyTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(secondaryColor), 0, currencyTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Set only when a span was added, so a description without a currency prefix
                    // keeps the view's default movement method.
                    topDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                topDescriptionTextView.setText(spannableString);
            }

            // The landing page code serves as the image location; null or empty skips both the
            // image load and its click listener.
            String topImageCode = landingPage != null ? landingPage.code : "";

            if (!StringUtils.isNullOrEmpty(topImageCode)) {

                ImageView topImageView = (ImageView)view.findViewById(R.id.applauseKitLandingPageTopImageView);
                topImageView.setOnClickListener(new LandingImageClickListener(this));

                DrawableRequestBuilder drawableRequestBuilder = ImageLoader.with(this.getContext()).load(topImageCode);
                drawableRequestBuilder.withCacheStrategy(CacheStrategy.NONE);
                drawableRequestBuilder.into(topImageView);
            }

            // A single listener serves the diploma and balance report downloads: errors are shown
            // as an alert, and successful downloads are saved and then opened.
            downloadListener = new TemplateTaskListener() {

                @Override
                public void onDownloadError(String errorMessage) {
                    getSlidingActivity().showAlert(null, errorMessage);
                }

                @Override
                public void onDocumentDownloaded(String filename, String info, byte[] file) {
                    // info, not filename, names the file on disk; filename is only passed on to
                    // showDocument.
                    File generatedDoc = saveDocument(ApplauseKitLandingPageFragment.this, info, file);
                    // saveDocument returns null when the write fails, and in that case nothing is
                    // opened.
                    if (generatedDoc != null) {
                        showDocument(ApplauseKitLandingPageFragment.this, filename, generatedDoc);
                    }
                }
            };

            // Four entries use the default look with an arrow; only the benefits guide entry gets
            // a custom color, a PDF icon and no arrow.
            setupEntry(diplomaRelativeLayout, R.string.applauseKitLandingPageDiploma);
            setupEntry(balanceReportRelativeLayout, R.string.applauseKitLandingPageBalanceReport);
            setupEntry(benefitsRelativeLayout, R.string.applauseKitLandingPageBenefitsList);
            setupEntryDetailed(benefitsGuideRelativeLayout, R.string.applauseKitLandingPageBenefitsGuide,
                    Integer.valueOf(getResources().getColor(R.color.millenniumAlt)), R.drawable.icon_pdf, false);
            setupEntry(faqRelativeLayout,
                    R.string.applauseKitLandingPageWhatIsApplauseClient);
            
        } else {
            handleNetworkError();
        }
        // Returns false on both branches, so the result does not depend on whether the page was
        // populated.
        return false;
    }

    /**
     * Fetches a generic list entry list item and sets its appearance/behavior.
     * @param relativeLayout the list entry layout
     * @param textId the entry text String id
     */
    public final void setupEntry(RelativeLayout relativeLayout, int textId) {

        // A null color and a 0 drawable keep the layout's text color and set no icon; the arrow is
        // shown.
        setupEntryDetailed(relativeLayout, textId, null, 0, true);
    }

    /**
     * Fetches a generic list entry list item and sets its appearance/behavior.
     * @param relativeLayout the list entry layout
     * @param textId the entry text String id
     */
    public final void setupEntryDetailed(RelativeLayout relativeLayout, final int textId, Integer textColor, int leftDrawable, boolean displayArrow) {

        TextView listEntryTextView = (TextView)relativeLayout.findViewById(R.id.applauseKitListEntryTextView);
        View arrow = relativeLayout.findViewById(R.id.applauseKitListItemArrow);
        // A null textColor keeps the color defined in the layout.
        if (textColor != null) {
            listEntryTextView.setTextColor(textColor.intValue());
        }
        arrow.setVisibility(displayArrow ? View.VISIBLE : View.GONE);
        listEntryTextView.setText(getString(textId));

        // 0 means no left icon; any other value is used as a drawable resource id.
        if (leftDrawable != 0) {
            listEntryTextView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(getActivity(), leftDrawable), null, null, null);
        }

        // textId also serves as the action key, because runEntryAction switches on the same string
        // resource id; an id with no matching case does nothing when tapped.
        relativeLayout.setOnClickListener(new ActivityClickListener(getActivity()) {
            @Override
            public void onClickAction() {
                runEntryAction(ApplauseKitLandingPageFragment.this, textId);
            }
        });
    }

    /**
     * Carries out the correct action according to the id of the list entry with which the user interacted.
     *
     * @param fragment the landing page fragment
     * @param textId the entry text String id
     */
    public static void runEntryAction(ApplauseKitLandingPageFragment fragment, int textId) {

        ApplicationManager applicationManager = fragment.getSlidingActivity().getApplicationManager();

        // Each case matches one entry wired in shouldGetData. For example, tapping the entry set
        // up with applauseKitLandingPageDiploma reaches the diploma case, which starts a download
        // only when online.
        switch (textId) {
            case R.string.applauseKitLandingPageBalanceReport:
                // A new task is built on every tap because an AsyncTask instance can execute only
                // once.
                fragment.balanceReportTask = new BalanceReportTask(fragment.getSlidingActivity(), fragment.downloadListener);
                fragment.balanceReportTask.execute(new Void[0]);
                break;
            case R.string.applauseKitLandingPageBenefitsGuide:
                // The guide is shared only when the landing page has a non-empty name; the local
                // file lives in the PDF directory under a name taken from a string resource.
                if (fragment.landingPage != null && !StringUtils.isNullOrEmpty(fragment.landingPage.getName())) {
                    File benefitsGuideFile = new File(AppUtils.getPdfDirectory(fragment.getContext()), fragment.getString(R.string.applauseKitLandingPageBenefitsGuidePdf));

                    AppUtils.shareFileViaIntent(fragment.getSlidingActivity(), fragment.landingPage.getName(), benefitsGuideFile, new BenefitsGuideListener(fragment, benefitsGuideFile));
                }
                break;
            case R.string.applauseKitLandingPageBenefitsList:
                String headerTitle = fragment.getString(R.string.applauseKitLandingPageBenefits);
                String subTitle = fragment.getString(R.string.applauseKitLandingPageFinancial);
                // The lists are passed by reference into the bundle, together with the header and
                // subtitle strings, for the benefits fragment to read from its arguments.
                final ArrayList<TransferNode> financial = fragment.financialBenefits;
                final ArrayList<TransferNode> nonFinancial = fragment.nonFinancialBenefits;
                ApplauseKitBenefitsFragment newFragment = new ApplauseKitBenefitsFragment();
                Bundle argBundle = new Bundle();
                argBundle.putParcelableArrayList("NonFinancialBenefits", nonFinancial);
                argBundle.putParcelableArrayList("FinancialBenefits", financial);
                argBundle.putString("HeaderTitle", headerTitle);
                argBundle.putString("SubTitle", subTitle);
                newFragment.setArguments(argBundle);
                fragment.getSlidingActivity().getFragmentNavigator().addContentFragment(newFragment, true);
                break;
            case R.string.applauseKitLandingPageDiploma:
                // Connectivity is checked again at tap time, since it can change after the page
                // was built; when offline, a generic error alert is shown instead.
                if (applicationManager.getTargetInfrastructure().online) {
                    fragment.diplomaTask = new TemplatePdfTask(fragment.getSlidingActivity(), fragment.downloadListener);
                    fragment.diplomaTask.execute(new Void[0]);
                } else {
                    fragment.getSlidingActivity().showAlert(null, fragment.getString(R.string.operationGenericError));

                }
                break;
            case R.string.applauseKitLandingPageWhatIsApplauseClient:
                // A missing landing page or attachment opens the detail screen with an empty title
                // and a null attachment.
                Attachment attachment = fragment.landingPage != null ? fragment.landingPage.attachment : null;
                GenericDetailFragment detailFragment = GenericDetailFragment.newInstance(attachment != null ? attachment.getName() : "", attachment);
                fragment.getSlidingActivity().getFragmentNavigator().addContentFragment(detailFragment, true);
                break;
            default:
                break;
        }
    }


    /**
     * Shares the top image using landingPage.code, which must be non-null here. The file name is
     * the code's last path segment and the MIME type comes from its extension; for example, a code
     * ending in "/img/logo.png" gives "logo.png" and "image/png".
     */
    public static void shareLogo(ApplauseKitLandingPageFragment fragment) {

        String logoUrl = fragment.landingPage.code;

        // With no slash, lastIndexOf returns -1, so the start index is 0 and the whole code
        // becomes the file name.
        String fileName = logoUrl.substring(logoUrl.lastIndexOf("/")+1);

        // With no dot, the same -1 plus 1 rule makes the whole file name the extension.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);

        String logoSubject = fragment.getString(R.string.applauseKitLandingPageAplausoLogoSubject);

        final File logo = new File(AppUtils.getPdfDirectory(fragment.getContext()), fileName);

        SlidingMenusActivity slidingActivity = fragment.getSlidingActivity();

        final String logoURL = fragment.landingPage.code;
        // Joins the "image/" prefix and the extension into the MIME type passed to
        // ShareLogoListener.
        final String logoExtention = GeneralUtils.concat("image/", extension);

        AppUtils.shareFileViaIntent(slidingActivity, logoURL, logo, new ShareLogoListener(slidingActivity, logo, logoSubject, logoExtention));
    }

    /**
     * Takes us to a pdf fragment with the specified file.
     *
     * @param fragment the landing page fragment
     * @param filename the file name
     * @param file the actual file
     */
    public static void showDocument(ApplauseKitLandingPageFragment fragment, String filename, File file) {

        PdfViewerFragment documentFactory = PdfViewerFragment.create(filename, file, true, true);
        fragment.getSlidingActivity().getFragmentNavigator().addContentFragment(documentFactory, true);
    }

    /**
     * Writes the received document bytes to a file in the documents directory.
     *
     * @param fragment the landing page fragment
     * @param filename the contract filename
     * @param pdfByteData the contract file in bytes to be saved
     */
    public static File saveDocument(ApplauseKitLandingPageFragment fragment, String filename, byte[] pdfByteData) {

        // The PDF directory is created on demand; the result of mkdirs is only logged, so a failed
        // creation shows up later as a failed write.
        File contractDirectory = AppUtils.getPdfDirectory(fragment.getContext());

        if (!contractDirectory.exists()) {
            boolean created = contractDirectory.mkdirs();
            Logger2.debug(TAG, "%s dir did not exist; created=%s", "", created);
        }

        File contractFile = new File(contractDirectory, filename);

        // A false result from writeBytesToFile makes this method return null, which callers treat
        // as meaning there is nothing to show.
        if (!AppUtils.writeBytesToFile(pdfByteData, contractFile, TAG)) {
            Logger2.info(TAG, "%s Contract file saved in SD card; url=%s", "", filename);
            contractFile = null;
        }
        return contractFile;
    }
}
