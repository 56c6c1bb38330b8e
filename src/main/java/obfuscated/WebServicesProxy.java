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
 * Adapter that turns each service call into an XML POST to baseUrl + "BankingServices.svc/" + a
 * per-call path, and parses the reply into the given CacheRecord subclass.
 */
public class WebServicesProxy implements WebServicesPort {
    /**
     * Joined with "BankingServices.svc/" without a separator, so it must end with "/": "base/"
     * gives "base/BankingServices.svc/usersV2" for the login call.
     */
    public String baseUrl;
    /**
     * sendXmlRequest casts this to HttpUrlConnectionClient, so assigning any other HttpClient
     * makes every request throw ClassCastException.
     */
    public HttpClient transport;

    /**
     * The transport is always an HttpUrlConnectionClient built from the application manager.
     */
    public WebServicesProxy(String str, ApplicationManager applicationManager) {
        this.baseUrl = str;
        Logger2.d("WebServicesProxy", "init using HttpUrlConnClient");
        this.transport = new HttpUrlConnectionClient(applicationManager);
    }

    @Override
    public ValidateCredentialOutput validateCredential(CredentialInputParser credentialInputParser, String str) {
        // The user id goes between "users/" and the suffix, for example
        // "users/123/credential/validateCredential".
        return (ValidateCredentialOutput) executeRequest(
                credentialInputParser,
                GeneralUtils.concatThree("users/", str, "/credential/validateCredential"),
                "executeValidateCredential",
                ValidateCredentialOutput.class);
    }

    @Override
    public LoginOutput updateLogin(LoginInput loginInput) {
        return (LoginOutput) executeRequest(
                loginInput,
                "usersUpdate",
                "loginUpdateService",
                LoginOutput.class);
    }

