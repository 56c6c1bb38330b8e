/*
 * Declares the SDK's public entry points for registration, QR-code and ATM operations, confirming
 * and rejecting financial operations, strong authentication, donations, file retrieval and
 * contactless card payments. Apart from changeMaxAmountWithoutPin and getVersionSDK, every method
 * returns void, so callers get outcomes through a listener passed with the request or registered
 * beforehand rather than through a return value. Most user-scoped operations identify the account
 * by an alias together with a phone number. The environment is picked by the CONST.EnumSdkEnv
 * value passed to init.
 */
package sibs.intra.sw.mbwaysdk.api;

import android.content.Context;

import sibs.intra.sw.mbwaysdk.implementation.utils.CONST;
import sibs.intra.sw.mbwaysdk.model.AuthenticationData;

public interface MBWayService {

  /**
   * Takes no listener and returns nothing, so this call itself reports no outcome for the abort.
   */
  void abortContactlessPayment();

  /**
   * The only configuration call that answers synchronously, through its int return;
   * configContactlessPayments and setPINMBWAY return nothing.
   */
  int changeMaxAmountWithoutPin( int value );

  void configContactlessPayments(  boolean configuredContactlessPayments,
                                   boolean pinRequired,
                                   boolean cancelPayment );

  void confirmFinancialOperation( String paymentCode,
                                  String phoneNumber,
                                  String alias,
                                  String merchantId,
                                  MBWAYSDKOperationListener operationListener );

  void confirmStrongAuthentication( AuthenticationData authenticationData,
                                    String phoneNumber,
                                    String alias,
                                    MBWAYSDKConfirmStrongAuthenticationListener listener );

  void getContactlessProvisionedCards( MBWAYSDKGetProvisionedCardsListener getProvisionedCardsListener );

  void getMBWAYFile( String fileCode, String fileTypeCode, MBWAYSDKGetMBWAYFileListener mbwaySDKGetMBWAYFileListener );

  void getSDKStatus(  MBWAYSDKGetSDKStatusListener sdkGetSDKStatusListener );

  String getVersionSDK();

  /**
   * The only method that takes the environment selector; none of the other calls carries an
   * environment of its own.
   */
  void init( String packageName, CONST.EnumSdkEnv sdkEnv, MBWAYSDKInitListener mbwaySDKInitListener);

  void parseQRCodeInfo( String qrCode, MBWAYSDKQRCodePaymentListener qrCodePaymentListener );

  void register( String firstName,
                 String phoneNumber,
                 String email,
                 String socialId,
                 String socialType,
                 MBWAYSDKRegisterListener registerListener );

  /**
   * Unlike the other listeners, this one is registered by itself rather than handed over with a
   * single request.
   */
  void registerOnSDKListener( MBWAYSDKContactlessPaymentListener contactlessPaymentListener );

  void registerQRCodePayment( String qrcode,
                              String alias,
                              String phoneNumber,
                              MBWAYSDKQRCodePaymentListener qrCodePaymentListener );

  void registerQRCodeUnlockATM( String qrCode,
                                String alias,
                                String phoneNumber,
                                MBWAYSDKQRCodeUnlockATMListener qrCodeUnlockAtmListener );

  void rejectFinancialOperation( String paymentCode,
                                 String phoneNumber,
                                 String alias,
                                 MBWAYSDKOperationListener listener );

  void rejectStrongAuthentication( String alias,
                                   String phoneNumber,
                                   MBWAYSDKRejectStrongAuthenticationListener rejectListener );

  void requestMBWAYDonation( String paymentEntityCode,
                             String paymentReference,
                             String myAlias,
                             Integer amount,
                             Integer maxAmount,
                             String acceptedEntity,
                             MBWAYSDKRequestMBWAYDonationListener requestDonationListener );

  /**
   * Needs an Android Context; the WithoutPopup variant below takes none and uses a different
   * listener type.
   */
  void requestStrongAuthentication( String alias,
                                    String phoneNumber,
                                    Context context,
                                    MBWAYSDKRequestStrongAuthenticationListener requestListener );

  void requestStrongAuthenticationWithoutPopup( String alias,
                                                String phoneNumber,
                                                MBWAYSDKRequestStrongAuthenticationWithoutPopupListener mbwaysdkRequestStrongAuthenticationWithoutPopupListener );

  void searchPaymentsEntities( String ownerAlias, MBWAYSDKSearchPaymentsEntitiesListener searchEntitiesListener );

  void searchPendingOperations( String alias,
                                String phoneNumber,
                                MBWAYSDKPendingOperationsListener pendingOperationListener );

  void selectCardforContactlessPayment( String pspAccountCode,
                                        MBWAYSDKSetCardForContactlessPaymentListener selectCardContactlessListener );

  /**
   * Takes no listener and returns nothing, so the PIN call gives the caller no result of its own.
   */
  void setPINMBWAY( String pin );

  void syncCards( String phoneNumber, MBWAYSDKSyncCardListener mbwaySDKSyncCardListener );

}
