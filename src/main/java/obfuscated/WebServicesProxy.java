/*
 * Implements WebServicesPort by turning each operation into an XML POST under baseUrl plus
 * "BankingServices.svc/" and a per-operation path, then reading the reply back as a typed record.
 * Most operations call executeRequest, which creates an XmlResponseHandler for the expected class,
 * posts through sendXmlRequest on the shared HttpUrlConnectionClient, and returns what the handler
 * stored. Callers read handler.response right after the post returns, so a reply reaches them only
 * if the callback has run by then. Some operations also report invalid replies through
 * AppUtils.logErrorEvent. getTransactionConfiguration checks the raw XML before parsing, and
 * getReport posts to its own fixed HTTPS endpoint.
 */
package obfuscated;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * Each call creates its own handler, so the only state calls share is baseUrl and transport.
 */
public class WebServicesProxy implements WebServicesPort {
    /**
     * Read on every request and error-log URL build, so reassigning it redirects all later calls.
     */
    public String baseUrl;
    /**
     * Declared as HttpClient, but sendXmlRequest casts it to HttpUrlConnectionClient. Assigning
     * any other implementation therefore makes every call through sendXmlRequest fail with
     * ClassCastException.
     */
    public HttpClient transport;

    /**
     * The HttpUrlConnectionClient is built once here from applicationManager, and every XML call
     * on this proxy reuses it.
     */
    public WebServicesProxy(String baseUrl, ApplicationManager applicationManager) {
        this.baseUrl = baseUrl;
        Logger2.d("WebServicesProxy", "init using HttpUrlConnClient");
        this.transport = new HttpUrlConnectionClient(applicationManager);
    }

    @Override
    public ValidateCredentialOutput validateCredential(CredentialInputParser credentialInputParser, String username) {
        // The username is placed inside the path, between "users/" and
        // "/credential/validateCredential", not only in the XML body.
        return (ValidateCredentialOutput) executeRequest(
                credentialInputParser,
                GeneralUtils.concatThree("users/", username, "/credential/validateCredential"),
                "executeValidateCredential",
                ValidateCredentialOutput.class);
    }

    @Override
    public LoginOutput updateLogin(LoginInput loginInput) {
        // Unlike most user calls, this path has no username segment, so the username reaches the
        // server only if loginInput's XML carries it.
        return (LoginOutput) executeRequest(
                loginInput,
                "usersUpdate",
                "loginUpdateService",
                LoginOutput.class);
    }

    @Override
    public RegistrationMessagesResponse getRegistrationMessages(MobileRegistrationMessageInput mobileRegistrationMessageInput) {
        // The result, possibly null, is checked below and then returned whether or not it passed.
        RegistrationMessagesResponse response = (RegistrationMessagesResponse) executeRequest(
                mobileRegistrationMessageInput,
                "registrationmessagesV2",
                "mobileRegistrationMessageService",
                RegistrationMessagesResponse.class);
        // An invalid reply is only reported, not replaced. The URL is rebuilt the same way
        // sendXmlRequest builds it and logged under "error_registrationmessagesV2", with null in
        // the username argument.
        if (!Utils.isResponseValid(response)) {
            String url = GeneralUtils.appendThree(new StringBuilder(), this.baseUrl, "BankingServices.svc/", "registrationmessagesV2");
            AppUtils.logErrorEvent(
                    ApplicationManager.instance,
                    url,
                    null,
                    Utils.getErrorDetails(response),
                    "error_registrationmessagesV2");
        }
        return response;
    }

    @Override
    public MobileRegistrationOutput registerMobile(MobileRegistrationInput mobileRegistrationInput) {
        MobileRegistrationOutput mobileRegistrationOutput = (MobileRegistrationOutput) executeRequest(
                mobileRegistrationInput,
                "registrations/mobileV2",
                "mobileRegistrationService",
                MobileRegistrationOutput.class);
        // Uses the same report-then-return pattern as getRegistrationMessages. The path literal is
        // repeated in the log URL, so both copies must change together.
        if (!Utils.isResponseValid(mobileRegistrationOutput)) {
            String url = GeneralUtils.appendThree(new StringBuilder(), this.baseUrl, "BankingServices.svc/", "registrations/mobileV2");
            AppUtils.logErrorEvent(
                    ApplicationManager.instance,
                    url,
                    null,
                    Utils.getErrorDetails(mobileRegistrationOutput),
                    "error_mobileV2");
        }
        return mobileRegistrationOutput;
    }

    @Override
    public LoginOutput loginV2(LoginInput loginInput) {
        LoginOutput loginOutput = (LoginOutput) executeRequest(
                loginInput,
                "usersV2",
                "loginService",
                LoginOutput.class);
        // Login failures are logged under "error_usersV2". updateLogin posts the same LoginInput
        // type to "usersUpdate" without any such report.
        if (!Utils.isResponseValid(loginOutput)) {
            String url = GeneralUtils.appendThree(new StringBuilder(), this.baseUrl, "BankingServices.svc/", "usersV2");
            AppUtils.logErrorEvent(
                    ApplicationManager.instance,
                    url,
                    null,
                    Utils.getErrorDetails(loginOutput),
                    "error_usersV2");
        }
        return loginOutput;
    }

    @Override
    public GetTouchIdPinPositionsOutput getTouchIdPinPositions(GetTouchIdPinPositionsRequest getTouchIdPinPositionsRequest) {
        GetTouchIdPinPositionsOutput touchIdPinPositionsOutput = (GetTouchIdPinPositionsOutput) executeRequest(
                getTouchIdPinPositionsRequest,
                "securities/getTouchIdPinPositions",
                "getTouchIdPinPositions",
                GetTouchIdPinPositionsOutput.class);
        // Failures are logged under "error_pinpositions", with null as the username, and the
        // possibly invalid output is still returned.
        if (!Utils.isResponseValid(touchIdPinPositionsOutput)) {
            String url = GeneralUtils.appendThree(new StringBuilder(), this.baseUrl, "BankingServices.svc/", "securities/getTouchIdPinPositions");
            AppUtils.logErrorEvent(
                    ApplicationManager.instance,
                    url,
                    null,
                    Utils.getErrorDetails(touchIdPinPositionsOutput),
                    "error_pinpositions");
        }
        return touchIdPinPositionsOutput;
    }

