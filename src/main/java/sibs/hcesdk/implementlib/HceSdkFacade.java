/*
 * Implements the HceManager calls on an HceServices instance from ServicesFactory, turning SDK
 * arguments into service request objects and service responses into library model types. Most
 * calls run on the caller's thread, and where they return an int it is usually the service status
 * as its enum ordinal. transmit, setEnabled, setListener and setContactless instead start a new
 * thread running a task bound to the shared MainThreadHandler, and return at once. The static
 * converters link the two model families: toUiCards builds syncCards' request, while toSynchCards
 * and toHceCards read the responses of syncCards and getDefaultCard.
 */
package sibs.hcesdk.implementlib;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sibs.connector.core.Utils.PrivateLogs;
import sibs.connector.core.keystore.CallbackHandlerImpl;
import sibs.hcesdk.callbacks.HceManager;
import sibs.hcesdk.callbacks.NfcStateChecker;
import sibs.hcesdk.component.ServicesProvider.ServicesFactory;
import sibs.hcesdk.component.Settings2.SettingsStore;
import sibs.hcesdk.implementlib.services.HceServices;
import sibs.hcesdk.implementlib.services.model.ActivationRequest1;
import sibs.hcesdk.implementlib.services.model.ActivationResponse1;
import sibs.hcesdk.implementlib.services.model.CardStatusInfo;
import sibs.hcesdk.implementlib.services.model.CardStatusResponse1;
import sibs.hcesdk.implementlib.services.model.CardSynchInfo;
import sibs.hcesdk.implementlib.services.model.CardSynchRequest1;
import sibs.hcesdk.implementlib.services.model.CardSynchResponse1;
import sibs.hcesdk.implementlib.services.model.GetStatusRequest;
import sibs.hcesdk.implementlib.services.model.SelectCard1;
import sibs.hcesdk.implementlib.services.model.SendMaxAmountRequest1;
import sibs.hcesdk.implementlib.services.model.StateEnum;
import sibs.hcesdk.implementlib.services.model.UICardInfo;
import sibs.hcesdk.implementlib.services.model.UserAuthenticatedRequest1;
import sibs.hcesdk.libmodel.CardSyncItem;
import sibs.hcesdk.libmodel.HCECard;
import sibs.hcesdk.libmodel.HCEConfig;
import sibs.hcesdk.libmodel.HCEData;
import sibs.hcesdk.libmodel.HCEResponseSyncCard;

public class HceSdkFacade implements HceManager {
    public NfcStateChecker keyguard;
    public HceServices service;
    public MainThreadHandler handler;

    public HceSdkFacade() {
        // The handler receives this facade, so tasks built on it can reach service through
        // handler.owner.
        this.service = ServicesFactory.create();
        this.handler = new MainThreadHandler(this);
        this.keyguard = KeyguardChecker.getInstance();
    }

    /**
     * Returns null, not an empty list, when result is null or empty. Otherwise each CardSynchInfo
     * becomes one CardSyncItem holding its id and the ordinal of its sync status, in input order;
     * for example, two inputs give a two-item list.
     */
    public static List<CardSyncItem> toSynchCards(List<CardSynchInfo> result) {
        List<CardSyncItem> synchCards = null;
        if (result != null && result.size() > 0) {
            synchCards = new ArrayList<>();
            for (CardSynchInfo res : result) {
                String cardIdStr = res.getCardId();
                // getCardSynchStatus must be non-null for every element, or the ordinal call
                // throws.
                int synchStatusInt = res.getCardSynchStatus().ordinal();
                CardSyncItem cardSync = new CardSyncItem(cardIdStr, synchStatusInt);
                synchCards.add(cardSync);
            }
        }
        return synchCards;
    }

    /**
     * Formats the current time with millisecond precision and no zone designator, in the JVM
     * default time zone. A new SimpleDateFormat per call keeps that non-thread-safe class from
     * being shared between threads.
     */
    public static String currentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        String utcTime = sdf.format(new Date());

