/*
 * Sends banking web-service calls and keeps the per-session state they share. Most public methods
 * follow one pattern: buildCommonRequest builds a CommonServiceInput header, the header is wrapped
 * in an operation-specific request record, the record goes through the WebServicesProxy held in
 * gateway, and the typed response is logged and returned. Session-bound calls run inside
 * executeWithSessionRetry, which repeats a ServiceCall once after logging in again when the server
 * reports result code "-1". Login, registration and several other calls use hybrid encryption: a
 * fresh AES key encrypts the serialized inner record, that key is RSA-encrypted with a server
 * public key from the encrypted-keys cache, and both travel Base64-encoded in a header whose
 * SessionId is empty. The shared state is sessionId, targetInfrastructure and the online flag;
 * login, loginUpdate, the credential-position calls and logout write it, and every request builder
 * reads it.
 */
package obfuscated;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * One instance carries the session for every call made through it. Its fields are public, plain
 * and unsynchronized, so whatever the last login or logout wrote is what the next request header
 * reads. Only logout checks a flag to avoid overlapping runs of itself.
 */
public class CommsManager
{
  /**
   * Session id from the last successful login, loginUpdate or getPasswordCredentialsPositions
   * reply. It is null before the first login and again after logout. buildCommonRequest copies it
   * into plain headers only; encrypted headers and forEncryption headers always send an empty
   * SessionId instead.
   */
  public String sessionId;
  /**
   * Copied from the GeographicInfrastructure field of a login or loginUpdate common output, and
   * stays null until one of them stores a session.
   */
  public String geographicInfrastructure;
  /**
   * True only while logout's proxy call is running. A second logout that starts in that window
   * sees it and returns at once instead of sending another request; logout resets it to false
   * afterwards.
   */
  public boolean loggingOut = false;
  /**
   * The constructor always stores a WebServicesProxy here, and every method casts the field back
   * to that class before calling it. Assigning any other WebServicesPort implementation would make
   * those casts throw ClassCastException.
   */
  public WebServicesPort gateway; //this is the WebServicesProxy
  /**
   * Set false when a login call throws or its reply carries no session id, and true when the reply
   * succeeds or reports result code "1". logout does not change it.
   */
  public boolean online;              //indicates if online or offline mode is active
  /**
   * Starts as the constructor argument and is replaced by the TargetInfrastructure of each login
   * reply that carries a session, and by credential-position replies when the caller asks for it.
   * When it is null, buildCommonRequest falls back to the csiDefaultTargetInfrastructure string
   * resource.
   */
  public String targetInfrastructure;

  /**
   * Creates the proxy for the given service URL. sessionId stays null, so the first requests leave
   * with an empty SessionId until a login stores one.
   */
  public CommsManager(String url, String targetInfrastructure, ApplicationManager manager) {
    this.gateway = new WebServicesProxy(url, manager);
    this.targetInfrastructure = targetInfrastructure;
  }

  /**
   * Plain header with a fresh random RequestId and the current session id. The ServiceCall
   * callbacks call this inside execute2, so a call repeated after a re-login is sent with the new
   * session id rather than the expired one.
   */
  public CommonServiceInput buildRequest(Context context) {
    return newRequestForId(context, null);
  }

  /**
   * Authenticates a user and password.
   * Synchronous call thus should not be executed on the UI thread.
   *
   * @param context  the context
   * @param username the user name
   * @param password the user password
   * @param token    the customer pin sent with the login
   * @return the LoginOutput object which encapsulates the login response
   */
  public LoginOutput login(Context context, String username, String password, String token)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    // Only a fixed mask string is logged in place of the password; the username goes into the log
    // as given.
    Logger2.debug("CommsManager", "%s username=%s password=%s", "login", username, "****");
    // The application context must be the ApplicationManager; the cast throws ClassCastException
    // otherwise. The same assumption holds in every method of this class.
    ApplicationManager application = (ApplicationManager)context.getApplicationContext();

    // Client name and app version are placed in the encrypted inner LoginInput below, not in the
    // outer record.
    String clientAppName = application.getResources().getString(R.string.appClientName);
    String version = application.getAppVersion();

    Logger2.debug("CommsManager", "%s [config] login using clientAppName=%s version=%s",
            "login", clientAppName, version);

    // The encrypted-keys cache provides the server adhoc key used to encrypt this request and,
    // further down, the client key pair used to decrypt the reply.
    KeyValueCacheHandler cache = application.getCacheManager().getEncryptedKeysTable();

    // no HTTPS key yet: send an empty login request first
    if (StringUtils.isEmpty(application.getHttpsKey()))
    {
      LoginInput input = new LoginInput();
      ((WebServicesProxy) this.gateway).loginV2(input);
    }

    // A new AES key is generated for every login and encrypts only this request body; the reply
    // brings its own AES key, encrypted for the client key pair.
    SecretKey aesKey = AppUtils.generateAesKey();
    String keyHpnc;
    String requestHpnc;
    // Without a cached adhoc key no credentials are encrypted: both values stay null,
    // buildCommonRequest then adds no EncryptedKey or EncryptedRequest field, and the outer
    // request carries only the empty strings set below.
    if (cache.getAdhocKey() != null) {
      PublicKey serverPublicKey = AppUtils.toPublicKey(cache.getAdhocKey());
      // The raw AES key bytes are RSA-encrypted with the server key and Base64-encoded to fill the
      // EncryptedKey header field.
      keyHpnc = Base64Codec.encode(AppUtils.rsaEncrypt(aesKey.getEncoded(), serverPublicKey));
      // forEncryption true makes this inner header carry an empty SessionId, so a session id left
      // over from an earlier login never goes inside the encrypted login body; the HTTPS key is
      // added when one is stored.
      CommonServiceInput plainRequest = buildRequestWithHttpsKey(context, true);
      // The inner LoginInput holds the real username, password, token, client name and version
      // plus a fixed timestamp literal. It is serialized to XML, turned into bytes with the
      // platform default charset, AES-encrypted and Base64-encoded into requestHpnc.
      requestHpnc = Base64Codec.encode(AppUtils.aesEncrypt(new LoginInput(plainRequest, username, password, "", token, "", clientAppName, version, "2013-02-22T19:00:00+00:00", null).toXmlString()
              .getBytes(), aesKey));
    } else {
      requestHpnc = null;
      keyHpnc = null;
    }

    //first level request, only encrypted request and session fid set, except for the password which is not needed
    CommonServiceInput commonTokenInput = buildCommonRequest(context, null, requestHpnc, keyHpnc, true);

    // the actual call, most fields are empty and ignored on call execution
    LoginInput loginInput = new LoginInput(commonTokenInput, "", "", "", "", "", "", "", "2013-02-22T19:00:00+00:00", "");
    // The outer LoginInput built just above carries the encrypted header and empty strings for
    // every credential position, so the credentials reach the wire only inside EncryptedRequest.
    WebServicesProxy proxy = (WebServicesProxy) this.gateway;
    LoginOutput output;
    try {
      // Any exception from the proxy marks the manager offline and is rethrown to the caller;
      // sessionId and targetInfrastructure keep their previous values on this path.
      output = proxy.loginV2(loginInput);
    } catch (Exception loginException) {
      Logger2.debug("CommsManager", "login error", loginException);
      this.online = false;

      throw loginException;
    }

    // decrypt the response
    if ((output != null) && (output.getCommonServiceOutput().getEncryptedKey() != null) && (output.getCommonServiceOutput().getEncryptedRequest() != null))
    {
      // Reached only when the reply carries both EncryptedKey and EncryptedRequest; any other
      // reply is used exactly as the proxy returned it.
      KeyValueCacheHandler keyCache = application.getCacheManager().getEncryptedKeysTable();
      // Private half of the key pair stored by performMobileRegistration or by a successful
      // loginUpdate. The reply's AES key was encrypted with the matching public key, so a pair
      // replaced since then cannot decrypt it.
      KeyPair keyPair = AppUtils.keyPairFromString(keyCache.getClientKeyPair());
      try {
        // First decryption step: Base64-decode EncryptedKey and RSA-decrypt it with the private
        // key to get the raw AES key bytes chosen for this reply.
        byte[] responseKey = AppUtils.rsaDecrypt(Base64Codec.decode(output.getCommonServiceOutput().getEncryptedKey()), keyPair.getPrivate());
        SecretKeySpec keySpecLogin = new SecretKeySpec(responseKey, "AES");
        byte[] encryptedBody = Base64Codec.decode(output.getCommonServiceOutput().getEncryptedRequest());
        // Second step: Base64-decode EncryptedRequest and AES-decrypt it with that key; the
        // plaintext bytes are turned into a String with the platform default charset.
        String decryptedOutput = new String(AppUtils.aesDecrypt(encryptedBody, keySpecLogin));
        Logger2.debug("CommsManager", "decryptedLoginOutput: %s", decryptedOutput);
        // The encrypted wrapper is thrown away and replaced by a fresh LoginOutput parsed from the
        // decrypted XML, which is re-encoded as UTF-16 bytes for the parser; every later check
        // reads the decrypted fields.
        output = new LoginOutput();
        //parse document string
        output.parse(new ByteArrayInputStream(decryptedOutput.getBytes("UTF-16")), null);

        //save the new serverPublicKeyAH
        if (!TextUtils.isEmpty((String) output.fields.get("serverPublicKeyAH"))) {
          // A non-empty serverPublicKeyAH in the decrypted reply replaces the cached adhoc key,
          // which every later encrypted request encrypts its AES key with; an empty or missing
          // value keeps the old key.
          keyCache.setAdhocKey((String) output.fields.get("serverPublicKeyAH"));
        }
      }
      catch (IOException ioException) {
        // An I/O failure while decoding or parsing turns the result into an error LoginOutput via
        // setErrorOutput, so the caller receives a failed status instead of an exception.
        output = new LoginOutput();
        setErrorOutput(output);
        ioException.printStackTrace();
      }
      catch (Exception exception) {
        // Every other failure during decryption, such as a wrong key or bad padding, is handled
        // the same way: error output, stack trace printed, no exception to the caller.
        output = new LoginOutput();
        setErrorOutput(output);
        exception.printStackTrace();
      }
    }

