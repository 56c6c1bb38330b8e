/*
 * Shows a document for the user to accept or cancel. The docLink, actionTitle, docTitle and
 * docDesc arguments are read by restoreArguments and saved and restored under the same keys.
 * shouldGetData binds the header texts, starts a PdfDownloadTask with the link and a derived file
 * name, and wires the bottom menu. Cancel, accept and the error alert all call the
 * RegisterFragmentListener. isRetainable also calls the listener, so setListener must be called
 * before any of these run.
 */
package obfuscated;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import pt.millennium.corpApp.R;

public class CguRegisterFragment
  extends BaseDataFragment
{
  public String actionTitle;
  public String docDesc;
  public String docLink;
  public String docTitle;
  public ImageView envelopeButton;
  public RegisterFragmentListener listener;
  public View mainLayout;
  public PDFView pdfView;
  
  public CguRegisterFragment() {}
  
  public static void showErrorFor(CguRegisterFragment fragment)
  {
    fragment.showError();
  }
  
  public final void showError()
  {
    // Dismissing the generic error alert closes the screen through the listener.
    getSlidingActivity().showAlertWithCallback(getResources().getString(R.string.error_generic_title), getResources().getString(R.string.error_generic), new ViewBinder()
    {
      @Override
      public void bindView(Bundle bundle, View view)
      {
        listener.onDismiss();
      }
    });
  }
  
  @Override
  public int getLayoutId()
  {
    return R.layout.screen_cgu_register;
  }
  
  @Override
  public String getFragmentTag()
  {
    return "CGURegisterFragment";
  }
  
  @Override
  public boolean hasSavedData(Bundle bundle)
  {
    // Saved data is recognised only when the bundle holds a docLink.
    return (bundle != null) && (bundle.getString("docLink") != null);
  }
  
  @Override
  public boolean isRetainable()
  {
    // Each call to this query also fires onDismiss before returning true.
    listener.onDismiss();
    return true;
  }
  
  @Override
  public void restoreArguments(Bundle bundle)
  {
    super.restoreArguments(bundle);
    // A null bundle leaves all four fields as they were.
    if (bundle != null)
    {
      docLink = bundle.getString("docLink");
      actionTitle = bundle.getString("actionTitle");
      docTitle = bundle.getString("docTitle");
      docDesc = bundle.getString("docDesc");
    }
  }
  
  @Override
  public void restoreInstanceState(Bundle bundle)
  {
    // Instance state uses the same keys as the arguments, so one reader serves both.
    restoreArguments(bundle);
  }
  
  @Override
  public void saveState(Bundle bundle)
  {
    bundle.putString("docLink", docLink);
    bundle.putString("actionTitle", actionTitle);
    bundle.putString("docTitle", docTitle);
    bundle.putString("docDesc", docDesc);
  }
  
  public static CguRegisterFragment newInstance(String docLink, String actionTitle, String docTitle, String docDesc, String result)
  {
    CguRegisterFragment fragment = new CguRegisterFragment();
    Bundle bundle = new Bundle();
    bundle.putString("docLink", docLink);
    bundle.putString("actionTitle", actionTitle);
    bundle.putString("docTitle", docTitle);
    bundle.putString("docDesc", docDesc);
    bundle.putString("result", result);
    fragment.setArguments(bundle);
    return fragment;
  }
  
  @Override
  public boolean shouldGetData(View view)
  {
    mainLayout = view.findViewById(R.id.CGUMainLayout);
    envelopeButton = ((ImageView)mainLayout.findViewById(R.id.buttonEnvelope));
    Logger2.debug("CGURegisterFragment", "Starting Credentials activity");
    ((TextView)view.findViewById(R.id.termsAndConditionsTitle)).setText(docDesc);
    ((TextView)view.findViewById(R.id.termsAndConditionsSubTitle)).setText(actionTitle);
    String link = docLink;
    PdfDownloadCallback callback = new PdfDownloadCallback(this);
    String fileName = docTitle;
    // A name without a dot gets ".pdf" added: "Terms" becomes "Terms.pdf", while "Terms.v2" stays
    // as is.
    if ((fileName != null) && (!fileName.contains("."))) {
      fileName = fileName + ".pdf";
    }
    // Without a title there is nothing to name the file, so the error is shown and no download
    // starts.
    if (fileName == null) {
      showError();
    } else {
      executeTask(new PdfDownloadTask(getSlidingActivity(), callback, link, fileName), new Void[0]);
    }
    // Buttons are wired whether or not the download was started.
    setupButtons();
    return false;
  }
  
  public void setListener(RegisterFragmentListener listener)
  {
    this.listener = listener;
  }
  
  public void setupButtons()
  {
    pdfView = ((PDFView)mainLayout.findViewById(R.id.pdfViewCGU));
    // The listener is captured now, so a later setListener call does not change what the menu
    // buttons invoke.
    final RegisterFragmentListener currentListener = listener;
    // The left button cancels (onDismiss) and the right button accepts (onAccept).
    GuiUtils.setupBottomMenusWithColor((Activity)getSlidingActivity(), mainLayout.findViewById(R.id.bottomMenu), Integer.valueOf(R.string.cgu_register_cancel), Integer.valueOf(R.drawable.ftr10), Integer.valueOf(R.string.cgu_register_accept), Integer.valueOf(R.drawable.ftr12), new MenuCallback()
    {
      @Override
      public void onLeftMenuClick()
      {
        currentListener.onDismiss();
      }
      
      @Override
      public void onRightMenuClick()
      {
        currentListener.onAccept();
      }
    });
  }
  
  public interface RegisterFragmentListener
  {
    public abstract void onAccept();
    
    public abstract void onDismiss();
  }
}