    @Override
    public ChangeTouchIdPinPositionsOutput changeTouchIdPinPositions(ChangeTouchIdPinPositionsInput changeTouchIdPinPositionsInput) {
        // The matching change call posts to the sibling securities path and, unlike
        // getTouchIdPinPositions, reports nothing on an invalid reply.
        return (ChangeTouchIdPinPositionsOutput) executeRequest(changeTouchIdPinPositionsInput, "securities/changeTouchIdPinPositions", "changeTouchIdPinPositions", ChangeTouchIdPinPositionsOutput.class);
    }

    @Override
    public LogoutResponse logout(LogoutRequest logoutRequest, String username) {
        // Logout posts to the user's sessions/closed path, and the reply is returned as parsed
        // with no validity check.
        return (LogoutResponse) executeRequest(logoutRequest, GeneralUtils.concatThree("users/", username, "/sessions/closed"), "logoutService", LogoutResponse.class);
    }

    @Override
    public RegistrationSmartWatchOutput registerSmartwatch(SmartwatchRegistrationRequest smartwatchRegistrationRequest) {
        // Smartwatch registration posts to a fixed path with no username segment.
        return (RegistrationSmartWatchOutput) executeRequest(
                smartwatchRegistrationRequest,
                "registrations/smartwatch",
                "registrationSmartwatch",
                RegistrationSmartWatchOutput.class);
    }

    @Override
    public DefinePukResponse definePuk(DefinePukRequest definePukRequest, String username) {
        // The PUK definition goes to the user's "/PUK" path, and a null reply is returned as is.
        return (DefinePukResponse) executeRequest(
                definePukRequest,
                GeneralUtils.concatThree("users/", username, "/PUK"),
                "definePUKService",
                DefinePukResponse.class);
    }

    @Override
    public GetSilentTokenOutput getSilentToken(GetSilentTokenInput getSilentTokenInput, String username) {
        // The silent-token request is scoped by the username segment, and its output is returned
        // without a validity check.
        return (GetSilentTokenOutput) executeRequest(
                getSilentTokenInput,
                GeneralUtils.concatThree("users/", username, "/getSilentToken"),
                "getSilentToken",
                GetSilentTokenOutput.class);
    }

    @Override
    public AccountListOutput getAccountList(AccountListInput accountListInput, String username) {
        // Lists accounts for the username in the path; the reply class parses whatever the service
        // returns.
        return (AccountListOutput) executeRequest(
                accountListInput,
                GeneralUtils.concatThree("users/", username, "/accounts"),
                "accountListService",
                AccountListOutput.class);
    }

    @Override
    public DdaAccountDetailOutput getDdaAccountDetail(DDAAccountDetailInput dDAAccountDetailInput, String username, String accountSequence) {
        // The detail paths differ only in the account-type segment: DDA here, cardaccounts for
        // cards, and DDA/loansecurities for loans, each followed by accountSequence.
        return (DdaAccountDetailOutput) executeRequest(
                dDAAccountDetailInput,
                GeneralUtils.concatFour("users/", username, "/accounts/DDA/", accountSequence),
                "ddaAccountDetailService",
                DdaAccountDetailOutput.class);
    }

    @Override
    public CardAccountDetail getCardAccountDetail(CardAccountDetailInput cardAccountDetailInput, String username, String accountSequence) {
        return (CardAccountDetail) executeRequest(
                cardAccountDetailInput,
                GeneralUtils.concatFour("users/", username, "/accounts/cardaccounts/", accountSequence),
                "cardAccountDetailService",
                CardAccountDetail.class);
    }

    @Override
    public LoanSecuritiesAccountDetailOutput getLoanSecuritiesAccountDetail(LoanSecuritiesAccountDetailInput loanSecuritiesAccountDetailInput, String username, String accountSequence) {
        // Loan and securities details sit under the DDA segment, not in a separate account type.
        return (LoanSecuritiesAccountDetailOutput) executeRequest(
                loanSecuritiesAccountDetailInput,
                GeneralUtils.concatFour("users/", username, "/accounts/DDA/loansecurities/", accountSequence),
                "loanSecuritiesAccountDetailService",
                LoanSecuritiesAccountDetailOutput.class);
    }

    @Override
    public BannerListResponse getBannersByArea(BannersDataInput bannersDataInput, String username) {
        // Banners are requested per user; the area to fetch is carried in bannersDataInput, not in
        // the path.
        return (BannerListResponse) executeRequest(
                bannersDataInput,
                GeneralUtils.concatThree("users/", username, "/GetBannersByArea"),
                "getBannersByArea",
                BannerListResponse.class);
    }

    @Override
    public SetSubjectAnswerResponse setSubjectAnswer(SetSubjectAnswerRequest setSubjectAnswerRequest, String username) {
        // The answer is posted to the user's SetSubjectAnswer path, and the parsed reply is
        // returned unchecked.
        return (SetSubjectAnswerResponse) executeRequest(
                setSubjectAnswerRequest,
                GeneralUtils.concatThree("users/", username, "/SetSubjectAnswer"),
                "setSubjectAnswer",
                SetSubjectAnswerResponse.class);
    }

    @Override
    public CardTransactionDetailOutput getCardTransactionDetail(CardTransactionDetailRequest cardTransactionDetailRequest, String username, String accountSequence) {
        // The path is built with +, so a null username or accountSequence becomes the text "null",
        // for example "users/null/accounts/cardaccounts/3/cardTransactionDetail".
        return (CardTransactionDetailOutput) executeRequest(
                cardTransactionDetailRequest,
                "users/" + username + "/accounts/cardaccounts/" + accountSequence + "/cardTransactionDetail",
                "cardTransactionDetailService",
                CardTransactionDetailOutput.class);
    }