    // A session id decides success here. With one, the customer name, session and infrastructure
    // fields are stored; without one, online is set false and the output is still returned so the
    // caller can read its status.
    if ((output != null) && (output.getSessionId() != null)) {
      // Both customer names come from top-level fields of the reply, not from its common output.
      application.setCustomerName((String) output.fields.get("UserName"));
      application.setCustomerNameWithoutPrefix((String) output.fields.get("CustomerNameWithoutPrefix"));
      // From here on buildCommonRequest sends this id in every plain header until logout clears it
      // or another login replaces it.
      this.sessionId = output.getSessionId();
      // Replaced even when the reply leaves TargetInfrastructure null; the next header then falls
      // back to the default infrastructure resource.
      this.targetInfrastructure = output.getCommonServiceOutput().getTargetInfrastructure();
      this.geographicInfrastructure = ((String) output.getCommonServiceOutput().fields.get("GeographicInfrastructure"));

      Logger2.debug("CommsManager", "%s sessionId=%s from login; set targetInfrastructure=%s customerName=%s geographicInfrastructure=%s",
              "login", this.sessionId, this.targetInfrastructure, application.getCustomerName(), this.geographicInfrastructure);
      // online follows the success flag of the common output, with one exception handled below: a
      // failed status whose code is "1" still counts as online. E.g. Success false with code "1"
      // yields true; Success false with code "2" yields false.
      this.online = ResponseUtils.isSuccess(output.getCommonServiceOutput());

      if (!this.online) {
        ResponseStatus responseStatus = output.getCommonServiceOutput().getResultStatus();
        if ((responseStatus != null) && ("1".equalsIgnoreCase(responseStatus.getCode()))) {
          this.online = true;
        }
      }
      Logger2.info("CommsManager", "%s complete online=%s", "login", Boolean.valueOf(this.online));
      return output;
    }
    Logger2.error("CommsManager", "%s did not return session id", "login");
    this.online = false;
    return output;
  }

  /**
   * Header that carries an already encrypted body and key. When both are non-empty,
   * buildCommonRequest also blanks SessionId; when either is empty the result is an ordinary plain
   * header with the current session id.
   */
  public CommonServiceInput buildRequestWithEncryptedPayload(Context context, String encryptedRequest, String encryptedKey)
  {
    return buildCommonRequest(context, null, encryptedRequest, encryptedKey, false);
  }

  /**
   * Request the banners and messages data that is defined by business (sales area).
   *
   * @return the banners data if successful or null otherwise
   */
  public BannerListResponse getBannersByArea(final Context context, final String areaId, final String areaDesc)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s areaId=%s areaDesc=%s", "getBannersByArea", areaId, areaDesc);

    // The request record is built inside the callback, so a call repeated after a re-login carries
    // the new session id; the username is passed to the proxy separately from the record.
    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();
        BannersDataInput banners = new BannersDataInput(buildRequest(context), areaId);
        return ((WebServicesProxy) gateway).getBannersByArea(banners, application.getUsername());
      }});
    Logger2.info("CommsManager", "%s complete %s", "getBannersByArea", StringUtils.describeResult(result, "getBannersByArea"));

    // The cast result is null when the proxy returned nothing or when a re-login after an expired
    // session failed.
    return (BannerListResponse)result;
  }

  /**
   * Fetches the accounts of one type, writes any Base64 account images to disk, and keeps the
   * cached main account pointing at an account present in the returned list.
   */
  public AccountListOutput requestAccountList(final Context context, final String accountType)
          throws InvalidAlgorithmParameterException,
          InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
          BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s accountType=%s", "requestAccountList", accountType);
    // Declared final because the callback below and the main-account handling after it both read
    // it.
    final ApplicationManager app = (ApplicationManager)context.getApplicationContext();

    //execute request
    AccountListOutput results = (AccountListOutput) executeWithSessionRetry(context, new ServiceCall() {

      @Override
      public XmlRecord execute2() {
        AccountListInput accountInput = new AccountListInput(buildRequest(context), accountType);
        AccountListOutput accountsList = ((WebServicesProxy) gateway).getAccountList(accountInput, app.getUsername());
        //check the response and save the account images
        if (ResponseUtils.hasSuccessStatus(accountsList) && !ResponseUtils.isEmpty(accountsList.getAccounts())) {
          for (Account acct : accountsList.getAccounts()) {
            if (!StringUtils.isEmpty((String) acct.fields.get("accountImage"))) {
              File imgFolder = AppUtils.getAccountImagesDir(context);
              // mkdirs runs again for each account with an image; once the folder exists it
              // creates nothing.
              imgFolder.mkdirs();
              // The file name is the account id followed by the account number and .jpeg, e.g. id
              // "7" and number "123" give 7123.jpeg. The old file is deleted first so a failed
              // save does not leave a stale image under that name.
              File imgDetails = new File(imgFolder, acct.getAccountId() + acct.getAccountNumber() + ".jpeg");
              imgDetails.delete();
              try {
                // The image path is set on the account only when saveToFile reports success;
                // otherwise only an error is logged and no path is set here.
                if (AppUtils.saveToFile(Base64Codec.decode((String) acct.fields.get("accountImage")), imgDetails, "CommsManager"))
                  acct.setImagePath(imgDetails.getPath());
                else
                  Logger2.error("CommsManager", "requestAccountList Error while saving account image");
              }
              catch (Exception saveException) {
                // A failure while decoding or writing one image is only logged; the loop moves on
                // and the list is still returned.
                Logger2.debug("CommsManager", "requestAccountList Error while saving account image", saveException);
              }
            }
          }
        }
        return accountsList;
      }
    });
    Logger2.info("CommsManager", "%s complete %s", "requestAccountList", StringUtils.describeResult(results, "requestAccountList"));

    //handle main account
    ConfigurationsAccountsCache accountsCache = app.getCacheManager().getTransferTable();

    // Null means the call returned nothing or the re-login after an expired session failed; the
    // main-account cache is left untouched in that case.
    if (results == null) {
      Logger2.debug("CommsManager", "%s null response received", "requestAccountList");
      return null;
    }
    // An empty list only logs a warning; the cached main account is not changed and the empty
    // result is still returned rather than null.
    int accountsReturned = ResponseUtils.size(results.getAccounts());
    if (accountsReturned < 1) {
      Logger2.warn("CommsManager", "%s returned %s accounts", "requestAccountList", Integer.valueOf(accountsReturned));
    }
    else if (app.isFirstAccountsLoad())
    {
      // First load for this installation: any previously cached main account is ignored and a new
      // one is picked from the returned list.
      Logger2.debug("CommsManager", "%s this is the first time that accounts are loaded, setting all accounts as visible", "requestAccountList");

      // selectMainAccount picks the main account from the returned accounts; its unique id is
      // saved together with the current time as Date.toString text.
      String newMainAccountUid = AppUtils.selectMainAccount(context, results.getAccounts());
      Logger2.debug("CommsManager", "%s main account uniqueId=%s", "requestAccountList", newMainAccountUid);

      accountsCache.saveMainAccount(newMainAccountUid, Calendar.getInstance().getTime().toString());
    }
    else {
      Logger2.debug("CommsManager", "%s returned %s accounts, but this is not the first time that we are loading accounts", "requestAccountList", Integer.valueOf(results.getAccounts().length));

      // On later loads the cached main account survives only if its unique id is still among the
      // returned accounts.
      String cachedMainAccountUid = accountsCache.getMainAccount();

      // A null cached id skips the scan below, so the flag stays false and a new main account is
      // chosen.
      boolean cachedMainAccountLoaded = false;
      //key exists in new loaded accounts
      if (cachedMainAccountUid != null) {
        // Linear scan by unique id. E.g. cached "A" with returned ids "B" and "C" leaves the flag
        // false and selects a new main account; cached "B" sets it true and keeps the cache as it
        // is.
        for (Account acc : results.getAccounts()) {
          if (cachedMainAccountUid.equals(acc.getUniqueId())) {
            cachedMainAccountLoaded = true;
            break;
          }
        }
      }

      if (!cachedMainAccountLoaded) {
        Logger2.warn("CommsManager", "%s mainAccountUID=%s not found in account list, selecting new main account", "requestAccountList", cachedMainAccountUid);

        String newMainID = AppUtils.selectMainAccount(context, results.getAccounts());

        Logger2.info("CommsManager", "%s now mainAccountUID=%s, updating it in DB", "requestAccountList", newMainID);

        // The replacement is saved with the current time, the same way as on the first load.
        accountsCache.saveMainAccount(newMainID, Calendar.getInstance().getTime().toString());
      }
    }
    return results;
  }

  public CdaAccountDetailOutput getTimeAccountDetails(final Context context, final String accountSequence, final String currency)
      throws InvalidAlgorithmParameterException,
      InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "getTimeAccountDetails accountSequence=" + accountSequence + " currency=" + currency);

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();
        CdaAccountDetailRequest request = new CdaAccountDetailRequest(buildRequest(context), accountSequence, currency);
        // The account sequence goes both inside the request record and to the proxy as a separate
        // argument.
        return ((WebServicesProxy) gateway).getCdaAccountDetail(request, application.getUsername(), accountSequence);
      }});
    Logger2.info("CommsManager", GeneralUtils.startBuilder("getTimeAccountDetails complete ").append(StringUtils.describeResult(result, "getTimeAccountDetails")).toString());
    return (CdaAccountDetailOutput)result;
  }

  /**
   * Registers the device's notification token with a plain header. It runs once, without
   * executeWithSessionRetry, so an expired-session reply reaches the caller unchanged.
   */
  public SetPushNotificationOutput setPushNotification(Context context, String systemDevice, String notificationToken)
  {
    Logger2.debug("CommsManager", "%s called with systemDevice=%s notificationToken=%s", "setPushNotification", systemDevice, notificationToken);
    ApplicationManager application = (ApplicationManager)context.getApplicationContext();
    CommonServiceInput commonServiceInput = newRequestForId(context, null);
    SetPushNotificationInput pushNotificationInput = new SetPushNotificationInput(commonServiceInput, systemDevice, notificationToken);
    SetPushNotificationOutput response = ((WebServicesProxy) this.gateway).setPushNotification(pushNotificationInput, application.getUsername());
    Logger2.info("CommsManager", "%s complete %s", "setPushNotification", StringUtils.describeResult(response, "setPushNotification"));

    return response;
  }

  public GetSilentTokenOutput getSilentToken(final Context context)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s", "getSilentToken");

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();

        GetSilentTokenInput silentTokenInput = new GetSilentTokenInput(buildRequest(context));
        return ((WebServicesProxy) gateway).getSilentToken(silentTokenInput, application.getUsername());
      }});
    Logger2.info("CommsManager", "%s complete %s", "getSilentToken", StringUtils.describeResult(result, "getSilentToken"));

    return (GetSilentTokenOutput)result;
  }

  /**
   * Plain single call without the session retry; an expired-session reply is returned to the
   * caller as it is.
   */
  public GetTemplatePDFOutput getTemplatePdf(Context context)
  {
    Logger2.debug("CommsManager", "getTemplatePdf", " starting");
    ApplicationManager application = (ApplicationManager)context.getApplicationContext();
    GetTemplatePDFInput input = new GetTemplatePDFInput(newRequestForId(context, null));
    GetTemplatePDFOutput output = ((WebServicesProxy) this.gateway).getTemplatePdf(input, application.getUsername());
    Logger2.info("CommsManager", GeneralUtils.startBuilder("getTemplatePdf complete ").append(StringUtils.describeResult(output, "getTemplatePdf")).toString());
    return output;
  }

  /**
   * Sends GetTouchIdPinPositionsRequest encrypted with serverPublicKeyAh, which a previous login must
   * have cached. The inner record is serialized by hand below, with its own rules for null and
   * empty values. The outer input carries an empty user key and is sent without a username.
   */
  public GetTouchIdPinPositionsOutput getTouchIdPinPositions(Context context)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    // Every step below needs the cached adhoc key, which login stores from serverPublicKeyAH; the
    // AES key is generated fresh for this request only.
    ApplicationManager application = (ApplicationManager)context.getApplicationContext();
    // The unique key goes only inside the encrypted record; the outer record built at the end
    // carries an empty one.
    String userUniqueKey = AppUtils.getUserUniqueKey();
    Logger2.debug("CommsManager", "%s called with userUniqueKey=%s", "getTouchIdPinPositions", userUniqueKey);
    KeyValueCacheHandler cache = application.getCacheManager().getEncryptedKeysTable();
    SecretKey operationKey = AppUtils.generateAesKey();
    PublicKey encryptionKey = AppUtils.toPublicKey(cache.getAdhocKey());
    String ekHeader = Base64Codec.encode(AppUtils.rsaEncrypt(operationKey.getEncoded(), encryptionKey));
    // forEncryption true: the inner header has an empty SessionId and carries the HTTPS key when
    // one is stored.
    CommonServiceInput plainRequest = buildRequestWithHttpsKey(context, true);
    XmlRecord record = new GetTouchIdPinPositionsRequest(plainRequest, userUniqueKey);
    // The XML opens with the record's root element and declarations of the XML Schema instance and
    // schema namespaces; the closing root tag is added just before encryption.
    StringBuilder objectXml = GeneralUtils.startBuilder("<");
    GeneralUtils.append(objectXml, record.rootElement, " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ",
            " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ", ">");
    // Fields are written in the key-set iteration order of record.fields, so that map's order is
    // the element order on the wire.
    for (Object name : record.fields.keySet()) {
      Object value = record.fields.get(name);
      if (value == null) {
        // A null value becomes a self-closing nil element when nilForNull is set. Otherwise it
        // becomes an empty element only for a required field under emptyForRequired, and in every
        // other case it is left out.
        if (record.nilForNull) {
          GeneralUtils.append(objectXml, "<", name, " i:nil=\"true\"", "/>");
        } else if (record.emptyForRequired && record.requiredFields.contains(name)) {
          GeneralUtils.append(objectXml, "<", name, ">", "</");
          objectXml.append(name);
          objectXml.append(">");
        }
      }
      else if (value instanceof XmlRecord[]) {
        // An array of records is wrapped in an element named after the field, with each child's
        // own XML written inside it.
        GeneralUtils.append(objectXml, "<", name, ">");
        for (XmlRecord child : (XmlRecord[]) value) {
          objectXml.append(child.toXml(false, false));
        }
        GeneralUtils.append(objectXml, "</", name, ">");
      }
      else if (value instanceof XmlRecord) {
        // A single nested record is written by its own toXml with no wrapper element named after
        // the field, so its root element stands for the field.
        objectXml.append(((XmlRecord) value).toXml(false, false));
      }
      else if (value instanceof Object[]) {
        // Generic arrays get a wrapper carrying the serialization Arrays namespace; String,
        // Integer and Byte elements get their typed tags, and elements of any other type are left
        // out without notice.
        GeneralUtils.append(objectXml, "<", name, " xmlns:a=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\"", ">");
        for (Object element : (Object[]) value) {
          if (element instanceof String) {
            objectXml.append(XmlRecord.STRING_OPEN);
            objectXml.append(element);
            objectXml.append(XmlRecord.STRING_CLOSE);
          } else if (element instanceof Integer) {
            objectXml.append(XmlRecord.INT_OPEN);
            objectXml.append(element);
            objectXml.append(XmlRecord.INT_CLOSE);
          } else if (element instanceof Byte) {
            objectXml.append(XmlRecord.BYTE_OPEN);
            objectXml.append(element);
            objectXml.append(XmlRecord.BYTE_CLOSE);
          }
        }
        GeneralUtils.append(objectXml, "</", name, ">");
      }
      else if (!record.emptyForRequired || !StringUtils.isEmpty(String.valueOf(value)) || record.requiredFields.contains(name)) {
        // Scalars are written unless emptyForRequired is set and the text is empty for a
        // non-required field: an empty optional field is skipped, an empty required one becomes an
        // empty element. String.valueOf turns any value into text first, so a Boolean is written
        // as true or false.
        String escaped = record.encodeValue(String.valueOf(name), String.valueOf(value));
        objectXml.append("<");
        objectXml.append(name);
        objectXml.append(">");
        objectXml.append(escaped);
        objectXml.append("</");
        objectXml.append(name);
        objectXml.append(">");
      }
    }
    // Closes the root element, encrypts the XML's platform-default bytes with the AES key, and
    // wraps the Base64 result and the encrypted key in a fresh header whose SessionId is blanked
    // by buildCommonRequest.
    CommonServiceInput request = buildRequestWithEncryptedPayload(context, Base64Codec.encode(AppUtils.aesEncrypt(objectXml.append("</").append(record.rootElement).append(">").toString().getBytes(), operationKey)), ekHeader);
    // The outer record repeats the request type with an empty user key, so the real key travels
    // only encrypted.
    GetTouchIdPinPositionsRequest encryptedInput = new GetTouchIdPinPositionsRequest(request, "");
    // This proxy call takes no username argument, unlike most calls in this class.
    GetTouchIdPinPositionsOutput output = ((WebServicesProxy) this.gateway).getTouchIdPinPositions(encryptedInput);
    Logger2.info("CommsManager", "%s complete %s", "getTouchIdPinPositions", StringUtils.describeResult(output, "getTouchIdPinPositions"));
    return output;
  }

  public TransactionConfigurationResponse getTransactionConfiguration(Context context)
  {
    Logger2.debug("CommsManager", "getTransactionConfiguration called");

    // The channel argument is the fixed string Mobile and the third argument is passed as null; no
    // session retry is applied.
    TransactionConfigurationRequest request = new TransactionConfigurationRequest(newRequestForId(context, null), "Mobile", null);
    TransactionConfigurationResponse output = ((WebServicesProxy) this.gateway).getTransactionConfiguration(request);
    Logger2.info("CommsManager", GeneralUtils.startBuilder("getTransactionConfiguration complete ").append(StringUtils.describeResult(output, "getTransactionConfiguration")).toString());
    return output;
  }

  public UserMobileListOutput getUserMobileList(final Context context)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "getUserMobileList");
    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        UserMobileListInput smInput = new UserMobileListInput(buildRequest(context));
        // No username is passed to this proxy call; the request record is still built inside the
        // callback so a retry uses the new session.
        return ((WebServicesProxy) gateway).getUserMobileList(smInput);
      }
    });
    Logger2.info("CommsManager", "%s complete %s", "getUserMobileList", StringUtils.describeResult(result, "getUserMobileList"));

    return (UserMobileListOutput)result;
  }

  public boolean isNetworkAvailable(Context context)
  {
    // The literal "connectivity" equals Context.CONNECTIVITY_SERVICE.
    NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
            .getActiveNetworkInfo();
    // No active network gives false; a network that is still connecting already counts as
    // available.
    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
  }

  public CommonServiceInput buildRequestWithHttpsKey(Context context, boolean forEncryption)
  {
    ApplicationManager application = (ApplicationManager)context.getApplicationContext();
    // forEncryption is passed straight through: true blanks SessionId for headers that go inside
    // an encrypted body, false keeps the current session id when there is one.
    CommonServiceInput commonServiceInput = buildCommonRequest(context, null, null, null, forEncryption);
    // HTTPSKey is added only when a non-empty key is stored; otherwise the field is not put at
    // all.
    if (!TextUtils.isEmpty(application.getHttpsKey()))
    {
      String httpsKey = application.getHttpsKey();
      commonServiceInput.fields.put("HTTPSKey", httpsKey);
    }

    return commonServiceInput;
  }

  /**
   * Re-authenticates with pin and uid using the registration server key, and creates a new client
   * key pair that replaces the stored one only when the update succeeds and the manager is online.
   */
  public LoginOutput loginUpdate(Context context, String pin, String uid, String token) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s username=%s password=%s", "loginUpdate", pin, "****");
    ApplicationManager application = (ApplicationManager)context.getApplicationContext();
    String clientAppName = application.getResources().getString(R.string.appClientName);
    String version = application.getAppVersion();
    Logger2.debug("CommsManager", "%s [config] login using clientAppName=%s version=%s",
            "loginUpdate", clientAppName, version);

    KeyValueCacheHandler keyValueCacheHandler = application.getCacheManager().getEncryptedKeysTable();
    SecretKey aesKey = AppUtils.generateAesKey();
    // Unlike login, the AES key is encrypted with the registration server public key from
    // getServerPublicKey, not with the cached adhoc key.
    PublicKey keyPublic = AppUtils.toRegistrationPublicKey(keyValueCacheHandler.getServerPublicKey());
    String keyHpnc = Base64Codec.encode(AppUtils.rsaEncrypt(aesKey.getEncoded(), keyPublic));
    // A new key pair is generated on every call; its serialized form stays in a local variable
    // until the outcome is known.
    KeyPair keyPair = AppUtils.generateKeyPair();
    String serialKeysPair = AppUtils.keyPairToString(keyPair);

    String certificateEncoded;
    // Only when the token argument equals "-97" is an X.509 certificate generated for the new key
    // pair and Base64-encoded into the login body; any other token sends null there.
    if ("-97".equalsIgnoreCase(token)) {
      X509Certificate certificate = AppUtils.generateCertificate(context, keyPair);
      try {
        certificateEncoded = Base64Codec.encode(certificate.getEncoded());
      } catch (CertificateEncodingException certificateEncodingException) {
        certificateEncodingException.printStackTrace();
        certificateEncoded = null;
      }
    } else {
      certificateEncoded = null;
    }
    // forEncryption false: this inner header keeps the current session id, if there is one, and
    // carries the HTTPS key when stored.
    CommonServiceInput request = buildRequestWithHttpsKey(context, false);

    //first level request, only encrypted request and session fid set, except for the password which is not needed
    CommonServiceInput commonTokenInput = buildRequestWithEncryptedPayload(context,
            Base64Codec.encode(AppUtils.aesEncrypt(new LoginInput(request, pin, uid, "", application.getCustomerPin(), "", clientAppName, version,
            "2013-02-22T19:00:00+00:00", certificateEncoded).toXmlString().getBytes(), aesKey)), keyHpnc);

    // In the encrypted inner LoginInput built above, pin and uid take the positions login uses for
    // username and password, and the cached customer pin, not the token argument, fills the token
    // position. This outer record carries only empty strings.
    LoginInput loginInput = new LoginInput(commonTokenInput, "", "", "", "", "", "", "", "2013-02-22T19:00:00+00:00", "");

    WebServicesProxy proxy = (WebServicesProxy) this.gateway;
    LoginOutput loginOutput;
    try {
      // Uses updateLogin rather than loginV2, and its reply is read directly without the
      // decryption step login applies.
      loginOutput = proxy.updateLogin(loginInput);
    }
    catch (Exception loginException) {
      Logger2.debug("CommsManager", "login error", loginException);
      this.online = false;

      throw loginException;
    }
    // Success of the common output, not the presence of a session id as in login, decides whether
    // the session state is stored.
    if ((loginOutput != null) && (ResponseUtils.isSuccess(loginOutput.getCommonServiceOutput()))) {
      // Only CustomerName is read here; the name without prefix is not updated by this call.
      application.setCustomerName((String) loginOutput.fields.get("CustomerName"));

      this.sessionId = loginOutput.getSessionId();
      this.targetInfrastructure = loginOutput.getCommonServiceOutput().getTargetInfrastructure();
      this.geographicInfrastructure = ((String) loginOutput.getCommonServiceOutput().fields.get("GeographicInfrastructure"));
      Logger2.debug("CommsManager", "%s sessionId=%s from login; set targetInfrastructure=%s customerName=%s geographicInfrastructure=%s", "loginUpdate", this.sessionId, this.targetInfrastructure, application.getCustomerName(), this.geographicInfrastructure);
      this.online = ResponseUtils.isSuccess(loginOutput.getCommonServiceOutput());

      if (this.online) {
        // The new pair replaces the stored client pair only here, so a failed update keeps the
        // pair that login and the encrypted credential-message call decrypt their replies with.
        keyValueCacheHandler.setClientKeyPair(serialKeysPair);
      } else {
        ResponseStatus responseStatus = loginOutput.getCommonServiceOutput().getResultStatus();
        if ((responseStatus != null) && ("1".equalsIgnoreCase(responseStatus.getCode()))) {
          this.online = true;
        }
      }
      Logger2.info("CommsManager", "%s complete online=%s", "loginUpdate", Boolean.valueOf(this.online));
      return loginOutput;
    }
    Logger2.error("CommsManager", "%s did not return session id", "loginUpdate");
    this.online = false;
    return loginOutput;
  }

  /**
   * Sends the given client public key in a plain header with no username and no session retry.
   */
  public RegistrationSmartWatchOutput registrationSmartwatch(Context context, String clientPublicKey)
  {
    Logger2.debug("CommsManager", "%s called with clientPublicKey=%s", "registrationSmartwatch", clientPublicKey);

    CommonServiceInput commonServiceInput = newRequestForId(context, null);
    SmartwatchRegistrationRequest registrationRequest = new SmartwatchRegistrationRequest(commonServiceInput, clientPublicKey);
    RegistrationSmartWatchOutput response = ((WebServicesProxy) this.gateway).registerSmartwatch(registrationRequest);

    Logger2.info("CommsManager", "%s complete %s", "registrationSmartwatch", StringUtils.describeResult(response, "registrationSmartwatch"));
    return response;
  }

  public DayMessageOutput getDayMessage(final Context context)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s", "getDayMessage");
    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager) context.getApplicationContext();

        GetDayMessageInput input = new GetDayMessageInput(buildRequest(context));
        return ((WebServicesProxy) gateway).getDayMessage(input, application.getUsername());
      }
    });
    Logger2.info("CommsManager", "%s complete %s", "getDayMessage", StringUtils.describeResult(result, "getDayMessage"));

    return (DayMessageOutput) result;
  }

  /**
   * Builds a plain request with the given request id.
   */
  public CommonServiceInput newRequestForId(Context context, String requestId)
  {
    // A null or empty requestId gets a random UUID; a caller-supplied id, such as a transfer's
    // notification token, is used unchanged.
    return buildCommonRequest(context, requestId, null, null, false);
  }

  public GetListaFeriadosOutput getHolidayList(final Context context)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s", "getListaFeriados");

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();
        HolidayListRequest holidayRequest = new HolidayListRequest(buildRequest(context));
        return ((WebServicesProxy) gateway).getHolidayList(holidayRequest, application.getUsername());
      }
    });
    Logger2.info("CommsManager", "%s complete %s", "getListaFeriados", StringUtils.describeResult(result, "getListaFeriados"));

    return (GetListaFeriadosOutput)result;
  }

  /**
   * Encrypts the given request body and wraps it in a request carrying the encrypted key.
   */
  public CommonServiceInput buildEncryptedRequest(Context context, byte[] requestBody)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    // Reads the cache through the static ApplicationManager.instance rather than the context, so
    // that instance must already be set when this runs.
    KeyValueCacheHandler cache = ApplicationManager.instance.getCacheManager().getEncryptedKeysTable();
    SecretKey secretKey = AppUtils.generateAesKey();
    // The AES key is encrypted for the adhoc key saved from an earlier login reply.
    PublicKey serverPublicKey = AppUtils.toPublicKey(cache.getAdhocKey());

    String encryptedKey = Base64Codec.encode(AppUtils.rsaEncrypt(secretKey.getEncoded(), serverPublicKey));

    // The body bytes are encrypted exactly as given, so the caller chooses their charset; the
    // returned header carries EncryptedKey and EncryptedRequest with SessionId blanked.
    return buildRequestWithEncryptedPayload(context, Base64Codec.encode(AppUtils.aesEncrypt(requestBody, secretKey)), encryptedKey);
  }

  /**
   * Request the standing order details.
   *
   * @param accountSequence the account sequence value indicating which account to use in this operation
   * @param transferID the transference ID
   * @return the standing order detail if successful or null otherwise
   */
  public StandingOrderDetail getStandingOrderDetail(final Context context, final Integer accountSequence, final String transferID)
          throws InvalidAlgorithmParameterException,
          InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
          BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    // The transfer id and account sequence go into the request record built inside the callback.
    Logger2.debug("CommsManager", "%s accountSequence=%s transferID=%s", "getStandingOrderDetail", accountSequence, transferID);
    StandingOrderDetail results = (StandingOrderDetail)executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager app = (ApplicationManager)context.getApplicationContext();
        StandingOrderDetailRequest request = new StandingOrderDetailRequest(buildRequest(context), transferID, accountSequence);
        return ((WebServicesProxy) gateway).getStandingOrderDetail(request, app.getUsername());
      }});
    Logger2.info("CommsManager", "%s complete %s", "getStandingOrderDetail", StringUtils.describeResult(results, "getStandingOrderDetail"));

    return results;
  }

  public CustomerPortfolioDetailOutput getCustomerPortfolioDetail(Context context, Integer accountSequence, String assetClass)
  {
    Logger2.debug("CommsManager", "getCustomerPortfolioDetail accountSequence=" + accountSequence + " assetClass=" + assetClass);
    ApplicationManager application = (ApplicationManager)context.getApplicationContext();
    CustomerPortfolioDetailInput input = new CustomerPortfolioDetailInput(newRequestForId(context, null), accountSequence, assetClass);
    String user = application.getUsername();
    // accountSequence must be non-null, since toString() is called on it for the proxy's extra
    // argument; this call has no session retry.
    String sequence = accountSequence.toString();
    CustomerPortfolioDetailOutput output = ((WebServicesProxy) this.gateway).getCustomerPortfolioDetail(input, user, sequence);
    Logger2.info("CommsManager", GeneralUtils.startBuilder("getCustomerPortfolioDetail complete ").append(StringUtils.describeResult(output, "getCustomerPortfolioDetail")).toString());
    return output;
  }

  public CompanyNamesListResponse getCompanyNamesList(final Context context)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s", "companynameslist");
    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();

        CompanyNamesListInput companyNamesInput = new CompanyNamesListInput(buildRequest(context));
        return ((WebServicesProxy) gateway).getCompanyNamesList(companyNamesInput, application.getUsername());
      }});
    Logger2.info("CommsManager", "%s complete %s", "companynameslist", StringUtils.describeResult(result, "companynameslist"));

    return (CompanyNamesListResponse) result;
  }

  /**
   * Builds the header shared by every request: request id, target system and infrastructure,
   * session id, device and network details, app version and language, and optionally the encrypted
   * key and body. It reads sessionId and targetInfrastructure but writes no instance state.
   */
  public CommonServiceInput buildCommonRequest(Context context, String requestId, String encryptedRequest, String encryptedKey, boolean forEncryption)
  {
    ApplicationManager application = (ApplicationManager)context.getApplicationContext();
    CommonServiceInput commonServiceInput = new CommonServiceInput();
    //check if request ID is empty and create one
    if (StringUtils.isEmpty(requestId)) {
      // A null or empty id is replaced by a random UUID, so each call gets its own id unless the
      // caller passes one.
      String newRequestId = UUID.randomUUID().toString();
      commonServiceInput.fields.put("RequestId", newRequestId);
    } else
    {
      commonServiceInput.fields.put("RequestId", requestId);
    }

    Resources resources = application.getResources();
    // The target system comes from the csiTargetSystem string resource and does not change at run
    // time.
    String targetSystem = resources.getString(R.string.csiTargetSystem);
    String target = this.targetInfrastructure;
    // targetInfrastructure is null before any login sets it, or after a reply left it null; the
    // csiDefaultTargetInfrastructure resource fills in.
    if (target == null) {
      target = resources.getString(R.string.csiDefaultTargetInfrastructure);
    }

    Logger2.info("CommsManager", "[config] used target system is %s; targetInfrastructure=%s", targetSystem, target);
    commonServiceInput.fields.put("TargetSystem", targetSystem);
    commonServiceInput.fields.put("TargetInfrastructure", target);

    String currentSessionId = this.sessionId;
    // The session id goes in only for plain headers while a session exists; forEncryption headers,
    // and all headers before login, send an empty SessionId instead.
    if ((currentSessionId != null) && (!forEncryption)) {
      commonServiceInput.setSessionId(currentSessionId);
    } else
    {
      commonServiceInput.fields.put("SessionId", "");
    }
    // The Android ID from secure settings ends up in the Fingerprint field below, not in DeviceId.
    String deviceID = Settings.Secure.getString(context.getContentResolver(), "android_id");

    String deviceName = Build.MODEL;
    // DeviceId carries the device model from Build.MODEL.
    commonServiceInput.fields.put("DeviceId", deviceName);

    //get the first non-loopback IPv4 address
    String localIpAddress = null;
    try {
      // Walks the interfaces in enumeration order and stops at the first IPv4 address that is not
      // loopback; IPv6 addresses are passed over. With none found, SourceAddress is sent as null.
      Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
      search:
      while (networkInterfaces.hasMoreElements())
      {
        Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
        while (inetAddresses.hasMoreElements()) {
          InetAddress inetAddress = inetAddresses.nextElement();
          if ((!inetAddress.isLoopbackAddress()) && ((inetAddress instanceof Inet4Address))) {
            localIpAddress = inetAddress.getHostAddress();
            // The labeled break leaves both loops at once, so later interfaces are not inspected.
            break search;
          }
        }
      }
    }
    catch (SocketException socketException) {
      // A socket error is only logged, under the Utils tag, and SourceAddress is sent as null.
      Logger2.debug("Utils", "getLocalIpAddress: error while getting local IP", socketException);
    }
    commonServiceInput.fields.put("SourceAddress", localIpAddress);

    //get the App version
    String appVersion = application.getAppVersion();
    // The plain version string is sent here; the padded numeric form is derived below.
    commonServiceInput.fields.put("ClientApplicationVersion", appVersion);
    //get the language
    String language = application.getLanguageUpperCase();
    //set the Language
    commonServiceInput.fields.put("Language", language);
    // set the fingerprint
    commonServiceInput.fields.put("Fingerprint", deviceID);

    //version id with two-digit minor and patch parts
    String versionId = null;
    // The version id pads minor and patch to two digits before concatThree joins the three parts:
    // "2.3.14" gives "2", "03", "14"; "4.10.5" gives "4", "10", "05". A version with no dot sends
    // a null id. A version with a dot must have at least three parts, since the third part is
    // indexed without a length check.
    String version = application.getAppVersion();
    if ((!TextUtils.isEmpty(version)) && (version.contains("."))) {
      // split takes a regular expression, hence the escaped dot; parts after the third are
      // ignored.
      String[] versionParts = version.split("\\.");
      String major = versionParts[0];
      String minor = versionParts[1];
      String patch = versionParts[2];
      versionId = GeneralUtils.concatThree(major, minor.length() < 2 ? GeneralUtils.concat("0", minor) : minor, patch.length() < 2 ? GeneralUtils.concat("0", patch) : patch);
    }

    commonServiceInput.fields.put("ClientApplicationVersionId", versionId);

    //set the device model
    String devMnft = Build.MANUFACTURER;
    // A null or empty manufacturer leaves no prefix, so the model text then starts with the model
    // name.
    String devModel = devMnft != null && devMnft.length() != 0 ? GeneralUtils.concat(devMnft, " ") : "";
    // The tablet or smartphone label follows the isTablet boolean resource for the current
    // configuration, not a measurement taken here.
    String deviceType = context.getResources().getBoolean(R.bool.isTablet)
            ? context.getResources().getString(R.string.deviceTablet)
            : context.getResources().getString(R.string.deviceSmartphone);

    StringBuilder modelBuilder = GeneralUtils.startBuilder(devModel);
    GeneralUtils.append(modelBuilder, Build.MODEL, " (Android [", deviceType, "] ");
    // DeviceModel is assembled in order: manufacturer and a space, model, " (Android [", the
    // device-type label, "] ", OS release, a space, the build id and ")".
    String deviceModel = GeneralUtils.appendAndBuild(modelBuilder.append(Build.VERSION.RELEASE).append(" "), Build.ID, ")");

    commonServiceInput.fields.put("DeviceModel", deviceModel);

    String sourceSystem = resources.getString(R.string.csiSourceSystem);
    commonServiceInput.fields.put("SourceSystem", sourceSystem);

    // Both encrypted values must be non-empty. Then SessionId is overwritten with an empty string
    // even if it was set above, so a header with an encrypted body never carries the session id
    // beside it.
    if ((!StringUtils.isEmpty(encryptedRequest)) && (!StringUtils.isEmpty(encryptedKey))) {
      commonServiceInput.fields.put("EncryptedKey", encryptedKey);
      commonServiceInput.fields.put("EncryptedRequest", encryptedRequest);
      commonServiceInput.fields.put("SessionId", "");
    }
    return commonServiceInput;
  }

  public LoanSecuritiesAccountDetailOutput getLoanSecuritiesAccountDetails(final Context context, final Integer accountSequence, final String currency)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    final ApplicationManager app = (ApplicationManager)context.getApplicationContext();
    Logger2.debug("CommsManager", "%s user=%s accountSequence=%s currency=%s", "getLoanSecuritiesAccountDetails", app.getUsername(), accountSequence, currency);

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        LoanSecuritiesAccountDetailInput request = new LoanSecuritiesAccountDetailInput(buildRequest(context), accountSequence, currency);
        // accountSequence must be non-null, since toString() is called on it for the proxy's extra
        // argument.
        return ((WebServicesProxy) gateway).getLoanSecuritiesAccountDetail(request, app.getUsername(), accountSequence.toString());
      }});
    Logger2.info("CommsManager", "%s complete %s", "getLoanSecuritiesAccountDetails", StringUtils.describeResult(result, "getLoanSecuritiesAccountDetails"));

    return (LoanSecuritiesAccountDetailOutput) result;
  }

  /**
   * Sends a customer-detail request whose whole inner record is encrypted for the adhoc key and
   * serialized by hand with the same field rules as getTouchIdPinPositions; it runs once, without
   * the session retry.
   */
  public CustomerDetailOutput getCustomerDetail(Context context) throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "getCustomerDetail starting");

    ApplicationManager application = (ApplicationManager)context.getApplicationContext();
    KeyValueCacheHandler cache = application.getCacheManager().getEncryptedKeysTable();
    SecretKey operationKey = AppUtils.generateAesKey();
    PublicKey encryptionKey = AppUtils.toPublicKey(cache.getAdhocKey());
    String ekHeader = Base64Codec.encode(AppUtils.rsaEncrypt(operationKey.getEncoded(), encryptionKey));
    // Unlike getTouchIdPinPositions, forEncryption is false here, so the inner header keeps the
    // current session id, together with the HTTPS key when stored, inside the encrypted body.
    CommonServiceInput cdRequest = buildRequestWithHttpsKey(context, false);
    XmlRecord cd = new CustomerDetailRequest(cdRequest);
    // Hand-built XML: the root element with schema namespace declarations, then each field by
    // value type, in the key-set order of cd.fields.
    StringBuilder objectXMLCD = GeneralUtils.startBuilder("<");
    GeneralUtils.append(objectXMLCD, cd.rootElement, " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ", " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ", ">");
    for (Object name : cd.fields.keySet()) {
      Object value = cd.fields.get(name);
      if (value == null) {
        // Null fields: a nil element under nilForNull, an empty element for required fields under
        // emptyForRequired, and nothing otherwise.
        if (cd.nilForNull) {
          GeneralUtils.append(objectXMLCD, "<", name, " i:nil=\"true\"", "/>");
        } else if (cd.emptyForRequired && cd.requiredFields.contains(name))
        {
          GeneralUtils.append(objectXMLCD, "<", name, ">", "</");
          objectXMLCD.append(name);
          objectXMLCD.append(">");
        }
      }
      else if ((value instanceof XmlRecord[])) {
        // Record arrays are wrapped in an element named after the field; a single record is
        // written by its own toXml without that wrapper.
        GeneralUtils.append(objectXMLCD, "<", name, ">");
        for (XmlRecord child : (XmlRecord[]) value) {
          objectXMLCD.append(child.toXml(false, false));
        }
        GeneralUtils.append(objectXMLCD, "</", name, ">");
      }
      else if ((value instanceof XmlRecord)) {
        objectXMLCD.append(((XmlRecord) value).toXml(false, false));
      }
      else if ((value instanceof Object[])) {
        // Generic array elements other than String, Integer and Byte are left out.
        GeneralUtils.append(objectXMLCD, "<", name, " xmlns:a=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\"", ">");
        for (Object element : (Object[]) value)
        {
          if ((element instanceof String)) {
            objectXMLCD.append(XmlRecord.STRING_OPEN);
            objectXMLCD.append(element);
            objectXMLCD.append(XmlRecord.STRING_CLOSE);
          } else if ((element instanceof Integer)) {
            objectXMLCD.append(XmlRecord.INT_OPEN);
            objectXMLCD.append(element);
            objectXMLCD.append(XmlRecord.INT_CLOSE);
          } else if ((element instanceof Byte)) {
            objectXMLCD.append(XmlRecord.BYTE_OPEN);
            objectXMLCD.append(element);
            objectXMLCD.append(XmlRecord.BYTE_CLOSE);
          }
        }
        GeneralUtils.append(objectXMLCD, "</", name, ">");
      }
      else if ((!cd.emptyForRequired) || (!StringUtils.isEmpty(String.valueOf(value))) || (cd.requiredFields.contains(name)))
      {
        // An empty optional scalar is skipped under emptyForRequired; every other scalar is
        // encoded by the record and written as an element named after the field.
        String escaped = cd.encodeValue(String.valueOf(name), String.valueOf(value));
        objectXMLCD.append("<");
        objectXMLCD.append(name);
        objectXMLCD.append(">");
        objectXMLCD.append(escaped);
        objectXMLCD.append("</");
        objectXMLCD.append(name);
        objectXMLCD.append(">");
      }
    }
    //first level request, only encrypted request and session fid set
    CommonServiceInput request = buildRequestWithEncryptedPayload(context, Base64Codec.encode(AppUtils.aesEncrypt(objectXMLCD.append("</").append(cd.rootElement).append(">").toString().getBytes(), operationKey)), ekHeader);
    // SessionId is blanked again on the outer header; buildCommonRequest has already done so
    // because both encrypted values are non-empty here.
    request.fields.put("SessionId", "");
    // The outer header's HTTPSKey entry is set to a null value; when a key is stored it travels
    // only inside the encrypted body built by buildRequestWithHttpsKey.
    request.fields.put("HTTPSKey", null);

    // The outer record wraps only the encrypted header, and the username is still passed to the
    // proxy.
    CustomerDetailRequest encryptedRequest = new CustomerDetailRequest(request);
    CustomerDetailOutput output = ((WebServicesProxy) this.gateway).getCustomerDetail(encryptedRequest, application.getUsername());
    Logger2.info("CommsManager", "%s complete %s", "getCustomerDetail", StringUtils.describeResult(output, "getCustomerDetail"));

    return output;
  }

  /**
   * Make a current account details call.
   *
   * @param accountSequence the account sequence
   * @param currency the user-selected currency, null if it is the default
   * @return the current account details if successful or null otherwise
   */
  public DdaAccountDetailOutput getCurrentAccountDetails(final Context context, final Integer accountSequence, final String currency)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    final ApplicationManager app = (ApplicationManager)context.getApplicationContext();

    Logger2.debug("CommsManager", GeneralUtils.startBuilder("getCurrentAccountDetails user=").append(app.getUsername()).append(" accountSequence=").append(accountSequence)
            .append(" currency=").append(currency).toString());

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        DDAAccountDetailInput request = new DDAAccountDetailInput(buildRequest(context), accountSequence, currency);
        // accountSequence must be non-null, since its toString() is the proxy's extra argument; a
        // null currency is passed through.
        return ((WebServicesProxy) gateway).getDdaAccountDetail(request, app.getUsername(), accountSequence.toString());
      }});

    Logger2.info("CommsManager", GeneralUtils.startBuilder("getCurrentAccountDetails complete ").append(StringUtils.describeResult(result, "getCurrentAccountDetails")).toString());

    return (DdaAccountDetailOutput)result;
  }

  public OperationDetailResponse getOperationDetail(final Context context, final String operationId)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "getOperationDetail starting operationId=" + operationId);

    final ApplicationManager application = (ApplicationManager)context.getApplicationContext();

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        // The header is built inside the callback, so a call repeated after re-login carries the
        // new session id.
        CommonServiceInput commonServiceInput = buildRequest(context);
        OperationDetailRequest operationDetailRequest = new OperationDetailRequest(commonServiceInput, operationId);

        return ((WebServicesProxy) gateway).getOperationDetail(operationDetailRequest, application.getUsername());
        }
      });

    Logger2.info("CommsManager", GeneralUtils.startBuilder("getOperationDetail complete ").append(StringUtils.describeResult(result, "getOperationDetail")).toString());
    return (OperationDetailResponse)result;
  }

  public GetClientInfoOutput getClientInfo(final Context context)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s", "getClientInfo");
    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();
        // newRequestForId with a null id gives the same header as buildRequest; it is built inside
        // the callback so the retry picks up the new session.
        GetClientInfoInput input = new GetClientInfoInput(newRequestForId(context, null));
        return ((WebServicesProxy) gateway).getClientInfo(input, application.getUsername());
      }
    });
    Logger2.info("CommsManager", "%s complete %s", "getClientInfo", StringUtils.describeResult(result, "getClientInfo"));
    return (GetClientInfoOutput)result;
  }

  /**
   * Stores the last login time and logs out in the background.
   */
  public void recordLastLogin(final ApplicationManager application)
  {
    // Stores the current epoch milliseconds as text under the key llt before the logout starts.
    application.getCacheManager().getEncryptedKeysTable().put("llt", String.valueOf(System.currentTimeMillis()), false);
    // logout sends its request synchronously, so it runs on an AsyncTask worker thread and this
    // method returns before the logout completes.
    new AsyncTask() {
      @Override
      public Object doInBackground(Object[] params) {
        logout(application);
        return null;
      }
    }.execute(new Void[0]);
  }

  public CardTransactionDetailOutput getCardTransactionDetail(final Context context, final Integer accountSequence, final String currency)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s accountSequence=%s currency=%s", "getCardTransactionDetail", accountSequence, currency);

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();
        CardTransactionDetailRequest request = new CardTransactionDetailRequest(buildRequest(context), accountSequence, currency);
        return ((WebServicesProxy) gateway).getCardTransactionDetail(request, application.getUsername(), accountSequence.toString());
      }
    });
    Logger2.info("CommsManager", "%s complete %s", "getCardTransactionDetail", StringUtils.describeResult(result, "getCardTransactionDetail"));

    return (CardTransactionDetailOutput)result;
  }

  public CommonServiceInput buildRequestWithCredentials(Context context, String requestId, SecurityCredentials securityCredentials)
  {
    CommonServiceInput commonServiceInput = buildCommonRequest(context, requestId, null, null, false);
    // CorrelationId is copied only when credentials are given and their TransactionCorrelationId
    // is non-empty; otherwise the header is the plain one with a session id.
    if (securityCredentials != null && StringUtils.isNotEmpty((String) securityCredentials.fields.get("TransactionCorrelationId")))
    {
      String correlationID = (String) securityCredentials.fields.get("TransactionCorrelationId");
      commonServiceInput.fields.put("CorrelationId", correlationID);
    }

    return commonServiceInput;
  }

  public BeneficiaryUpdateOutput updateContactInServer(Context context, Beneficiary beneficiary)
  {
    Logger2.debug("CommsManager", "updateContactInServer beneficiary=" + beneficiary);

    ApplicationManager application = (ApplicationManager)context.getApplicationContext();
    BeneficiaryUpdateInput request = new BeneficiaryUpdateInput(newRequestForId(context, null), beneficiary);
    // beneficiary must be non-null; its id is passed to the proxy beside the request record. No
    // session retry is applied.
    BeneficiaryUpdateOutput response = ((WebServicesProxy) this.gateway).updateBeneficiary(request, application.getUsername(), beneficiary.getBeneficiaryId());

    Logger2.info("CommsManager", GeneralUtils.startBuilder("updateContactInServer complete ").append(StringUtils.describeResult(response, "updateContactInServer")).toString());

    return response;
  }

  public BranchesResponse getBranches(Context context, String fromDate, String toDate) {
    Logger2.debug("CommsManager", "%s starting fromDate=%s", "getBranches", fromDate);
    BranchesInput input = new BranchesInput(newRequestForId(context, null), fromDate, toDate);

    // No username is passed, and the date range travels only inside the request record.
    BranchesResponse response = ((WebServicesProxy) gateway).getBranches(input);

    Logger2.info("CommsManager", "%s complete %s", "getBranches", StringUtils.describeResult(response, "getBranches"));

    return response;
  }

  /**
   * Fetches the password character positions for a user and adopts the session id the reply
   * brings. It runs once without executeWithSessionRetry and returns null for several failures
   * described below.
   */
  public PasswordCredentialPositionsOutput getPasswordCredentialsPositions(Activity activity, String username, boolean updateTarget)
  {
    Logger2.debug("CommsManager", "getPasswordCredentialsPositions called with username=" + username);

    PasswordCredentialPositionsInput positionsInput = new PasswordCredentialPositionsInput(newRequestForId(activity, null), username);
    PasswordCredentialPositionsOutput positionsOutput = ((WebServicesProxy) this.gateway).getPasswordCredentialPositions(positionsInput, username);

    // The output and its ResultStatus are dereferenced before any check, so both are assumed
    // non-null.
    ResponseStatus responseStatus = positionsOutput.getCommonServiceOutput().getResultStatus();
    Logger2.debug("CommsManager", GeneralUtils.startBuilder("getPasswordCredentialsPositions", " result success=").append(responseStatus.isSuccess()).append(" code=")
            .append(responseStatus.getCode()).append(" msg=").append(responseStatus.getMessage()).toString());

    // Check order matters: a reply without SessionId returns the raw output, not null, and the
    // caller must check it; a failed status with a session id returns null.
    if ((String) positionsOutput.fields.get("SessionId") == null) {
      Logger2.error("CommsManager", "getPasswordCredentialsPositions" + " did not return session id");
      return positionsOutput;
    }
    if (!responseStatus.isSuccess()) {
      Logger2.error("CommsManager", "getPasswordCredentialsPositions" + " did not return success");
      return null;
    }

    // The session id is stored before the positions check, so a reply with a session but null
    // positions still replaces sessionId even though null is returned.
    this.sessionId = (String) positionsOutput.fields.get("SessionId");

    Logger2.debug("CommsManager", GeneralUtils.startBuilder("getPasswordCredentialsPositions", " result success=").append(responseStatus.isSuccess()).append(" code=")
            .append(responseStatus.getCode()).append(" msg=").append(responseStatus.getMessage()).toString());

    if (positionsOutput.getPositions() == null) {
      Logger2.error("CommsManager", "getPasswordCredentialsPositions" + " null positions retrieved");
      return null;
    }
    // When updateTarget is true, later headers use this reply's TargetInfrastructure; otherwise
    // the current value is kept.
    if (updateTarget) {
      this.targetInfrastructure = positionsOutput.getCommonServiceOutput().getTargetInfrastructure();
      Logger2.debug("CommsManager", "getPasswordCredentialsPositions set targetInfra=" + this.targetInfrastructure);
    }

    Logger2.info("CommsManager", "getPasswordCredentialsPositions" + " complete");

    return positionsOutput;
  }

  public BeneficiaryDeleteOutput deleteContactFromServer(Context context, String beneficiaryId)
  {
    Logger2.debug("CommsManager", "deleteContactFromServer beneficiaryId=" + beneficiaryId);
    ApplicationManager application = (ApplicationManager)context.getApplicationContext();
    BeneficiaryDeleteInput request = new BeneficiaryDeleteInput(newRequestForId(context, null), beneficiaryId);
    // beneficiaryId goes both into the request record and to the proxy as a separate argument.
    BeneficiaryDeleteOutput response = ((WebServicesProxy) this.gateway).deleteBeneficiary(request, application.getUsername(), beneficiaryId);
    Logger2.info("CommsManager", GeneralUtils.startBuilder("deleteContactFromServer complete ").append(StringUtils.describeResult(response, "deleteContactFromServer")).toString());
    return response;
  }

  public ChangeTouchIdPinPositionsOutput changeTouchIdPinPositions(Context context, String aliasId, String changePin)
  {
    Logger2.debug("CommsManager", "%s called with aliasId=%s and changePin=%s", "changeTouchIdPinPositions", aliasId, changePin);
    CommonServiceInput commonServiceInput = newRequestForId(context, null);
    ChangeTouchIdPinPositionsInput input = new ChangeTouchIdPinPositionsInput(commonServiceInput, aliasId, changePin);
    // Plain header, no username and no session retry; the reply is returned as received.
    ChangeTouchIdPinPositionsOutput output = ((WebServicesProxy) this.gateway).changeTouchIdPinPositions(input);
    Logger2.info("CommsManager", "%s complete %s", "changeTouchIdPinPositions", StringUtils.describeResult(output, "changeTouchIdPinPositions"));
    return output;
  }

  public GetReportResponse getBalanceReport(Context context)
  {
    Logger2.debug("CommsManager", "getBalanceReport", " starting");

    ApplicationManager application = (ApplicationManager)context.getApplicationContext();
    // The report request is built from the fixed label Nif, the stored NIF and the username only,
    // with no CommonServiceInput header, and no completion log is written.
    GetReportRequest reportRequest = new GetReportRequest("Nif", application.getNif(), application.getUsername());
    return ((WebServicesProxy) this.gateway).getReport(reportRequest);
  }

  public CredentialValidationResponse getCredentialValidation(Context context, SecurityCredentials securityCredentials)
  {
    Logger2.debug("CommsManager", "getCredentialValidation" + " called");

    ApplicationManager application = (ApplicationManager)context.getApplicationContext();
    CredentialValidationInput validationInput = new CredentialValidationInput(newRequestForId(context, null), securityCredentials);
    // The security credentials travel inside a plain header request; no session retry is applied.
    CredentialValidationResponse validationResponse = ((WebServicesProxy) this.gateway).getCredentialValidation(validationInput, application.getUsername());

    Logger2.info("CommsManager", GeneralUtils.startBuilder("getCredentialValidation", " complete ").append(StringUtils.describeResult(validationResponse, "getCredentialValidation")).toString());

    return validationResponse;
  }

  public SetSubjectAnswerResponse setSubjectAnswer(final Context context, final Long keySubjectClient, final Integer codResposta)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s localKeySubjectClient=%s localCodResposta=%s", "setSubjectAnswer", keySubjectClient, codResposta);

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();
        // Both the subject key and the answer code are placed in the request record built inside
        // the callback.
        SetSubjectAnswerRequest request = new SetSubjectAnswerRequest(buildRequest(context), keySubjectClient, codResposta);
        return ((WebServicesProxy) gateway).setSubjectAnswer(request, application.getUsername());
      }});
    Logger2.info("CommsManager", "%s complete %s", "setSubjectAnswer", StringUtils.describeResult(result, "setSubjectAnswer"));

    return (SetSubjectAnswerResponse)result;
  }

  /**
   * First registration step: sends username, stored password, access code, alias and unique key
   * encrypted for the registration server key, and caches the reply's EncryptedRequest as
   * received.
   */
  public RegistrationMessagesResponse requestMobileRegistrationMessage(Context context, String username, String accessCode, String userAlias, String userUniqueKey)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", GeneralUtils.startBuilder("requestMobileRegistrationMessage", " called with username=", username, " accessCode=", "****")
            .append(" userAlias=").append(userAlias).append(" userUniqueKey=").append(userUniqueKey).toString());

    ApplicationManager application = (ApplicationManager)context.getApplicationContext();

    String clientAppName = application.getString(R.string.appClientName);
    String appVersion = application.getAppVersion();

    Logger2.debug("CommsManager", "requestMobileRegistrationMessage[config] using clientAppName=" + clientAppName + " version=" + appVersion);

    // The same cache holds the registration server key read below and receives the registration
    // message at the end.
    KeyValueCacheHandler cache = application.getCacheManager().getEncryptedKeysTable();
    //generate aes key
    SecretKey aesSecretKey = AppUtils.generateAesKey();
    //encrypt the AES key with the server public key
    PublicKey serverPublicKey = AppUtils.toRegistrationPublicKey(cache.getServerPublicKey());
    // The AES key is RSA-encrypted for the registration server key from getServerPublicKey, not
    // for the adhoc key, then Base64-encoded for EncryptedKey.
    String encryptedKey = Base64Codec.encode(AppUtils.rsaEncrypt(aesSecretKey.getEncoded(), serverPublicKey));

    //first level request
    CommonServiceInput commonServiceInput = buildRequestWithHttpsKey(context, false);

    //second level request carrying the encrypted message
    CommonServiceInput encryptedInput = buildRequestWithEncryptedPayload(context,
            Base64Codec.encode(AppUtils.aesEncrypt(new MobileRegistrationMessageInput(commonServiceInput, username, application.getPassword(), accessCode, userAlias, clientAppName, appVersion, userUniqueKey).toXmlString().getBytes(), aesSecretKey)), encryptedKey);
    // The outer input repeats the record type with seven empty strings; only its encrypted header
    // carries data.
    MobileRegistrationMessageInput registrationMessageInput = new MobileRegistrationMessageInput(encryptedInput, "", "", "", "", "", "", "");

    RegistrationMessagesResponse registrationMessagesResponse = ((WebServicesProxy) this.gateway).getRegistrationMessages(registrationMessageInput);

    // A non-null reply with a common output is assumed; its EncryptedRequest is stored without
    // being decrypted here.
    cache.setRegistrationMessage(registrationMessagesResponse.getCommonServiceOutput().getEncryptedRequest());
    Logger2.info("CommsManager", "requestMobileRegistrationMessage complete " + StringUtils.describeResult(registrationMessagesResponse, "requestMobileRegistrationMessage"));
    return registrationMessagesResponse;
  }

  public MobileRegistrationOutput performMobileRegistration(Context context, String username, String puk, String pin, String accountNumber, String deviceModel, String token)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    // Every secret argument in this log line is replaced by a fixed mask; username, device model
    // and token are logged as given.
    Logger2.debug("CommsManager", "%s called with username=%s smsCode=%s puk=%s accessCode=%s systemDevice=%s notificationToken=%s", "performMobileRegistration", username, "****", "****", "****", deviceModel, token);

    ApplicationManager application = (ApplicationManager)context.getApplicationContext();

    String customerPin = application.getCustomerPin();

    // The client key pair generated next is written to this cache before the request is sent, so
    // it replaces the previous pair whatever the registration outcome.
    KeyValueCacheHandler cache = application.getCacheManager().getEncryptedKeysTable();
    //generate a KeyPair object
    KeyPair keyPair = AppUtils.generateKeyPair();
    //save in the cache a string representation of the keypair (key pair contains public and private keys)
    cache.setClientKeyPair(AppUtils.keyPairToString(keyPair));
    // The public half, Base64-encoded, goes inside the encrypted registration; login later
    // decrypts reply keys with the private half of the pair just stored.
    String publicKeyStr = Base64Codec.encode(keyPair.getPublic().getEncoded());

    //generate aes key
    SecretKey aesSecretKey = AppUtils.generateAesKey();
    //encrypt the AES key with the server public key
    PublicKey serverPublicKey = AppUtils.toRegistrationPublicKey(cache.getServerPublicKey());
    // As in requestMobileRegistrationMessage, the AES key is encrypted for the registration server
    // key, not the adhoc key.
    String encryptedKey = Base64Codec.encode(AppUtils.rsaEncrypt(aesSecretKey.getEncoded(), serverPublicKey));

    //first level request
    CommonServiceInput commonServiceInput = buildRequestWithHttpsKey(context, false);

    //second level request carrying the encrypted registration
    CommonServiceInput encryptedInput = buildRequestWithEncryptedPayload(context,
            Base64Codec.encode(AppUtils.aesEncrypt(new MobileRegistrationInput(commonServiceInput, username, puk, application.getPassword(), pin, accountNumber, deviceModel, token, customerPin, publicKeyStr).toXmlString().getBytes(), aesSecretKey)),
            encryptedKey);
    // The outer input carries nine empty strings beside the encrypted header.
    MobileRegistrationInput registrationInput = new MobileRegistrationInput(encryptedInput, "", "", "", "", "", "", "", "", "");

    // No session retry and no decryption of the reply happen here.
    MobileRegistrationOutput registrationOutput = ((WebServicesProxy) this.gateway).registerMobile(registrationInput);

    Logger2.info("CommsManager", GeneralUtils.startBuilder("performMobileRegistration", " complete ").append(StringUtils.describeResult(registrationOutput, "performMobileRegistration")).toString());

    return registrationOutput;
  }

  /**
   * Replaces the output's CommonServiceOutput with one whose ResultStatus has code "-97" and
   * Success false, discarding any status already present; login uses it when decrypting or parsing
   * the reply fails.
   */
  public final void setErrorOutput(LoginOutput output) {
    // marks the output as an internal error (code -97)
    XmlRecord commonServiceOutput = new CommonServiceOutput();
    XmlRecord responseStatus = new ResponseStatus();
    responseStatus.fields.put("Code", "-97");
    Boolean success = false;
    responseStatus.fields.put("Success", success);
    commonServiceOutput.fields.put("ResultStatus", responseStatus);
    output.fields.put("CommonServiceOutput", commonServiceOutput);
  }

  public ChangeAliasStatusResponse changeAliasStatus(final Context context, final SecurityCredentials securityCredentials, final String aliasValueId, final Short aliasStatusId) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s securityCredentials=%s aliasValueId=%s aliasStatusId=%s", "changeAliasStatus", securityCredentials, aliasValueId, aliasStatusId);
    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        // Credentials, alias id and status go into the record built inside the callback; this
        // proxy call takes no username.
        ChangeAliasStatusInput changeAliasStatusInput = new ChangeAliasStatusInput(buildRequest(context), securityCredentials, aliasValueId, aliasStatusId);
        return ((WebServicesProxy) gateway).changeAliasStatus(changeAliasStatusInput);
      }});
    Logger2.info("CommsManager", "%s complete %s", "changeAliasStatus", StringUtils.describeResult(result, "changeAliasStatus"));

    return (ChangeAliasStatusResponse) result;
  }

  public GenericContentSpOutput getGenericContentSP(final Context context, final String transactionIdParam, final String language, final FilterContentInput[] filterContentInputs) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s transactionId=%s language=%s filterInput=%s", "getGenericContentSP", transactionIdParam, language, StringUtils.toLogString(filterContentInputs));
    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        // The filter array is passed to the record as given; this proxy call takes no username.
        GenericContentRequest genericContentRequest = new GenericContentRequest(buildRequest(context), transactionIdParam, language, filterContentInputs);
        return ((WebServicesProxy) gateway).getGenericContent(genericContentRequest);
      }});
    Logger2.info("CommsManager", "%s complete %s", "getGenericContentSP", StringUtils.describeResult(result, "getGenericContentSP"));

    return (GenericContentSpOutput) result;
  }

  /**
   * Logs out the user. When the call completes or fails the session id is cleared.
   */
  public void logout(ApplicationManager application) {
    // The current session id is logged before any guard runs.
    Logger2.debug("CommsManager", GeneralUtils.startBuilder("logout", " starting; sessionId=").append(this.sessionId).toString());
    // Guard against the Application having been cleared
    if (application.getCacheManager() == null) {
      // A missing cache manager stops logout before any request and leaves sessionId unchanged.
      GeneralUtils.logConcat("logout", " cacheManager is null, not logging out", "CommsManager");
      return;
    }
    if (!application.isRegistrationComplete()) {
      // Before registration has completed no logout request is sent, and sessionId keeps its
      // value.
      GeneralUtils.logConcat("logout", " registration is not complete, not logging out", "CommsManager");
      return;
    }
    if (this.sessionId == null) {
      // Without a session there is nothing to end, so no request is sent.
      GeneralUtils.logConcat("logout", " is already null, not logging out", "CommsManager");
      return;
    }
    // Every earlier guard returns before loggingOut is set, so an early return never leaves the
    // flag stuck at true.
    if (this.loggingOut) {
      GeneralUtils.logConcat("logout", " app is already logging out, returning", "CommsManager");
      return;
    }
    String user = application.getUsername();
    // Set before the request, so a logout that starts on another path during the call sees it and
    // returns.
    this.loggingOut = true;
    // Built before sessionId is cleared, so the header carries the session being ended.
    LogoutRequest request = new LogoutRequest(newRequestForId(application, null));
    WebServicesProxy proxy = (WebServicesProxy) this.gateway;
    LogoutResponse logoutResponse;
    try {
      // Any exception is logged and treated as a null reply; the session is cleared below either
      // way.
      logoutResponse = proxy.logout(request, user);
    } catch (Exception logoutException) {
      Logger2.debug("CommsManager", "logout error", logoutException);
      logoutResponse = null;
    }

    Logger2.debug("CommsManager", GeneralUtils.startBuilder("logout", " complete ").append(StringUtils.describeResult(logoutResponse, "logout")).toString());

    // Cleared whatever the server answered, so later plain headers send an empty SessionId until
    // the next login.
    this.sessionId = null;
    this.loggingOut = false;

    Logger2.debug("CommsManager", GeneralUtils.startBuilder("logout", " done sessionId=").append(this.sessionId).toString());
  }

  /**
   * Make a card account details call.
   *
   * @param accountSequence the sequence identifying the account to use
   * @param currency the user-selected currency, null if it is the default
   * @return the card account details object if successful or null otherwise
   */
  public CardAccountDetail getCardAccountDetails(final Context context, final Integer accountSequence, final String currency)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s accountSequence=%s currency=%s", "getCardAccountDetails", accountSequence, currency);

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();
        CardAccountDetailInput request = new CardAccountDetailInput(buildRequest(context), accountSequence, currency);

        // accountSequence must be non-null; its toString() is the proxy's extra argument.
        return ((WebServicesProxy) gateway).getCardAccountDetail(request, application.getUsername(), accountSequence.toString());
      }});

    Logger2.info("CommsManager", "%s complete %s", "getCardAccountDetails", StringUtils.describeResult(result, "getCardAccountDetails"));

    return (CardAccountDetail) result;
  }

  public AssetsAndLiabilitiesOutput getAssetsAndLiabilities(final Activity activity, final String currency, final Boolean useCurrencyAsFilter)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "getAssetsAndLiabilities currency=" + currency + " useCurrencyAsFilter=" + useCurrencyAsFilter);

    XmlRecord result = executeWithSessionRetry(activity, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        // Uses activity.getApplication() rather than the application context; either way it must
        // be the ApplicationManager.
        ApplicationManager application = (ApplicationManager)activity.getApplication();
        AssetsAndLiabilitiesInput request = new AssetsAndLiabilitiesInput(buildRequest(activity), currency, useCurrencyAsFilter);
        return ((WebServicesProxy) gateway).getAssetsAndLiabilities(request, application.getUsername());
      }
    });
    Logger2.info("CommsManager", GeneralUtils.startBuilder("getAssetsAndLiabilities complete ").append(StringUtils.describeResult(result, "getAssetsAndLiabilities")).toString());

    return (AssetsAndLiabilitiesOutput)result;
  }

  /**
   * Make a current account movements call.
   *
   * @param startTransDate the transaction start date
   * @param endTransDate the transaction end date
   * @param pageNr the transaction page number
   * @param accountSequence the transaction account sequence value
   * @param currency the currency
   * @param operationTypes the transaction operation types
   * @param searchText the transaction search text
   * @param movementsPageSize the account movements page size
   * @param pageToken the page token
   * @return the current account movements if successful or null otherwise
   */
  public DdaTransactionListOutput getCurrentAccountMovements(final Activity activity,
                                                             final Date startTransDate,
                                                             final Date endTransDate,
                                                             final Short pageNr,
                                                             final Integer accountSequence,
                                                             final String currency,
                                                             final String[] operationTypes,
                                                             final String searchText,
                                                             final Short movementsPageSize,
                                                             final String pageToken)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    // Every argument is logged, with dates formatted by formatDate regardless of the zone setting
    // used for the request itself.
    StringBuilder logBuilder = GeneralUtils.startBuilder("getCurrentAccountMovements startDate=");
    logBuilder.append(StringUtils.formatDate(startTransDate));
    logBuilder.append(" endDate=");
    logBuilder.append(StringUtils.formatDate(endTransDate));
    logBuilder.append(" pageNumber=");
    logBuilder.append(pageNr);
    logBuilder.append(" accountSequence=");
    logBuilder.append(accountSequence);
    logBuilder.append(" currency=");
    logBuilder.append(currency);
    logBuilder.append(" operationTypes=");
    GeneralUtils.append(logBuilder, StringUtils.join(operationTypes), " searchText=", searchText, " pageSize=");
    Logger2.debug("CommsManager", logBuilder.append(movementsPageSize).append(" pageToken=").append(pageToken).toString());

    XmlRecord result = executeWithSessionRetry(activity, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)activity.getApplication();
        Resources resources = application.getResources();
        // A null date stays null; otherwise the accountMovementsDateUseZ boolean resource picks
        // formatDateWithZone or formatDate. The resource is read inside the callback on each
        // attempt.
        String dateStart = startTransDate != null ? resources.getBoolean(R.bool.accountMovementsDateUseZ) ? StringUtils.formatDateWithZone(startTransDate) : StringUtils.formatDate(startTransDate)
                : null;
        String dateEnd = endTransDate != null ? resources.getBoolean(R.bool.accountMovementsDateUseZ) ? StringUtils.formatDateWithZone(endTransDate) : StringUtils.formatDate(endTransDate)
                : null;

        // Eight positions in this input are passed as null; page number, account, currency,
        // operation types, search text, page size and page token fill the rest.
        DDATransactionListInput request = new DDATransactionListInput(buildRequest(activity), null, null, dateStart, dateEnd, null, null, null, null, null, null, pageNr, accountSequence, currency, operationTypes, searchText, movementsPageSize, pageToken);
        // accountSequence must be non-null, since its toString() is passed to the proxy.
        return ((WebServicesProxy) gateway).getDdaTransactionList(request, application.getUsername(), accountSequence.toString());
      }});
    Logger2.info("CommsManager", GeneralUtils.startBuilder("getCurrentAccountMovements complete ").append(StringUtils.describeResult(result, "getCurrentAccountMovements")).toString());

    return (DdaTransactionListOutput) result;
  }

  public CdaTransactionListResponse getTimeDepositAccountMovements(final Activity activity, final Integer accountSequence, final String accountNumber, final Short company, final String currency, final Short pageNumber, final Short pageSize, final String pageToken)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "getTimeDepositAccountMovements accountSequence=" + accountSequence + " accountNumber=" + accountNumber + " company=" + company + " currency=" + currency + " pageNumber=" + pageNumber + " pageSize=" + pageSize + " pageToken=" + pageToken);

    XmlRecord result = executeWithSessionRetry(activity, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)activity.getApplication();
        // Account, company, currency and paging values go into the request built inside the
        // callback; accountSequence must be non-null for the proxy argument.
        CdaTransactionListRequest request = new CdaTransactionListRequest(buildRequest(activity), accountSequence, accountNumber, company, currency, pageNumber, pageSize, pageToken);
        return ((WebServicesProxy) gateway).getCdaTransactionList(request, application.getUsername(), accountSequence.toString());
      }});

    Logger2.info("CommsManager", GeneralUtils.startBuilder("getTimeDepositAccountMovements complete ").append(StringUtils.describeResult(result, "getTimeDepositAccountMovements")).toString());

    return (CdaTransactionListResponse) result;
  }

  /**
   * Make a card account movement call.
   *
   * @param startTransDate the transaction start date
   * @param endTransDate the transaction end date
   * @param pageNr the transaction page number
   * @param searchText the transaction search text
   * @param accountSequence the transaction account sequence value
   * @param currency the currency
   * @param pageToken the page token
   * @param movementsPageSize the account movements page size
   * @param startMovDate the movement start date
   * @param endMovDate the movement end date
   * @return the card account movements if successful or null otherwise
   */
  public CardTransactionListOutput getCardAccountMovements(final Context context,
                                                             final Date startTransDate,
                                                             final Date endTransDate,
                                                             final Short pageNr,
                                                             final String searchText,
                                                             final Integer accountSequence,
                                                             final String currency,
                                                             final String pageToken,
                                                             final Short movementsPageSize,
                                                             final Date startMovDate,
                                                             final Date endMovDate)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    // Logs every argument, formatting the four dates with formatDate whatever the zone resource
    // says.
    StringBuilder logBuilder = GeneralUtils.startBuilder("getCardAccountMovements startTransDate=");
    logBuilder.append(StringUtils.formatDate(startTransDate));
    logBuilder.append(" endTransDate=");
    logBuilder.append(StringUtils.formatDate(endTransDate));
    logBuilder.append(" pageNumber=");
    logBuilder.append(pageNr);
    logBuilder.append(" searchText=");
    logBuilder.append(searchText);
    logBuilder.append(" accountSequence=");
    logBuilder.append(accountSequence);
    logBuilder.append(" currency=");
    GeneralUtils.append(logBuilder, currency, " pageToken=", pageToken, " pageSize=");
    Logger2.debug("CommsManager",
            logBuilder.append(movementsPageSize).append(" startMovDate=").append(StringUtils.formatDate(startMovDate)).append(" endMovDate=").append(StringUtils.formatDate(endMovDate))
            .toString());

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();
        Resources resources = application.getResources();
        // Each of the four dates keeps null as null and is otherwise formatted per
        // accountMovementsDateUseZ; transaction dates and movement dates go into separate fields.
        String dateStart = startTransDate != null ? resources.getBoolean(R.bool.accountMovementsDateUseZ) ? StringUtils.formatDateWithZone(startTransDate) : StringUtils.formatDate(startTransDate)
                : null;
        String dateEnd = endTransDate != null ? resources.getBoolean(R.bool.accountMovementsDateUseZ) ? StringUtils.formatDateWithZone(endTransDate) : StringUtils.formatDate(endTransDate)
                : null;
        String movStartDate = startMovDate != null ? resources.getBoolean(R.bool.accountMovementsDateUseZ) ? StringUtils.formatDateWithZone(startMovDate) : StringUtils.formatDate(startMovDate)
                : null;
        String movEndDate = endMovDate != null ? resources.getBoolean(R.bool.accountMovementsDateUseZ) ? StringUtils.formatDateWithZone(endMovDate) : StringUtils.formatDate(endMovDate)
                : null;

        // The second position of this input is passed as null.
        CardTransactionListInput request = new CardTransactionListInput(buildRequest(context), accountSequence, null, dateStart, dateEnd, pageNr, currency, pageToken, movementsPageSize, searchText, movStartDate, movEndDate);
        return ((WebServicesProxy) gateway).getCardTransactionList(request, application.getUsername(), accountSequence.toString());
      }});
    Logger2.info("CommsManager", GeneralUtils.startBuilder("getCardAccountMovements complete ").append(StringUtils.describeResult(result, "getCardAccountMovements")).toString());

    return (CardTransactionListOutput) result;
  }

  public TransactionReceiptOutput askEmailMovementReceipt(final Activity activity, final String accountNumber, final Integer accountSequence, final Integer pageNumber, final Integer movNumber)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "askEmailMovementReceipt accountNumber=" + accountNumber + " accountSequence=" + accountSequence + " pageNumber=" + pageNumber + " movNumber=" + movNumber);

    XmlRecord result = executeWithSessionRetry(activity, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)activity.getApplication();

        // The delivery channel is the fixed string email and the String[] argument is passed as
        // null.
        DDATransactionReceiptInput receiptInput = new DDATransactionReceiptInput(buildRequest(activity), accountSequence, pageNumber, movNumber, "email", (String[]) null);

        // pageNumber and accountSequence must be non-null, since toString() is called on both for
        // the proxy.
        return ((WebServicesProxy) gateway).getDdaTransactionReceipt(receiptInput, application.getUsername(), accountSequence.toString(), pageNumber.toString(), movNumber);
      }
    });
    Logger2.debug("CommsManager", GeneralUtils.startBuilder("askEmailMovementReceipt complete ").append(StringUtils.describeResult(result, "askEmailMovementReceipt")).toString());

    return (TransactionReceiptOutput)result;
  }

  public AccountStatementsResponse getAccountStatementsList(final Activity activity, final Integer accountSequence, final String accountNumber, final String accountProduct,
                                                              final Short company, final String currency, final String statementType, final String startDate,
                                                              final String endDate)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    StringBuilder logBuilder = new StringBuilder();
    logBuilder.append("getAccountStatementsList accountSequence=");
    logBuilder.append(accountSequence);
    logBuilder.append(" accountNumber=");
    logBuilder.append(accountNumber);
    logBuilder.append(" accountProduct=");
    logBuilder.append(accountProduct);
    logBuilder.append(" company=");
    logBuilder.append(company);
    logBuilder.append(" currency=");
    GeneralUtils.append(logBuilder, currency, " statementType=", statementType, " startDate=");
    Logger2.debug("CommsManager", logBuilder.append(startDate).append(" endDate=").append(endDate).toString());

    XmlRecord result = executeWithSessionRetry(activity, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)activity.getApplication();

        // The username is passed both inside the input record and to the proxy.
        AccountStatementsInput statementsInput = new AccountStatementsInput(buildRequest(activity), accountSequence, accountNumber, accountProduct, company, currency, statementType, startDate, endDate, application.getUsername());
        return ((WebServicesProxy) gateway).getAccountStatements(statementsInput, application.getUsername(), accountSequence.toString());
      }});
    Logger2.info("CommsManager", GeneralUtils.startBuilder("getAccountStatementsList complete ").append(StringUtils.describeResult(result, "getAccountStatementsList")).toString());

    return (AccountStatementsResponse)result;
  }

  public AccountStatementResponse getAccountStatements(final Activity activity, final Integer accountSequence, final String accountNumber, final String accountProduct,
                                                         final Short company, final String currency, final String[] statementIds)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    // statementIds must be non-null, since its length is read while building the log message.
    Logger2.debug("CommsManager", "getAccountStatements accountSequence=" + accountSequence + " accountNumber=" + accountNumber + " accountProduct=" + accountProduct + " company=" + company + " currency=" + currency + " statementIds.length=" + statementIds.length);

    XmlRecord result = executeWithSessionRetry(activity, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)activity.getApplication();

        // The statement ids travel inside the record built in the callback, together with the
        // username.
        AccountStatementInput statementInput = new AccountStatementInput(buildRequest(activity), accountSequence, accountNumber, accountProduct, company, currency, application.getUsername(), statementIds);
        return ((WebServicesProxy) gateway).getAccountStatement(statementInput, application.getUsername(), accountSequence.toString());
      }});
    Logger2.info("CommsManager", GeneralUtils.startBuilder("getAccountStatements complete ").append(StringUtils.describeResult(result, "getAccountStatements")).toString());

    return (AccountStatementResponse) result;
  }

  /**
   * Simulates a domestic transfer, turning the optional recurrence settings into the flat
   * scheduling fields of the request; it runs once with no session retry.
   */
  public TransferSuccessResult simulateTransfer(Context context, Integer accountSequence
          , Long targetAccountNumber, String targetAccountNIB, String sourceAccountDescription, String targetAccountDescription, Double amount, String currency, String rcptName, String rcptAddress, String rcptPostalCode, String rcptCity, Boolean urgent, String internalTransfer, RecurrenceSettings recurrenceSettings, String authorizationAction)
  {
    Date transferStartDate;
    Integer repetition;
    Boolean isNotEnd;
    Boolean isRecurrenceTransfer;
    String period;
    Date transferEndDate;
    // With recurrence settings the standing-order flag is true, the period is the schedule type's
    // code, and the start date comes from the settings.
    if (recurrenceSettings != null) {
      isRecurrenceTransfer = true;
      ScheduleUtils.ScheduleType frequency = recurrenceSettings.repeatType;
      period = frequency.code;
      transferStartDate = recurrenceSettings.startDate;
      // A one-off schedule is sent as one repetition ending on its start date.
      if (frequency == ScheduleUtils.ScheduleType.UNIQUE) {
        repetition = 1; // repeat only once
        isNotEnd = null;
        transferEndDate = transferStartDate;
      }
      else
      {
        ScheduleUtils.EndType endType = recurrenceSettings.endType;
        // UNTIL_DATE sends only the end date; FIXED_NUMBER sends only the count, e.g.
        // endFixedNumber 6 gives repetition 6 with no end date; any other end type is open-ended
        // and sends notEnd true with neither date nor count.
        if (endType == ScheduleUtils.EndType.UNTIL_DATE) {
          transferEndDate = recurrenceSettings.endDate;
          repetition = null;
          isNotEnd = null;
        } else if (endType == ScheduleUtils.EndType.FIXED_NUMBER) {
          repetition = recurrenceSettings.endFixedNumber;
          transferEndDate = null;
          isNotEnd = null;
        } else { // no end
          isNotEnd = Boolean.TRUE;
          transferEndDate = null;
          repetition = null;
        }
      }
    } else {
      // Without recurrence every scheduling field is null, including the standing-order flag,
      // which is null rather than false.
      transferEndDate = null;
      transferStartDate = null;
      period = null;
      repetition = null;
      isNotEnd = null;
      isRecurrenceTransfer = null;
    }

    Logger2.debug("CommsManager", "%s accountSequence=%s targetAccountNumber=%s targetAccountNIB=%s sourceAccountDescription=%s", "simulateTransfer", accountSequence, targetAccountNumber, targetAccountNIB, sourceAccountDescription);
    Logger2.debug("CommsManager", "targetAccountDescription=%s amount=%s currency=%s rcptName=%s rcptAddress=%s rcptPostalCode=%s", targetAccountDescription, amount, currency, rcptName, rcptAddress, rcptPostalCode);
    Logger2.debug("CommsManager", "rcptCity=%s transferEndDate=%s transferStartDate=%s flagUtilDate=%s period=%s repetition=%s", rcptCity, StringUtils.formatShortDate(transferEndDate), StringUtils.formatShortDate(transferStartDate), null, period, repetition);
    Logger2.debug("CommsManager", "productType=%s notEnd=%s isStandingOrder=%s", new Object[] { null, isNotEnd, isRecurrenceTransfer });

    ApplicationManager application = (ApplicationManager)context.getApplicationContext();

    // Dates are formatted with formatShortDate; the util-date flag and product type positions are
    // passed as null, matching the values logged above.
    DomesticTransferSimulationInput simulationInput = new DomesticTransferSimulationInput(newRequestForId(context, null), accountSequence
            , targetAccountNumber, targetAccountNIB, sourceAccountDescription, targetAccountDescription, amount, currency, rcptName, rcptAddress, rcptPostalCode, rcptCity, urgent, internalTransfer
            , StringUtils.formatShortDate(transferEndDate), StringUtils.formatShortDate(transferStartDate), null, period, repetition
            , null, isNotEnd, isRecurrenceTransfer, authorizationAction);

    // accountSequence must be non-null; its toString() is the proxy's extra argument.
    TransferSuccessResult simulation = ((WebServicesProxy) this.gateway).simulateDomesticTransfer(simulationInput, application.getUsername(), accountSequence.toString());
    Logger2.info("CommsManager", "%s complete %s", "simulateTransfer", StringUtils.describeResult(simulation, "simulateTransfer"));
    return simulation;
  }

  /**
   * Executes a domestic transfer with the same recurrence mapping as simulateTransfer; the
   * notification token becomes the header's RequestId and no session retry is applied.
   */
  public DomesticTransferExecutionOutput executeTransfer(Activity activity, String transactionNotificationToken,
                                                         Integer accountSequence, SecurityCredentials securityCredentials, Long targetAccountNumber,
                                                         String targetAccountNIB, String sourceAccountDescription,
                                                         String targetAccountDescription, Double amount,
                                                         String currency, Boolean urgent,
                                                         String rcptName, String rcptAddress,
                                                         String rcptPostalCode, String rcptCity,
                                                         Boolean internalTransfer, String authorizationAction,
                                                         String benefId, RecurrenceSettings recurrenceSettings,
                                                         String ipAddress)
  {
    Date transferStartDate;
    Integer repetition;
    Boolean isNotEnd;
    Boolean isRecurrenceTransfer;
    String period;
    Date transferEndDate;
    // Same recurrence mapping as simulateTransfer; a change to one mapping needs the same change
    // in the other for simulation and execution to agree.
    if (recurrenceSettings != null) {
      isRecurrenceTransfer = true;
      ScheduleUtils.ScheduleType frequency = recurrenceSettings.repeatType;
      period = frequency.code;
      transferStartDate = recurrenceSettings.startDate;
      if (frequency == ScheduleUtils.ScheduleType.UNIQUE) {
        repetition = 1; // repeat only once
        isNotEnd = null;
        transferEndDate = transferStartDate;
      } else {
        ScheduleUtils.EndType endType = recurrenceSettings.endType;
        if (endType == ScheduleUtils.EndType.UNTIL_DATE) {
          transferEndDate = recurrenceSettings.endDate;
          repetition = null;
          isNotEnd = null;
        } else if (endType == ScheduleUtils.EndType.FIXED_NUMBER) {
          repetition = recurrenceSettings.endFixedNumber;
          transferEndDate = null;
          isNotEnd = null;
        } else { // no end
          isNotEnd = Boolean.TRUE;
          transferEndDate = null;
          repetition = null;
        }
      }
    } else {
      transferEndDate = null;
      transferStartDate = null;
      period = null;
      repetition = null;
      isNotEnd = null;
      isRecurrenceTransfer = null;
    }

    Logger2.debug("CommsManager", "%s accountSequence=%s targetAccountNumber=%s targetAccountNIB=%s sourceAccountDescription=%s", "executeTransfer", accountSequence, targetAccountNumber, targetAccountNIB, sourceAccountDescription);
    Logger2.debug("CommsManager", "targetAccountDescription=%s amount=%s urgent=%s currency=%s rcptName=%s rcptAddress=%s", targetAccountDescription, amount, urgent, currency, rcptName, rcptAddress);
    Logger2.debug("CommsManager", "rcptPostalCode=%s rcptCity=%s internalTransfer=%s authorizationAction=%s benefId=%s", rcptPostalCode, rcptCity, internalTransfer, authorizationAction, benefId);
    Logger2.debug("CommsManager", "transferEndDate=%s transferStartDate=%s flagUtilDate=%s period=%s repetition=%s productType=%s", StringUtils.formatShortDate(transferEndDate), StringUtils.formatShortDate(transferStartDate), null, period, repetition, null);
    Logger2.debug("CommsManager", "notEnd=%s isStandingOrder=%s securityCredentials=[%s]", isNotEnd, isRecurrenceTransfer, StringUtils.toLogString(securityCredentials));

    ApplicationManager application = (ApplicationManager)activity.getApplicationContext();

    // transactionNotificationToken becomes the RequestId; a null or empty token gets a random UUID
    // instead.
    CommonServiceInput commonServiceInput = newRequestForId(activity, transactionNotificationToken);

    // Argument order differs from the simulation input: urgent comes before currency, and
    // ipAddress sits just before the standing-order flag.
    DomesticTransferExecutionInput executionInput = new DomesticTransferExecutionInput(commonServiceInput, securityCredentials, accountSequence
            , targetAccountNumber, targetAccountNIB, sourceAccountDescription, targetAccountDescription, amount, urgent, currency, rcptName, rcptAddress, rcptPostalCode, rcptCity, internalTransfer
            , authorizationAction, benefId, StringUtils.formatShortDate(transferEndDate), StringUtils.formatShortDate(transferStartDate), null, period, repetition
            , null, isNotEnd, ipAddress, isRecurrenceTransfer);

    DomesticTransferExecutionOutput execution = ((WebServicesProxy) this.gateway).executeDomesticTransfer(executionInput, application.getUsername(), accountSequence.toString());
    Logger2.info("CommsManager", "%s complete %s", "executeTransfer", StringUtils.describeResult(execution, "executeTransfer"));

    return execution;
  }

  public SepaTransferResult simulateInternationalTransfer(final Context context, final Integer accountSequence, final String beneficiaryName, final Double amount, final String targetAccountNIBIBAN, final String description, final String bicSwift, final String observations)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "simulateInternationalTransfer accountSequence=" + accountSequence + " beneficiaryName=" + beneficiaryName + " amount=" + amount + " targetAccountIBAN=" + targetAccountNIBIBAN + " description=" + description);

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();

        // The BIC and observations go into the record built inside the callback together with the
        // target IBAN.
        InternationalTransferSimulationInput request = new InternationalTransferSimulationInput(buildRequest(context), accountSequence, beneficiaryName, amount, targetAccountNIBIBAN, description, bicSwift, observations);
        return ((WebServicesProxy) gateway).simulateInternationalTransfer(request, application.getUsername());
      }});
    Logger2.debug("CommsManager", GeneralUtils.startBuilder("simulateInternationalTransfer complete ").append(StringUtils.describeResult(result, "simulateInternationalTransfer")).toString());

    return (SepaTransferResult)result;
  }

  public InternacionalTransferSEPAExecutionOutput executeInternationalTransfer(final Context context, final SecurityCredentials securityCredentials, final Integer accountSequence, final String beneficiaryName, final Double amount, final String targetAccountNIBIBAN, final String description, final String bicSwift, final String observations, final String operationNotificationTokenId)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    StringBuilder logBuilder = new StringBuilder();
    logBuilder.append("executeInternationalTransfer accountSequence=");
    logBuilder.append(accountSequence);
    logBuilder.append(" beneficiaryName=");
    logBuilder.append(beneficiaryName);
    logBuilder.append(" amount=");
    logBuilder.append(amount);
    logBuilder.append(" targetAccountIBAN=");
    logBuilder.append(targetAccountNIBIBAN);
    logBuilder.append(" description=");
    GeneralUtils.append(logBuilder, description, " bicSwift=", bicSwift, " securityCredentials=[");
    Logger2.debug("CommsManager", logBuilder.append(StringUtils.toLogString(securityCredentials)).append("]").toString());

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();

        // The operation notification token goes into the request record itself, not into the
        // header's RequestId as executeTransfer does.
        SepaTransferExecutionInput request = new SepaTransferExecutionInput(buildRequest(context), securityCredentials, accountSequence, beneficiaryName, amount, targetAccountNIBIBAN, description, bicSwift, observations, operationNotificationTokenId);

        return ((WebServicesProxy) gateway).executeInternationalTransfer(request, application.getUsername());
      }});
    Logger2.debug("CommsManager", GeneralUtils.startBuilder("executeInternationalTransfer complete ").append(StringUtils.describeResult(result, "executeInternationalTransfer")).toString());

    return (InternacionalTransferSEPAExecutionOutput)result;
  }

  public TransferModesResponse getTransferModes(Activity activity, String targetAccountNumber, String targetAccountNIB, String targetAccountIBAN, String description)
  {
    ApplicationManager application = (ApplicationManager)activity.getApplication();
    TransferModesRequest transferModesRequest = new TransferModesRequest(newRequestForId(activity, null), targetAccountNumber, targetAccountNIB, targetAccountIBAN, description);

    // Plain header with the username; no session retry is applied.
    TransferModesResponse response = ((WebServicesProxy) gateway).getTransferModes(transferModesRequest, application.getUsername());
    Logger2.info("CommsManager", "%s complete %s", "getTransferModes", StringUtils.describeResult(response, "getTransferModes"));

    return response;
  }

  public PaymentSimulationOutput simulateDucPayment(final Context context, final Integer accountSequence, final String nif, final String ducNumber, final Double amount)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "simulateDucPayment accountSequence=" + accountSequence + " nif=" + nif + " ducNumber=" + ducNumber + " amount=" + amount);

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();
        // NIF, DUC number and amount go into the record built inside the callback.
        DucPaymentSimulationInput request = new DucPaymentSimulationInput(buildRequest(context), accountSequence, nif, ducNumber, amount);
        return ((WebServicesProxy) gateway).simulateDucPayment(request, application.getUsername());
      }});
    Logger2.debug("CommsManager", GeneralUtils.startBuilder("simulateDucPayment complete ").append(StringUtils.describeResult(result, "simulateDucPayment")).toString());

    return (PaymentSimulationOutput) result;
  }

  public DucPaymentExecutionResponse executeDucPayment(final Context context, final SecurityCredentials securityCredentials, final Integer accountSequence, final String nif, final String ducNumber, final Double amount)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "executeDucPayment accountSequence=" + accountSequence + " nif=" + nif + " ducNumber=" + ducNumber + " amount=" + amount + " securityCredentials=[" + StringUtils.toLogString(securityCredentials) + "]");

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();

        // The credentials travel in the execution record built inside the callback.
        DUCPaymentExecutionInput executionInput = new DUCPaymentExecutionInput(buildRequest(context), securityCredentials, accountSequence, nif, ducNumber, amount);
        return ((WebServicesProxy) gateway).executeDucPayment(executionInput, application.getUsername());
      }});
    Logger2.debug("CommsManager", GeneralUtils.startBuilder("executeDucPayment complete ").append(StringUtils.describeResult(result, "executeDucPayment")).toString());

    return (DucPaymentExecutionResponse)result;
  }

  public TSUPaymentExecutionOutput executeTsuPayment(final Context context, final SecurityCredentials securityCredentials, final Integer accountSequence, final String beneficiary, final Date monthToPay, final String NISS, final Double amount)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "executeTsuPayment accountSequence=" + accountSequence + " beneficiary=" + beneficiary + " monthToPay=" + monthToPay + " NISS=" + NISS + " amount=" + amount + " securityCredentials=[" + StringUtils.toLogString(securityCredentials) + "]");
    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();
        // The month is sent as formatDate text computed inside the callback on each attempt.
        String month = StringUtils.formatDate(monthToPay);

        TsuPaymentExecutionRequest request = new TsuPaymentExecutionRequest(buildRequest(context), securityCredentials, accountSequence, beneficiary, month, NISS, amount);
        return ((WebServicesProxy) gateway).executeTsuPayment(request, application.getUsername());
      }});
    Logger2.debug("CommsManager", GeneralUtils.startBuilder("executeTsuPayment complete ").append(StringUtils.describeResult(result, "executeTsuPayment")).toString());

    return (TSUPaymentExecutionOutput)result;
  }

  public PaymentSimulationOutput2 simulatePayment(Activity activity, String paymentType, Integer accountSequence, String entity, String reference, Double amount, Short internalRequestType, Long operationId)
  {
    StringBuilder logBuilder = new StringBuilder();
    logBuilder.append("simulatePayment accountSequence=");
    logBuilder.append(accountSequence);
    logBuilder.append(" paymentType=");
    logBuilder.append(paymentType);
    logBuilder.append(" entity=");
    GeneralUtils.append(logBuilder, entity, " reference=", reference, " amount=");
    Logger2.debug("CommsManager", logBuilder.append(amount).append(" internalRequestType=").append(internalRequestType).toString());

    ApplicationManager application = (ApplicationManager)activity.getApplication();
    // Plain header with a random RequestId; the operation id goes inside the record and no session
    // retry is applied.
    PaymentSimulationInput paymentSimulationInput = new PaymentSimulationInput(newRequestForId(activity, null), paymentType, accountSequence, entity, reference, amount, internalRequestType, operationId);

    PaymentSimulationOutput2 paymentSimulationOutput = ((WebServicesProxy) gateway).simulatePayment(paymentSimulationInput, application.getUsername(), accountSequence.toString());
    Logger2.info("CommsManager", GeneralUtils.startBuilder("simulatePayment complete ").append(StringUtils.describeResult(paymentSimulationOutput, "simulatePayment")).toString());

    return paymentSimulationOutput;
  }

  public PaymentResult executePayment(Activity activity, String requestId, Integer accountSequence, SecurityCredentials securityCredentials, String paymentType, String entity, String reference, Double amount, Short internalRequestType, Long operationId, String ipAddress, String serialNumber)
  {
    StringBuilder logBuilder = new StringBuilder();
    logBuilder.append("executePayment accountSequence=");
    logBuilder.append(accountSequence);
    logBuilder.append(" paymentType=");
    logBuilder.append(paymentType);
    logBuilder.append(" entity=");
    GeneralUtils.append(logBuilder, entity, " reference=", reference, " amount=");
    Logger2.debug("CommsManager",
            logBuilder.append(amount).append(" internalRequestType=").append(internalRequestType).append(" securityCredentials=[")
            .append(StringUtils.toLogString(securityCredentials)).append("]").toString());

    ApplicationManager application = (ApplicationManager)activity.getApplication();
    // requestId becomes the header RequestId, or a UUID when it is empty; the null position sits
    // between internalRequestType and operationId.
    PaymentExecutionInput paymentExecutionInput = new PaymentExecutionInput(newRequestForId(activity, requestId), securityCredentials, paymentType, accountSequence, entity, reference, amount, internalRequestType, null, operationId, serialNumber, ipAddress);

    PaymentResult paymentResult = ((WebServicesProxy) gateway).executePayment(paymentExecutionInput, application.getUsername(), accountSequence.toString());
    Logger2.info("CommsManager", GeneralUtils.startBuilder("executePayment complete ").append(StringUtils.describeResult(paymentResult, "executePayment")).toString());

    return paymentResult;
  }

  public CredentialTypeSelectionOutput getCredentialTypeSelection(final Activity activity, final String accountSequence, final Integer transactionId, final Double amount, final String currency, final TransactionLabelValue[] transactionData, final Boolean on, final Integer subTransactionId, final String correlationID, final Integer count)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    StringBuilder logBuilder = new StringBuilder().append("getCredentialTypeSelection accountSequence=").append(accountSequence).append(" transactionId=").append(transactionId).append(" amount=").append(amount).append(" currency=").append(currency).append(" transactionData=");

    // Builds log text for the transaction data: a null array gives "[null]", and each entry adds
    // "[null]" or an id/value pair in brackets, e.g. a null entry then one with id 5 and value x
    // give "[null][id=5 value=x]".
    String transactionDataText = "";
    if (transactionData == null) {
      transactionDataText = GeneralUtils.concat("", "[null]");
    } else
    {
      for (TransactionLabelValue labelValue : transactionData) {
        if (labelValue == null) {
          transactionDataText = GeneralUtils.concat(transactionDataText, "[null]");
        } else
        {
          transactionDataText = GeneralUtils.startBuilder(transactionDataText, "[id=").append(labelValue.getLabelId()).append(" value=").append(labelValue.getLabelValue()).append("]").toString();
        }
      }
    }

    Logger2.debug("CommsManager", logBuilder.append(transactionDataText).append(" addToSafeTransactions=").append(on).append(" subTransactionId=").append(subTransactionId).append(" transactionCorrelationId=").append(correlationID).append(" multiCredentialsStepNumber=").append(count).toString());

    XmlRecord result = executeWithSessionRetry(activity, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)activity.getApplication();
        // All selection arguments, including the correlation id and step count, go into the record
        // built inside the callback.
        CredentialTypeSelectionInput selectionInput = new CredentialTypeSelectionInput(buildRequest(activity), accountSequence, transactionId, amount, currency, transactionData, on, subTransactionId, correlationID, count);
        return ((WebServicesProxy) gateway).getCredentialTypes(selectionInput, application.getUsername());
      }
    });
    Logger2.info("CommsManager", GeneralUtils.startBuilder("getCredentialTypeSelection complete ").append(StringUtils.describeResult(result, "getCredentialTypeSelection")).toString());

    return (CredentialTypeSelectionOutput) result;
  }

  public SendOperationNotificationOutput sendOperationNotification(final Activity activity, final Integer operationId, final String notificationType, final String[] targetAddresses, final TransactionKind evidenceType, final Participant destination) throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s operationId=%s messageType=%s targetAddresses=%s", "sendOperationNotification", operationId, notificationType, StringUtils.toLogString(targetAddresses));

    XmlRecord result = executeWithSessionRetry(activity, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)activity.getApplication();
        SendOperationNotificationInput notificationInput = new SendOperationNotificationInput(buildRequest(activity), operationId, notificationType, targetAddresses);
        // EvidenceType and Destination are put only when given, so without them the record has no
        // entry for those fields at all.
        if (evidenceType != null) {
          notificationInput.fields.put("EvidenceType", evidenceType);
        }
        if (destination != null) {
          notificationInput.fields.put("Destination", destination);
        }
        return ((WebServicesProxy) gateway).sendOperationNotification(notificationInput, application.getUsername());
      }});
    Logger2.info("CommsManager", "%s complete %s", "sendOperationNotification", StringUtils.describeResult(result, "sendOperationNotification"));

    return (SendOperationNotificationOutput) result;
  }

  /**
   * Fetches the credential message either fully encrypted or as a plain session call. The
   * encrypted path sends under the device's unique key and decrypts the reply with the stored
   * client key pair; only the plain path applies updateTarget.
   */
  public CredentialMessageResponse getPasswordCredentialsPositionsEncrypted(final Activity activity, final CredentialMessageInput credentialMessageInput, final String username, boolean updateTarget, boolean encrypted)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s called with username=%s", "getPasswordCredentialsPositions", username);
    final ApplicationManager application = (ApplicationManager)activity.getApplication();
    // The unique key replaces the username as the proxy's user argument on the encrypted path.
    final String userUniqueKey = AppUtils.getUserUniqueKey();

    CredentialMessageResponse response;
    if (encrypted) {
      XmlRecord result = executeWithSessionRetry(activity, new ServiceCall() {
        @Override
        public XmlRecord execute2() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
                InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
          KeyValueCacheHandler cache = application.getCacheManager().getEncryptedKeysTable();
          // A fresh AES key, encrypted for the cached adhoc key, is made inside the callback, so a
          // repeated attempt also uses a new key.
          SecretKey secretKey = AppUtils.generateAesKey();
          PublicKey serverPublicKey = AppUtils.toPublicKey(cache.getAdhocKey());
          String encryptedKey = Base64Codec.encode(AppUtils.rsaEncrypt(secretKey.getEncoded(), serverPublicKey));

          CommonServiceInput commonServiceInput = buildRequestWithHttpsKey(activity, true);
          // The caller's credentialMessageInput is changed in place: its header is replaced before
          // serialization, and it keeps this header after the call.
          credentialMessageInput.setCommonServiceInput(commonServiceInput);
          // Serialized with the new header, turned into bytes with the platform default charset
          // and AES-encrypted.
          String encryptedRequest = Base64Codec.encode(AppUtils.aesEncrypt(credentialMessageInput.toXmlString().getBytes(), secretKey));
          CommonServiceInput encryptedCommonServiceInput = buildRequestWithEncryptedPayload(activity, encryptedRequest, encryptedKey);
          CredentialMessageInput encryptedMessage = new CredentialMessageInput();
          // The outer message holds nothing but the encrypted header.
          encryptedMessage.setCommonServiceInput(encryptedCommonServiceInput);

          return ((WebServicesProxy) gateway).getCredentialMessage(encryptedMessage, userUniqueKey);
        }
      });
      response = null;
      // A null result, from no reply or a failed re-login, leaves the response null.
      if (result != null)
      {
        CredentialMessageResponse rawResponse = (CredentialMessageResponse) result;
        Logger2.verbose("Utils", " decryptResponse");
        try
        {
          // Same decryption as login: RSA-decrypt the reply's key with the stored private key,
          // AES-decrypt the body, and parse it from UTF-16 bytes.
          KeyPair pair = AppUtils.keyPairFromString(application.getCacheManager().getEncryptedKeysTable().getClientKeyPair());
          //decrypt the aesKey required to decrypt the response body
          byte[] responseKey = AppUtils.rsaDecrypt(Base64Codec.decode(rawResponse.getCommonServiceOutput().getEncryptedKey()), pair.getPrivate());
          SecretKeySpec keySpec = new SecretKeySpec(responseKey, "AES");
          //convert the BASE64 response body to byte array and then decrypt it
          byte[] encryptedResponseBody = Base64Codec.decode(rawResponse.getCommonServiceOutput().getEncryptedRequest());
          String decryptedOutput = new String(AppUtils.aesDecrypt(encryptedResponseBody, keySpec));

          CredentialMessageResponse decryptedResponse = new CredentialMessageResponse();
          //parse document string
          decryptedResponse.parse(new ByteArrayInputStream(decryptedOutput.getBytes(Charset.forName("UTF-16"))), null);
          // Only a fully decrypted and parsed reply replaces null; any exception on the way leaves
          // the response null.
          response = decryptedResponse;
        }
        catch (Exception e) {
          // a response that cannot be decrypted yields null
        }
      }
    } else {
      // Plain path: the header is set on the caller's input inside the callback, and the request
      // is sent under the username argument.
      response = (CredentialMessageResponse) executeWithSessionRetry(activity, new ServiceCall() {
        @Override
        public XmlRecord execute2() {
          credentialMessageInput.setCommonServiceInput(buildRequest(activity));
          return ((WebServicesProxy) gateway).getCredentialMessage(credentialMessageInput, username);
        }
      });

      // The reply and its status are read without null checks, so a null result from the retry
      // wrapper would throw here.
      ResponseStatus responseStatus = response.getCommonServiceOutput().getResultStatus();
      Logger2.debug("CommsManager", "%s result success=%s code=%s msg=%s", "getPasswordCredentialsPositions", responseStatus.isSuccess(), responseStatus.getCode(), responseStatus.getMessage());
      Logger2.debug("CommsManager", "%s result success=%s code=%s msg=%s", "getPasswordCredentialsPositions", responseStatus.isSuccess(), responseStatus.getCode(), responseStatus.getMessage());
      if (updateTarget) {
        // When updateTarget is true, later headers use this reply's TargetInfrastructure.
        this.targetInfrastructure = response.getCommonServiceOutput().getTargetInfrastructure();
        Logger2.debug("CommsManager", "%s set targetInfra=%s", "getPasswordCredentialsPositions", this.targetInfrastructure);
      }
    }
    Logger2.info("CommsManager", "%s complete", "getPasswordCredentialsPositions");

    return response;
  }

  public DefinePukResponse definePuk(Context context, String username, String puk, String password)
  {
    Logger2.debug("CommsManager", "definePuk username=" + username + " password=" + "****");
    // Plain header; the request is sent under the username argument, not the stored one, and no
    // session retry is applied.
    DefinePukRequest pukInput = new DefinePukRequest(newRequestForId(context, null), puk, password);
    DefinePukResponse pukOutput = ((WebServicesProxy) gateway).definePuk(pukInput, username);
    Logger2.info("CommsManager", GeneralUtils.startBuilder("definePuk complete ").append(StringUtils.describeResult(pukOutput, "definePuk")).toString());
    return pukOutput;
  }

  public SendMessageOutput sendMessage(Activity activity, String subject, String message, String type)
  {
    Logger2.debug("CommsManager", GeneralUtils.startBuilder("sendMessage subject=", subject, " message=", message, " messageType=").append(type).toString());
    ApplicationManager application = (ApplicationManager)activity.getApplication();
    // Subject, message and type go into a plain header request sent under the stored username.
    SendMessageRequest sendMsgRequest = new SendMessageRequest(newRequestForId(activity, null), subject, message, type);

    SendMessageOutput response = ((WebServicesProxy) gateway).sendMessage(sendMsgRequest, application.getUsername());
    Logger2.info("CommsManager", GeneralUtils.startBuilder("sendMessage complete ").append(StringUtils.describeResult(response, "sendMessage")).toString());

    return response;
  }

  public BeneficiariesListParser getContactsFromServer(Context context, String benefName, String scope, Integer pageNr, Short pageSize, String searchText)
  {
    Logger2.debug("CommsManager", "%s benefName=%s scope=%s pageNr=%s pageSize=%s searchText=%s", "getContactsFromServer",
            benefName, scope, pageNr, pageSize, searchText);
    // A null page number is sent as -1.
    int pageNumber = pageNr == null ? -1 : pageNr.intValue();
    ApplicationManager application = (ApplicationManager)context.getApplicationContext();
    // Detail level Full and option None are fixed strings; the remaining null positions are passed
    // as null.
    BeneficiariesListInput request = new BeneficiariesListInput(newRequestForId(context, null), "Full", null, null, null, benefName, null, pageNumber, "None", scope, pageSize, searchText);
    BeneficiariesListParser response = ((WebServicesProxy) gateway).getBeneficiariesList(request, application.getUsername());
    Logger2.info("CommsManager", "%s complete %s", "getContactsFromServer", StringUtils.describeResult(response, "getContactsFromServer"));
    return response;
  }

  public BeneficiaryAddResponse addContactToServer(Context context, Beneficiary beneficiary)
  {
    Logger2.debug("CommsManager", "addContactToServer beneficiary=" + beneficiary + " transactions count=" + ResponseUtils.count(beneficiary.getTransactions()));

    ApplicationManager application = (ApplicationManager)context.getApplicationContext();
    BeneficiaryAddRequest addRequest = new BeneficiaryAddRequest(newRequestForId(context, null), beneficiary);
    // beneficiary must be non-null; its id goes to the proxy beside the request record.
    BeneficiaryAddResponse addResponse = ((WebServicesProxy) this.gateway).addBeneficiary(addRequest, application.getUsername(), beneficiary.getBeneficiaryId());

    Logger2.info("CommsManager", GeneralUtils.startBuilder("addContactToServer complete ").append(StringUtils.describeResult(addResponse, "addContactToServer")).toString());

    return addResponse;
  }

  public OperationsListOutput getOperationsList(final Context context,
                                                     final Date startDate, final Date endDate,
                                                     final Double minimumAmount, final Double maximumAmount, final Integer[] accountSequence,
                                                     final String operationType,
                                                     final String user, final String operationId, final String searchText,
                                                     final String[] operationStatus, final int pageNumber,
                                                     final int pageSize, final String operationsFilter,
                                                     final String operationsGroup)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    StringBuilder logBuilder = GeneralUtils.startBuilder("getOperationsList starting startDate=");
    logBuilder.append(StringUtils.formatDate(startDate));
    logBuilder.append(" endDate=");
    logBuilder.append(StringUtils.formatDate(endDate));
    logBuilder.append(" minimumAmount=");
    logBuilder.append(minimumAmount);
    logBuilder.append(" maximumAmount= ");
    logBuilder.append(maximumAmount);
    logBuilder.append(" accountSequence=");
    logBuilder.append(accountSequence);
    GeneralUtils.append(logBuilder, " operationType=", operationType, " user=", user);
    GeneralUtils.append(logBuilder, " operationId=", operationId, " searchText=", searchText);
    Logger2.debug("CommsManager",
            logBuilder.append(" operationStatus=").append(StringUtils.join(operationStatus, ",")).append(" pageNumber= ").append(pageNumber)
            .append(" operationsGroup=").append(operationsGroup).toString());

    final ApplicationManager app = (ApplicationManager)context.getApplicationContext();
    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        // Dates are formatted inside the callback and a null date is sent as null; pageNumber and
        // pageSize are primitive ints and are always sent.
        String start = startDate != null ? StringUtils.formatDate(startDate) : null;
        String end = endDate != null ? StringUtils.formatDate(endDate) : null;
        CommonServiceInput commonServiceInput = buildRequest(context);
        OperationsListInput input = new OperationsListInput(commonServiceInput, start, end, minimumAmount, maximumAmount, accountSequence, operationType, user, operationId, searchText, operationStatus, pageNumber, pageSize, operationsFilter, operationsGroup);
        return ((WebServicesProxy) gateway).getOperationsList(input, app.getUsername());
      }
    });

    Logger2.info("CommsManager", GeneralUtils.startBuilder("getOperationsList complete ").append(StringUtils.describeResult(result, "getOperationsList")).toString());
    return (OperationsListOutput)result;
  }

  public OperationAuthorizationsListOutput getOperationAuthorizationsList(final Activity activity, final Integer authorizationId)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "getOperationAuthorizationsList starting authorizationId=" + authorizationId);

    final ApplicationManager application = (ApplicationManager)activity.getApplicationContext();

    XmlRecord result = executeWithSessionRetry(activity, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        CommonServiceInput commonServiceInput = buildRequest(activity);
        // The authorization id goes into the record built inside the callback.
        OperationAuthorizationsListInput authorizationsListInput = new OperationAuthorizationsListInput(commonServiceInput, authorizationId);

        return ((WebServicesProxy) gateway).getOperationAuthorizationsList(authorizationsListInput, application.getUsername());
      }
    });

    Logger2.info("CommsManager", GeneralUtils.startBuilder("getOperationAuthorizationsList complete ").append(StringUtils.describeResult(result, "getOperationAuthorizationsList")).toString());
    return (OperationAuthorizationsListOutput)result;
  }

  public ExecutionResult setOperationAuthorizationAction(final Activity activity, final SecurityCredentials securityCredentials, final String[] operationIds, final String actionCode)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", GeneralUtils.startBuilder("setOperationAuthorizationAction starting operationIds=").append(StringUtils.join(operationIds)).toString());

    final ApplicationManager app = (ApplicationManager)activity.getApplicationContext();

    XmlRecord result = executeWithSessionRetry(activity, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        CommonServiceInput commonServiceInput = buildRequest(activity);
        // Credentials, operation ids and action code are wrapped in the record built inside the
        // callback.
        OperationAuthorizationActionInput authorizationAction = new OperationAuthorizationActionInput(commonServiceInput, securityCredentials, operationIds, actionCode);
        return ((WebServicesProxy) gateway).setOperationAuthorizationAction(authorizationAction, app.getUsername());
      }
    });

    Logger2.info("CommsManager", GeneralUtils.startBuilder("setOperationAuthorizationAction complete ").append(StringUtils.describeResult(result, "setOperationAuthorizationAction")).toString());
    return (ExecutionResult)result;
  }

  /**
   * Signs a list of operations.
   *
   * @param activity the calling activity
   * @param operationsToSign the list of operations to sign
   * @param securityCredentials the security credentials
   * @return the sign operations output if successful or null otherwise
   */
  public SignOperationsOutput signOperations(final Activity activity, final SignOperation[] operationsToSign, final SecurityCredentials securityCredentials)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    // Declared final because the callback reads the username from it.
    final ApplicationManager app = (ApplicationManager)activity.getApplicationContext();

    XmlRecord result = executeWithSessionRetry(activity, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        CommonServiceInput commServInput = buildRequest(activity);
        // The operations to sign and the credentials go into the record built inside the callback.
        SignOperationsRequest signOperation = new SignOperationsRequest(commServInput, operationsToSign, securityCredentials);
        return ((WebServicesProxy) gateway).signOperations(signOperation, app.getUsername());
      }
    });

    Logger2.info("CommsManager", GeneralUtils.startBuilder("signOperations complete ").append(StringUtils.describeResult(result, "signOperations")).toString());
    return (SignOperationsOutput)result;
  }

  public VisibleAccountsOutput getVisibleAccounts(final Context context, final String accountType, final int pageNr, final int pageSize)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "getVisibleAccounts starting accountType=" + accountType + " pageNumber=" + pageNr + " pageSize=" + pageSize);
    VisibleAccountsOutput response = (VisibleAccountsOutput) executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager app = (ApplicationManager)context.getApplicationContext();
        // Account type and the primitive page values are always sent.
        VisibleAccountsRequest model = new VisibleAccountsRequest(buildRequest(context), accountType, pageNr, pageSize);
        return ((WebServicesProxy) gateway).getVisibleAccounts(model, app.getUsername());
      }
    });
    Logger2.info("CommsManager", GeneralUtils.startBuilder("getVisibleAccounts complete ").append(StringUtils.describeResult(response, "getVisibleAccounts")).toString());

    return response;
  }

  public ServerResult updateVisibleAccounts(Context context, String accountType, Account account, boolean visible)
  {
    // Sends one visibility change for a single account.
    AccountVisibilityUpdate[] visibilityUpdates = { new AccountVisibilityUpdate(account.getUniqueId(), Boolean.valueOf(visible)) };
    // Each call sends exactly one visibility change, for the given account's unique id; the log
    // joins the array with commas.
    Logger2.debug("CommsManager", GeneralUtils.startBuilder("updateVisibleAccounts starting accountType=", accountType, " visibleAccountUIDs=").append(StringUtils.join(visibilityUpdates, ",")).toString());

    ApplicationManager application = (ApplicationManager)context.getApplicationContext();

    UpdateVisibleAccountsRequest request = new UpdateVisibleAccountsRequest(newRequestForId(context, null), accountType, visibilityUpdates);
    ServerResult serverResult = ((WebServicesProxy) this.gateway).updateVisibleAccounts(request, application.getUsername());
    Logger2.info("CommsManager", GeneralUtils.startBuilder("updateVisibleAccounts complete ").append(StringUtils.describeResult(serverResult, "updateVisibleAccounts")).toString());

    return serverResult;
  }

  public SetNewContactResponse setNewContact(Context context, int contactId)
  {
    Logger2.debug("CommsManager", "setNewContact", " starting");
    ApplicationManager application = (ApplicationManager)context.getApplicationContext();

    // Plain header with the contact id; no session retry is applied.
    SetNewContactRequest contactRequest = new SetNewContactRequest(newRequestForId(context, null), contactId);
    SetNewContactResponse contactResponse = ((WebServicesProxy) this.gateway).setNewContact(contactRequest, application.getUsername());
    Logger2.info("CommsManager", GeneralUtils.startBuilder("setNewContact complete ").append(StringUtils.describeResult(contactResponse, "setNewContact")).toString());

    return contactResponse;
  }

  /**
   * Executes the call and, when the server reports an expired session, logs in again and repeats it once.
   */
  public final XmlRecord executeWithSessionRetry(Context context, ServiceCall serviceCall)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    //execute the first call attempt
    XmlRecord result = serviceCall.execute2();
    // A null first result is returned as is, with no retry.
    if (result == null) {
      return result;
    }
    // The common output is taken from whatever record type came back; a result without one is
    // returned unchecked.
    CommonServiceOutput commonServiceOutput = AppUtils.getCommonServiceOutput(result, "genericExecuteOperation");
    if (commonServiceOutput != null) {
      ResponseStatus responseStatus = commonServiceOutput.getResultStatus();
      // Only a non-success status with code "-1" starts the retry; any other failure code is
      // returned to the caller unchanged.
      if ((responseStatus != null) && (!ResponseUtils.isSuccess(commonServiceOutput)) && ("-1".equals(responseStatus.getCode()))) {
        Logger2.warn("CommsManager", "Found expired session. Going to attempt to re-establish the session");

        ApplicationManager application = (ApplicationManager)context.getApplicationContext();

        // Re-login uses the stored username, password and customer pin; on success it replaces
        // sessionId and targetInfrastructure, and its exceptions propagate to the caller of this
        // method.
        LoginOutput loginOutput = login(context, application.getUsername(), application.getPassword(), application.getCustomerPin());

        // Post-login procedures run whatever the login outcome, before its success is checked.
        LoginTask.doPostLoginProcedures(context, loginOutput);

        if ((loginOutput != null) && (ResponseUtils.isSuccess(loginOutput.getCommonServiceOutput())))
        {
          // The call runs exactly once more and its result is returned unchecked, so a second "-1"
          // reaches the caller instead of looping. E.g. first reply code "-1", re-login succeeds,
          // second reply code "-1": that second reply is returned.
          return serviceCall.execute2();
        }
        // A failed re-login returns null, not the original expired-session reply.
        return null;
      }
    }
    return result;
  }

  public ChangeAccountNameOutput changeAccountName(final Context context, final String accountSequence, final String accountName)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s", "changeAccountName");

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();

        ChangeAccountNameInput changeAccNameInput = new ChangeAccountNameInput(buildRequest(context), accountSequence, accountName);
        // The account sequence string goes both into the record and to the proxy.
        return ((WebServicesProxy) gateway).changeAccountName(changeAccNameInput, application.getUsername(), accountSequence);
      }});
    Logger2.info("CommsManager", "%s complete %s", "changeAccountName", StringUtils.describeResult(result, "changeAccountName"));

    return (ChangeAccountNameOutput) result;
  }

  /**
   * Change the account images.
   *
   * @param accountImages the account images list
   * @return the account image output if successful or null otherwise
   */
  public AccountImageOutput uploadAccountImages(final Context context, final AccountImageResponse[] accountImages)
          throws InvalidAlgorithmParameterException,
          InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
          BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    // The image array is passed to the record as given, inside the callback.
    Logger2.debug("CommsManager", "%s", "uploadAccountImages");

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager app = (ApplicationManager)context.getApplicationContext();
        AccountImageInput accountInput = new AccountImageInput(buildRequest(context), accountImages);
        return ((WebServicesProxy) gateway).uploadAccountImages(accountInput, app.getUsername());
      }});
    Logger2.info("CommsManager", "%s complete %s", "uploadAccountImages", StringUtils.describeResult(result, "uploadAccountImages"));

    return (AccountImageOutput)result;
  }

  public SendToWorkflowOutput sendToWorkflow(final Context context, final Integer requestId)
          throws InvalidAlgorithmParameterException, InvalidKeyException,
          NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
          IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s requestId=%s", "sendToWorkflow", requestId);

    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
          ApplicationManager application = (ApplicationManager)context.getApplicationContext();
          // The request id is an Integer placed in the record; the header gets its own random
          // RequestId.
          SendToWorkflowInput sendToWorkflowInput = new SendToWorkflowInput(buildRequest(context), requestId);
          return ((WebServicesProxy) gateway).sendToWorkflow(sendToWorkflowInput, application.getUsername());
        }
    });
    Logger2.info("CommsManager", "%s complete %s", "sendToWorkflow", StringUtils.describeResult(result, "sendToWorkflow"));

    return (SendToWorkflowOutput)result;
  }

  public StandingOrdersResponse getStandingOrders(final Context context, final Integer accountSequence, final Short pageNr)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s accountSequence=%s pageNumber=%s", "getStandingOrders", accountSequence, pageNr);

    StandingOrdersResponse result = (StandingOrdersResponse) executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager app = (ApplicationManager)context.getApplicationContext();
        // Account sequence and page number go into the record built inside the callback.
        StandingOrdersRequest model = new StandingOrdersRequest(buildRequest(context), accountSequence, pageNr);
        return ((WebServicesProxy) gateway).getStandingOrders(model, app.getUsername());
      }});
    Logger2.info("CommsManager", "%s complete %s", "getStandingOrders", StringUtils.describeResult(result, "getStandingOrders"));

    return result;
  }

  public ModifyStandingOrderExecutionOutput modifyStandingOrder(final Context context,
                                                                final Boolean flag,
                                                                final SecurityCredentials securityCredentials,
                                                                final Integer accountSequence,
                                                                final String transferId,
                                                                final String telephoneLineOrder,
                                                                final String orderName,
                                                                final String beneficiaryName,
                                                                final String transferEndDate,
                                                                final Boolean flagUtilDate,
                                                                final String orderType,
                                                                final Short balancePercentTransfer,
                                                                final Short operationCode,
                                                                final Double amount,
                                                                final String currency,
                                                                final String validateBalance,
                                                                final String orderValueDate,
                                                                final String emitterReference,
                                                                final String refMovOrder,
                                                                final Boolean urgent,
                                                                final String targetAccountDescription1,
                                                                final String targetAccountDescription2,
                                                                final Boolean notEnd)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s accountSequence=%s transferID=%s telephoneLineOrder=%s orderName=%s beneficiaryName=%s", "modifyStandingOrder", accountSequence, transferId, telephoneLineOrder, orderName, beneficiaryName);
    Logger2.debug("CommsManager", "transferEndDate=%s flagUtilDate=%s orderType=%s balancePercenTraf=%s operationCode=%s amount=%s", transferEndDate, flagUtilDate, orderType, balancePercentTransfer, operationCode, amount);
    Logger2.debug("CommsManager", "currency=%s validateBalance=%s orderValueDate=%s emitterReference=%s refMovOrder=%s urgent=%s", currency, validateBalance, orderValueDate, emitterReference, refMovOrder, urgent);
    Logger2.debug("CommsManager", "targetAccountDescription1=%s targetAccountDescription2=%s notEnd=%s", targetAccountDescription1, targetAccountDescription2, notEnd);
    ModifyStandingOrderExecutionOutput result = (ModifyStandingOrderExecutionOutput)executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager app = (ApplicationManager)context.getApplicationContext();
        // buildCommonRequest with no id, no encrypted values and forEncryption false gives the
        // same header as buildRequest.
        CommonServiceInput commInput = buildCommonRequest(context, null, null, null, false);
        ModifyStandingOrderRequest request = new ModifyStandingOrderRequest(commInput,
                securityCredentials, accountSequence, transferId, telephoneLineOrder, orderName, beneficiaryName, transferEndDate, flagUtilDate, orderType, balancePercentTransfer, operationCode, amount, currency, validateBalance, orderValueDate, emitterReference, refMovOrder, urgent, targetAccountDescription1, targetAccountDescription2, notEnd);
        return ((WebServicesProxy) gateway).modifyStandingOrder(request, app.getUsername());
      }
    });
    Logger2.info("CommsManager", "%s complete %s", "modifyStandingOrder", StringUtils.describeResult(result, "modifyStandingOrder"));

    return result;
  }

  public StandingOrderCancellationOutput reviseStandingOrder(final Context context,
                                                                        final boolean flag,
                                                                        final SecurityCredentials securityCredentials,
                                                                        final Integer accountSequence,
                                                                        final String transferId,
                                                                        final String reason)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s accountSequence=%s transferID=%s", "modifyStandingOrder", accountSequence, transferId);

    StandingOrderCancellationOutput result = (StandingOrderCancellationOutput)executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();
        Boolean.valueOf(flag);
        CommonServiceInput common = buildCommonRequest(context, null, null, null, false);
        // Sends a cancellation record for the transfer with the given reason and credentials.
        StandingOrderCancellationInput request = new StandingOrderCancellationInput(common, securityCredentials, accountSequence, transferId, reason);
        return ((WebServicesProxy) gateway).cancelStandingOrder(request, application.getUsername());
      }});
    Logger2.info("CommsManager", "%s complete %s", "modifyStandingOrder", StringUtils.describeResult(result, "modifyStandingOrder"));

    return result;
  }

  public WalletSubscriptionInfoOutput getMWalletSubscriptionInfo(final Context context, final boolean flag, final boolean encrypted)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s", "getMWalletSubscriptionInfo");
    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
              InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();
        // Encrypted path: a plain inner header with session id and HTTPS key is serialized,
        // encrypted for the adhoc key through buildEncryptedRequest, and sent under the device's
        // unique key instead of the username.
        if (encrypted) {
          String userUniqueKey = AppUtils.getUserUniqueKey();
          CommonServiceInput plainRequest = buildRequestWithHttpsKey(context, false);
          CommonServiceInput encryptedRequest = buildEncryptedRequest(context, new MWalletSubscriptionInfoInput(plainRequest, flag).toXmlString().getBytes());
          MWalletSubscriptionInfoInput input = new MWalletSubscriptionInfoInput(encryptedRequest);
          return ((WebServicesProxy) gateway).getWalletSubscriptionInfo(input, userUniqueKey);
        }
        // Plain path: the flag goes in a normal header record sent under the username.
        MWalletSubscriptionInfoInput input = new MWalletSubscriptionInfoInput(newRequestForId(context, null), flag);
        return ((WebServicesProxy) gateway).getWalletSubscriptionInfo(input, application.getUsername());
      }
    });
    Logger2.info("CommsManager", "%s complete %s", "getMWalletSubscriptionInfo", StringUtils.describeResult(result, "getMWalletSubscriptionInfo"));
    return (WalletSubscriptionInfoOutput) result;
  }

  public Purchase3DSecureOutput execute3DSecurePurchaseExecution(Activity activity, SecurityCredentials securityCredentials, final ECommercePurchaseExecutionInput purchaseInput)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    final ApplicationManager application = (ApplicationManager)activity.getApplication();
    // The header, with CorrelationId copied from the credentials when present, is put into the
    // caller's purchaseInput before the retry wrapper runs; SecurityCredentials is added only when
    // non-null.
    if (securityCredentials != null) {
      CommonServiceInput commonServiceInput = buildRequestWithCredentials(activity, null, securityCredentials);
      purchaseInput.fields.put("CommonServiceInput", commonServiceInput);
      purchaseInput.fields.put("SecurityCredentials", securityCredentials);
    } else {
      CommonServiceInput commonServiceInput = buildRequestWithCredentials(activity, null, null);
      purchaseInput.fields.put("CommonServiceInput", commonServiceInput);
    }
    XmlRecord result = executeWithSessionRetry(activity, new ServiceCall() {
      @Override
      public XmlRecord execute2() {
        // The callback sends purchaseInput exactly as it was filled in above.
        return ((WebServicesProxy) gateway).execute3DSecurePurchase(purchaseInput, application.getUsername());
      }
    });
    Logger2.info("CommsManager", "%s complete %s", "execute3DSecurePurchaseExecution",
            StringUtils.describeResult(result, "execute3DSecurePurchaseExecution"));
    return (Purchase3DSecureOutput) result;
  }

  public ValidateCredentialOutput executeValidateCredential(final Activity activity, final SecurityCredentials securityCredentials, final boolean encrypted)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "securityCredentials=[%s]", StringUtils.toLogString(securityCredentials));
    XmlRecord result = executeWithSessionRetry(activity, new ServiceCall() {
      @Override
      public XmlRecord execute2() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
              InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        ApplicationManager application = (ApplicationManager)activity.getApplication();
        String userUniqueKey = AppUtils.getUserUniqueKey();
        if (encrypted) {
          // forEncryption false: the inner header keeps the session id and carries the HTTPS key
          // when stored.
          CommonServiceInput plainRequest = buildRequestWithHttpsKey(activity, false);
          CredentialInputParser plainInput = new CredentialInputParser(plainRequest);
          plainInput.fields.put("CommonServiceInput", plainRequest);
          plainInput.fields.put("SecurityCredentials", securityCredentials);
          // The serialized record is encrypted for the adhoc key via buildEncryptedRequest and
          // sent under the unique key.
          CommonServiceInput encryptedRequest = buildEncryptedRequest(activity, plainInput.toXmlString().getBytes());
          CredentialInputParser encryptedInput = new CredentialInputParser(encryptedRequest);
          return ((WebServicesProxy) gateway).validateCredential(encryptedInput, userUniqueKey);
        }
        // Plain path: credentials go in a normal header record sent under the username.
        CommonServiceInput commonServiceInput = newRequestForId(activity, null);
        CredentialInputParser input = new CredentialInputParser(commonServiceInput);
        input.fields.put("CommonServiceInput", commonServiceInput);
        input.fields.put("SecurityCredentials", securityCredentials);
        return ((WebServicesProxy) gateway).validateCredential(input, application.getUsername());
      }
    });
    Logger2.info("CommsManager", "%s complete %s", "executeValidateCredential", StringUtils.describeResult(result, "executeValidateCredential"));
    return (ValidateCredentialOutput) result;
  }

  public SaveAppErrorInfoOutput getSaveAppErrorInfo(final Context context, final boolean encrypted, final String errorCode, final String errorMessage)
          throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Logger2.debug("CommsManager", "%s", "getSaveAppErrorInfo");
    XmlRecord result = executeWithSessionRetry(context, new ServiceCall() {
      @Override
      public XmlRecord execute2() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
              InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        ApplicationManager application = (ApplicationManager)context.getApplicationContext();
        String userUniqueKey = AppUtils.getUserUniqueKey();
        // Encrypted path serializes the record by hand like getTouchIdPinPositions, but tests
        // includeNil instead of nilForNull for null fields.
        if (encrypted) {
          KeyValueCacheHandler cache = application.getCacheManager().getEncryptedKeysTable();
          SecretKey secretKey = AppUtils.generateAesKey();
          PublicKey serverPublicKey = AppUtils.toPublicKey(cache.getAdhocKey());
          String encryptedKey = Base64Codec.encode(AppUtils.rsaEncrypt(secretKey.getEncoded(), serverPublicKey));
          // forEncryption true: the inner header carries an empty SessionId.
          CommonServiceInput plainRequest = buildRequestWithHttpsKey(context, true);
          SaveAppErrorInfoInput record = new SaveAppErrorInfoInput(plainRequest, application.getUsername(), userUniqueKey, errorCode, errorMessage);
          // Data holds the current time as Date.toString text; it is put after construction so it
          // is serialized with the other fields.
          String date = Calendar.getInstance().getTime().toString();
          record.fields.put("Data", date);
          StringBuilder objectXml = new StringBuilder();
          objectXml.append("<");
          GeneralUtils.append(objectXml, record.rootElement, " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ",
                  " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ", ">");
          for (Object name : record.fields.keySet()) {
            Object value = record.fields.get(name);
            if (value == null) {
              // Null fields: a nil element under includeNil, an empty element for required fields
              // under emptyForRequired, otherwise nothing.
              if (record.includeNil) {
                GeneralUtils.append(objectXml, "<", name, " i:nil=\"true\"", "/>");
                continue;
              }
              if (record.emptyForRequired && record.requiredFields.contains(name)) {
                GeneralUtils.append(objectXml, "<", name, ">", "</");
                objectXml.append(name);
                objectXml.append(">");
              }
              continue;
            }
            if (value instanceof XmlRecord[]) {
              GeneralUtils.append(objectXml, "<", name, ">");
              for (XmlRecord child : (XmlRecord[]) value) {
                objectXml.append(child.toXml(false, false));
              }
              GeneralUtils.append(objectXml, "</", name, ">");
              continue;
            }
            if (value instanceof XmlRecord) {
              objectXml.append(((XmlRecord) value).toXml(false, false));
              continue;
            }
            if (value instanceof Object[]) {
              GeneralUtils.append(objectXml, "<", name,
                      " xmlns:a=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\"", ">");
              for (Object element : (Object[]) value) {
                if (element instanceof String) {
                  objectXml.append(XmlRecord.STRING_OPEN);
                  objectXml.append(element);
                  objectXml.append(XmlRecord.STRING_CLOSE);
                } else if (element instanceof Integer) {
                  objectXml.append(XmlRecord.INT_OPEN);
                  objectXml.append(element);
                  objectXml.append(XmlRecord.INT_CLOSE);
                } else if (element instanceof Byte) {
                  objectXml.append(XmlRecord.BYTE_OPEN);
                  objectXml.append(element);
                  objectXml.append(XmlRecord.BYTE_CLOSE);
                }
              }
              GeneralUtils.append(objectXml, "</", name, ">");
              continue;
            }
            // Skips only an empty, non-required scalar under emptyForRequired; every other scalar
            // is encoded and written.
            if (record.emptyForRequired && StringUtils.isEmpty(String.valueOf(value)) && !record.requiredFields.contains(name)) {
              continue;
            }
            String encoded = record.encodeValue(String.valueOf(name), String.valueOf(value));
            objectXml.append("<");
            objectXml.append(name);
            objectXml.append(">");
            objectXml.append(encoded);
            objectXml.append("</");
            objectXml.append(name);
            objectXml.append(">");
          }
          String encryptedRequest = Base64Codec.encode(AppUtils.aesEncrypt(objectXml.append("</").append(record.rootElement).append(">").toString().getBytes(), secretKey));
          CommonServiceInput encryptedInput = buildRequestWithEncryptedPayload(context, encryptedRequest, encryptedKey);
          // The outer record holds nothing but the encrypted header, and this proxy call takes no
          // username.
          SaveAppErrorInfoInput request = new SaveAppErrorInfoInput();
          request.fields.put("CommonServiceInput", encryptedInput);
          return ((WebServicesProxy) gateway).saveAppErrorInfo(request);
        }
        // Plain path: username and unique key go into a normal header record.
        SaveAppErrorInfoInput request = new SaveAppErrorInfoInput(buildRequest(context), application.getUsername(), userUniqueKey, errorCode, errorMessage);
        return ((WebServicesProxy) gateway).saveAppErrorInfo(request);
      }
    });
    Logger2.info("CommsManager", "%s complete %s", "getSaveAppErrorInfo", StringUtils.describeResult(result, "getSaveAppErrorInfo"));
    return (SaveAppErrorInfoOutput) result;
  }

  /**
   * One request attempt for executeWithSessionRetry. Implementations build their header inside
   * execute2, so each attempt reads the current sessionId, and may throw the listed crypto
   * exceptions while encrypting.
   */
  public interface ServiceCall
  {
    XmlRecord execute2() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
  }
}
