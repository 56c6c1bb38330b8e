/*
 * Hosts a web-based credit simulator in a CustomWebView and reacts to its page callbacks.
 * Depending on the event, it toggles a loading dialog, shows an error alert, saves base64 PDF data
 * as a file and opens it, or asks for a new token. Both onCreateView and loadData call fetchToken,
 * and shouldGetData sets up the web view and finds the progress bar. The appManager field is
 * assigned in fetchToken and in shouldGetData, and isRestrictedUser reads it, so one of those must
 * run first. onPause, onResume, onDestroy and onActivityResult all use webView, so they rely on
 * shouldGetData having set it.
 */
package obfuscated;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.core.CustomWebView;

public class CreditSimulatorFragment extends BaseDataFragment implements CustomWebView.DownloadCallback
{
    //region Variables declaration
    public static final String TAG = CreditSimulatorFragment.class.getName();

    /**
     * Simulator page addresses for three environments. They are non-final statics, so other code
     * can reassign them at runtime.
     */
    public static String simulatorUrlSh = "https://staging-a.example/pt/public/simuladores/mobile/pages/simulador.aspx";
    public static String simulatorUrlPublishing = "https://staging-b.example/pt/public/simuladores/mobile/pages/simulador.aspx";
    public static String simulatorUrlProd = "https://app.example/pt/public/Simuladores/Mobile/Pages/Simulador.aspx";

    /**
     * Stays null until shouldGetData finds it in the layout.
     */
    public CustomWebView webView;
    public View progressBar;
    /**
     * Assigned in both fetchToken and shouldGetData; isRestrictedUser reads it without a null
     * check.
     */
    public ApplicationManager appManager;
    //endregion

    //region IBaseFragment Methods
    @Override
    public boolean isRetainable()
    {
        // Each time this is queried, it starts the device home screen through goToHome and then
        // reports true.
        goToHome();
        return true;
    }
    //endregion

    //region Helper Methods