    @Override
    public AssetsAndLiabilitiesOutput getAssetsAndLiabilities(AssetsAndLiabilitiesInput assetsAndLiabilitiesInput, String username) {
        // Assets and liabilities are read per user, without an account segment.
        return (AssetsAndLiabilitiesOutput) executeRequest(
                assetsAndLiabilitiesInput,
                GeneralUtils.concatThree("users/", username, "/assetsandliabilities"),
                "assetsAndLiabilitiesService",
                AssetsAndLiabilitiesOutput.class);
    }

    @Override
    public DdaTransactionListOutput getDdaTransactionList(DDATransactionListInput dDATransactionListInput, String username, String accountSequence) {
        // With username "U" and accountSequence "2", the path is
        // "users/U/accounts/DDA/2/transactions".
        return (DdaTransactionListOutput) executeRequest(
                dDATransactionListInput,
                "users/" + username + "/accounts/DDA/" + accountSequence + "/transactions",
                "ddaTransactionListService",
                DdaTransactionListOutput.class);
    }

    @Override
    public CardTransactionListOutput getCardTransactionList(CardTransactionListInput cardTransactionListInput, String username, String accountSequence) {
        // Card transactions sit directly under accounts, with no cardaccounts segment: user "U"
        // and sequence "2" give "users/U/accounts/2/cardtransactions".
        return (CardTransactionListOutput) executeRequest(
                cardTransactionListInput,
                "users/" + username + "/accounts/" + accountSequence + "/cardtransactions",
                "cardTransactionListService",
                CardTransactionListOutput.class);
    }

    @Override
    public TransactionReceiptOutput getDdaTransactionReceipt(DDATransactionReceiptInput dDATransactionReceiptInput, String username, String accountSequence, String pageNumber, Integer movNumber) {
        // With user "U", account "A", transaction "T" and movNumber 7 the path is
        // "users/U/accounts/DDA/A/transactions/T/7/receipts"; a null movNumber appends "null".
        return (TransactionReceiptOutput) executeRequest(
                dDATransactionReceiptInput,
                GeneralUtils.concatFive("users/", username, "/accounts/DDA/", accountSequence, "/transactions/").append(pageNumber).append("/").append(movNumber).append("/receipts").toString(),
                "ddaTransactionReceiptService",
                TransactionReceiptOutput.class);
    }

    @Override
    public CredentialTypeSelectionOutput getCredentialTypes(CredentialTypeSelectionInput credentialTypeSelectionInput, String username) {
        // Credential types and the credential calls below share the user's "/credential/" prefix.
        return (CredentialTypeSelectionOutput) executeRequest(
                credentialTypeSelectionInput,
                GeneralUtils.concatThree("users/", username, "/credential/types"),
                "credentialTypeSelectionService",
                CredentialTypeSelectionOutput.class);
    }

    @Override
    public PasswordCredentialPositionsOutput getPasswordCredentialPositions(PasswordCredentialPositionsInput passwordCredentialPositionsInput, String username) {
        // The path is kept in a variable because both the request and the error-log URL below use
        // it.
        String path = GeneralUtils.concatThree("users/", username, "/credential/password/positions");
        PasswordCredentialPositionsOutput credentialPositionsOutput = (PasswordCredentialPositionsOutput) executeRequest(
                passwordCredentialPositionsInput,
                path,
                "passwordCredentialPositionsService",
                PasswordCredentialPositionsOutput.class);
        // This is the only report in this class that passes the username to logErrorEvent; the
        // others pass null.
        if (!Utils.isResponseValid(credentialPositionsOutput)) {
            String url = GeneralUtils.appendThree(new StringBuilder(), this.baseUrl, "BankingServices.svc/", path);
            AppUtils.logErrorEvent(
                    ApplicationManager.instance,
                    url,
                    username,
                    Utils.getErrorDetails(credentialPositionsOutput),
                    "error_password_positions");
        }
        return credentialPositionsOutput;
    }

    @Override
    public CredentialMessageResponse getCredentialMessage(CredentialMessageInput credentialMessageInput, String username) {
        // Credential messages use the "/credential/messages" leaf, and a failed reply comes back
        // as null.
        return (CredentialMessageResponse) executeRequest(
                credentialMessageInput,
                GeneralUtils.concatThree("users/", username, "/credential/messages"),
                "getCredentialMessage",
                CredentialMessageResponse.class);
    }

    @Override
    public CredentialValidationResponse getCredentialValidation(CredentialValidationInput credentialValidationInput, String username) {
        // Validation rules are fetched from the "/credential/validations" leaf under the user.
        return (CredentialValidationResponse) executeRequest(
                credentialValidationInput,
                GeneralUtils.concatThree("users/", username, "/credential/validations"),
                "getCredentialValidation",
                CredentialValidationResponse.class);
    }

    @Override
    public SendOperationNotificationOutput sendOperationNotification(SendOperationNotificationInput sendOperationNotificationInput, String username) {
        // Notifications are posted per user, and the parsed output is returned without checks.
        return (SendOperationNotificationOutput) executeRequest(
                sendOperationNotificationInput,
                GeneralUtils.concatThree("users/", username, "/notifications"),
                "sendOperationNotificationService",
                SendOperationNotificationOutput.class);
    }

