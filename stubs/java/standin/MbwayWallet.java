// Stand-in for the MB WAY wallet client core inside the native library "mbway-lib" (context 2 of
// ConnectorHandler.nativeProcessService, as sibs.intra.sw.mbwaysdk's MBWayWebService calls it); see MbwayLib.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * The wallet's own state (the salts of init, the device, the registration the back end gave, the cards of the last
 * sync, the contactless settings) lives in the private file {@value #FILE}; everything else is the back end's, reached
 * by POSTs through MbwayLib.post. Services (request -> reply, as MBWayWebService documents them):
 * <pre>
 *  0 init                  {applicationType, appVersion}       the same with ivCodAut, saltCodAut, saltPinDigest
 *                                                              (made on the first init and kept)
 *  1 getStatus             ""                                  {idc, state, 3 contactless flags, tdaZero, tokenRequestorId}
 *  2 register              POST /mbway/register                keeps idc, tdaZero, tokenRequestorId; forgets cards
 *  3 syncCards             POST /mbway/cards/sync              keeps the card ids
 *  4-15                    POST /mbway/{operations/pending, operations/confirm, operations/reject, qrcode/parse,
 *                          qrcode/payment, qrcode/atm, authentication/details, authentication/confirm,
 *                          authentication/reject, donation, entities/search, file}
 * 16 setContactlessConfig  {3 flags}                           keeps the flags
 * </pre>
 * Each POST carries the request with the wallet's idc (and, for register, the device id); the back end's reply is the
 * service's reply. Before registration those services answer WRONG_STATE, and without an answer COMM_ERROR.
 */
final class MbwayWallet {
    private static final String FILE = "mbway_wallet";
    private static final String[] URIS = {null, null, "/mbway/register", "/mbway/cards/sync", "/mbway/operations/pending",
            "/mbway/operations/confirm", "/mbway/operations/reject", "/mbway/qrcode/parse", "/mbway/qrcode/payment",
            "/mbway/qrcode/atm", "/mbway/authentication/details", "/mbway/authentication/confirm",
            "/mbway/authentication/reject", "/mbway/donation", "/mbway/entities/search", "/mbway/file"};

    private final Gson gson = new Gson();
    private State state;

    /** The persisted part. */
    private static final class State {
        String applicationType;
        String appVersion;
        String ivCodAut;
        String saltCodAut;
        String saltPinDigest;
        String deviceId;
        String idc;
        String tdaZero;
        String tokenRequestorId;
        boolean synced;
        List<String> cardIds = new ArrayList<>();
        boolean contactlessPaymentsEnabled;
        boolean contactlessAlwaysRequirePin;
        boolean contactlessLockedScreenPayments;
    }

    synchronized String process(int serviceId, JsonObject request) {
        if (state == null) {
            JsonObject saved = MbwayLib.readFile(FILE);
            state = saved != null ? gson.fromJson(saved, State.class) : new State();
        }
        if (request == null) {
            request = new JsonObject();
        }
        switch (serviceId) {
            case 0:
                return init(request);
            case 1:
                return status();
            case 2:
                return register(request);
            case 16:
                if (state.idc == null) {
                    return reply("WRONG_STATE", "SDK002", "Wallet not registered");
                }
                state.contactlessPaymentsEnabled = MbwayLib.bool(request, "mbContactlessPaymentsEnabled");
                state.contactlessAlwaysRequirePin = MbwayLib.bool(request, "mbContactlessAlwaysRequirePin");
                state.contactlessLockedScreenPayments = MbwayLib.bool(request, "mbContactlessLockedScreenPayments");
                save();
                return reply("OK", null, null);
            default:
                if (serviceId < 0 || serviceId >= URIS.length) {
                    return "";
                }
                if (state.idc == null) {
                    return reply("WRONG_STATE", "SDK002", "Wallet not registered");
                }
                request.addProperty("idc", state.idc);
                JsonObject reply = MbwayLib.post(URIS[serviceId], request);
                if (reply == null) {
                    return reply("COMM_ERROR", "COMM", "No answer from the MB WAY back end");
                }
                if (serviceId == 3 && "OK".equals(MbwayLib.string(reply, "resultStatus"))) {
                    state.synced = true;
                    state.cardIds = new ArrayList<>();
                    JsonArray cards = reply.has("cardList") ? reply.getAsJsonArray("cardList") : new JsonArray();
                    for (int i = 0; i < cards.size(); i++) {
                        state.cardIds.add(MbwayLib.string(cards.get(i).getAsJsonObject(), "idc"));
                    }
                    save();
                }
                return reply.toString();
        }
    }

    private void save() {
        MbwayLib.writeFile(FILE, gson.toJsonTree(state));
    }

    private static String reply(String status, String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultStatus", status);
        if (code != null) {
            JsonObject errorData = new JsonObject();
            errorData.addProperty("errorCode", code);
            errorData.addProperty("errorMessage", message);
            reply.add("errorData", errorData);
        }
        return reply.toString();
    }

    private String init(JsonObject request) {
        state.applicationType = MbwayLib.string(request, "applicationType");
        state.appVersion = MbwayLib.string(request, "appVersion");
        if (state.saltPinDigest == null) {
            state.ivCodAut = MbwayLib.base64(random(16));
            state.saltCodAut = MbwayLib.base64(random(16));
            state.saltPinDigest = MbwayLib.base64(random(16));
        }
        state.deviceId = MbwayLib.deviceId();
        save();
        JsonObject reply = new JsonObject();
        reply.addProperty("applicationType", state.applicationType);
        reply.addProperty("appVersion", state.appVersion);
        reply.addProperty("ivCodAut", state.ivCodAut);
        reply.addProperty("saltCodAut", state.saltCodAut);
        reply.addProperty("saltPinDigest", state.saltPinDigest);
        return reply.toString();
    }

    private String status() {
        JsonObject reply = new JsonObject();
        reply.addProperty("idc", state.idc);
        reply.addProperty("state", state.idc == null ? "INSTALLED" : !state.synced ? "REGISTERED"
                : state.cardIds.isEmpty() ? "REGISTERED_WITHOUT_CARDS" : "REGISTERED_WITH_CARDS");
        reply.addProperty("mbContactlessPaymentsEnabled", state.contactlessPaymentsEnabled);
        reply.addProperty("mbContactlessAlwaysRequirePin", state.contactlessAlwaysRequirePin);
        reply.addProperty("mbContactlessLockedScreenPayments", state.contactlessLockedScreenPayments);
        reply.addProperty("tdaZero", state.tdaZero);
        reply.addProperty("tokenRequestorId", state.tokenRequestorId);
        return reply.toString();
    }

    private String register(JsonObject request) {
        if (state.deviceId == null) {
            return reply("WRONG_STATE", "SDK001", "Wallet not initialised");
        }
        request.addProperty("deviceId", state.deviceId);
        JsonObject reply = MbwayLib.post(URIS[2], request);
        if (reply == null) {
            return reply("COMM_ERROR", "COMM", "No answer from the MB WAY back end");
        }
        if ("OK".equals(MbwayLib.string(reply, "resultStatus"))) {
            state.idc = MbwayLib.string(reply, "idc");
            state.tdaZero = MbwayLib.string(reply, "tdaZero");
            state.tokenRequestorId = MbwayLib.string(reply, "tokenRequestorId");
            state.synced = false;
            state.cardIds = new ArrayList<>();
            save();
        }
        JsonObject common = new JsonObject();
        common.add("resultStatus", reply.get("resultStatus"));
        if (reply.has("errorData")) {
            common.add("errorData", reply.get("errorData"));
        }
        return common.toString();
    }

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }
}
