// Stand-in for the contactless card application inside the native library "mbway-lib" (context 1 of
// ConnectorHandler.nativeProcessService, as sibs.hcesdk's HcePrivateServicesImpl and ConnectorHandlerHCE call it); see
// MbwayLib. The contactless protocol itself is not rebuilt: reader commands get the status words a card gives.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The card's state (activation, cards, selected card, NFC and screen-locked settings, the amount without PIN, the
 * transaction counter) lives in the private file {@value #FILE}, its key (the activation's TDA seed) in the vault
 * under {@value #KEY}; a reader session, a payment waiting for the cardholder and the last PIN digest live in memory.
 * Services (request -> reply, resultStatus by constant name):
 * <pre>
 *  0 abortPayment          ""                                   drops the reader session and the waiting payment
 *  1 activate              {appID, tdaSeed, tokenRequestorID}   INSTALLED -> ACTIVATED, NFC on
 *  3/4 disable/enableNfc   {persisted}                          NFC off/on
 *  5 getCardStatus         {requiredCardsInfo, requiredCardsImage}  state, cards, selected card, second tap
 *  6 selectCard            {cardId, askCardForPayment}          the default card
 *  8 transmitPin           {PINEntryResult, pinDigest}          verifies (or drops) the waiting payment
 * 10 synchCard             {cards:[{cardIID, realCardIdentifier, cardImage}]}  the card list; ACTIVATED/PROVISIONED
 * 11 authenticateUser      {pinDigest, pinValidated}            as 8, or a pre-authentication without a payment
 * 12 sendMaxAmount         {amount, currency}                   the amount allowed without PIN
 * 13 clearData             ""                                   back to INSTALLED, file deleted
 * 15 acceptTransactionScreenLocked {acceptedTransactionScreenLocked}
 * 19 reader command        {command, screenLocked}              {command: response APDU}
 * 20 deactivated           {reason}                             ends the reader session
 * </pre>
 * Reader commands: SELECT of its AID starts a session on the card the UI names (type 7, when the default card was
 * selected with askCardForPayment) or the default card, and answers an FCI with the card's label; GET PROCESSING
 * OPTIONS, GET DATA (ATC) and GENERATE AC answer from state, READ RECORD finds no record, other instructions get 6D00.
 * GENERATE AC reads its data as this card's CDOL1: amount (n12), currency (n3), unpredictable number (4 bytes). An
 * amount within the limit, or covered by a verification, is approved (TC, ATC + 1, UI type 2 successful); a larger one
 * asks the UI for the PIN (type 0) and is refused with 6985 until the PIN comes (8 or 11), after which the UI hears
 * PAYMENT_2ND_TAP and a second tap within {@value #SECOND_TAP_MS} ms pays it. SELECT of another AID finds no file.
 */
final class MbwayCard {
    private static final String FILE = "mbway_hce";
    private static final String KEY = "mbway_hce_tda";
    private static final long SECOND_TAP_MS = 60000;
    private static final int MAX_CARDS = 10;
    /** The AID the card answers to, the one res/xml/apduservice.xml routes to the app (2PAY.SYS.DDF01). */
    private static final byte[] AID = "2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII);

    private static final String INSTALLED = "INSTALLED";
    private static final String ACTIVATED = "ACTIVATED";
    private static final String PROVISIONED = "PROVISIONED";
    private static final String NFC_DISABLED = "NFC_DISABLED";
    private static final String OK = "OK";
    private static final String WRONG_STATE = "WRONG_STATE";

    /** UI callback types (CallbackInfoManager.callback). */
    private static final int UI_GET_PIN = 0;
    private static final int UI_PAYMENT_INITIATED = 1;
    private static final int UI_PAYMENT_TERMINATED = 2;
    private static final int UI_DEACTIVATED = 3;
    private static final int UI_NO_CARDS = 4;
    private static final int UI_NO_DEFAULT_CARD = 5;
    private static final int UI_CARD_FOR_PAYMENT = 7;
    private static final int UI_SCREEN_LOCKED = 8;
    private static final int UI_CARD_DOESNT_EXIST = 9;
    private static final int UI_PAYMENTS_OFF = 10;

    private final Gson gson = new Gson();
    private State state;
    /** The reader session since the last SELECT; null without one. */
    private Session session;
    /** The payment waiting for the cardholder, or verified and waiting for its second tap. */
    private Pending pending;
    /** End of a pre-authentication (11 without a payment). */
    private long preAuthenticatedUntil;
    /** The cardholder's last PIN digest, folded into the next cryptogram. */
    private byte[] pinDigest;

    /** The persisted part. */
    private static final class State {
        String state = INSTALLED;
        String appId;
        String tokenRequestorId;
        List<Card> cards = new ArrayList<>();
        String selectedCardId = "";
        boolean askCardForPayment;
        boolean nfcEnabled;
        boolean acceptScreenLocked;
        long maxAmount;
        int maxAmountCurrency;
        int atc;
    }

    private static final class Card {
        String cardId;
        String name;
        String image;
    }

    private static final class Session {
        Card card;
        boolean concluded;
    }

    private static final class Pending {
        Card card;
        long amount;
        int currency;
        boolean verified;
        long deadline;
    }

    synchronized String process(int serviceId, JsonObject request) {
        if (state == null) {
            JsonObject saved = MbwayLib.readFile(FILE);
            state = saved != null ? gson.fromJson(saved, State.class) : new State();
        }
        if (pending != null && System.currentTimeMillis() > pending.deadline) {
            pending = null;
        }
        switch (serviceId) {
            case 0:
                session = null;
                pending = null;
                preAuthenticatedUntil = 0;
                return result(OK);
            case 1:
                return activate(request);
            case 3:
            case 4:
                return setNfc(serviceId == 4, MbwayLib.bool(request, "persisted"));
            case 5:
                return status(MbwayLib.bool(request, "requiredCardsInfo"), MbwayLib.bool(request, "requiredCardsImage"));
            case 6:
                return selectCard(MbwayLib.string(request, "cardId"), MbwayLib.bool(request, "askCardForPayment"));
            case 8:
                return verify("PIN_ENTRY_OK".equals(MbwayLib.string(request, "PINEntryResult")),
                        MbwayLib.unbase64(request, "pinDigest"), false);
            case 10:
                return synchCards(request != null && request.has("cards") && request.get("cards").isJsonArray()
                        ? request.getAsJsonArray("cards") : new JsonArray());
            case 11:
                return verify(MbwayLib.bool(request, "pinValidated"), MbwayLib.unbase64(request, "pinDigest"), true);
            case 12:
                state.maxAmount = MbwayLib.number(request, "amount");
                state.maxAmountCurrency = (int) MbwayLib.number(request, "currency");
                save();
                return result(OK);
            case 13:
                state = new State();
                session = null;
                pending = null;
                preAuthenticatedUntil = 0;
                pinDigest = null;
                MbwayLib.writeFile(FILE, null);
                MbwayLib.vaultSet(KEY, "");
                return result(OK);
            case 15:
                state.acceptScreenLocked = MbwayLib.bool(request, "acceptedTransactionScreenLocked");
                save();
                return result(OK);
            case 19:
                JsonObject reply = new JsonObject();
                reply.addProperty("command", MbwayLib.base64(command(MbwayLib.unbase64(request, "command"),
                        MbwayLib.bool(request, "screenLocked"))));
                return reply.toString();
            case 20:
                if (session != null && !session.concluded) {
                    JsonObject message = new JsonObject();
                    message.addProperty("reasonApdu", MbwayLib.number(request, "reason"));
                    MbwayLib.ui(MbwayLib.CONTEXT_HCE, UI_DEACTIVATED, message);
                }
                session = null;
                return "";
            default:
                return "";
        }
    }

    private void save() {
        MbwayLib.writeFile(FILE, gson.toJsonTree(state));
    }

    private static String result(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultStatus", status);
        return reply.toString();
    }

    private Card card(String cardId) {
        for (Card card : state.cards) {
            if (card.cardId.equals(cardId)) {
                return card;
            }
        }
        return null;
    }

    //region services

    private String activate(JsonObject request) {
        if (!INSTALLED.equals(state.state)) {
            return result(WRONG_STATE);
        }
        byte[] seed = MbwayLib.unbase64(request, "tdaSeed");
        String appId = MbwayLib.string(request, "appID");
        String tokenRequestorId = MbwayLib.string(request, "tokenRequestorID");
        if (seed == null || seed.length == 0) {
            return result("STARTACT_ERROR");
        }
        if (appId == null || appId.isEmpty()) {
            return result("STARTACT_WRONG_REQID");
        }
        if (tokenRequestorId == null || tokenRequestorId.isEmpty()) {
            return result("CONFIG_WRONG_REQID");
        }
        MbwayLib.vaultSet(KEY, MbwayLib.base64(seed));
        state.appId = appId;
        state.tokenRequestorId = tokenRequestorId;
        state.state = ACTIVATED;
        state.nfcEnabled = true;
        save();
        return result(OK);
    }

    private String setNfc(boolean enabled, boolean persisted) {
        if (INSTALLED.equals(state.state)) {
            return result(WRONG_STATE);
        }
        state.nfcEnabled = enabled;
        if (persisted) {
            save();
        }
        return result(OK);
    }

    private String status(boolean withCards, boolean withImages) {
        long now = System.currentTimeMillis();
        boolean secondTap = pending != null && pending.verified;
        JsonObject reply = new JsonObject();
        reply.addProperty("resultStatus", OK);
        reply.addProperty("state", INSTALLED.equals(state.state) || state.nfcEnabled ? state.state : NFC_DISABLED);
        reply.addProperty("selectedCardId", state.selectedCardId);
        reply.addProperty("enablePayments", !INSTALLED.equals(state.state) && state.nfcEnabled);
        reply.addProperty("warningLevel", pending != null && !pending.verified);
        reply.addProperty("secondTapEnable", secondTap || preAuthenticatedUntil > now);
        reply.addProperty("secondTapEndTimeout", secondTap ? timestamp(pending.deadline)
                : preAuthenticatedUntil > now ? timestamp(preAuthenticatedUntil) : "");
        JsonArray cards = new JsonArray();
        if (withCards) {
            for (Card card : state.cards) {
                JsonObject info = new JsonObject();
                info.addProperty("cardID", card.cardId);
                if (withImages) {
                    info.addProperty("cardImage", card.image);
                }
                info.addProperty("cardState", session != null && session.card == card ? "INITIATED"
                        : card.cardId.equals(state.selectedCardId) ? "SELECTED" : "SELECTABLE");
                info.addProperty("cardCVMLimit", MbwayLib.base64(bcd(state.maxAmount, 6)));
                cards.add(info);
            }
        }
        reply.add("cardInfo", cards);
        return reply.toString();
    }

    private String selectCard(String cardId, boolean askCardForPayment) {
        if (INSTALLED.equals(state.state)) {
            return result(WRONG_STATE);
        }
        if (cardId == null || card(cardId) == null) {
            return result("CARD_NOT_FOUND");
        }
        state.selectedCardId = cardId;
        state.askCardForPayment = askCardForPayment;
        save();
        return result(OK);
    }

    /**
     * 8 (PIN entered; the digest is kept) and 11 (the app authenticated the user). A waiting payment is verified and
     * the UI told to tap again, or dropped when the entry failed; without one, 11 opens a pre-authentication.
     */
    private String verify(boolean verified, byte[] digest, boolean userAuthentication) {
        if (verified && digest != null) {
            pinDigest = digest;
        }
        long deadline = System.currentTimeMillis() + SECOND_TAP_MS;
        if (pending != null && !pending.verified) {
            if (verified) {
                pending.verified = true;
                pending.deadline = deadline;
                terminated(pending.card, "PAYMENT_2ND_TAP", pending.amount, pending.currency);
            } else {
                terminated(pending.card, "PAYMENT_UNSUCCESSFUL", pending.amount, pending.currency);
                pending = null;
            }
        } else if (userAuthentication && verified) {
            preAuthenticatedUntil = deadline;
        }
        return result(OK);
    }

    private String synchCards(JsonArray requested) {
        if (INSTALLED.equals(state.state)) {
            return result(WRONG_STATE);
        }
        List<Card> cards = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        JsonArray info = new JsonArray();
        boolean complete = true;
        for (int i = 0; i < requested.size(); i++) {
            JsonObject entry = requested.get(i).isJsonObject() ? requested.get(i).getAsJsonObject() : null;
            String cardId = MbwayLib.string(entry, "cardIID");
            String status;
            if (cardId == null || cardId.isEmpty()) {
                status = "SYNC_CARD_ID_WRONG";
            } else if (!seen.add(cardId)) {
                status = "SYNC_CARD_DUPLICATED_CARD_ID";
            } else if (cards.size() >= MAX_CARDS) {
                status = "SYNC_CARD_NO_MORE_SPACE";
            } else {
                Card card = new Card();
                card.cardId = cardId;
                card.name = MbwayLib.string(entry, "realCardIdentifier");
                card.image = MbwayLib.string(entry, "cardImage");
                Card held = card(cardId);
                status = held == null || (same(held.name, card.name) && same(held.image, card.image))
                        ? "SYNC_CARD_OK" : "SYNC_CARD_UPDATED";
                cards.add(card);
            }
            complete &= status.equals("SYNC_CARD_OK") || status.equals("SYNC_CARD_UPDATED");
            info.add(synchInfo(cardId, status));
        }
        for (Card held : state.cards) {
            if (!seen.contains(held.cardId)) {
                boolean selected = held.cardId.equals(state.selectedCardId);
                info.add(synchInfo(held.cardId, selected ? "SYNC_CARD_SELECTED_DELETED" : "SYNC_CARD_DELETED"));
                if (selected) {
                    state.selectedCardId = "";
                }
            }
        }
        state.cards = cards;
        state.state = cards.isEmpty() ? ACTIVATED : PROVISIONED;
        save();
        JsonObject reply = new JsonObject();
        reply.addProperty("resultStatus", complete ? OK : "CARD_PROVISION_INCOMPLETE");
        reply.add("cardInfo", info);
        return reply.toString();
    }

    private static JsonObject synchInfo(String cardId, String status) {
        JsonObject info = new JsonObject();
        info.addProperty("cardId", cardId);
        info.addProperty("cardSynchStatus", status);
        return info;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    //endregion

    //region reader commands

    private byte[] command(byte[] apdu, boolean screenLocked) {
        if (apdu == null || apdu.length < 4) {
            return sw(0x6700);
        }
        int cla = apdu[0] & 0xff;
        if (cla != 0x00 && cla != 0x80 && cla != 0x84) {
            return sw(0x6E00);
        }
        byte[] data = new byte[0];
        if (apdu.length > 5) {
            int length = apdu[4] & 0xff;
            if (apdu.length < 5 + length) {
                return sw(0x6700);
            }
            data = Arrays.copyOfRange(apdu, 5, 5 + length);
        }
        switch (apdu[1] & 0xff) {
            case 0xA4:
                return select(apdu[2] & 0xff, data, screenLocked);
            case 0xA8:
                if (session == null) {
                    return sw(0x6985);
                }
                return concat(tlv(0x77, concat(tlv(0x82, new byte[] {0x19, (byte) 0x80}), tlv(0x9F36, atc()))), sw(0x9000));
            case 0xAE:
                return generateAc(data);
            case 0xCA:
                if (((apdu[2] & 0xff) << 8 | (apdu[3] & 0xff)) == 0x9F36) {
                    return concat(tlv(0x9F36, atc()), sw(0x9000));
                }
                return sw(0x6A88);
            case 0xB2:
                return sw(0x6A83);
            default:
                return sw(0x6D00);
        }
    }

    private byte[] select(int p1, byte[] name, boolean screenLocked) {
        if (p1 != 0x04) {
            return sw(0x6A86);
        }
        if (!Arrays.equals(name, AID)) {
            return sw(0x6A82);
        }
        if (session != null && session.concluded) {
            session = null;
        }
        if (session == null) {
            if (INSTALLED.equals(state.state) || state.cards.isEmpty()) {
                MbwayLib.ui(MbwayLib.CONTEXT_HCE, UI_NO_CARDS, new JsonObject());
                return sw(0x6A82);
            }
            if (!state.nfcEnabled) {
                MbwayLib.ui(MbwayLib.CONTEXT_HCE, UI_PAYMENTS_OFF, new JsonObject());
                return sw(0x6A82);
            }
            if (screenLocked && !state.acceptScreenLocked) {
                MbwayLib.ui(MbwayLib.CONTEXT_HCE, UI_SCREEN_LOCKED, new JsonObject());
                return sw(0x6985);
            }
            Card card = card(state.selectedCardId);
            if (card != null && state.askCardForPayment) {
                String chosen = MbwayLib.ui(MbwayLib.CONTEXT_HCE, UI_CARD_FOR_PAYMENT, new JsonObject());
                if (chosen != null && !chosen.isEmpty()) {
                    card = card(chosen);
                    if (card == null) {
                        MbwayLib.ui(MbwayLib.CONTEXT_HCE, UI_CARD_DOESNT_EXIST, new JsonObject());
                        return sw(0x6A82);
                    }
                }
            }
            if (card == null) {
                MbwayLib.ui(MbwayLib.CONTEXT_HCE, UI_NO_DEFAULT_CARD, new JsonObject());
                return sw(0x6A82);
            }
            session = new Session();
            session.card = card;
            JsonObject message = new JsonObject();
            message.addProperty("cardId", card.cardId);
            message.addProperty("cardImage", card.image);
            MbwayLib.ui(MbwayLib.CONTEXT_HCE, UI_PAYMENT_INITIATED, message);
        }
        String label = session.card.name != null ? session.card.name : session.card.cardId;
        byte[] labelBytes = label.getBytes(StandardCharsets.US_ASCII);
        byte[] fci = concat(tlv(0x84, name), tlv(0xA5, tlv(0x50, Arrays.copyOf(labelBytes, Math.min(16, labelBytes.length)))));
        return concat(tlv(0x6F, fci), sw(0x9000));
    }

    private byte[] generateAc(byte[] data) {
        if (session == null) {
            return sw(0x6985);
        }
        if (data.length < 12) {
            return sw(0x6700);
        }
        long amount = unbcd(data, 0, 6);
        int currency = (int) unbcd(data, 6, 2);
        long now = System.currentTimeMillis();
        boolean verified = pending != null && pending.verified && pending.card.cardId.equals(session.card.cardId)
                && amount <= pending.amount;
        session.concluded = true;
        if (amount > state.maxAmount && !verified && preAuthenticatedUntil <= now) {
            pending = new Pending();
            pending.card = session.card;
            pending.amount = amount;
            pending.currency = currency;
            pending.deadline = now + SECOND_TAP_MS;
            JsonObject message = new JsonObject();
            message.addProperty("cardId", session.card.cardId);
            message.addProperty("cardImage", session.card.image);
            message.addProperty("amount", amount);
            message.addProperty("currencyCode", sdkCurrency(currency));
            message.addProperty("secondTapTime", timestamp(pending.deadline));
            JsonObject answer = MbwayLib.parse(MbwayLib.ui(MbwayLib.CONTEXT_HCE, UI_GET_PIN, message));
            if (pending != null && !"PIN_ENTRY_REQUESTED".equals(MbwayLib.string(answer, "resultStatus"))) {
                terminated(pending.card, "PAYMENT_UNSUCCESSFUL", amount, currency);
                pending = null;
            }
            return sw(0x6985);
        }
        state.atc = (state.atc + 1) & 0xffff;
        save();
        byte[] cryptogram = cryptogram(Arrays.copyOf(data, 12), verified || preAuthenticatedUntil > now);
        pending = null;
        preAuthenticatedUntil = 0;
        terminated(session.card, "PAYMENT_SUCCESSFUL_ON_SDK", amount, currency);
        return concat(tlv(0x77, concat(tlv(0x9F27, new byte[] {0x40}), tlv(0x9F36, atc()), tlv(0x9F26, cryptogram))),
                sw(0x9000));
    }

    /** UI type 2 with the conclusion; the currency goes in the SDK's form (ISO number x 10 + decimals). */
    private void terminated(Card card, String conclusion, long amount, int currency) {
        JsonObject message = new JsonObject();
        message.addProperty("cardId", card.cardId);
        message.addProperty("transactionConclusion", conclusion);
        message.addProperty("transactionAmount", amount);
        message.addProperty("transactionCurrencyCode", sdkCurrency(currency));
        MbwayLib.ui(MbwayLib.CONTEXT_HCE, UI_PAYMENT_TERMINATED, message);
    }

    /**
     * Application cryptogram: the first 8 bytes of HMAC-SHA256 under the activation's TDA seed over the CDOL1 data, the
     * ATC and, when the cardholder was verified, the PIN digest.
     */
    private byte[] cryptogram(byte[] cdol, boolean cardholderVerified) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Base64.getDecoder().decode(MbwayLib.vaultGet(KEY)), "HmacSHA256"));
            mac.update(cdol);
            mac.update(atc());
            if (cardholderVerified && pinDigest != null) {
                mac.update(pinDigest);
            }
            return Arrays.copyOf(mac.doFinal(), 8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] atc() {
        return new byte[] {(byte) (state.atc >> 8), (byte) state.atc};
    }

    //endregion

    //region encodings

    private static int sdkCurrency(int isoNumber) {
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (currency.getNumericCode() == isoNumber) {
                return isoNumber * 10 + Math.max(0, currency.getDefaultFractionDigits());
            }
        }
        return isoNumber * 10 + 2;
    }

    private static String timestamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date(millis));
    }

    private static byte[] sw(int word) {
        return new byte[] {(byte) (word >> 8), (byte) word};
    }

    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (tag > 0xff) {
            out.write(tag >> 8);
        }
        out.write(tag);
        out.write(value.length);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static long unbcd(byte[] data, int offset, int length) {
        long value = 0;
        for (int i = offset; i < offset + length; i++) {
            value = value * 100 + ((data[i] >> 4) & 0x0f) * 10 + (data[i] & 0x0f);
        }
        return value;
    }

    private static byte[] bcd(long value, int length) {
        byte[] out = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            long pair = value % 100;
            out[i] = (byte) ((pair / 10) << 4 | pair % 10);
            value /= 100;
        }
        return out;
    }

    //endregion
}