    @Override
    public TransactionConfigurationResponse getTransactionConfiguration(TransactionConfigurationRequest transactionConfigurationRequest) {
        // An anonymous XmlResponseHandler subclass checks the raw reply before the normal parse in
        // super.onResponse.
        XmlResponseHandler handler = new XmlResponseHandler("transactionConfigurationService", TransactionConfigurationResponse.class) {
            @Override
            public void onResponse(InputStream inputStream) {
                // A null stream leaves response null, so getTransactionConfiguration returns null.
                if (inputStream == null) {
                    Logger2.b("WebServicesProxy", "transactionConfigurationService response is null, returning");
                    return;
                }
                // Buffer the stream so its content can be validated before parsing
                String responseText = null;
                ByteArrayInputStream byteStream;
                try {
                    // The network stream is copied into memory so it can be read once for
                    // validation and then rewound for parsing.
                    byteStream = Utils.copyToByteStream(inputStream);
                    if (byteStream.markSupported()) {
                        // ByteArrayInputStream ignores the readlimit argument, so mark(0) still
                        // lets reset() rewind to the start after the whole body has been read into
                        // responseText.
                        byteStream.mark(0);
                        responseText = StringUtils.streamToString(byteStream);
                        byteStream.reset();
                    } else {
                        // If marking is unsupported, responseText stays null and the validity
                        // check below rejects the reply.
                        Logger2.d("WebServicesProxy", "transactionConfigurationService unable to log the inputStream");
                    }
                } catch (Exception e) {
                    // Any failure while copying or reading returns early, again leaving response
                    // null.
                    Logger2.a("WebServicesProxy", "transactionConfigurationService error logging/copying the inputStream", e);
                    return;
                }
                // A reply ending in "</TransactionConfigurationOutput>" followed by a newline is
                // rejected, because isValidXmlResponse needs the text to end exactly with the
                // closing tag.
                if (!WebServicesProxy.this.isValidXmlResponse(responseText, "TransactionConfigurationOutput")) {
                    Logger2.b("WebServicesProxy", "transactionConfigurationService response is invalid, returning");
                    return;
                }
                // Parses the rewound in-memory copy, because the original stream has already been
                // consumed.
                super.onResponse(byteStream);
            }
        };
        // Calls sendXmlRequest directly rather than through executeRequest, so no output is
        // logged. The result is read from the handler afterwards and may be null.
        sendXmlRequest(transactionConfigurationRequest, "transactionconfigurations", handler);
        return (TransactionConfigurationResponse) handler.response;
    }

    @Override
    public TransferModesResponse getTransferModes(TransferModesRequest transferModesRequest, String username) {
        // The reply is parsed by TransferModesResponse, whose TransferTypes entry becomes a String
        // array of mode names.
        return (TransferModesResponse) executeRequest(
                transferModesRequest,
                GeneralUtils.concatThree("users/", username, "/payments/transferModes"),
                "getTransferModes",
                TransferModesResponse.class);
    }

    @Override
    public PaymentSimulationOutput2 simulatePayment(PaymentSimulationInput paymentSimulationInput, String username, String accountSequence) {
        // Payment simulation and execution post to sibling paths ending in /simulations and
        // /executions. Both take username and accountSequence as parameters.
        return (PaymentSimulationOutput2) executeRequest(
                paymentSimulationInput,
                "users/" + username + "/accounts/DDA/" + accountSequence + "/payments/simulations",
                "paymentSimulationService",
                PaymentSimulationOutput2.class);
    }

    @Override
    public PaymentResult executePayment(PaymentExecutionInput paymentExecutionInput, String username, String accountSequence) {
        return (PaymentResult) executeRequest(
                paymentExecutionInput,
                "users/" + username + "/accounts/DDA/" + accountSequence + "/payments/executions",
                "paymentExecutionService",
                PaymentResult.class);
    }

    @Override
    public TransferSuccessResult simulateDomesticTransfer(DomesticTransferSimulationInput domesticTransferSimulationInput, String username, String accountSequence) {
        // Domestic transfers follow the same simulate/execute path pair under
        // "/domestictransfers/".
        return (TransferSuccessResult) executeRequest(
                domesticTransferSimulationInput,
                "users/" + username + "/accounts/DDA/" + accountSequence + "/domestictransfers/simulations",
                "domesticTransferSimulationService",
                TransferSuccessResult.class);
    }

    @Override
    public DomesticTransferExecutionOutput executeDomesticTransfer(DomesticTransferExecutionInput domesticTransferExecutionInput, String username, String accountSequence) {
        return (DomesticTransferExecutionOutput) executeRequest(
                domesticTransferExecutionInput,
                "users/" + username + "/accounts/DDA/" + accountSequence + "/domestictransfers/executions",
                "domesticTransferExecutionService",
                DomesticTransferExecutionOutput.class);
    }

    @Override
    public SepaTransferResult simulateInternationalTransfer(InternationalTransferSimulationInput internationalTransferSimulationInput, String username) {
        // The account sequence here is not a parameter. AppUtils.getIntegerValue reads
        // "AccountSequence" from the request's own fields map, so the path uses whatever value
        // that field holds.
        return (SepaTransferResult) executeRequest(
                internationalTransferSimulationInput,
                GeneralUtils.newBuilderTriple("users/", username, "/accounts/DDA/").append(AppUtils.getIntegerValue(internationalTransferSimulationInput.fields, "AccountSequence")).append("/internacionaltransfers/simulations").toString(),
                "simulateInternationalTransfer",
                SepaTransferResult.class);
    }

    @Override
    public InternacionalTransferSEPAExecutionOutput executeInternationalTransfer(SepaTransferExecutionInput sepaTransferExecutionInput, String username) {
        // Takes the account sequence from the request's fields, as in
        // simulateInternationalTransfer, with the "/sepaexecutions" leaf.
        return (InternacionalTransferSEPAExecutionOutput) executeRequest(
                sepaTransferExecutionInput,
                GeneralUtils.newBuilderTriple("users/", username, "/accounts/DDA/").append(AppUtils.getIntegerValue(sepaTransferExecutionInput.fields, "AccountSequence")).append("/internacionaltransfers/sepaexecutions").toString(),
                "executeInternationalTransfer",
                InternacionalTransferSEPAExecutionOutput.class);
    }

    @Override
    public PaymentSimulationOutput simulateDucPayment(DucPaymentSimulationInput ducPaymentSimulationInput, String username) {
        // DUC simulation also reads "AccountSequence" from the input's fields, not from a
        // parameter.
        return (PaymentSimulationOutput) executeRequest(
                ducPaymentSimulationInput,
                GeneralUtils.newBuilderTriple("users/", username, "/accounts/DDA/").append(AppUtils.getIntegerValue(ducPaymentSimulationInput.fields, "AccountSequence")).append("/payments/ducsimulations").toString(),
                "simulateDucPayment",
                PaymentSimulationOutput.class);
    }

