package obfuscated;

/**
 * The back end's operations: one method per service, each posting its request record to the
 * service's path and returning the parsed reply (null when there was none). WebServicesProxy
 * implements it over HTTPS.
 */
public interface WebServicesPort {
    ValidateCredentialOutput validateCredential(CredentialInputParser credentialInputParser,
            String str);
    LoginOutput updateLogin(LoginInput loginInput);
    RegistrationMessagesResponse getRegistrationMessages(MobileRegistrationMessageInput mobileRegistrationMessageInput);
    MobileRegistrationOutput registerMobile(MobileRegistrationInput mobileRegistrationInput);
    LoginOutput loginV2(LoginInput loginInput);
    GetTouchIdPinPositionsOutput getTouchIdPinPositions(GetTouchIdPinPositionsRequest getTouchIdPinPositionsRequest);
    ChangeTouchIdPinPositionsOutput changeTouchIdPinPositions(ChangeTouchIdPinPositionsInput changeTouchIdPinPositionsInput);
    LogoutResponse logout(LogoutRequest logoutRequest, String str);
    RegistrationSmartWatchOutput registerSmartwatch(SmartwatchRegistrationRequest smartwatchRegistrationRequest);
    DefinePukResponse definePuk(DefinePukRequest definePukRequest, String str);
    GetSilentTokenOutput getSilentToken(GetSilentTokenInput getSilentTokenInput, String str);
    AccountListOutput getAccountList(AccountListInput accountListInput, String str);
    DdaAccountDetailOutput getDdaAccountDetail(DDAAccountDetailInput dDAAccountDetailInput,
            String str, String str2);
    CardAccountDetail getCardAccountDetail(CardAccountDetailInput cardAccountDetailInput,
            String str, String str2);
    LoanSecuritiesAccountDetailOutput getLoanSecuritiesAccountDetail(LoanSecuritiesAccountDetailInput loanSecuritiesAccountDetailInput,
            String str, String str2);
    BannerListResponse getBannersByArea(BannersDataInput bannersDataInput, String str);
    SetSubjectAnswerResponse setSubjectAnswer(SetSubjectAnswerRequest setSubjectAnswerRequest,
            String str);
    CardTransactionDetailOutput getCardTransactionDetail(CardTransactionDetailRequest cardTransactionDetailRequest,
            String str, String str2);
    AssetsAndLiabilitiesOutput getAssetsAndLiabilities(AssetsAndLiabilitiesInput assetsAndLiabilitiesInput,
            String str);
    DdaTransactionListOutput getDdaTransactionList(DDATransactionListInput dDATransactionListInput,
            String str, String str2);
    CardTransactionListOutput getCardTransactionList(CardTransactionListInput cardTransactionListInput,
            String str, String str2);
    TransactionReceiptOutput getDdaTransactionReceipt(DDATransactionReceiptInput dDATransactionReceiptInput,
            String str, String str2, String str3, Integer num);
    CredentialTypeSelectionOutput getCredentialTypes(CredentialTypeSelectionInput credentialTypeSelectionInput,
            String str);
    PasswordCredentialPositionsOutput getPasswordCredentialPositions(PasswordCredentialPositionsInput passwordCredentialPositionsInput,
            String str);
    CredentialMessageResponse getCredentialMessage(CredentialMessageInput credentialMessageInput,
            String str);
    CredentialValidationResponse getCredentialValidation(CredentialValidationInput credentialValidationInput,
            String str);
    SendOperationNotificationOutput sendOperationNotification(SendOperationNotificationInput sendOperationNotificationInput,
            String str);
    TransactionConfigurationResponse getTransactionConfiguration(TransactionConfigurationRequest transactionConfigurationRequest);
    TransferModesResponse getTransferModes(TransferModesRequest transferModesRequest, String str);
    PaymentSimulationOutput2 simulatePayment(PaymentSimulationInput paymentSimulationInput,
            String str, String str2);
    PaymentResult executePayment(PaymentExecutionInput paymentExecutionInput, String str,
            String str2);
    TransferSuccessResult simulateDomesticTransfer(DomesticTransferSimulationInput domesticTransferSimulationInput,
            String str, String str2);
    DomesticTransferExecutionOutput executeDomesticTransfer(DomesticTransferExecutionInput domesticTransferExecutionInput,
            String str, String str2);
    SepaTransferResult simulateInternationalTransfer(InternationalTransferSimulationInput internationalTransferSimulationInput,
            String str);
    InternacionalTransferSEPAExecutionOutput executeInternationalTransfer(SepaTransferExecutionInput sepaTransferExecutionInput,
            String str);
    PaymentSimulationOutput simulateDucPayment(DucPaymentSimulationInput ducPaymentSimulationInput,
            String str);
    DucPaymentExecutionResponse executeDucPayment(DUCPaymentExecutionInput dUCPaymentExecutionInput,
            String str);
    TSUPaymentExecutionOutput executeTsuPayment(TsuPaymentExecutionRequest tsuPaymentExecutionRequest,
            String str);
    SendMessageOutput sendMessage(SendMessageRequest sendMessageRequest, String str);
    CdaAccountDetailOutput getCdaAccountDetail(CdaAccountDetailRequest cdaAccountDetailRequest,
            String str, String str2);
    CdaTransactionListResponse getCdaTransactionList(CdaTransactionListRequest cdaTransactionListRequest,
            String str, String str2);
    UserMobileListOutput getUserMobileList(UserMobileListInput userMobileListInput);
    ChangeAliasStatusResponse changeAliasStatus(ChangeAliasStatusInput changeAliasStatusInput);
    GenericContentSpOutput getGenericContent(GenericContentRequest genericContentRequest);
    AccountStatementsResponse getAccountStatements(AccountStatementsInput accountStatementsInput,
            String str, String str2);
    AccountStatementResponse getAccountStatement(AccountStatementInput accountStatementInput,
            String str, String str2);
    CustomerDetailOutput getCustomerDetail(CustomerDetailRequest customerDetailRequest, String str);
    CustomerPortfolioDetailOutput getCustomerPortfolioDetail(CustomerPortfolioDetailInput customerPortfolioDetailInput,
            String str, String str2);
    BeneficiariesListParser getBeneficiariesList(BeneficiariesListInput beneficiariesListInput,
            String str);
    BeneficiaryAddResponse addBeneficiary(BeneficiaryAddRequest beneficiaryAddRequest, String str,
            String str2);
    BeneficiaryUpdateOutput updateBeneficiary(BeneficiaryUpdateInput beneficiaryUpdateInput,
            String str, String str2);
    BeneficiaryDeleteOutput deleteBeneficiary(BeneficiaryDeleteInput beneficiaryDeleteInput,
            String str, String str2);
    BranchesResponse getBranches(BranchesInput branchesInput);
    OperationsListOutput getOperationsList(OperationsListInput operationsListInput, String str);
    OperationDetailResponse getOperationDetail(OperationDetailRequest operationDetailRequest,
            String str);
    SignOperationsOutput signOperations(SignOperationsRequest signOperationsRequest, String str);
    OperationAuthorizationsListOutput getOperationAuthorizationsList(OperationAuthorizationsListInput operationAuthorizationsListInput,
            String str);
    ExecutionResult setOperationAuthorizationAction(OperationAuthorizationActionInput operationAuthorizationActionInput,
            String str);
    GetTemplatePDFOutput getTemplatePdf(GetTemplatePDFInput getTemplatePDFInput, String str);
    GetReportResponse getReport(GetReportRequest reportRequest);
    VisibleAccountsOutput getVisibleAccounts(VisibleAccountsRequest visibleAccountsRequest,
            String str);
    ServerResult updateVisibleAccounts(UpdateVisibleAccountsRequest updateVisibleAccountsRequest,
            String str);
    SetPushNotificationOutput setPushNotification(SetPushNotificationInput setPushNotificationInput,
            String str);
    SetNewContactResponse setNewContact(SetNewContactRequest setNewContactRequest, String str);
    ChangeAccountNameOutput changeAccountName(ChangeAccountNameInput changeAccountNameInput,
            String str, String str2);
    AccountImageOutput uploadAccountImages(AccountImageInput accountImageInput, String str);
    DayMessageOutput getDayMessage(GetDayMessageInput getDayMessageInput, String str);
    SendToWorkflowOutput sendToWorkflow(SendToWorkflowInput sendToWorkflowInput, String str);
    StandingOrdersResponse getStandingOrders(StandingOrdersRequest standingOrdersRequest,
            String str);
    StandingOrderDetail getStandingOrderDetail(StandingOrderDetailRequest standingOrderDetailRequest,
            String str);
    ModifyStandingOrderExecutionOutput modifyStandingOrder(ModifyStandingOrderRequest modifyStandingOrderRequest,
            String str);
    StandingOrderCancellationOutput cancelStandingOrder(StandingOrderCancellationInput standingOrderCancellationInput,
            String str);
    CompanyNamesListResponse getCompanyNamesList(CompanyNamesListInput companyNamesListInput,
            String str);
    GetClientInfoOutput getClientInfo(GetClientInfoInput getClientInfoInput, String str);
    SaveAppErrorInfoOutput saveAppErrorInfo(SaveAppErrorInfoInput saveAppErrorInfoInput);
    GetListaFeriadosOutput getHolidayList(HolidayListRequest holidayListRequest, String str);
    WalletSubscriptionInfoOutput getWalletSubscriptionInfo(MWalletSubscriptionInfoInput mWalletSubscriptionInfoInput,
            String str);
    Purchase3DSecureOutput execute3DSecurePurchase(ECommercePurchaseExecutionInput eCommercePurchaseExecutionInput,
            String str);
}