    @Override
    public RegistrationMessagesResponse getRegistrationMessages(MobileRegistrationMessageInput mobileRegistrationMessageInput) {
        RegistrationMessagesResponse response = (RegistrationMessagesResponse) executeRequest(
                mobileRegistrationMessageInput,
                "registrationmessagesV2",
                "mobileRegistrationMessageService",
                RegistrationMessagesResponse.class);
        // An invalid or null reply is only logged; it is still returned unchanged, so callers must
        // do their own check.
        if (!Utils.isResponseValid(response)) {
            // Rebuilds the URL that was posted to, for the log event; this path literal has to
            // stay identical to the one passed to executeRequest above.
            String str = GeneralUtils.appendThree(new StringBuilder(), this.baseUrl, "BankingServices.svc/", "registrationmessagesV2");
            AppUtils.logErrorEvent(
                    ApplicationManager.instance,
                    str,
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
        if (!Utils.isResponseValid(mobileRegistrationOutput)) {
            String str = GeneralUtils.appendThree(new StringBuilder(), this.baseUrl, "BankingServices.svc/", "registrations/mobileV2");
            AppUtils.logErrorEvent(
                    ApplicationManager.instance,
                    str,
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
        // Same pattern as the other logged calls: log the full URL and an event name, then return
        // the reply as-is.
        if (!Utils.isResponseValid(loginOutput)) {
            String str = GeneralUtils.appendThree(new StringBuilder(), this.baseUrl, "BankingServices.svc/", "usersV2");
            AppUtils.logErrorEvent(
                    ApplicationManager.instance,
                    str,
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
        if (!Utils.isResponseValid(touchIdPinPositionsOutput)) {
            String str = GeneralUtils.appendThree(new StringBuilder(), this.baseUrl, "BankingServices.svc/", "securities/getTouchIdPinPositions");
            AppUtils.logErrorEvent(
                    ApplicationManager.instance,
                    str,
                    null,
                    Utils.getErrorDetails(touchIdPinPositionsOutput),
                    "error_pinpositions");
        }
        return touchIdPinPositionsOutput;
    }

    @Override
    public ChangeTouchIdPinPositionsOutput changeTouchIdPinPositions(ChangeTouchIdPinPositionsInput changeTouchIdPinPositionsInput) {
        return (ChangeTouchIdPinPositionsOutput) executeRequest(changeTouchIdPinPositionsInput, "securities/changeTouchIdPinPositions", "changeTouchIdPinPositions", ChangeTouchIdPinPositionsOutput.class);
    }

    @Override
    public LogoutResponse logout(LogoutRequest logoutRequest, String str) {
        return (LogoutResponse) executeRequest(logoutRequest, GeneralUtils.concatThree("users/", str, "/sessions/closed"), "logoutService", LogoutResponse.class);
    }

    @Override
    public RegistrationSmartWatchOutput registerSmartwatch(SmartwatchRegistrationRequest smartwatchRegistrationRequest) {
        return (RegistrationSmartWatchOutput) executeRequest(
                smartwatchRegistrationRequest,
                "registrations/smartwatch",
                "registrationSmartwatch",
                RegistrationSmartWatchOutput.class);
    }

    @Override
    public DefinePukResponse definePuk(DefinePukRequest definePukRequest, String str) {
        return (DefinePukResponse) executeRequest(
                definePukRequest,
                GeneralUtils.concatThree("users/", str, "/PUK"),
                "definePUKService",
                DefinePukResponse.class);
    }

    @Override
    public GetSilentTokenOutput getSilentToken(GetSilentTokenInput getSilentTokenInput, String str) {
        return (GetSilentTokenOutput) executeRequest(
                getSilentTokenInput,
                GeneralUtils.concatThree("users/", str, "/getSilentToken"),
                "getSilentToken",
                GetSilentTokenOutput.class);
    }

    @Override
    public AccountListOutput getAccountList(AccountListInput accountListInput, String str) {
        return (AccountListOutput) executeRequest(
                accountListInput,
                GeneralUtils.concatThree("users/", str, "/accounts"),
                "accountListService",
                AccountListOutput.class);
    }

    @Override
    public DdaAccountDetailOutput getDdaAccountDetail(DDAAccountDetailInput dDAAccountDetailInput, String str, String str2) {
        return (DdaAccountDetailOutput) executeRequest(
                dDAAccountDetailInput,
                GeneralUtils.concatFour("users/", str, "/accounts/DDA/", str2),
                "ddaAccountDetailService",
                DdaAccountDetailOutput.class);
    }

    @Override
    public CardAccountDetail getCardAccountDetail(CardAccountDetailInput cardAccountDetailInput, String str, String str2) {
        return (CardAccountDetail) executeRequest(
                cardAccountDetailInput,
                GeneralUtils.concatFour("users/", str, "/accounts/cardaccounts/", str2),
                "cardAccountDetailService",
                CardAccountDetail.class);
    }

    @Override
    public LoanSecuritiesAccountDetailOutput getLoanSecuritiesAccountDetail(LoanSecuritiesAccountDetailInput loanSecuritiesAccountDetailInput, String str, String str2) {
        return (LoanSecuritiesAccountDetailOutput) executeRequest(
                loanSecuritiesAccountDetailInput,
                GeneralUtils.concatFour("users/", str, "/accounts/DDA/loansecurities/", str2),
                "loanSecuritiesAccountDetailService",
                LoanSecuritiesAccountDetailOutput.class);
    }

    @Override
    public BannerListResponse getBannersByArea(BannersDataInput bannersDataInput, String str) {
        return (BannerListResponse) executeRequest(
                bannersDataInput,
                GeneralUtils.concatThree("users/", str, "/GetBannersByArea"),
                "getBannersByArea",
                BannerListResponse.class);
    }

    @Override
    public SetSubjectAnswerResponse setSubjectAnswer(SetSubjectAnswerRequest setSubjectAnswerRequest, String str) {
        return (SetSubjectAnswerResponse) executeRequest(
                setSubjectAnswerRequest,
                GeneralUtils.concatThree("users/", str, "/SetSubjectAnswer"),
                "setSubjectAnswer",
                SetSubjectAnswerResponse.class);
    }

    @Override
    public CardTransactionDetailOutput getCardTransactionDetail(CardTransactionDetailRequest cardTransactionDetailRequest, String str, String str2) {
        // Plain string concatenation inserts the ids as given, and a null id becomes the text
        // "null"; ids "123" and "4" give
        // "users/123/accounts/cardaccounts/4/cardTransactionDetail".
        return (CardTransactionDetailOutput) executeRequest(
                cardTransactionDetailRequest,
                "users/" + str + "/accounts/cardaccounts/" + str2 + "/cardTransactionDetail",
                "cardTransactionDetailService",
                CardTransactionDetailOutput.class);
    }

    @Override
    public AssetsAndLiabilitiesOutput getAssetsAndLiabilities(AssetsAndLiabilitiesInput assetsAndLiabilitiesInput, String str) {
        return (AssetsAndLiabilitiesOutput) executeRequest(
                assetsAndLiabilitiesInput,
                GeneralUtils.concatThree("users/", str, "/assetsandliabilities"),
                "assetsAndLiabilitiesService",
                AssetsAndLiabilitiesOutput.class);
    }

    @Override
    public DdaTransactionListOutput getDdaTransactionList(DDATransactionListInput dDATransactionListInput, String str, String str2) {
        return (DdaTransactionListOutput) executeRequest(
                dDATransactionListInput,
                "users/" + str + "/accounts/DDA/" + str2 + "/transactions",
                "ddaTransactionListService",
                DdaTransactionListOutput.class);
    }

    @Override
    public CardTransactionListOutput getCardTransactionList(CardTransactionListInput cardTransactionListInput, String str, String str2) {
        return (CardTransactionListOutput) executeRequest(
                cardTransactionListInput,
                "users/" + str + "/accounts/" + str2 + "/cardtransactions",
                "cardTransactionListService",
                CardTransactionListOutput.class);
    }

    @Override
    public TransactionReceiptOutput getDdaTransactionReceipt(DDATransactionReceiptInput dDATransactionReceiptInput, String str, String str2, String str3, Integer num) {
        // With user "U", account "A", transaction "T" and num 7 the path is
        // "users/U/accounts/DDA/A/transactions/T/7/receipts"; a null num appends "null".
        return (TransactionReceiptOutput) executeRequest(
                dDATransactionReceiptInput,
                GeneralUtils.concatFive("users/", str, "/accounts/DDA/", str2, "/transactions/").append(str3).append("/").append(num).append("/receipts").toString(),
                "ddaTransactionReceiptService",
                TransactionReceiptOutput.class);
    }

    @Override
    public CredentialTypeSelectionOutput getCredentialTypes(CredentialTypeSelectionInput credentialTypeSelectionInput, String str) {
        return (CredentialTypeSelectionOutput) executeRequest(
                credentialTypeSelectionInput,
                GeneralUtils.concatThree("users/", str, "/credential/types"),
                "credentialTypeSelectionService",
                CredentialTypeSelectionOutput.class);
    }

    @Override
    public PasswordCredentialPositionsOutput getPasswordCredentialPositions(PasswordCredentialPositionsInput passwordCredentialPositionsInput, String str) {
        String concatThree = GeneralUtils.concatThree("users/", str, "/credential/password/positions");
        PasswordCredentialPositionsOutput credentialPositionsOutput = (PasswordCredentialPositionsOutput) executeRequest(
                passwordCredentialPositionsInput,
                concatThree,
                "passwordCredentialPositionsService",
                PasswordCredentialPositionsOutput.class);
        if (!Utils.isResponseValid(credentialPositionsOutput)) {
            // Reuses the path built above, so the logged URL cannot drift from the requested one;
            // the user id is also passed to the log.
            String str2 = GeneralUtils.appendThree(new StringBuilder(), this.baseUrl, "BankingServices.svc/", concatThree);
            AppUtils.logErrorEvent(
                    ApplicationManager.instance,
                    str2,
                    str,
                    Utils.getErrorDetails(credentialPositionsOutput),
                    "error_password_positions");
        }
        return credentialPositionsOutput;
    }

    @Override
    public CredentialMessageResponse getCredentialMessage(CredentialMessageInput credentialMessageInput, String str) {
        return (CredentialMessageResponse) executeRequest(
                credentialMessageInput,
                GeneralUtils.concatThree("users/", str, "/credential/messages"),
                "getCredentialMessage",
                CredentialMessageResponse.class);
    }

    @Override
    public CredentialValidationResponse getCredentialValidation(CredentialValidationInput credentialValidationInput, String str) {
        return (CredentialValidationResponse) executeRequest(
                credentialValidationInput,
                GeneralUtils.concatThree("users/", str, "/credential/validations"),
                "getCredentialValidation",
                CredentialValidationResponse.class);
    }

    @Override
    public SendOperationNotificationOutput sendOperationNotification(SendOperationNotificationInput sendOperationNotificationInput, String str) {
        return (SendOperationNotificationOutput) executeRequest(
                sendOperationNotificationInput,
                GeneralUtils.concatThree("users/", str, "/notifications"),
                "sendOperationNotificationService",
                SendOperationNotificationOutput.class);
    }

    @Override
    public TransactionConfigurationResponse getTransactionConfiguration(TransactionConfigurationRequest transactionConfigurationRequest) {
        // Overrides onResponse to check the whole body before parsing; any rejection leaves
        // response null.
        XmlResponseHandler handler = new XmlResponseHandler("transactionConfigurationService", TransactionConfigurationResponse.class) {
            @Override
            public void onResponse(InputStream inputStream) {
                if (inputStream == null) {
                    Logger2.b("WebServicesProxy", "transactionConfigurationService response is null, returning");
                    return;
                }
                // Buffer the stream so its content can be validated before parsing
                String str = null;
                ByteArrayInputStream byteStream;
                try {
                    // The whole reply is copied into memory so it can be read twice, once as text
                    // and once by the parser.
                    byteStream = Utils.copyToByteStream(inputStream);
                    if (byteStream.markSupported()) {
                        // ByteArrayInputStream ignores the read limit, so mark(0) still lets
                        // reset() rewind after the full string has been read.
                        byteStream.mark(0);
                        str = StringUtils.streamToString(byteStream);
                        byteStream.reset();
                    } else {
                        // When mark is unsupported the text stays null, so the validity check
                        // below fails and nothing is parsed.
                        Logger2.d("WebServicesProxy", "transactionConfigurationService unable to log the inputStream");
                    }
                } catch (Exception e) {
                    // A failed copy or read ends here with response still null.
                    Logger2.a("WebServicesProxy", "transactionConfigurationService error logging/copying the inputStream", e);
                    return;
                }
                // Rejects replies that do not contain "<TransactionConfigurationOutput" or do not
                // end exactly with its closing tag, including a cut-off body.
                if (!WebServicesProxy.this.isValidXmlResponse(str, "TransactionConfigurationOutput")) {
                    Logger2.b("WebServicesProxy", "transactionConfigurationService response is invalid, returning");
                    return;
                }
                // Parses the rewound buffer; the original stream was already consumed by the copy.
                super.onResponse(byteStream);
            }
        };
        sendXmlRequest(transactionConfigurationRequest, "transactionconfigurations", handler);
        // Null unless the handler accepted and parsed a body before this read.
        return (TransactionConfigurationResponse) handler.response;
    }

    @Override
    public TransferModesResponse getTransferModes(TransferModesRequest transferModesRequest, String str) {
        return (TransferModesResponse) executeRequest(
                transferModesRequest,
                GeneralUtils.concatThree("users/", str, "/payments/transferModes"),
                "getTransferModes",
                TransferModesResponse.class);
    }

    @Override
    public PaymentSimulationOutput2 simulatePayment(PaymentSimulationInput paymentSimulationInput, String str, String str2) {
        return (PaymentSimulationOutput2) executeRequest(
                paymentSimulationInput,
                "users/" + str + "/accounts/DDA/" + str2 + "/payments/simulations",
                "paymentSimulationService",
                PaymentSimulationOutput2.class);
    }

    @Override
    public PaymentResult executePayment(PaymentExecutionInput paymentExecutionInput, String str, String str2) {
        return (PaymentResult) executeRequest(
                paymentExecutionInput,
                "users/" + str + "/accounts/DDA/" + str2 + "/payments/executions",
                "paymentExecutionService",
                PaymentResult.class);
    }

    @Override
    public TransferSuccessResult simulateDomesticTransfer(DomesticTransferSimulationInput domesticTransferSimulationInput, String str, String str2) {
        return (TransferSuccessResult) executeRequest(
                domesticTransferSimulationInput,
                "users/" + str + "/accounts/DDA/" + str2 + "/domestictransfers/simulations",
                "domesticTransferSimulationService",
                TransferSuccessResult.class);
    }

    @Override
    public DomesticTransferExecutionOutput executeDomesticTransfer(DomesticTransferExecutionInput domesticTransferExecutionInput, String str, String str2) {
        return (DomesticTransferExecutionOutput) executeRequest(
                domesticTransferExecutionInput,
                "users/" + str + "/accounts/DDA/" + str2 + "/domestictransfers/executions",
                "domesticTransferExecutionService",
                DomesticTransferExecutionOutput.class);
    }

    @Override
    public SepaTransferResult simulateInternationalTransfer(InternationalTransferSimulationInput internationalTransferSimulationInput, String str) {
        // The user id is the parameter, but the account segment is read from the request's
        // "AccountSequence" field, so that field must be set before the call.
        return (SepaTransferResult) executeRequest(
                internationalTransferSimulationInput,
                GeneralUtils.newBuilderTriple("users/", str, "/accounts/DDA/").append(AppUtils.getIntegerValue(internationalTransferSimulationInput.fields, "AccountSequence")).append("/internacionaltransfers/simulations").toString(),
                "simulateInternationalTransfer",
                SepaTransferResult.class);
    }

    @Override
    public InternacionalTransferSEPAExecutionOutput executeInternationalTransfer(SepaTransferExecutionInput sepaTransferExecutionInput, String str) {
        return (InternacionalTransferSEPAExecutionOutput) executeRequest(
                sepaTransferExecutionInput,
                GeneralUtils.newBuilderTriple("users/", str, "/accounts/DDA/").append(AppUtils.getIntegerValue(sepaTransferExecutionInput.fields, "AccountSequence")).append("/internacionaltransfers/sepaexecutions").toString(),
                "executeInternationalTransfer",
                InternacionalTransferSEPAExecutionOutput.class);
    }

    @Override
    public PaymentSimulationOutput simulateDucPayment(DucPaymentSimulationInput ducPaymentSimulationInput, String str) {
        return (PaymentSimulationOutput) executeRequest(
                ducPaymentSimulationInput,
                GeneralUtils.newBuilderTriple("users/", str, "/accounts/DDA/").append(AppUtils.getIntegerValue(ducPaymentSimulationInput.fields, "AccountSequence")).append("/payments/ducsimulations").toString(),
                "simulateDucPayment",
                PaymentSimulationOutput.class);
    }

    @Override
    public DucPaymentExecutionResponse executeDucPayment(DUCPaymentExecutionInput dUCPaymentExecutionInput, String str) {
        return (DucPaymentExecutionResponse) executeRequest(
                dUCPaymentExecutionInput,
                GeneralUtils.newBuilderTriple("users/", str, "/accounts/DDA/").append(AppUtils.getIntegerValue(dUCPaymentExecutionInput.fields, "AccountSequence")).append("/payments/ducexecutions").toString(),
                "executeDucPayment",
                DucPaymentExecutionResponse.class);
    }

    @Override
    public TSUPaymentExecutionOutput executeTsuPayment(TsuPaymentExecutionRequest tsuPaymentExecutionRequest, String str) {
        return (TSUPaymentExecutionOutput) executeRequest(
                tsuPaymentExecutionRequest,
                GeneralUtils.newBuilderTriple("users/", str, "/accounts/DDA/").append(AppUtils.getIntegerValue(tsuPaymentExecutionRequest.fields, "AccountSequence")).append("/payments/tsuexecutions").toString(),
                "executeTsuPayment",
                TSUPaymentExecutionOutput.class);
    }

    @Override
    public SendMessageOutput sendMessage(SendMessageRequest sendMessageRequest, String str) {
        return (SendMessageOutput) executeRequest(
                sendMessageRequest,
                GeneralUtils.concatThree("users/", str, "/messages"),
                "sendMessageService",
                SendMessageOutput.class);
    }

    @Override
    public CdaAccountDetailOutput getCdaAccountDetail(CdaAccountDetailRequest cdaAccountDetailRequest, String str, String str2) {
        return (CdaAccountDetailOutput) executeRequest(
                cdaAccountDetailRequest,
                GeneralUtils.concatFour("users/", str, "/accounts/CDA/", str2),
                "cdaAccountDetailService",
                CdaAccountDetailOutput.class);
    }

    @Override
    public CdaTransactionListResponse getCdaTransactionList(CdaTransactionListRequest cdaTransactionListRequest, String str, String str2) {
        return (CdaTransactionListResponse) executeRequest(
                cdaTransactionListRequest,
                "users/" + str + "/accounts/CDA/" + str2 + "/transactions",
                "cdaTransactionListService",
                CdaTransactionListResponse.class);
    }

    @Override
    public UserMobileListOutput getUserMobileList(UserMobileListInput userMobileListInput) {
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
    public AccountStatementsResponse getAccountStatements(AccountStatementsInput accountStatementsInput, String str, String str2) {
        return (AccountStatementsResponse) executeRequest(
                accountStatementsInput,
                "users/" + str + "/accounts/" + str2 + "/statements",
                "accountStatementsService",
                AccountStatementsResponse.class);
    }

    @Override
    public AccountStatementResponse getAccountStatement(AccountStatementInput accountStatementInput, String str, String str2) {
        return (AccountStatementResponse) executeRequest(
                accountStatementInput,
                "users/" + str + "/accounts/" + str2 + "/statement",
                "accountStatementService",
                AccountStatementResponse.class);
    }

    @Override
    public CustomerDetailOutput getCustomerDetail(CustomerDetailRequest customerDetailRequest, String str) {
        return (CustomerDetailOutput) executeRequest(
                customerDetailRequest,
                GeneralUtils.concat("users/", str),
                "customerDetailService",
                CustomerDetailOutput.class);
    }

    @Override
    public CustomerPortfolioDetailOutput getCustomerPortfolioDetail(CustomerPortfolioDetailInput customerPortfolioDetailInput, String str, String str2) {
        return (CustomerPortfolioDetailOutput) executeRequest(
                customerPortfolioDetailInput,
                GeneralUtils.concatFour("users/", str, "/securities/portfolio/", str2),
                "customerPortfolioDetailService",
                CustomerPortfolioDetailOutput.class);
    }

    @Override
    public BeneficiariesListParser getBeneficiariesList(BeneficiariesListInput beneficiariesListInput, String str) {
        return (BeneficiariesListParser) executeRequest(
                beneficiariesListInput,
                GeneralUtils.concatThree("users/", str, "/beneficiaries"),
                "beneficiariesListService",
                BeneficiariesListParser.class);
    }

    @Override
    public BeneficiaryAddResponse addBeneficiary(BeneficiaryAddRequest beneficiaryAddRequest, String str, String str2) {
        return (BeneficiaryAddResponse) executeRequest(
                beneficiaryAddRequest,
                GeneralUtils.concatFour("users/", str, "/beneficiaries/", str2),
                "beneficiaryAddService",
                BeneficiaryAddResponse.class);
    }

    @Override
    public BeneficiaryUpdateOutput updateBeneficiary(BeneficiaryUpdateInput beneficiaryUpdateInput, String str, String str2) {
        return (BeneficiaryUpdateOutput) executeRequest(
                beneficiaryUpdateInput,
                GeneralUtils.concatFour("users/", str, "/beneficiaries/", str2),
                "beneficiaryUpdateService",
                BeneficiaryUpdateOutput.class);
    }

    @Override
    public BeneficiaryDeleteOutput deleteBeneficiary(BeneficiaryDeleteInput beneficiaryDeleteInput, String str, String str2) {
        return (BeneficiaryDeleteOutput) executeRequest(
                beneficiaryDeleteInput,
                GeneralUtils.concatFour("users/", str, "/beneficiaries/deleted/", str2),
                "beneficiaryDeleteService",
                BeneficiaryDeleteOutput.class);
    }

    @Override
    public BranchesResponse getBranches(BranchesInput branchesInput) {
        return (BranchesResponse) executeRequest(
                branchesInput,
                "branches",
                "getBranches",
                BranchesResponse.class);
    }

    @Override
    public OperationsListOutput getOperationsList(OperationsListInput operationsListInput, String str) {
        return (OperationsListOutput) executeRequest(
                operationsListInput,
                GeneralUtils.concatThree("users/", str, "/operations"),
                "getOperationsList",
                OperationsListOutput.class);
    }

    @Override
    public OperationDetailResponse getOperationDetail(OperationDetailRequest operationDetailRequest, String str) {
        // "OperationId" must be stored as a String; any other type throws ClassCastException here,
        // and a missing entry appends "null".
        return (OperationDetailResponse) executeRequest(
                operationDetailRequest,
                GeneralUtils.newBuilderTriple("users/", str, "/operations/").append((String) operationDetailRequest.fields.get("OperationId")).toString(),
                "getOperationDetail",
                OperationDetailResponse.class);
    }

    @Override
    public SignOperationsOutput signOperations(SignOperationsRequest signOperationsRequest, String str) {
        return (SignOperationsOutput) executeRequest(
                signOperationsRequest,
                GeneralUtils.concatThree("users/", str, "/operations/signOperations"),
                "signOperations",
                SignOperationsOutput.class);
    }

    @Override
    public OperationAuthorizationsListOutput getOperationAuthorizationsList(OperationAuthorizationsListInput operationAuthorizationsListInput, String str) {
        StringBuilder newBuilderTriple = GeneralUtils.newBuilderTriple("users/", str, "/operations/");
        Object obj = operationAuthorizationsListInput.fields.get("AuthorizationId");
        // A string id is turned into an Integer for the path; a non-numeric string throws
        // NumberFormatException.
        if (obj instanceof String) {
            operationAuthorizationsListInput.fields.put("AuthorizationId", Boolean.valueOf((String) obj));
            obj = Integer.valueOf((String) obj);
        }
        // The id must end up as an Integer: a value of any other non-String type throws
        // ClassCastException, and null appends "null" to the path.
        return (OperationAuthorizationsListOutput) executeRequest(operationAuthorizationsListInput, newBuilderTriple.append((Integer) obj).append("/authorizations").toString(), "getOperationAuthorizationsList", OperationAuthorizationsListOutput.class);
    }

    @Override
    public ExecutionResult setOperationAuthorizationAction(OperationAuthorizationActionInput operationAuthorizationActionInput, String str) {
        return (ExecutionResult) executeRequest(
                operationAuthorizationActionInput,
                GeneralUtils.concatThree("users/", str, "/operations/authorizations/actions"),
                "setOperationAuthorizationAction",
                ExecutionResult.class);
    }

    @Override
    public GetTemplatePDFOutput getTemplatePdf(GetTemplatePDFInput getTemplatePDFInput, String str) {
        // Goes straight to sendXmlRequest, so unlike executeRequest the parsed output is not
        // logged.
        XmlResponseHandler handler = new XmlResponseHandler("getTemplatePdf", GetTemplatePDFOutput.class);
        sendXmlRequest(getTemplatePDFInput, GeneralUtils.concatThree("users/", str, "/GetTemplatePDF"), handler);
        return (GetTemplatePDFOutput) handler.response;
    }

    @Override
    public GetReportResponse getReport(GetReportRequest reportRequest) {
        HttpsURLConnection httpsURLConnection = null;
        try {
            // Posts to a fixed HTTPS endpoint instead of baseUrl and the shared transport; the
            // Firebase Performance wrapper only adds network tracing, and the cast requires the
            // URL to stay https.
            httpsURLConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(new URL("https://slide.informadb.pt/SLIDE.asmx?op=GetReport").openConnection());
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.addRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // Getting the output stream already opens the connection, so the connect() call after
            // it has no further effect.
            OutputStream outputStream = httpsURLConnection.getOutputStream();
            try {
                outputStream.write(reportRequest.toXml().getBytes());
            } finally {
                outputStream.close();
            }
            httpsURLConnection.connect();
            // HttpURLConnection throws IOException here for error statuses, so an HTTP error reply
            // ends in the catch below and returns null.
            InputStream inputStream = httpsURLConnection.getInputStream();
            CacheRecord getReportResponse = new GetReportResponse();
            try {
                getReportResponse.parse(inputStream, null);
            } finally {
                inputStream.close();
            }
            return (GetReportResponse) getReportResponse;
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.b("WebServicesProxy", "doInBackground Exception", e.getMessage());
            return null;
        } finally {
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
    }

    @Override
    public VisibleAccountsOutput getVisibleAccounts(VisibleAccountsRequest visibleAccountsRequest, String str) {
        return (VisibleAccountsOutput) executeRequest(
                visibleAccountsRequest,
                GeneralUtils.concatThree("users/", str, "/visibleaccounts"),
                "getVisibleAccounts",
                VisibleAccountsOutput.class);
    }

    @Override
    public ServerResult updateVisibleAccounts(UpdateVisibleAccountsRequest updateVisibleAccountsRequest, String str) {
        return (ServerResult) executeRequest(
                updateVisibleAccountsRequest,
                GeneralUtils.concatThree("users/", str, "/visibleaccountsupdate"),
                "updateVisibleAccounts",
                ServerResult.class);
    }

    @Override
    public SetPushNotificationOutput setPushNotification(SetPushNotificationInput setPushNotificationInput, String str) {
        return (SetPushNotificationOutput) executeRequest(
                setPushNotificationInput,
                GeneralUtils.concatThree("users/", str, "/setPushNotification"),
                "setPushNotification",
                SetPushNotificationOutput.class);
    }

    @Override
    public SetNewContactResponse setNewContact(SetNewContactRequest setNewContactRequest, String str) {
        return (SetNewContactResponse) executeRequest(
                setNewContactRequest,
                GeneralUtils.concatThree("users/", str, "/setNewContact"),
                "setNewContact",
                SetNewContactResponse.class);
    }

    @Override
    public ChangeAccountNameOutput changeAccountName(ChangeAccountNameInput changeAccountNameInput, String str, String str2) {
        return (ChangeAccountNameOutput) executeRequest(
                changeAccountNameInput,
                "users/" + str + "/accounts/DDA/" + str2 + "/ChangeAccountName",
                "ChangeAccountName",
                ChangeAccountNameOutput.class);
    }

    @Override
    public AccountImageOutput uploadAccountImages(AccountImageInput accountImageInput, String str) {
        return (AccountImageOutput) executeRequest(
                accountImageInput,
                GeneralUtils.concatThree("users/", str, "/uploadAccountImages"),
                "uploadAccountImages",
                AccountImageOutput.class);
    }

    @Override
    public DayMessageOutput getDayMessage(GetDayMessageInput getDayMessageInput, String str) {
        return (DayMessageOutput) executeRequest(
                getDayMessageInput,
                GeneralUtils.concatThree("users/", str, "/daymessage"),
                "daymessage",
                DayMessageOutput.class);
    }

    @Override
    public SendToWorkflowOutput sendToWorkflow(SendToWorkflowInput sendToWorkflowInput, String str) {
        return (SendToWorkflowOutput) executeRequest(
                sendToWorkflowInput,
                GeneralUtils.concatThree("users/", str, "/sendToWorkflow"),
                "sendToWorkflow",
                SendToWorkflowOutput.class);
    }

    @Override
    public StandingOrdersResponse getStandingOrders(StandingOrdersRequest standingOrdersRequest, String str) {
        return (StandingOrdersResponse) executeRequest(
                standingOrdersRequest,
                GeneralUtils.newBuilderTriple("users/", str, "/accounts/DDA/").append(AppUtils.getIntegerValue(standingOrdersRequest.fields, "AccountSequence")).append("/standingOrderList").toString(),
                "getStandingOrders",
                StandingOrdersResponse.class);
    }

    @Override
    public StandingOrderDetail getStandingOrderDetail(StandingOrderDetailRequest standingOrderDetailRequest, String str) {
        return (StandingOrderDetail) executeRequest(
                standingOrderDetailRequest,
                GeneralUtils.newBuilderTriple("users/", str, "/accounts/DDA/").append(AppUtils.getIntegerValue(standingOrderDetailRequest.fields, "AccountSequence")).append("/standingOrderDetail").toString(),
                "getStandingOrderDetail",
                StandingOrderDetail.class);
    }

    @Override
    public ModifyStandingOrderExecutionOutput modifyStandingOrder(ModifyStandingOrderRequest modifyStandingOrderRequest, String str) {
        return (ModifyStandingOrderExecutionOutput) executeRequest(
                modifyStandingOrderRequest,
                GeneralUtils.newBuilderTriple("users/", str, "/accounts/DDA/").append(AppUtils.getIntegerValue(modifyStandingOrderRequest.fields, "AccountSequence")).append("/modifyStandingOrder/executions").toString(),
                "modifyStandingOrder",
                ModifyStandingOrderExecutionOutput.class);
    }

    @Override
    public StandingOrderCancellationOutput cancelStandingOrder(StandingOrderCancellationInput standingOrderCancellationInput, String str) {
        return (StandingOrderCancellationOutput) executeRequest(
                standingOrderCancellationInput,
                GeneralUtils.newBuilderTriple("users/", str, "/accounts/DDA/").append(AppUtils.getIntegerValue(standingOrderCancellationInput.fields, "AccountSequence")).append("/modifyStandingOrder/cancellations").toString(),
                "cancelStandingOrder",
                StandingOrderCancellationOutput.class);
    }

    @Override
    public CompanyNamesListResponse getCompanyNamesList(CompanyNamesListInput companyNamesListInput, String str) {
        return (CompanyNamesListResponse) executeRequest(
                companyNamesListInput,
                GeneralUtils.concatThree("users/", str, "/companynameslist"),
                "companynameslist",
                CompanyNamesListResponse.class);
    }

    @Override
    public GetClientInfoOutput getClientInfo(GetClientInfoInput getClientInfoInput, String str) {
        return (GetClientInfoOutput) executeRequest(
                getClientInfoInput,
                GeneralUtils.concatThree("users/", str, "/getClientInfo"),
                "getClientInfo",
                GetClientInfoOutput.class);
    }

    @Override
    public SaveAppErrorInfoOutput saveAppErrorInfo(SaveAppErrorInfoInput saveAppErrorInfoInput) {
        return (SaveAppErrorInfoOutput) executeRequest(saveAppErrorInfoInput, "saveAppErrorInfo", "getSaveAppErrorInfo", SaveAppErrorInfoOutput.class);
    }

    @Override
    public GetListaFeriadosOutput getHolidayList(HolidayListRequest holidayListRequest, String str) {
        return (GetListaFeriadosOutput) executeRequest(holidayListRequest, "getListaFeriados", "getListaFeriados", GetListaFeriadosOutput.class);
    }

    @Override
    public WalletSubscriptionInfoOutput getWalletSubscriptionInfo(MWalletSubscriptionInfoInput mWalletSubscriptionInfoInput, String str) {
        return (WalletSubscriptionInfoOutput) executeRequest(
                mWalletSubscriptionInfoInput,
                GeneralUtils.concatThree("users/", str, "/accounts/cardaccounts/walletSubscriptionInfo"),
                "getMWalletSubscriptionInfo",
                WalletSubscriptionInfoOutput.class);
    }

    @Override
    public Purchase3DSecureOutput execute3DSecurePurchase(ECommercePurchaseExecutionInput eCommercePurchaseExecutionInput, String str) {
        return (Purchase3DSecureOutput) executeRequest(
                eCommercePurchaseExecutionInput,
                GeneralUtils.concatThree("users/", str, "/accounts/cardaccounts/eCommercePurchaseExecution"),
                "excute3DSecurePurchaseExecution",
                Purchase3DSecureOutput.class);
    }

    /**
     * Shared path for most calls: str is the path under "BankingServices.svc/", str2 is only a
     * label for logs, and cls is the class created for the reply.
     */
    public final CacheRecord executeRequest(CacheRecord cacheRecord, String str, String str2, Class<? extends CacheRecord> cls) {
        // The reply object is created from cls, so casting the result to that class in the callers
        // always holds.
        XmlResponseHandler handler = new XmlResponseHandler(str2, cls);
        sendXmlRequest(cacheRecord, str, handler);
        // Response is null when the body was null or cls could not be instantiated.
        if (handler.response == null) {
            Logger2.d("WebServicesProxy", "%s XML output: null", str2);
        } else {
            // Serializes the parsed reply a second time just for the debug log.
            Logger2.d("WebServicesProxy", "%s XML output: %s", str2, handler.response.toXml(false, false));
        }
        return handler.response;
    }

    /**
     * Builds the URL as baseUrl + "BankingServices.svc/" + str and posts the record's XML; the
     * reply goes to responseCallback.
     */
    public final void sendXmlRequest(CacheRecord cacheRecord, String str, ResponseCallback responseCallback) {
        ((HttpUrlConnectionClient) this.transport).doHttpPost(GeneralUtils.appendThree(new StringBuilder(), this.baseUrl, "BankingServices.svc/", str), cacheRecord.toXml(true, false), responseCallback);
    }

    /**
     * Checks that the text contains "<" + tag and ends exactly with the closing tag. "<X
     * a='1'>..</X>" passes for tag "X"; the same text with a trailing newline fails, and null
     * always fails.
     */
    public final boolean isValidXmlResponse(String str, String str2) {
        if (str == null || !str.contains("<" + str2) || !str.endsWith("</" + str2 + ">")) {
            return false;
        }
        return true;
    }

    /**
     * Callback that turns a reply stream into a new instance of responseClass and keeps it in
     * response; it stays null on every failure path.
     */
    public class XmlResponseHandler implements ResponseCallback {
        public CacheRecord response;
        public String serviceName;
        public Class<? extends CacheRecord> responseClass;

        public XmlResponseHandler(String str, Class<? extends CacheRecord> cls) {
            this.serviceName = str;
            this.responseClass = cls;
        }

        @Override
        public void onResponse(InputStream inputStream) {
            if (inputStream == null) {
                Logger2.e("WebServicesProxy", "%s returned null", this.serviceName);
                return;
            }
            CacheRecord newInstance;
            try {
                // responseClass needs an accessible no-argument constructor, or the reply is
                // dropped after logging.
                newInstance = this.responseClass.newInstance();
            } catch (Exception e) {
                Logger2.a("WebServicesProxy", "%s error instantiating %s", e, this.serviceName, this.responseClass);
                return;
            }
            newInstance.parse(inputStream, null);
            // Assigned only after parse returns, so a parse that throws leaves response untouched.
            this.response = newInstance;
        }
    }
}