    @Override
    public DucPaymentExecutionResponse executeDucPayment(DUCPaymentExecutionInput dUCPaymentExecutionInput, String username) {
        // DUC execution reads "AccountSequence" the same way and posts to
        // "/payments/ducexecutions".
        return (DucPaymentExecutionResponse) executeRequest(
                dUCPaymentExecutionInput,
                GeneralUtils.newBuilderTriple("users/", username, "/accounts/DDA/").append(AppUtils.getIntegerValue(dUCPaymentExecutionInput.fields, "AccountSequence")).append("/payments/ducexecutions").toString(),
                "executeDucPayment",
                DucPaymentExecutionResponse.class);
    }

    @Override
    public TSUPaymentExecutionOutput executeTsuPayment(TsuPaymentExecutionRequest tsuPaymentExecutionRequest, String username) {
        // TSU execution follows the same field-based pattern under "/payments/tsuexecutions".
        return (TSUPaymentExecutionOutput) executeRequest(
                tsuPaymentExecutionRequest,
                GeneralUtils.newBuilderTriple("users/", username, "/accounts/DDA/").append(AppUtils.getIntegerValue(tsuPaymentExecutionRequest.fields, "AccountSequence")).append("/payments/tsuexecutions").toString(),
                "executeTsuPayment",
                TSUPaymentExecutionOutput.class);
    }

    @Override
    public SendMessageOutput sendMessage(SendMessageRequest sendMessageRequest, String username) {
        // Messages are posted to the user's "/messages" path.
        return (SendMessageOutput) executeRequest(
                sendMessageRequest,
                GeneralUtils.concatThree("users/", username, "/messages"),
                "sendMessageService",
                SendMessageOutput.class);
    }

    @Override
    public CdaAccountDetailOutput getCdaAccountDetail(CdaAccountDetailRequest cdaAccountDetailRequest, String username, String accountSequence) {
        // The CDA detail path mirrors the DDA detail path with "CDA" as the account-type segment.
        return (CdaAccountDetailOutput) executeRequest(
                cdaAccountDetailRequest,
                GeneralUtils.concatFour("users/", username, "/accounts/CDA/", accountSequence),
                "cdaAccountDetailService",
                CdaAccountDetailOutput.class);
    }

    @Override
    public CdaTransactionListResponse getCdaTransactionList(CdaTransactionListRequest cdaTransactionListRequest, String username, String accountSequence) {
        // Built with +, so user "U" and sequence "4" give "users/U/accounts/CDA/4/transactions".
        return (CdaTransactionListResponse) executeRequest(
                cdaTransactionListRequest,
                "users/" + username + "/accounts/CDA/" + accountSequence + "/transactions",
                "cdaTransactionListService",
                CdaTransactionListResponse.class);
    }

    @Override
    public UserMobileListOutput getUserMobileList(UserMobileListInput userMobileListInput) {
        // This call and the next two use fixed capitalized paths with no username, so any user
        // identity is carried only in the XML body.
        return (UserMobileListOutput) executeRequest(
                userMobileListInput,
                "UserMobileList",
                "getUserMobileList",
                UserMobileListOutput.class);
    }

    @Override
    public ChangeAliasStatusResponse changeAliasStatus(ChangeAliasStatusInput changeAliasStatusInput) {
        return (ChangeAliasStatusResponse) executeRequest(
                changeAliasStatusInput,
                "ChangeAliasStatus",
                "changeAliasStatus",
                ChangeAliasStatusResponse.class);
    }

    @Override
    public GenericContentSpOutput getGenericContent(GenericContentRequest genericContentRequest) {
        return (GenericContentSpOutput) executeRequest(
                genericContentRequest,
                "GetDynamicContent",
                "getGenericContentSP",
                GenericContentSpOutput.class);
    }

    @Override
    public AccountStatementsResponse getAccountStatements(AccountStatementsInput accountStatementsInput, String username, String accountSequence) {
        // Statement listing and single-statement calls differ only in the final segment:
        // "/statements" versus "/statement".
        return (AccountStatementsResponse) executeRequest(
                accountStatementsInput,
                "users/" + username + "/accounts/" + accountSequence + "/statements",
                "accountStatementsService",
                AccountStatementsResponse.class);
    }

    @Override
    public AccountStatementResponse getAccountStatement(AccountStatementInput accountStatementInput, String username, String accountSequence) {
        return (AccountStatementResponse) executeRequest(
                accountStatementInput,
                "users/" + username + "/accounts/" + accountSequence + "/statement",
                "accountStatementService",
                AccountStatementResponse.class);
    }

    @Override
    public CustomerDetailOutput getCustomerDetail(CustomerDetailRequest customerDetailRequest, String username) {
        // The customer detail path is just "users/" followed by the username, with no trailing
        // segment.
        return (CustomerDetailOutput) executeRequest(
                customerDetailRequest,
                GeneralUtils.concat("users/", username),
                "customerDetailService",
                CustomerDetailOutput.class);
    }

    @Override
    public CustomerPortfolioDetailOutput getCustomerPortfolioDetail(CustomerPortfolioDetailInput customerPortfolioDetailInput, String username, String accountSequence) {
        // The portfolio is addressed under "/securities/portfolio/" with accountSequence appended.
        return (CustomerPortfolioDetailOutput) executeRequest(
                customerPortfolioDetailInput,
                GeneralUtils.concatFour("users/", username, "/securities/portfolio/", accountSequence),
                "customerPortfolioDetailService",
                CustomerPortfolioDetailOutput.class);
    }

    @Override
    public BeneficiariesListParser getBeneficiariesList(BeneficiariesListInput beneficiariesListInput, String username) {
        // Add and update post to the same "/beneficiaries/" plus beneficiaryId path; only the
        // reply class and service label differ, so only the request record's XML tells them apart.
        return (BeneficiariesListParser) executeRequest(
                beneficiariesListInput,
                GeneralUtils.concatThree("users/", username, "/beneficiaries"),
                "beneficiariesListService",
                BeneficiariesListParser.class);
    }

    @Override
    public BeneficiaryAddResponse addBeneficiary(BeneficiaryAddRequest beneficiaryAddRequest, String username, String beneficiaryId) {
        return (BeneficiaryAddResponse) executeRequest(
                beneficiaryAddRequest,
                GeneralUtils.concatFour("users/", username, "/beneficiaries/", beneficiaryId),
                "beneficiaryAddService",
                BeneficiaryAddResponse.class);
    }