        return utcTime;
    }

    /**
     * Follows the same null-for-null-or-empty rule as toSynchCards. Each card's state is stored as
     * its ordinal, and the last HCECard constructor argument is always null here.
     */
    public static List<HCECard> toHceCards(List<CardStatusInfo> result) {
        List<HCECard> defaultCards = null;
        if (result != null && result.size() > 0) {
            defaultCards = new ArrayList<>();
            for (CardStatusInfo res : result) {
                String cardIdStr = res.getCardID();
                byte[] image = res.getCardImage();
                byte[] cvm = res.getCardCVMLimit();
                byte[] issuerCvm = res.getIssuerCVMLimit();
                String nif = res.getNIF();
                HCECard defaultCard = new HCECard(cardIdStr, res.getCardState().ordinal(), image, cvm, issuerCvm, nif, null);
                defaultCards.add(defaultCard);
            }
        }
        return defaultCards;
    }

    /**
     * Maps HCECard fields onto UICardInfo: cardData becomes the image, cardName the real
     * identifier and cardId the IID. Null or empty input yields null.
     */
    public static List<UICardInfo> toUiCards(List<HCECard> cards) {
        List<UICardInfo> uiCards = null;
        if (cards != null && cards.size() > 0) {
            uiCards = new ArrayList<>();
            for (HCECard card : cards) {
                UICardInfo uiCardInfo = new UICardInfo();
                byte[] image = card.cardData;
                uiCardInfo.setCardImage(image);
                String realId = card.cardName;
                uiCardInfo.setRealCardIdentifier(realId);
                String cardId = card.cardId;
                uiCardInfo.setCardIID(cardId);
                uiCards.add(uiCardInfo);
            }
        }
        return uiCards;
    }

    @Override
    public final int getStatus() {
        // Returns the ordinal of the status reported by abortPayment; the service call runs on the
        // caller's thread.
        return service.abortPayment().getResultStatus().ordinal();
    }

    @Override
    public final int transmit(int messageType, byte[] brm) {
        // PinEntryTask receives the handler, the code 1 and the brm bytes. The method returns 0 as
        // soon as the thread starts, before the task finishes, so 0 tells nothing of its outcome.
        PinEntryTask pinEntry = new PinEntryTask(handler, 1, brm);
        new Thread(pinEntry).start();
        return 0;
    }

    @Override
    public final int registerCard(String cardId, boolean cvmCheckRequired) {
        SelectCard1 card = new SelectCard1();
        card.setCardId(cardId);
        // Every card selected through this method is flagged for payment use; the caller gets back
        // the service status ordinal.
        card.setAskCardForPayment(true);
        int status = service.selectCard(card).getResultStatus().ordinal();

        return status;
    }

    @Override
    public final int addCard(String adId, byte[] tda, String card, int environment) {
        // SettingsStore is updated before the activation request is built, and it stays updated
        // even when activation fails or returns null.
        SettingsStore.setEnvironment(environment);
        ActivationRequest1 request = new ActivationRequest1();
        request.setAppID(adId);
        request.setTdaSeed(tda);
        request.setTokenRequestorID(card);
        ActivationResponse1 response = service.activate(request);
        // -1 differs from every ordinal, which is always 0 or more, so callers can tell a missing
        // response from any real status.
        if (response == null || response.getResultStatus() == null)
            return -1;
        return response.getResultStatus().ordinal();
    }

    @Override
    public final int setEnabled(boolean enable) {
        // Returns 0 right after starting the worker, so the caller learns nothing of the service
        // result.
        BoolServiceARunnable resultRunnable = new BoolServiceARunnable(handler, true);
        new Thread(resultRunnable).start();
        return 0;
    }

    @Override
    public final int processApdu(byte[] apduCommand) {
        UserAuthenticatedRequest1 request = new UserAuthenticatedRequest1();
        // The bytes go in as the PIN digest with pinValidated set to true; the ordinal of the
        // status from authenticateUser is returned.
        request.setPinDigest(apduCommand);
        request.setPinValidated(true);

        return service.authenticateUser(request).getResultStatus().ordinal();
    }

    @Override
    public final HCEData getDefaultCard(boolean withDefaultCard, boolean isCardImageRequired) {
        // initTs and endTs bracket the service call and the conversion. delta is the elapsed time
        // in milliseconds; for example, 1000 and 1250 give 250.
        long initTs = new Date().getTime();
        PrivateLogs.i("HCESO JAVA", "(GETSTATUS_REQUEST) START:" + currentTimestamp());
        GetStatusRequest request = new GetStatusRequest();
        request.setRequiredCardsInfo(withDefaultCard);
        request.setRequiredCardsImage(isCardImageRequired);
        CardStatusResponse1 response = service.getCardStatus(request);

        // These defaults are what HCEData carries when the service returns null: ACTIVATED state,
        // empty id strings, no cards and all flags false.
        int state = StateEnum.ACTIVATED.ordinal();
        String selectedCardId = new String();
        String secondTapEndTimeout = new String();
        List<HCECard> defaultCards = new ArrayList<>();
        boolean enablePayments = false;
        boolean warningLevel = false;
        boolean secondTapEnable = false;

        if (response != null) {
            state = response.getState().ordinal();
            selectedCardId = response.getSelectedCardId();
            // getCardInfo must be non-null whenever a response exists, or size() throws.
            int cardSize = response.getCardInfo().size();
            enablePayments = response.isEnablePayments();
            warningLevel = response.isWarningLevel();
            secondTapEnable = response.isSecondTapEnable();
            secondTapEndTimeout = response.getSecondTapEndTimeout();

            // Converting only when cardSize > 0 keeps defaultCards an empty list, since toHceCards
            // returns null for an empty list.
            if (cardSize > 0)
                defaultCards = toHceCards(response.getCardInfo());
        }

        HCEData data = new HCEData(state, selectedCardId, defaultCards, enablePayments, warningLevel, secondTapEnable, secondTapEndTimeout);
        long endTs = new Date().getTime();
        long delta = endTs - initTs;
        PrivateLogs.i("HCESO JAVA", "(GETSTATUS_RESPONSE) END:" + currentTimestamp() + "==================> DELTA: " + delta);

        return data;
    }

    @Override
    public final HCEResponseSyncCard syncCards(List<HCECard> cards) {
        CardSynchRequest1 request = new CardSynchRequest1();
        List<UICardInfo> cardsInfo = new ArrayList<>();
        // cards must be non-null. For an empty list, cardsInfo stays an empty list instead of the
        // null that toUiCards would give.
        if (cards.size() > 0) {
            cardsInfo = toUiCards(cards);
        }
        request.setCards(cardsInfo);

        CardSynchResponse1 sync = service.synchCard(request);

        // synchCards starts empty and is replaced only for a non-empty response list, so the
        // size() call below never meets null. For example, three returned items give a count of 3,
        // and none give 0.
        List<CardSyncItem> synchCards = new ArrayList<>();

        if (sync.getCardInfo() != null && sync.getCardInfo().size() > 0) {
            synchCards = toSynchCards(sync.getCardInfo());
        }
        // sync and its result status must be non-null here; unlike addCard, this method has no
        // null check.
        int status = sync.getResultStatus().ordinal();

        HCEResponseSyncCard response = new HCEResponseSyncCard(status, synchCards, synchCards.size());
        return response;
    }

    @Override
    public final void setLimits(long transactionLimit, long cvmLimit) {
        // One fixed currency code is both stored as preference CC and sent with the max amount.
        int currency = 9872;
        SettingsStore settings = SettingsStore.getInstance();
        // The MT and CC preferences are written through the SettingsStore context before the
        // service call, so they are already stored if sendMaxAmount throws.
        CallbackHandlerImpl.setPreference(settings.context, "MT", Long.valueOf(transactionLimit));
        CallbackHandlerImpl.setPreference(settings.context, "CC", Integer.valueOf(currency));
        SendMaxAmountRequest1 maxAmountReq = new SendMaxAmountRequest1();
        // The limit is narrowed to int for the request, while MT keeps the full long; values
        // beyond the int range keep only their low 32 bits.
        maxAmountReq.setAmount((int) transactionLimit);
        maxAmountReq.setCurrency(currency);
        service.sendMaxAmount(maxAmountReq);
    }

    @Override
    public final void setListener(HCEConfig hceConfig) {
        // ScreenLockedTask gets the handler and config on a new thread; the call returns without
        // waiting for the task.
        ScreenLockedTask screenLockTask = new ScreenLockedTask(handler, hceConfig);
        new Thread(screenLockTask).start();
    }

    @Override
    public final int setContactless(boolean contactless) {
        // Works like setEnabled, except the worker calls enableNfc. It returns 0 without waiting
        // for the result.
        BoolServiceBRunnable resultRunnable = new BoolServiceBRunnable(handler, true);
        new Thread(resultRunnable).start();
        return 0;
    }

    @Override
    public final void reset() {
        // Delegates to clearData on the service; nothing here resets the handler or the keyguard
        // field.
        service.clearData();
    }

}
