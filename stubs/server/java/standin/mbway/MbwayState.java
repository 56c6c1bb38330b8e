// Stand-in for the MB WAY back end (see MbwayBackend): the state it keeps and the JSON answers it computes from it, for
// the requests of the wallet client in the "mbway-lib" stand-in (stubs/java/standin/MbwayWallet).
package standin.mbway;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Customers by phone number, each with its wallet (idc, TDA seed, PIN digest enrolled on first use), cards, pending
 * operations (merchant payment requests) and strong-authentication requests (e-commerce purchases); merchant QR codes,
 * payment entities and the receipts of donations. Seeding (what merchants, banks and entities do) goes through the
 * public add methods; {@link #state} reads back the state of an operation, request or QR code. Amounts are in cents,
 * currencies in the SDK's form (ISO number x 10 + decimals, 9782 for euro).
 */
public final class MbwayState {
    private static final String PENDING = "PENDING";
    private static final String OK = "OK";

    private final SecureRandom random = new SecureRandom();
    /** Identifies the wallet provider to the card networks; one per back end. */
    private final String tokenRequestorId = String.valueOf(50000000000L + (random.nextLong() & 0xffffffffL));
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Operation> operations = new LinkedHashMap<>();
    private final Map<String, AuthenticationRequest> authentications = new LinkedHashMap<>();
    private final Map<String, QrCode> qrCodes = new LinkedHashMap<>();
    private final Map<String, Entity> entities = new LinkedHashMap<>();
    private final Map<String, Receipt> receipts = new LinkedHashMap<>();

    private static final class Customer {
        String phoneNumber;
        String firstName;
        String email;
        String deviceId;
        String idc;
        String tdaZero;
        String pinDigest;
        final List<Card> cards = new ArrayList<>();
    }

    private static final class Card {
        String id;
        byte[] image;
        boolean defaultForPayments;
    }

    private static final class Operation {
        String code;
        String type;
        Customer customer;
        String merchantName;
        String description;
        int amount;
        int currencyCode;
        String state = PENDING;
    }

    private static final class AuthenticationRequest {
        String mandateKey;
        String operationPlayerCode;
        String serviceOperationCode;
        String reference;
        Customer customer;
        String merchantName;
        String description;
        int amount;
        int currencyCode;
        long date;
        long expirationDate;
        String state = PENDING;
    }

    private static final class QrCode {
        String code;
        boolean atm;
        String merchantName;
        String description;
        int amount;
        int currencyCode;
        String state = PENDING;
    }

    private static final class Entity {
        String code;
        String name;
        String contacts;
    }

    private static final class Receipt {
        String code;
        String ownerIdc;
        long created;
        byte[] data;
    }

    //region seeding

    /** A card of the customer with this phone number, offered to the wallet at its next sync. */
    public synchronized void addCard(String phoneNumber, String cardId, byte[] image, boolean defaultForPayments) {
        Card card = new Card();
        card.id = cardId;
        card.image = image;
        card.defaultForPayments = defaultForPayments;
        customer(phoneNumber).cards.add(card);
    }

    /** A merchant's payment request to the customer; returns its operation code. */
    public synchronized String addPendingOperation(String phoneNumber, String merchantName, String description, int amount,
                                                   int currencyCode) {
        Operation operation = new Operation();
        operation.code = code("OP");
        operation.type = "PAYMENT_REQUEST";
        operation.customer = customer(phoneNumber);
        operation.merchantName = merchantName;
        operation.description = description;
        operation.amount = amount;
        operation.currencyCode = currencyCode;
        operations.put(operation.code, operation);
        return operation.code;
    }

    /**
     * A purchase the customer must confirm in the wallet (strong authentication), found by its reference (the wallet
     * may name it as the alias) or as the customer's oldest; it expires after validForMillis. Returns its mandate key.
     */
    public synchronized String addAuthenticationRequest(String phoneNumber, String reference, String merchantName,
                                                        String description, int amount, int currencyCode, long validForMillis) {
        AuthenticationRequest request = new AuthenticationRequest();
        request.mandateKey = code("MK");
        request.operationPlayerCode = code("PL");
        request.serviceOperationCode = code("SA");
        request.reference = reference;
        request.customer = customer(phoneNumber);
        request.merchantName = merchantName;
        request.description = description;
        request.amount = amount;
        request.currencyCode = currencyCode;
        request.date = System.currentTimeMillis();
        request.expirationDate = request.date + validForMillis;
        authentications.put(request.mandateKey, request);
        return request.mandateKey;
    }

    /** A merchant's QR code, for a payment or (atm) a cash withdrawal. */
    public synchronized void addQrCode(String qrCode, boolean atm, String merchantName, String description, int amount,
                                       int currencyCode) {
        QrCode code = new QrCode();
        code.code = qrCode;
        code.atm = atm;
        code.merchantName = merchantName;
        code.description = description;
        code.amount = amount;
        code.currencyCode = currencyCode;
        qrCodes.put(qrCode, code);
    }

    /** An entity that takes donations. */
    public synchronized void addPaymentEntity(String code, String name, String contacts) {
        Entity entity = new Entity();
        entity.code = code;
        entity.name = name;
        entity.contacts = contacts;
        entities.put(code, entity);
    }

    /**
     * PENDING, CONFIRMED, REJECTED or EXPIRED for an operation code or mandate key; PENDING, PAID or WITHDRAWN for a QR
     * code; null for an unknown code.
     */
    public synchronized String state(String code) {
        if (operations.containsKey(code)) {
            return operations.get(code).state;
        }
        if (authentications.containsKey(code)) {
            AuthenticationRequest request = authentications.get(code);
            expire(request);
            return request.state;
        }
        return qrCodes.containsKey(code) ? qrCodes.get(code).state : null;
    }

    //endregion

    /** The answer to one POST under /mbway/, null for an unknown operation. */
    synchronized JsonObject answer(String operation, JsonObject request) {
        if (operation.equals("register")) {
            return register(request);
        }
        Customer customer = null;
        String idc = string(request, "idc");
        for (Customer candidate : customers.values()) {
            if (idc != null && idc.equals(candidate.idc)) {
                customer = candidate;
            }
        }
        if (customer == null) {
            return failure("WRONG_STATE", "MBW001", "Unknown wallet");
        }
        switch (operation) {
            case "cards/sync":
                return syncCards(customer, request);
            case "operations/pending":
                return pendingOperations(customer);
            case "operations/confirm":
            case "operations/reject":
                return decideOperation(customer, request, operation.endsWith("confirm"));
            case "qrcode/parse":
                return parseQrCode(request);
            case "qrcode/payment":
            case "qrcode/atm":
                return useQrCode(customer, request, operation.endsWith("atm"));
            case "authentication/details":
                return authenticationDetails(customer, request);
            case "authentication/confirm":
            case "authentication/reject":
                return decideAuthentication(customer, request, operation.endsWith("confirm"));
            case "donation":
                return donation(customer, request);
            case "entities/search":
                return searchEntities();
            case "file":
                return file(customer, request);
            default:
                return null;
        }
    }

    //region answers

    private JsonObject register(JsonObject request) {
        String phoneNumber = string(request, "phoneNumber");
        String firstName = string(request, "firstName");
        if (phoneNumber == null || !phoneNumber.matches("\\+?[0-9]{9,15}") || firstName == null || firstName.isEmpty()) {
            return failure("ERROR", "MBW002", "Invalid registration data");
        }
        Customer customer = customer(phoneNumber);
        customer.firstName = firstName;
        customer.email = string(request, "email");
        customer.deviceId = string(request, "deviceId");
        customer.idc = code("W");
        customer.tdaZero = hex(16);
        // A new device has its own PIN salt, so the PIN is enrolled again.
        customer.pinDigest = null;
        JsonObject reply = success();
        reply.addProperty("idc", customer.idc);
        reply.addProperty("tdaZero", customer.tdaZero);
        reply.addProperty("tokenRequestorId", tokenRequestorId);
        return reply;
    }

    private JsonObject syncCards(Customer customer, JsonObject request) {
        JsonObject pinFailure = checkPin(customer, string(request, "pin"), false);
        if (pinFailure != null) {
            return pinFailure;
        }
        JsonArray cards = new JsonArray();
        for (Card card : customer.cards) {
            JsonObject item = new JsonObject();
            item.addProperty("idc", card.id);
            item.addProperty("imageBytes", card.image != null ? Base64.getEncoder().encodeToString(card.image) : null);
            item.addProperty("isDefaultForPayments", card.defaultForPayments);
            cards.add(item);
        }
        JsonObject reply = success();
        reply.add("cardList", cards);
        return reply;
    }

    private JsonObject pendingOperations(Customer customer) {
        JsonArray list = new JsonArray();
        for (Operation operation : operations.values()) {
            if (operation.customer == customer && PENDING.equals(operation.state)) {
                list.add(operationObject(operation.merchantName, operation.description, operation.amount,
                        operation.currencyCode, operation.code, operation.type));
            }
        }
        JsonObject reply = success();
        reply.add("pendingOperationList", list);
        return reply;
    }

    private JsonObject decideOperation(Customer customer, JsonObject request, boolean confirm) {
        Operation operation = operations.get(string(request, "operationCode"));
        String type = string(request, "serviceOperationTypeCode");
        if (operation == null || operation.customer != customer || (type != null && !type.equals(operation.type))) {
            return failure("ERROR", "MBW003", "Unknown operation");
        }
        if (!PENDING.equals(operation.state)) {
            return failure("WRONG_STATE", "MBW004", "Operation already " + operation.state);
        }
        JsonObject pinFailure = checkPin(customer, string(request, "pin"), confirm);
        if (pinFailure != null) {
            return pinFailure;
        }
        operation.state = confirm ? "CONFIRMED" : "REJECTED";
        JsonObject reply = success();
        reply.addProperty("operationCode", operation.code);
        return reply;
    }

    private JsonObject parseQrCode(JsonObject request) {
        QrCode code = qrCodes.get(string(request, "qrcodeInfo"));
        if (code == null) {
            return failure("ERROR", "MBW005", "Unknown QR code");
        }
        if (!PENDING.equals(code.state)) {
            return failure("WRONG_STATE", "MBW006", "QR code already used");
        }
        JsonObject reply = success();
        reply.add("operation", operationObject(code.merchantName, code.description, code.amount, code.currencyCode,
                code.code, code.atm ? "ATM_WITHDRAWAL" : "QRCODE_PAYMENT"));
        return reply;
    }

    private JsonObject useQrCode(Customer customer, JsonObject request, boolean atm) {
        QrCode code = qrCodes.get(string(request, "qrcodeInfo"));
        if (code == null || code.atm != atm) {
            return failure("ERROR", "MBW005", "Unknown QR code");
        }
        if (!PENDING.equals(code.state)) {
            return failure("WRONG_STATE", "MBW006", "QR code already used");
        }
        JsonObject pinFailure = checkPin(customer, string(request, "pin"), true);
        if (pinFailure != null) {
            return pinFailure;
        }
        code.state = atm ? "WITHDRAWN" : "PAID";
        return success();
    }

    /**
     * The request named by the alias (as its reference), else the customer's oldest pending one when the alias or phone
     * number is the customer's own (or absent).
     */
    private AuthenticationRequest findAuthentication(Customer customer, String alias, String phoneNumber) {
        AuthenticationRequest oldest = null;
        for (AuthenticationRequest request : authentications.values()) {
            expire(request);
            if (request.customer != customer || !PENDING.equals(request.state)) {
                continue;
            }
            if (request.reference != null && (request.reference.equals(alias) || request.reference.equals(phoneNumber))) {
                return request;
            }
            if (oldest == null) {
                oldest = request;
            }
        }
        boolean own = (alias == null || alias.isEmpty() || alias.equals(customer.phoneNumber) || alias.equals(customer.email))
                && (phoneNumber == null || phoneNumber.isEmpty() || phoneNumber.equals(customer.phoneNumber));
        return own ? oldest : null;
    }

    private JsonObject authenticationDetails(Customer customer, JsonObject request) {
        AuthenticationRequest found = findAuthentication(customer, string(request, "alias"), string(request, "phoneNumber"));
        if (found == null) {
            return failure("WRONG_STATE", "MBW007", "No purchase waiting for authentication");
        }
        JsonObject details = new JsonObject();
        details.addProperty("amount", found.amount);
        details.addProperty("currencyCode", found.currencyCode);
        details.addProperty("clientName", customer.firstName);
        details.addProperty("date", found.date);
        details.addProperty("description", found.description);
        details.addProperty("expirationDate", found.expirationDate);
        details.addProperty("isOperationOwner", true);
        details.addProperty("merchantName", found.merchantName);
        details.addProperty("operationPlayerCode", found.operationPlayerCode);
        details.addProperty("operationStatusCode", found.state);
        details.addProperty("serviceOperationCode", found.serviceOperationCode);
        details.addProperty("idc", customer.idc);
        details.addProperty("mandateKey", found.mandateKey);
        JsonObject payload = new JsonObject();
        payload.addProperty("description", found.description);
        JsonArray values = new JsonArray();
        values.add(payloadValue(1, "Merchant", found.merchantName));
        values.add(payloadValue(2, "Amount", String.format("%d.%02d", found.amount / 100, found.amount % 100)));
        values.add(payloadValue(3, "Reference", found.reference));
        payload.add("payloadValuesList", values);
        details.add("payload", payload);
        JsonObject reply = success();
        reply.add("activityDetails", details);
        return reply;
    }

    private JsonObject decideAuthentication(Customer customer, JsonObject request, boolean confirm) {
        AuthenticationRequest found = authentications.get(string(request, "mandateKey"));
        if (found == null || found.customer != customer
                || !found.operationPlayerCode.equals(string(request, "serviceOperationPlayerCode"))) {
            return failure("ERROR", "MBW008", "Unknown authentication request");
        }
        expire(found);
        if (!PENDING.equals(found.state)) {
            return failure("WRONG_STATE", "MBW009", "Authentication request " + found.state);
        }
        if (confirm && !bool(request, "touchIdFlag")) {
            JsonObject pinFailure = checkPin(customer, string(request, "pin"), true);
            if (pinFailure != null) {
                return pinFailure;
            }
        }
        found.state = confirm ? "CONFIRMED" : "REJECTED";
        return success();
    }

    private JsonObject donation(Customer customer, JsonObject request) {
        Entity entity = entities.get(string(request, "paymentEntityCode"));
        if (entity == null) {
            return failure("ERROR", "MBW010", "Unknown payment entity");
        }
        long amount = request.has("amount") && !request.get("amount").isJsonNull() ? request.get("amount").getAsLong() : 0;
        boolean capped = request.has("maxAmount") && !request.get("maxAmount").isJsonNull();
        if (amount <= 0 || (capped && amount > request.get("maxAmount").getAsLong())) {
            return failure("ERROR", "MBW011", "Invalid amount");
        }
        Operation operation = new Operation();
        operation.code = code("DN");
        operation.type = "DONATION";
        operation.customer = customer;
        operation.merchantName = entity.name;
        operation.description = string(request, "paymentReference");
        operation.amount = (int) amount;
        operation.currencyCode = 9782;
        operation.state = "CONFIRMED";
        operations.put(operation.code, operation);
        Receipt receipt = new Receipt();
        receipt.code = code("RC");
        receipt.ownerIdc = customer.idc;
        receipt.created = System.currentTimeMillis();
        receipt.data = ("MB WAY donation receipt\nOperation: " + operation.code + "\nEntity: " + entity.code + " "
                + entity.name + "\nReference: " + operation.description + "\nAmount: "
                + String.format("%d.%02d EUR", amount / 100, amount % 100) + "\nDonor: " + customer.phoneNumber
                + "\nDate: " + new Date(receipt.created) + "\n").getBytes(StandardCharsets.UTF_8);
        receipts.put(receipt.code, receipt);
        JsonObject reply = success();
        reply.addProperty("serviceOperationCode", operation.code);
        reply.addProperty("operationPlayerCode", customer.idc);
        reply.addProperty("paymentEntityContacts", entity.contacts);
        reply.addProperty("fileCode", receipt.code);
        reply.addProperty("fileTypeCode", "RECEIPT");
        return reply;
    }

    private JsonObject searchEntities() {
        JsonArray list = new JsonArray();
        for (Entity entity : entities.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("paymentEntityCode", entity.code);
            item.addProperty("paymentEntityName", entity.name);
            item.addProperty("paymentEntityContacts", entity.contacts);
            item.addProperty("paymentEntityUrgencyFlag", false);
            list.add(item);
        }
        JsonObject reply = success();
        reply.add("paymentEntityList", list);
        return reply;
    }

    private JsonObject file(Customer customer, JsonObject request) {
        Receipt receipt = receipts.get(string(request, "fileCode"));
        String type = string(request, "fileTypeCode");
        if (receipt == null || !receipt.ownerIdc.equals(customer.idc)
                || (type != null && !type.isEmpty() && !type.equals("RECEIPT") && !type.equals("RCP"))) {
            return failure("ERROR", "MBW012", "Unknown file");
        }
        JsonObject file = new JsonObject();
        file.addProperty("fileName", receipt.code + ".txt");
        file.addProperty("fileCode", receipt.code);
        file.addProperty("fileTypeCode", "RECEIPT");
        file.addProperty("fileExtensionCode", "TXT");
        file.addProperty("fileCreationDate", receipt.created);
        file.addProperty("fileData", Base64.getEncoder().encodeToString(receipt.data));
        JsonObject reply = success();
        reply.add("mbwayFile", file);
        return reply;
    }

    //endregion

    //region helpers

    private Customer customer(String phoneNumber) {
        Customer customer = customers.get(phoneNumber);
        if (customer == null) {
            customer = new Customer();
            customer.phoneNumber = phoneNumber;
            customers.put(phoneNumber, customer);
        }
        return customer;
    }

    /** Null when the PIN digest passes: the first one seen is enrolled, later ones must equal it. */
    private static JsonObject checkPin(Customer customer, String pin, boolean required) {
        if (pin == null || pin.isEmpty()) {
            return required ? failure("SEC_ERROR", "MBW013", "PIN required") : null;
        }
        if (customer.pinDigest == null) {
            customer.pinDigest = pin;
        }
        return customer.pinDigest.equals(pin) ? null : failure("SEC_ERROR", "MBW014", "Wrong PIN");
    }

    private static void expire(AuthenticationRequest request) {
        if (PENDING.equals(request.state) && System.currentTimeMillis() > request.expirationDate) {
            request.state = "EXPIRED";
        }
    }

    private static JsonObject operationObject(String merchantName, String description, int amount, int currencyCode,
                                              String code, String type) {
        JsonObject item = new JsonObject();
        item.addProperty("amount", amount);
        item.addProperty("currencyCode", currencyCode);
        item.addProperty("description", description);
        item.addProperty("merchantName", merchantName);
        item.addProperty("serviceOperationCode", code);
        item.addProperty("serviceOperationTypeCode", type);
        return item;
    }

    private static JsonObject payloadValue(int priority, String name, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("priority", priority);
        item.addProperty("name", name);
        item.addProperty("value", value);
        return item;
    }

    private static JsonObject success() {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultStatus", OK);
        return reply;
    }

    private static JsonObject failure(String status, String code, String message) {
        JsonObject errorData = new JsonObject();
        errorData.addProperty("errorCode", code);
        errorData.addProperty("errorMessage", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("resultStatus", status);
        reply.add("errorData", errorData);
        return reply;
    }

    private String code(String prefix) {
        return prefix + hex(8).toUpperCase();
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder text = new StringBuilder();
        for (byte b : value) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static boolean bool(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() && object.get(name).getAsBoolean();
    }

    //endregion
}