    @Override
    public BeneficiaryUpdateOutput updateBeneficiary(BeneficiaryUpdateInput beneficiaryUpdateInput, String username, String beneficiaryId) {
        return (BeneficiaryUpdateOutput) executeRequest(
                beneficiaryUpdateInput,
                GeneralUtils.concatFour("users/", username, "/beneficiaries/", beneficiaryId),
                "beneficiaryUpdateService",
                BeneficiaryUpdateOutput.class);
    }

    @Override
    public BeneficiaryDeleteOutput deleteBeneficiary(BeneficiaryDeleteInput beneficiaryDeleteInput, String username, String beneficiaryId) {
        // Deletion puts a separate "/beneficiaries/deleted/" segment before the id.
        return (BeneficiaryDeleteOutput) executeRequest(
                beneficiaryDeleteInput,
                GeneralUtils.concatFour("users/", username, "/beneficiaries/deleted/", beneficiaryId),
                "beneficiaryDeleteService",
                BeneficiaryDeleteOutput.class);
    }

    @Override
    public BranchesResponse getBranches(BranchesInput branchesInput) {
        // Branches are fetched from a fixed path with no user segment.
        return (BranchesResponse) executeRequest(
                branchesInput,
                "branches",
                "getBranches",
                BranchesResponse.class);
    }

    @Override
    public OperationsListOutput getOperationsList(OperationsListInput operationsListInput, String username) {
        // The operations list is scoped by username only; filters travel in the request body.
        return (OperationsListOutput) executeRequest(
                operationsListInput,
                GeneralUtils.concatThree("users/", username, "/operations"),
                "getOperationsList",
                OperationsListOutput.class);
    }

    @Override
    public OperationDetailResponse getOperationDetail(OperationDetailRequest operationDetailRequest, String username) {
        // OperationId is read from the request fields and cast to String. A non-String value
        // throws ClassCastException, and a null value is appended as "null".
        return (OperationDetailResponse) executeRequest(
                operationDetailRequest,
                GeneralUtils.newBuilderTriple("users/", username, "/operations/").append((String) operationDetailRequest.fields.get("OperationId")).toString(),
                "getOperationDetail",
                OperationDetailResponse.class);
    }

    @Override
    public SignOperationsOutput signOperations(SignOperationsRequest signOperationsRequest, String username) {
        return (SignOperationsOutput) executeRequest(
                signOperationsRequest,
                GeneralUtils.concatThree("users/", username, "/operations/signOperations"),
                "signOperations",
                SignOperationsOutput.class);
    }

    @Override
    public OperationAuthorizationsListOutput getOperationAuthorizationsList(OperationAuthorizationsListInput operationAuthorizationsListInput, String username) {
        // The id segment comes from the "AuthorizationId" entry in the request fields.
        StringBuilder pathBuilder = GeneralUtils.newBuilderTriple("users/", username, "/operations/");
        Object authorizationId = operationAuthorizationsListInput.fields.get("AuthorizationId");
        if (authorizationId instanceof String) {
            operationAuthorizationsListInput.fields.put("AuthorizationId", Boolean.valueOf((String) authorizationId));
            // A String id is parsed with Integer.valueOf for the path, so "12" gives
            // ".../operations/12/authorizations", while a non-numeric string throws
            // NumberFormatException.
            authorizationId = Integer.valueOf((String) authorizationId);
        }
        // An id held as anything other than String or Integer fails this cast with
        // ClassCastException.
        return (OperationAuthorizationsListOutput) executeRequest(operationAuthorizationsListInput, pathBuilder.append((Integer) authorizationId).append("/authorizations").toString(), "getOperationAuthorizationsList", OperationAuthorizationsListOutput.class);
    }

    @Override
    public ExecutionResult setOperationAuthorizationAction(OperationAuthorizationActionInput operationAuthorizationActionInput, String username) {
        // Authorization actions post to a fixed leaf under the user's operations path.
        return (ExecutionResult) executeRequest(
                operationAuthorizationActionInput,
                GeneralUtils.concatThree("users/", username, "/operations/authorizations/actions"),
                "setOperationAuthorizationAction",
                ExecutionResult.class);
    }

    @Override
    public GetTemplatePDFOutput getTemplatePdf(GetTemplatePDFInput getTemplatePDFInput, String username) {
        // Calls sendXmlRequest directly, so unlike executeRequest no output is logged; the result
        // is a parsed GetTemplatePDFOutput or null.
        XmlResponseHandler handler = new XmlResponseHandler("getTemplatePdf", GetTemplatePDFOutput.class);
        sendXmlRequest(getTemplatePDFInput, GeneralUtils.concatThree("users/", username, "/GetTemplatePDF"), handler);
        return (GetTemplatePDFOutput) handler.response;
    }

    @Override
    public GetReportResponse getReport(GetReportRequest reportRequest) {
        // Bypasses baseUrl and the shared transport: it opens its own HTTPS connection to a fixed
        // endpoint and parses the reply itself.
        HttpsURLConnection httpsURLConnection = null;
        try {
            // FirebasePerfUrlConnection.instrument wraps the connection for network monitoring.
            // The cast to HttpsURLConnection depends on the URL being https.
            httpsURLConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(new URL("https://slide.informadb.pt/SLIDE.asmx?op=GetReport").openConnection());
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setDoOutput(true);
            // The request body is declared as XML in UTF-8, with the report request serialized by
            // toXml().
            httpsURLConnection.addRequestProperty("Content-Type", "text/xml; charset=utf-8");
            OutputStream outputStream = httpsURLConnection.getOutputStream();
            try {
                outputStream.write(reportRequest.toXml().getBytes());
            } finally {
                // Closing in finally finishes the request body even if the write throws.
                outputStream.close();
            }
            // connect() has no further effect here, because getOutputStream already opened the
            // connection.
            httpsURLConnection.connect();
            // For an HTTP error status, getInputStream throws IOException, and the catch below
            // turns that into a null result.
            InputStream inputStream = httpsURLConnection.getInputStream();
            CacheRecord getReportResponse = new GetReportResponse();
            try {
                // parse gets null as its second argument, as in XmlResponseHandler.onResponse.
                getReportResponse.parse(inputStream, null);
            } finally {
                inputStream.close();
            }
            return (GetReportResponse) getReportResponse;
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.b("WebServicesProxy", "doInBackground Exception", e.getMessage());
            // Only IOException is caught; other exceptions propagate after the finally block
            // disconnects.
            return null;
        } finally {
            if (httpsURLConnection != null) {
                // disconnect runs on both success and failure.
                httpsURLConnection.disconnect();
            }
        }
    }