    public final void fetchToken()
    {
        appManager = getSlidingActivity().getApplicationManager();
        // The service call runs only when isLoggedIn() returns true. Otherwise the method
        // returns before cookies are cleared or a task is started.
        if (appManager.isLoggedIn() == false)
        {
            Logger2.info(TAG, "start getToken... user not logged in. Abort service call");
            return;
        }
        Logger2.info(TAG, "start getToken...");
        // The callback is given this fragment, and the task below receives it.
        TokenCallback callback = new TokenCallback(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookies works asynchronously and reports to CookieRemovalCallback when done.
        // The token task below starts without waiting for that.
        cookieManager.removeAllCookies(new CookieRemovalCallback(this));

        ServiceCallTask task = new ServiceCallTask(getSlidingActivity(), callback);
        task.execute();
    }

    public final boolean isRestrictedUser()
    {
        // True only when getMaxLoginAttempts returns 2 or 3. For example, 3 gives true, while 5 or
        // 0 give false.
        return appManager.getMaxLoginAttempts() == 3 ||
                appManager.getMaxLoginAttempts() == 2;
    }

    public void goToHome()
    {
        // ACTION_MAIN with CATEGORY_HOME resolves to the device home screen, and
        // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    public final void showLoadError()
    {
        // Hides the page first so a partly loaded page is not left visible behind the alert.
        webView.setVisibility(View.INVISIBLE);

        String message = getActivity().getResources().getString(R.string.error_generic);
        ViewBinder binder = new ViewBinder()
        {
            @Override
            public void bindView(Bundle binderArgs, View view)
            {
                Logger2.debug(TAG, "Error loading webpage redirecting to main Fragment");
                // Runs from the alert callback. The cast assumes a LeftMenuFragment is registered
                // under that tag; its default content fragment then replaces the whole content
                // stack.
                BaseDataFragment home = ((LeftMenuFragment) getSlidingActivity().getSupportFragmentManager().findFragmentByTag("LeftMenuFragment")).getDefaultContentFragment();
                FragmentNavigator navigationManager = getSlidingActivity().getFragmentNavigator();
                navigationManager.removeAllAndReplaceContentFragment(home);
            }
        };
        // A null title and the generic error text; the binder above runs through the alert
        // callback.
        getSlidingActivity().showAlertWithCallback(null, message, binder);

    }
    //endregion

    //region IViewCreation
    @Override
    public int getLayoutId()
    {
        return R.layout.screen_credit_simulator_webview;
    }

    @Override
    public boolean shouldGetData(View view)
    {
        appManager = getSlidingActivity().getApplicationManager();
        webView = view.findViewById(R.id.creditSimulatorWebview);
        // Registers this fragment for both listener roles of the custom web view.
        webView.setListeners(this, this);
        webView.setAjaxHandlerActive(false);
        // Only devices where the isTablet resource is true get the fixed user-agent string; phones
        // keep the WebView default.
        if (getContext().getResources().getBoolean(R.bool.isTablet))
        {
            webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 5.0.2; Tablet Build/LRX22G; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/56.0.2924.87 Mobile Safari/537.36");
        }

        if (!isRestrictedUser())
        {
            // Turns on content debugging only for a non-restricted user in a debuggable build.
            // setWebContentsDebuggingEnabled is static, so it applies to every WebView in the
            // process.
            if((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ) {

                    WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        if (!isRestrictedUser())
        {
            // Mixed http/https content is blocked only for non-restricted users; restricted users
            // keep the WebView default mode.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so form fields in the
        // page can stay in view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        progressBar = view.findViewById(R.id.WebViewProgBar);
        boolean isProgressDialogOpen = false;
        // Always returns false to the caller.
        return isProgressDialogOpen;
    }

    /**
     * With true, the activity's loading dialog is shown only if none is already showing, so
     * repeated onLoadStarted and onPageStarted calls do not stack dialogs. With false, it is
     * always dismissed. The inline progressBar is hidden in both branches.
     */
    public final void showProgress(boolean load)
    {
        if ( load )
        {
            if (!getSlidingActivity().isProgressShowing())
            {
                progressBar.setVisibility(View.GONE);
                getSlidingActivity().showLoadingDialog();
            }
        }
        else
        {
            progressBar.setVisibility(View.GONE);
            getSlidingActivity().dismissProgressDialog();
        }
    }

    @Override
    public void updateUI(String headerTitle)
    {
        super.updateUI(headerTitle);
    }
    //endregion

    //region Methods used by fragment lifecycle

    @Override
    public String getHeaderTitle()
    {
        // Requires the fragment to have been created with an arguments Bundle; otherwise
        // getArguments() returns null.
        return getArguments().getString("headerTitle");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Every activity result goes to the web view without any check of requestCode.
        webView.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Context context = getContext();
        // Asks for a token on every view creation, before the base class builds the view.
        fetchToken();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        // The web view is torn down before the base fragment finishes its own destruction.
        webView.destroyWebView();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        // Pauses the web view before the base pause, and onResume below resumes it after the base
        // resume, mirroring the order.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        webView.onResume();
    }
    //endregion

    //region Overridden methods and  WebView Callbacks
    @Override
    public String loadData()
    {
        Context context = getActivity().getApplicationContext();
        // Loading data here means asking for a new token; the method always returns null.
        fetchToken();
        return null;
    }

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }

    @Override
    public boolean hasSavedData(Bundle savedInstanceState)
    {
        return false;
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState)
    {
    }

    @Override
    public void saveState(Bundle outState)
    {
    }

    @Override
    public void hideLoading()
    {
        showProgress(false);
    }

    /**
     * Creates rootDir if it is missing and writes the bytes to pdfPrefix plus ".pdf", replacing
     * any existing file. For example, prefix "doc" gives rootDir/doc.pdf. It returns that file, or
     * null when the directory is not writable or the write fails; a null byte array throws at the
     * first log line before the try can catch anything.
     */
    private File saveFileToSDCard(File rootDir, byte[] file, String pdfPrefix)
    {
        File sdFile = null;
        try
        {
            Logger2.info(TAG, "file ToSDCard The received file has %s bytes", file.length);
            Logger2.debug(TAG, "Going to save file retrieved dir=%s", rootDir);
            boolean isDirCreated = true;
            // The mkdirs result is only logged; the canWrite check below decides whether anything
            // is written.
            if ( !rootDir.exists() )
            {
                isDirCreated = rootDir.mkdirs();
                Logger2.debug("FileUtils", "Saving To SDCard dir did not exist, created=%s", isDirCreated);
            }
            if (rootDir.canWrite())
            {
                Logger2.debug(TAG, "save file ToSDCard Can write in the SD card root");
                sdFile = new File(rootDir, pdfPrefix + ".pdf");
                // try-with-resources closes the stream even if write throws, and the catch below
                // then makes the result null.
                try (FileOutputStream sdFileOut = new FileOutputStream(sdFile))
                {
                    sdFileOut.write(file);
                }
                Logger2.verbose(TAG, "File saved in SD card (%s)", pdfPrefix);
            }
            else
            {
                Logger2.error(TAG, "Cannot write to %s", rootDir);
            }
        }
        catch(IOException io)
        {
            Logger2.info(TAG, "Could not write file ", io);
            sdFile = null;
        }
        return sdFile;
    }

    @Override
    public void handleUrl(String url)
    {
        // Routes URLs three ways. PDF data is decoded, saved and shown. Timeout, error and login
        // pages trigger a new token. Anything else loads in the web view. For example,
        // ".../Login.aspx" lowercases to contain "login" without "silent", so it calls fetchToken,
        // whereas ".../login?silent=1" is loaded normally.
        if (url.contains("application/pdf"))
        {
            Context context = getContext();
            // Saves under a "Simulator" subfolder of the app's PDF directory.
            File storageDir = new File(AppUtils.getPdfDirectory(context) + File.separator + "Simulator" + File.separator);
            String fileName =getString(R.string.credit_simulator_simulation_doc_name);
            // Removes that exact data-URL prefix so only the base64 payload is decoded.
            byte[] fileValue = Base64Codec.decode(url.replace("data:application/pdf;base64,", ""));
            File docFile = saveFileToSDCard(storageDir, fileValue,fileName);
            if(docFile !=null)
            {
                boolean deleteFile = true;
                // The same string resource is used both as the viewer title and as the saved file
                // name.
                getSlidingActivity().getFragmentNavigator().addContentFragment(PdfViewerFragment.create(getString(R.string.credit_simulator_simulation_doc_name), docFile, false, deleteFile), true);
            }
        }
        else if (url.toLowerCase().contains("sessiontimeout") || url.toLowerCase().contains("erro.aspx") || (url.toLowerCase().contains("login") && !url.toLowerCase().contains("silent")))
        {
            Context context = getActivity().getApplicationContext();
            fetchToken();
        }
        else
        {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onLoadStarted()
    {
        showProgress(true);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon)
    {
        showProgress(true);
    }

    @Override
    public void onPageLoaded(String url)
    {
        // Makes the page visible again after showLoadError may have hidden it.
        webView.setVisibility(View.VISIBLE);
        showProgress(false);
        if (webView.shouldExtractHtml())
        {
            // Sends the whole document markup to the HTMLOUT JavaScript interface through a
            // javascript: URL.
            webView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
        }

        if (webView.shouldInjectAjaxHandler())
        {
            // Hooks jQuery-style ajaxStart and ajaxComplete events to the page's ajaxHandler
            // object; this needs $ to exist in the loaded page.
            webView.loadUrl("javascript:$(document).ajaxStart(function (event, request, settings) { ajaxHandler.ajaxBegin(); });");
            webView.loadUrl("javascript:$(document).ajaxComplete(function (event, request, settings) { ajaxHandler.ajaxDone(); });");
        }
    }

    @Override
    public void onSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // Certificate errors are never bypassed
        handler.cancel();
        // Goes on to the same alert and redirect as onReceivedError.
        showLoadError();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, long contentLength, String mimetype, String contentAsBase64)
    {
    }

    @Override
    public void onJsCommand(String nativeCommand)
    {
        // Only "Command_Upload" is acted on; any other command is ignored.
        if (nativeCommand.equals("Command_Upload"))
        {
            CustomWebView.openUploadChooser();
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl)
    {
        String error = "Erro ao carregar pagina :" + failingUrl;

        // Any load error, whatever its code, hides the page and shows the generic alert.
        showLoadError();
    }
    //endregion
}
