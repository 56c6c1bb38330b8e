/*
 * Declares the back end's calls as plain methods whose reply is the return value, so a caller has
 * the reply only when the method returns. Every call takes one request record. Most also take the
 * user name, calls on one account add its sequence after it, and beneficiary calls add the
 * beneficiary id. The login, registration and device calls take no user name, and neither do a few
 * lookups such as branches, reports and generic content. Many features come as sets, such as
 * simulate then execute, or list, detail, change and cancel.
 */
package obfuscated;

/**
 * The back end's operations: one method per service, each posting its request record to the
 * service's path and returning the parsed reply (null when there was none). WebServicesProxy
 * implements it over HTTPS.
 */
public interface WebServicesPort {
    /**
     * Takes the credential as a CredentialInputParser record rather than an Input record;
     * XmlRecord sends Password, AccessCode and CredentialValue as CDATA in any record and masks
     * them in log copies.
     */
    ValidateCredentialOutput validateCredential(CredentialInputParser credentialInputParser,
            String username);
    /**
     * updateLogin and loginV2 take the same LoginInput and return the same LoginOutput type, and
     * neither takes a separate user name.
     */
    LoginOutput updateLogin(LoginInput loginInput);
    RegistrationMessagesResponse getRegistrationMessages(MobileRegistrationMessageInput mobileRegistrationMessageInput);
    MobileRegistrationOutput registerMobile(MobileRegistrationInput mobileRegistrationInput);
    LoginOutput loginV2(LoginInput loginInput);
    /**
     * A get and change pair for the Touch ID PIN positions. TouchIdPINPositions is among the
     * fields that log copies of a request mask.
     */
    GetTouchIdPinPositionsOutput getTouchIdPinPositions(GetTouchIdPinPositionsRequest getTouchIdPinPositionsRequest);
    ChangeTouchIdPinPositionsOutput changeTouchIdPinPositions(ChangeTouchIdPinPositionsInput changeTouchIdPinPositionsInput);
    LogoutResponse logout(LogoutRequest logoutRequest, String username);
    RegistrationSmartWatchOutput registerSmartwatch(SmartwatchRegistrationRequest smartwatchRegistrationRequest);
    DefinePukResponse definePuk(DefinePukRequest definePukRequest, String username);
    GetSilentTokenOutput getSilentToken(GetSilentTokenInput getSilentTokenInput, String username);
    AccountListOutput getAccountList(AccountListInput accountListInput, String username);
    /**
     * The first call on one account: the account sequence is a String after the user name. Each
     * account kind (DDA, card, loan and securities, CDA) has its own detail call and output type.
     */
    DdaAccountDetailOutput getDdaAccountDetail(DDAAccountDetailInput dDAAccountDetailInput,
            String username, String accountSequence);
    CardAccountDetail getCardAccountDetail(CardAccountDetailInput cardAccountDetailInput,
            String username, String accountSequence);
    LoanSecuritiesAccountDetailOutput getLoanSecuritiesAccountDetail(LoanSecuritiesAccountDetailInput loanSecuritiesAccountDetailInput,
            String username, String accountSequence);
    BannerListResponse getBannersByArea(BannersDataInput bannersDataInput, String username);
    SetSubjectAnswerResponse setSubjectAnswer(SetSubjectAnswerRequest setSubjectAnswerRequest,
            String username);
    CardTransactionDetailOutput getCardTransactionDetail(CardTransactionDetailRequest cardTransactionDetailRequest,
            String username, String accountSequence);
    AssetsAndLiabilitiesOutput getAssetsAndLiabilities(AssetsAndLiabilitiesInput assetsAndLiabilitiesInput,
            String username);
    DdaTransactionListOutput getDdaTransactionList(DDATransactionListInput dDATransactionListInput,
            String username, String accountSequence);
    CardTransactionListOutput getCardTransactionList(CardTransactionListInput cardTransactionListInput,
            String username, String accountSequence);
    /**
     * Besides the account, the receipt call takes the page number as a String and the movement
     * number as a boxed Integer, which may be null.
     */
    TransactionReceiptOutput getDdaTransactionReceipt(DDATransactionReceiptInput dDATransactionReceiptInput,
            String username, String accountSequence, String pageNumber, Integer movNumber);
    /**
     * The credential calls take only the user name: types, password positions, message, then
     * validation.
     */
    CredentialTypeSelectionOutput getCredentialTypes(CredentialTypeSelectionInput credentialTypeSelectionInput,
            String username);
    PasswordCredentialPositionsOutput getPasswordCredentialPositions(PasswordCredentialPositionsInput passwordCredentialPositionsInput,
            String username);
    CredentialMessageResponse getCredentialMessage(CredentialMessageInput credentialMessageInput,
            String username);
    CredentialValidationResponse getCredentialValidation(CredentialValidationInput credentialValidationInput,
            String username);
    SendOperationNotificationOutput sendOperationNotification(SendOperationNotificationInput sendOperationNotificationInput,
            String username);
    TransactionConfigurationResponse getTransactionConfiguration(TransactionConfigurationRequest transactionConfigurationRequest);
    TransferModesResponse getTransferModes(TransferModesRequest transferModesRequest, String username);
    /**
     * The DDA payment and domestic transfer pairs take the same user name and account sequence for
     * simulate and execute. The international and DUC pairs below take the user name only.
     */
    PaymentSimulationOutput2 simulatePayment(PaymentSimulationInput paymentSimulationInput,
            String username, String accountSequence);
    PaymentResult executePayment(PaymentExecutionInput paymentExecutionInput, String username,
            String accountSequence);
    TransferSuccessResult simulateDomesticTransfer(DomesticTransferSimulationInput domesticTransferSimulationInput,
            String username, String accountSequence);
    DomesticTransferExecutionOutput executeDomesticTransfer(DomesticTransferExecutionInput domesticTransferExecutionInput,
            String username, String accountSequence);
    SepaTransferResult simulateInternationalTransfer(InternationalTransferSimulationInput internationalTransferSimulationInput,
            String username);
    InternacionalTransferSEPAExecutionOutput executeInternationalTransfer(SepaTransferExecutionInput sepaTransferExecutionInput,
            String username);
    PaymentSimulationOutput simulateDucPayment(DucPaymentSimulationInput ducPaymentSimulationInput,
            String username);
    DucPaymentExecutionResponse executeDucPayment(DUCPaymentExecutionInput dUCPaymentExecutionInput,
            String username);
    TSUPaymentExecutionOutput executeTsuPayment(TsuPaymentExecutionRequest tsuPaymentExecutionRequest,
            String username);
    /**
     * If the record's root element is SendMessageInput, XmlRecord wraps Subject and Message in
     * CDATA, so text the user types may hold '<' or '&'.
     */
    SendMessageOutput sendMessage(SendMessageRequest sendMessageRequest, String username);
    CdaAccountDetailOutput getCdaAccountDetail(CdaAccountDetailRequest cdaAccountDetailRequest,
            String username, String accountSequence);
    CdaTransactionListResponse getCdaTransactionList(CdaTransactionListRequest cdaTransactionListRequest,
            String username, String accountSequence);
    UserMobileListOutput getUserMobileList(UserMobileListInput userMobileListInput);
    ChangeAliasStatusResponse changeAliasStatus(ChangeAliasStatusInput changeAliasStatusInput);
    GenericContentSpOutput getGenericContent(GenericContentRequest genericContentRequest);
    AccountStatementsResponse getAccountStatements(AccountStatementsInput accountStatementsInput,
            String username, String accountSequence);
    AccountStatementResponse getAccountStatement(AccountStatementInput accountStatementInput,
            String username, String accountSequence);
    CustomerDetailOutput getCustomerDetail(CustomerDetailRequest customerDetailRequest, String username);
    CustomerPortfolioDetailOutput getCustomerPortfolioDetail(CustomerPortfolioDetailInput customerPortfolioDetailInput,
            String username, String accountSequence);
    /**
     * The list call returns a BeneficiariesListParser type. The add, update and delete calls below
     * all take the beneficiary id as a third argument, including add.
     */
    BeneficiariesListParser getBeneficiariesList(BeneficiariesListInput beneficiariesListInput,
            String username);
    BeneficiaryAddResponse addBeneficiary(BeneficiaryAddRequest beneficiaryAddRequest, String username,
            String beneficiaryId);
    BeneficiaryUpdateOutput updateBeneficiary(BeneficiaryUpdateInput beneficiaryUpdateInput,
            String username, String beneficiaryId);
    BeneficiaryDeleteOutput deleteBeneficiary(BeneficiaryDeleteInput beneficiaryDeleteInput,
            String username, String beneficiaryId);
    BranchesResponse getBranches(BranchesInput branchesInput);
    OperationsListOutput getOperationsList(OperationsListInput operationsListInput, String username);
    OperationDetailResponse getOperationDetail(OperationDetailRequest operationDetailRequest,
            String username);
    /**
     * signOperations and setOperationAuthorizationAction act on operations found through the list
     * and detail calls above them, with the user name only.
     */
    SignOperationsOutput signOperations(SignOperationsRequest signOperationsRequest, String username);
    OperationAuthorizationsListOutput getOperationAuthorizationsList(OperationAuthorizationsListInput operationAuthorizationsListInput,
            String username);
    ExecutionResult setOperationAuthorizationAction(OperationAuthorizationActionInput operationAuthorizationActionInput,
            String username);
    GetTemplatePDFOutput getTemplatePdf(GetTemplatePDFInput getTemplatePDFInput, String username);
    GetReportResponse getReport(GetReportRequest reportRequest);
    /**
     * Takes the paged VisibleAccountsRequest. Its update counterpart returns a plain ServerResult
     * rather than its own output type.
     */
    VisibleAccountsOutput getVisibleAccounts(VisibleAccountsRequest visibleAccountsRequest,
            String username);
    ServerResult updateVisibleAccounts(UpdateVisibleAccountsRequest updateVisibleAccountsRequest,
            String username);
    SetPushNotificationOutput setPushNotification(SetPushNotificationInput setPushNotificationInput,
            String username);
    SetNewContactResponse setNewContact(SetNewContactRequest setNewContactRequest, String username);
    ChangeAccountNameOutput changeAccountName(ChangeAccountNameInput changeAccountNameInput,
            String username, String accountSequence);
    AccountImageOutput uploadAccountImages(AccountImageInput accountImageInput, String username);
    DayMessageOutput getDayMessage(GetDayMessageInput getDayMessageInput, String username);
    SendToWorkflowOutput sendToWorkflow(SendToWorkflowInput sendToWorkflowInput, String username);
    /**
     * The standing order calls take the user name but no account sequence: list, detail, modify,
     * cancel.
     */
    StandingOrdersResponse getStandingOrders(StandingOrdersRequest standingOrdersRequest,
            String username);
    StandingOrderDetail getStandingOrderDetail(StandingOrderDetailRequest standingOrderDetailRequest,
            String username);
    ModifyStandingOrderExecutionOutput modifyStandingOrder(ModifyStandingOrderRequest modifyStandingOrderRequest,
            String username);
    StandingOrderCancellationOutput cancelStandingOrder(StandingOrderCancellationInput standingOrderCancellationInput,
            String username);
    CompanyNamesListResponse getCompanyNamesList(CompanyNamesListInput companyNamesListInput,
            String username);
    GetClientInfoOutput getClientInfo(GetClientInfoInput getClientInfoInput, String username);
    /**
     * Takes no user name. If its root element is SaveAppErrorInfoInput, XmlRecord wraps Error and
     * Data in CDATA.
     */
    SaveAppErrorInfoOutput saveAppErrorInfo(SaveAppErrorInfoInput saveAppErrorInfoInput);
    GetListaFeriadosOutput getHolidayList(HolidayListRequest holidayListRequest, String username);
    WalletSubscriptionInfoOutput getWalletSubscriptionInfo(MWalletSubscriptionInfoInput mWalletSubscriptionInfoInput,
            String username);
    /**
     * Like most account-free calls, the 3-D Secure purchase takes only its record and the user
     * name.
     */
    Purchase3DSecureOutput execute3DSecurePurchase(ECommercePurchaseExecutionInput eCommercePurchaseExecutionInput,
            String username);
}