    @Override
    public VisibleAccountsOutput getVisibleAccounts(VisibleAccountsRequest visibleAccountsRequest, String username) {
        // Reading and updating visible accounts use separate leaves, "visibleaccounts" and
        // "visibleaccountsupdate".
        return (VisibleAccountsOutput) executeRequest(
                visibleAccountsRequest,
                GeneralUtils.concatThree("users/", username, "/visibleaccounts"),
                "getVisibleAccounts",
                VisibleAccountsOutput.class);
    }

    @Override
    public ServerResult updateVisibleAccounts(UpdateVisibleAccountsRequest updateVisibleAccountsRequest, String username) {
        return (ServerResult) executeRequest(
                updateVisibleAccountsRequest,
                GeneralUtils.concatThree("users/", username, "/visibleaccountsupdate"),
                "updateVisibleAccounts",
                ServerResult.class);
    }

    @Override
    public SetPushNotificationOutput setPushNotification(SetPushNotificationInput setPushNotificationInput, String username) {
        // Push settings and new contacts each post to their own leaf under the user path.
        return (SetPushNotificationOutput) executeRequest(
                setPushNotificationInput,
                GeneralUtils.concatThree("users/", username, "/setPushNotification"),
                "setPushNotification",
                SetPushNotificationOutput.class);
    }

    @Override
    public SetNewContactResponse setNewContact(SetNewContactRequest setNewContactRequest, String username) {
        return (SetNewContactResponse) executeRequest(
                setNewContactRequest,
                GeneralUtils.concatThree("users/", username, "/setNewContact"),
                "setNewContact",
                SetNewContactResponse.class);
    }

    @Override
    public ChangeAccountNameOutput changeAccountName(ChangeAccountNameInput changeAccountNameInput, String username, String accountSequence) {
        // The + concatenation turns a null accountSequence into "null" in the DDA path.
        return (ChangeAccountNameOutput) executeRequest(
                changeAccountNameInput,
                "users/" + username + "/accounts/DDA/" + accountSequence + "/ChangeAccountName",
                "ChangeAccountName",
                ChangeAccountNameOutput.class);
    }

    @Override
    public AccountImageOutput uploadAccountImages(AccountImageInput accountImageInput, String username) {
        return (AccountImageOutput) executeRequest(
                accountImageInput,
                GeneralUtils.concatThree("users/", username, "/uploadAccountImages"),
                "uploadAccountImages",
                AccountImageOutput.class);
    }

    @Override
    public DayMessageOutput getDayMessage(GetDayMessageInput getDayMessageInput, String username) {
        return (DayMessageOutput) executeRequest(
                getDayMessageInput,
                GeneralUtils.concatThree("users/", username, "/daymessage"),
                "daymessage",
                DayMessageOutput.class);
    }

    @Override
    public SendToWorkflowOutput sendToWorkflow(SendToWorkflowInput sendToWorkflowInput, String username) {
        return (SendToWorkflowOutput) executeRequest(
                sendToWorkflowInput,
                GeneralUtils.concatThree("users/", username, "/sendToWorkflow"),
                "sendToWorkflow",
                SendToWorkflowOutput.class);
    }

    @Override
    public StandingOrdersResponse getStandingOrders(StandingOrdersRequest standingOrdersRequest, String username) {
        // Standing-order calls also take the account sequence from the request's "AccountSequence"
        // field rather than from a parameter.
        return (StandingOrdersResponse) executeRequest(
                standingOrdersRequest,
                GeneralUtils.newBuilderTriple("users/", username, "/accounts/DDA/").append(AppUtils.getIntegerValue(standingOrdersRequest.fields, "AccountSequence")).append("/standingOrderList").toString(),
                "getStandingOrders",
                StandingOrdersResponse.class);
    }

    @Override
    public StandingOrderDetail getStandingOrderDetail(StandingOrderDetailRequest standingOrderDetailRequest, String username) {
        return (StandingOrderDetail) executeRequest(
                standingOrderDetailRequest,
                GeneralUtils.newBuilderTriple("users/", username, "/accounts/DDA/").append(AppUtils.getIntegerValue(standingOrderDetailRequest.fields, "AccountSequence")).append("/standingOrderDetail").toString(),
                "getStandingOrderDetail",
                StandingOrderDetail.class);
    }

    @Override
    public ModifyStandingOrderExecutionOutput modifyStandingOrder(ModifyStandingOrderRequest modifyStandingOrderRequest, String username) {
        // Modify and cancel share the "/modifyStandingOrder/" segment and differ only in
        // "/executions" versus "/cancellations".
        return (ModifyStandingOrderExecutionOutput) executeRequest(
                modifyStandingOrderRequest,
                GeneralUtils.newBuilderTriple("users/", username, "/accounts/DDA/").append(AppUtils.getIntegerValue(modifyStandingOrderRequest.fields, "AccountSequence")).append("/modifyStandingOrder/executions").toString(),
                "modifyStandingOrder",
                ModifyStandingOrderExecutionOutput.class);
    }

    @Override
    public StandingOrderCancellationOutput cancelStandingOrder(StandingOrderCancellationInput standingOrderCancellationInput, String username) {
        return (StandingOrderCancellationOutput) executeRequest(
                standingOrderCancellationInput,
                GeneralUtils.newBuilderTriple("users/", username, "/accounts/DDA/").append(AppUtils.getIntegerValue(standingOrderCancellationInput.fields, "AccountSequence")).append("/modifyStandingOrder/cancellations").toString(),
                "cancelStandingOrder",
                StandingOrderCancellationOutput.class);
    }

    @Override
    public CompanyNamesListResponse getCompanyNamesList(CompanyNamesListInput companyNamesListInput, String username) {
        // The company names list is fetched per user from the "/companynameslist" leaf.
        return (CompanyNamesListResponse) executeRequest(
                companyNamesListInput,
                GeneralUtils.concatThree("users/", username, "/companynameslist"),
                "companynameslist",
                CompanyNamesListResponse.class);
    }

    @Override
    public GetClientInfoOutput getClientInfo(GetClientInfoInput getClientInfoInput, String username) {
        return (GetClientInfoOutput) executeRequest(
                getClientInfoInput,
                GeneralUtils.concatThree("users/", username, "/getClientInfo"),
                "getClientInfo",
                GetClientInfoOutput.class);
    }

    @Override
    public SaveAppErrorInfoOutput saveAppErrorInfo(SaveAppErrorInfoInput saveAppErrorInfoInput) {
        // Error info is posted to a fixed path with no user segment.
        return (SaveAppErrorInfoOutput) executeRequest(saveAppErrorInfoInput, "saveAppErrorInfo", "getSaveAppErrorInfo", SaveAppErrorInfoOutput.class);
    }

    @Override
    public GetListaFeriadosOutput getHolidayList(HolidayListRequest holidayListRequest, String username) {
        // The username parameter is not used here; the path is fixed.
        return (GetListaFeriadosOutput) executeRequest(holidayListRequest, "getListaFeriados", "getListaFeriados", GetListaFeriadosOutput.class);
    }

    @Override
    public WalletSubscriptionInfoOutput getWalletSubscriptionInfo(MWalletSubscriptionInfoInput mWalletSubscriptionInfoInput, String username) {
        // Both card-account services below use fixed leaves under the user's cardaccounts path,
        // with no account sequence.
        return (WalletSubscriptionInfoOutput) executeRequest(
                mWalletSubscriptionInfoInput,
                GeneralUtils.concatThree("users/", username, "/accounts/cardaccounts/walletSubscriptionInfo"),
                "getMWalletSubscriptionInfo",
                WalletSubscriptionInfoOutput.class);
    }

    @Override
    public Purchase3DSecureOutput execute3DSecurePurchase(ECommercePurchaseExecutionInput eCommercePurchaseExecutionInput, String username) {
        return (Purchase3DSecureOutput) executeRequest(
                eCommercePurchaseExecutionInput,
                GeneralUtils.concatThree("users/", username, "/accounts/cardaccounts/eCommercePurchaseExecution"),
                "excute3DSecurePurchaseExecution",
                Purchase3DSecureOutput.class);
    }

    /**
     * Shared path for most calls: path is the path under "BankingServices.svc/", serviceName is
     * only a label for logs, and responseClass is the class created for the reply.
     */
    public final CacheRecord executeRequest(CacheRecord cacheRecord, String path, String serviceName, Class<? extends CacheRecord> responseClass) {
        // The reply object is created from responseClass, so casting the result to that class in the
        // callers always holds.
        XmlResponseHandler handler = new XmlResponseHandler(serviceName, responseClass);
        // sendXmlRequest fills handler.response through the callback. What follows uses whatever
        // the handler holds once the post returns.
        sendXmlRequest(cacheRecord, path, handler);
        // Response is null when the body was null or responseClass could not be instantiated.
        if (handler.response == null) {
            // The two branches differ only in whether a parsed record exists to serialize into the
            // log message.
            Logger2.d("WebServicesProxy", "%s XML output: null", serviceName);
        } else {
            Logger2.d("WebServicesProxy", "%s XML output: %s", serviceName, handler.response.toXml(false, false));
        }
        // Callers cast this to the requested class, and a null passes through the cast, so every
        // wrapper returns null on failure.
        return handler.response;
    }

    /**
     * Builds the URL as baseUrl + "BankingServices.svc/" + path and posts the record's XML; the
     * reply goes to responseCallback.
     */
    public final void sendXmlRequest(CacheRecord cacheRecord, String path, ResponseCallback responseCallback) {
        ((HttpUrlConnectionClient) this.transport).doHttpPost(GeneralUtils.appendThree(new StringBuilder(), this.baseUrl, "BankingServices.svc/", path), cacheRecord.toXml(true, false), responseCallback);
    }

    /**
     * Checks only the shape of the text. "<Out a=\"1\">x</Out>" passes for tag "Out", while null,
     * a missing opening tag or trailing whitespace fails. The contains test also accepts a longer
     * tag name such as "<OutX".
     */
    public final boolean isValidXmlResponse(String text, String tag) {
        if (text == null || !text.contains("<" + tag) || !text.endsWith("</" + tag + ">")) {
            return false;
        }
        return true;
    }

    /**
     * Inner class, so each instance is bound to this proxy. response stays null until onResponse
     * finishes parsing a reply.
     */
    public class XmlResponseHandler implements ResponseCallback {
        /**
         * Written only by onResponse after parsing, and read by callers once the post returns.
         */
        public CacheRecord response;
        public String serviceName;
        public Class<? extends CacheRecord> responseClass;

        public XmlResponseHandler(String serviceName, Class<? extends CacheRecord> responseClass) {
            this.serviceName = serviceName;
            this.responseClass = responseClass;
        }

        @Override
        public void onResponse(InputStream inputStream) {
            if (inputStream == null) {
                Logger2.e("WebServicesProxy", "%s returned null", this.serviceName);
                return;
            }
            CacheRecord newInstance;
            try {
                // Class.newInstance needs an accessible no-argument constructor. If responseClass
                // lacks one, the failure is caught and response stays null.
                newInstance = this.responseClass.newInstance();
            } catch (Exception e) {
                Logger2.a("WebServicesProxy", "%s error instantiating %s", e, this.serviceName, this.responseClass);
                return;
            }
            // response is assigned only after parse returns, so an exception from parse leaves it
            // unset.
            newInstance.parse(inputStream, null);
            this.response = newInstance;
        }
    }
}
