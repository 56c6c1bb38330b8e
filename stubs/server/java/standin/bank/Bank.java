// Stand-in for the bank's back end (see StandInBank): the bank's state and the operations that the
// app calls, each answered from that state.
package standin.bank;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The bank: its customers with their devices, PINs, credentials, accounts and beneficiaries, the
 * open sessions, the SMS it sends, its transaction configurations and dynamic content. Tests seed
 * it through the public methods; {@link #answer} runs one request of the app.
 */
public final class Bank {
    /** Result codes that the app handles (CommsManager, the PIN screen); other failures are REFUSED with a message. */
    static final String OK = "0", SESSION_EXPIRED = "-1", KEY_RESYNC = "-97", PASSWORD_RESYNC = "-98",
            PIN_MISMATCH = "-28394", USER_BLOCKED = "-28379", DEVICE_BLOCKED = "-28395", REFUSED = "-2";
    /** Credential types sent with the password positions; the app compares POSITIONS with its CredentialsType. */
    static final String POSITIONS = "POSITIONS", FULL_PASSWORD = "FULLPASSWORD";
    static final String TARGET_INFRASTRUCTURE = "STANDIN", GEOGRAPHIC_INFRASTRUCTURE = "PT";
    /** Wrong PINs, SMS codes or credentials in a row before the device, registration or session is dropped. */
    static final int MAX_FAILURES = 3;
    static final long SESSION_IDLE_MILLIS = 15 * 60_000L, SMS_VALID_MILLIS = 10 * 60_000L;

    /** Where the SMS the bank sends go as text (tests read them with {@link #lastSmsCode}). */
    public Consumer<String> smsGateway = text -> { };

    private final KeyPair serverKeys;
    private final SecureRandom random = new SecureRandom();
    private final List<User> users = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<User, String> lastSms = new HashMap<>();
    private final List<String[]> configurations = new ArrayList<>();
    private Date configurationsChanged = new Date();
    private final List<String[]> contents = new ArrayList<>();
    private final List<Branch> branches = new ArrayList<>();
    private final Map<Pattern, Route> routes = new LinkedHashMap<>();
    private int nextId = 1000;

    Bank(KeyPair serverKeys) {
        this.serverKeys = serverKeys;
        route("users/([^/]+)/credential/password/positions", "PasswordCredentialPositionsOutput", this::positions);
        route("users/([^/]+)/credential/validations", "CredentialValidationOutput", this::validateCredentials);
        route("registrationmessagesV2", "MobileRegistrationMessageOutput", this::registrationMessage);
        route("registrations/mobileV2", "MobileRegistrationOutput", this::registerMobile);
        route("usersV2", "LoginOutput", this::login);
        route("usersUpdate", "LoginOutput", this::updateLogin);
        route("securities/getTouchIdPinPositions", "GetTouchIdPinPositionsOutput", this::touchIdPin);
        route("transactionconfigurations", "TransactionConfigurationOutput", this::transactionConfigurations);
        route("users/([^/]+)/accounts", "AccountListOutput", this::accounts);
        route("users/([^/]+)/getClientInfo", "GetClientInfoOutput", this::clientInfo);
        route("users/([^/]+)/beneficiaries", "BeneficiariesListOutput", this::beneficiaries);
        route("users/([^/]+)", "CustomerDetailOutput", this::customerDetail);
        route("GetDynamicContent", "GenericContentSPOutput", this::dynamicContent);
        route("users/([^/]+)/setPushNotification", "SetPushNotificationOutput", this::pushNotification);
        route("users/([^/]+)/PUK", "DefinePUKOutput", this::definePuk);
        route("users/([^/]+)/sessions/closed", "LogoutOutput", this::logout);
        route("branches", "BranchesOutput", this::branches);
        // accounts: account details, movements, cards, statements, names and visibility
        route("users/([^/]+)/accounts/DDA/(\\d+)", "DDAAccountDetailOutput", this::currentAccountDetail);
        route("users/([^/]+)/accounts/DDA/(\\d+)/transactions", "DDATransactionListOutput", this::currentAccountMovements);
        route("users/([^/]+)/accounts/DDA/(\\d+)/transactions/(\\d+)/(\\d+)/receipts", "DDATransactionReceiptOutput",
                this::movementReceipt);
        // operations (timeline, pending operations and signing, transaction credentials, receipts)
        route("users/([^/]+)/operations", "OperationsListOutput", this::operations);
        route("users/([^/]+)/operations/(\\d+)", "OperationDetailOutput", this::operationDetail);
        route("users/([^/]+)/operations/(\\d+)/authorizations", "OperationAuthorizationsListOutput", this::authorizations);
        route("users/([^/]+)/credential/types", "CredentialTypeSelectionOutput", this::credentialType);
        route("users/([^/]+)/operations/authorizations/actions", "OperationAuthorizationActionOutput", this::authorize);
        route("users/([^/]+)/notifications", "SendOperationNotificationOutput", this::notification);
        // settings jobs: PIN change and fingerprint on/off; contact the bank
        route("securities/changeTouchIdPinPositions", "ChangeTouchIdPinPositionsOutput", this::changeTouchIdPin);
        route("users/([^/]+)/companynameslist", "CompanyNamesListOutput", this::companyNames);
        route("users/([^/]+)/messages", "SendMessageOutput", this::receiveMessage);
        // 3-D Secure purchase confirmation
        route("users/([^/]+)/accounts/cardaccounts/walletSubscriptionInfo", "MWalletSubscriptionInfoOutput",
                this::walletSubscriptionInfo);
        route("users/([^/]+)/accounts/cardaccounts/eCommercePurchaseExecution", "Purchase3DSecureExecutionOutput",
                this::purchaseExecution);
        route("users/([^/]+)/accounts/cardaccounts/(\\d+)", "CardAccountDetailOutput", this::cardAccountDetail);
        route("users/([^/]+)/accounts/(\\d+)/cardtransactions", "CardTransactionListOutput", this::cardMovements);
        route("users/([^/]+)/accounts/(\\d+)/statements", "AccountStatementsOutput", this::statements);
        route("users/([^/]+)/accounts/(\\d+)/statement", "AccountStatementOutput", this::statement);
        route("users/([^/]+)/visibleaccounts", "VisibleAccountsListOutput", this::visibleAccounts);
        route("users/([^/]+)/visibleaccountsupdate", "VisibleAccountsUpdateOutput", this::updateVisibleAccounts);
        route("users/([^/]+)/accounts/DDA/(\\d+)/ChangeAccountName", "ChangeAccountNameOutput", this::changeAccountName);
        // payments (services, state, phone top-up, prepaid, others; DUC, TSU) and their credential type
        route("users/([^/]+)/accounts/DDA/(\\d+)/payments/simulations", "PaymentSimulationOutput", this::simulatePayment);
        route("users/([^/]+)/accounts/DDA/(\\d+)/payments/executions", "PaymentExecutionOutput", this::executePayment);
        // transfers: credential type, simulation and execution of domestic transfers
        route("users/([^/]+)/accounts/DDA/(\\d+)/domestictransfers/simulations", "DomesticTransferSimulationOutput",
                this::simulateTransfer);
        route("users/([^/]+)/accounts/DDA/(\\d+)/domestictransfers/executions", "DomesticTransferExecutionOutput",
                this::executeTransfer);
        // standing orders: the list of an account's orders, an order's detail, its cancellation
        route("users/([^/]+)/accounts/DDA/(\\d+)/standingOrderList", "StandingOrderListOutput", this::standingOrderList);
        route("users/([^/]+)/accounts/DDA/(\\d+)/standingOrderDetail", "StandingOrderDetailOutput", this::standingOrderDetail);
        route("users/([^/]+)/accounts/DDA/(\\d+)/modifyStandingOrder/cancellations", "StandingOrderCancellationOutput",
                this::cancelStandingOrder);
        // DUC and TSU payments
        route("users/([^/]+)/accounts/DDA/(\\d+)/payments/ducsimulations", "DUCPaymentSimulationOutput", this::simulateDuc);
        route("users/([^/]+)/accounts/DDA/(\\d+)/payments/ducexecutions", "DUCPaymentExecutionOutput", this::executeDuc);
        route("getListaFeriados", "GetListaFeriadosOutput", this::holidays);
        route("users/([^/]+)/accounts/DDA/(\\d+)/payments/tsuexecutions", "TSUPaymentExecutionOutput", this::executeTsu);
        // the customer's assets and liabilities by account type; the silent-login token that the
        // credit simulator's web page takes
        route("users/([^/]+)/assetsandliabilities", "AssetsAndLiabilitiesOutput", this::assetsAndLiabilities);
        route("users/([^/]+)/getSilentToken", "GetSilentTokenOutput", this::silentToken);
        // account types: time deposit, loan and securities portfolio details
        route("users/([^/]+)/accounts/CDA/(\\d+)", "CDAAccountDetailOutput", this::timeDepositDetail);
        route("users/([^/]+)/accounts/CDA/(\\d+)/transactions", "CDATransactionListOutput", this::timeDepositMovements);
        route("users/([^/]+)/accounts/DDA/loansecurities/(\\d+)", "LoanSecuritiesAccountDetailOutput", this::loanDetail);
        route("users/([^/]+)/securities/portfolio/(\\d+)", "CustomerPortfolioDetailOutput", this::portfolioDetail);
        // the MB WAY aliases of the customer's phones (list, reset, delete)
        route("UserMobileList", "UserMobileListOutput", this::userMobileList);
        route("ChangeAliasStatus", "ChangeAliasStatusOutput", this::changeAliasStatus);
        // SEPA transfers: simulation against the SEPA banks the bank reaches; execution as other transfers
        route("users/([^/]+)/accounts/DDA/(\\d+)/internacionaltransfers/simulations", "InternacionalTransferSimulationOutput",
                this::simulateSepaTransfer);
        route("users/([^/]+)/accounts/DDA/(\\d+)/internacionaltransfers/sepaexecutions",
                "InternacionalTransferSEPAExecutionOutput", this::executeTransfer);
        // standing orders modified: the bank revises an order's amount and end date from the request
        route("users/([^/]+)/accounts/DDA/(\\d+)/modifyStandingOrder/executions", "ModifyStandingOrderExecutionOutput",
                this::reviseStandingOrder);
        // the SMS code of a transaction, signing several pending operations, the day message
        route("users/([^/]+)/credential/messages", "CredentialMessageOutput", this::transactionSms);
        route("users/([^/]+)/operations/signOperations", "SignOperationsOutput", this::signOperations);
        route("users/([^/]+)/daymessage", "GetDayMessageOutput", this::dayMessage);
        // account photo and card movement detail: the pictures customers give their accounts; a card
        // account's movement by the key that the movements list gave it
        route("users/([^/]+)/uploadAccountImages", "AccountImageOutput", this::uploadAccountImages);
        route("users/([^/]+)/accounts/cardaccounts/(\\d+)/cardTransactionDetail", "CardTransactionDetailOutput",
                this::cardMovementDetail);
        // beneficiaries: the app adds (BeneficiaryAddInput) or updates a beneficiary, or deletes one
        route("users/([^/]+)/beneficiaries/deleted/([^/]+)", "BeneficiaryDeleteOutput", this::deleteBeneficiary);
        route("users/([^/]+)/beneficiaries/([^/]+)", "BeneficiaryAddOutput", this::saveBeneficiary);
    }

    // ---------------------------------------------------------------------------------------
    // Seeding (tests)
    // ---------------------------------------------------------------------------------------

    /** A customer with the channel username and the password (digits) of the bank's other channels. */
    public synchronized User addUser(String username, String password, String name) {
        User user = new User(username, password, name, nextId++);
        users.add(user);
        return user;
    }

    /** Limits of a transaction; the configuration date moves on, so logged-in apps reload them. */
    public synchronized void addTransactionConfiguration(int transactionId, int subTransactionId, String minAmount,
                                                         String maxAmount, String currency) {
        configurations.add(new String[]{"" + transactionId, "" + subTransactionId, minAmount, maxAmount, currency});
        configurationsChanged = new Date();
    }

    /** A text of the dynamic content (GetDynamicContent) for a transaction step, in one language. */
    public synchronized void addContent(int transactionId, int subTransactionId, String step, String contentType,
                                        String language, String text) {
        contents.add(new String[]{"" + transactionId, "" + subTransactionId, step, contentType, language, text});
    }

    /**
     * A branch of the bank's network (a code such as "1"), with its type (e.g. "PT: Retalho"),
     * position and address lines; it counts as changed now.
     */
    public synchronized Branch addBranch(String name, String network, String type, double latitude, double longitude,
                                         String... address) {
        Branch branch = new Branch("" + nextId++, name, network, type, latitude, longitude, address);
        branches.add(branch);
        return branch;
    }

    /** The code in the last SMS sent to the user's phone, or null. */
    public synchronized String lastSmsCode(String username) {
        for (User user : users) {
            if (user.is(username)) {
                return lastSms.get(user);
            }
        }
        return null;
    }

    /** The UIDs of the phones registered for the user (its username or alias). */
    public synchronized List<String> registeredDevices(String username) {
        List<String> uids = new ArrayList<>();
        for (User user : users) {
            if (user.is(username)) {
                user.devices.forEach(device -> uids.add(device.uid));
            }
        }
        return uids;
    }

    /** The PUK the bank holds for the user's phone with this UID (the one the customer is given), or null. */
    public synchronized String puk(String username, String uid) {
        for (User user : users) {
            if (user.is(username) && user.device(uid) != null) {
                return user.device(uid).puk;
            }
        }
        return null;
    }

    /** The number of logged-in sessions that the user (its username or alias) has open. */
    public synchronized int openSessions(String username) {
        int open = 0;
        for (Session session : sessions.values()) {
            open += session.device != null && session.user.is(username) ? 1 : 0;
        }
        return open;
    }

    /** Ends every session, as after a long pause; the next call gets SESSION_EXPIRED. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    public static final class User {
        public final String username;
        public final String password;
        public final String name;
        public String email;
        public String mobile;
        public String nif;
        /** Asks for three password digits instead of the full password. */
        public boolean usePositions;
        /** Blocked by the bank: no registration, no login. */
        public boolean blocked;
        /** The registration alias that replaces the username in the app, made at the first registration. */
        public String alias;
        final int id;
        final String uniqueKey = UUID.randomUUID().toString();
        final Date since = new Date();
        final List<Account> accounts = new ArrayList<>();
        final List<String[]> beneficiaries = new ArrayList<>();
        /** The details (transfer accounts, payment references) of each beneficiary, by its id. */
        final Map<String, List<String[]>> beneficiaryDetails = new HashMap<>();
        final List<Device> devices = new ArrayList<>();
        Registration registration;
        Date lastLogin;
        Date previousLogin;

        User(String username, String password, String name, int id) {
            this.username = username;
            this.password = password;
            this.name = name;
            this.id = id;
        }

        /** An account with an opening balance (a plain decimal, e.g. "1500.00"). */
        public Account addAccount(String type, String number, String name, String currency, String balance) {
            Account account = new Account(accounts.size() + 1, type, number, name, currency, new BigDecimal(balance));
            accounts.add(account);
            return account;
        }

        public User addBeneficiary(String name, String phone, String email) {
            beneficiaries.add(new String[]{"" + (beneficiaries.size() + 1), name, phone, email, date(new Date())});
            return this;
        }

        boolean is(String name) {
            return name != null && (name.equalsIgnoreCase(username) || name.equals(alias) || name.equals(uniqueKey));
        }

        Device device(String uid) {
            for (Device device : devices) {
                if (device.uid.equals(uid)) {
                    return device;
                }
            }
            return null;
        }
    }

    public static final class Account {
        public final int sequence;
        public final String type;
        public final String number;
        /** Its name, which the customer may change. */
        public String name;
        public final String currency;
        /** Whether the customer shows it (the accounts list leaves it out otherwise). */
        public volatile boolean visible = true;
        /** The picture the customer gave it (a Base64 JPEG), or null. */
        public volatile String image;
        /** A card account's day of the month on which what its cards owe is paid from the current account. */
        public int paymentDay = 20;
        BigDecimal ledgerBalance;
        BigDecimal availableBalance;
        final List<String[]> movements = new ArrayList<>();

        Account(int sequence, String type, String number, String name, String currency, BigDecimal balance) {
            this.sequence = sequence;
            this.type = type;
            this.number = number;
            this.name = name;
            this.currency = currency;
            this.ledgerBalance = balance;
            this.availableBalance = balance;
        }

        /** A card of a card account (number, holder, expiry yyyy-MM). */
        public Account addCard(String cardNumber, String holder, String expiry) {
            cards.add(new String[]{cardNumber, holder, expiry});
            return this;
        }

        final List<String[]> cards = new ArrayList<>();

        /** A movement (date yyyy-MM-dd, signed amount) that changes the balances. */
        public Account addMovement(String date, String description, String amount) {
            BigDecimal value = new BigDecimal(amount);
            ledgerBalance = ledgerBalance.add(value);
            availableBalance = availableBalance.add(value);
            movements.add(new String[]{date, description, value.toPlainString(), ledgerBalance.toPlainString()});
            return this;
        }
    }

    public static final class Branch {
        public final String id;
        public final String name;
        public final String network;
        public final String type;
        public final double latitude;
        public final double longitude;
        public final String[] address;
        /** Opening hours, one line each (the schedule in Portuguese). */
        public final List<String> hours = new ArrayList<>();
        public boolean cashServiceDesk = true;
        public boolean nightDrop;
        /** When the branch last changed: the latest change is the list's VersionDate. */
        public Date changed = new Date();

        Branch(String id, String name, String network, String type, double latitude, double longitude, String[] address) {
            this.id = id;
            this.name = name;
            this.network = network;
            this.type = type;
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
        }
    }

    /** A registered phone: the app's UID, PUK, client key, the PIN digits it told the bank, push settings. */
    static final class Device {
        final String uid;
        final Date registered = new Date();
        String puk;
        PublicKey clientKey;
        /** The last PIN digits sent at registration (TouchIdPINPositions) or by usersUpdate; null when none came. */
        String pinTail;
        /** Without pinTail: the PIN of the first login, which later logins must repeat. */
        String pin;
        String fingerprint;
        String systemDevice;
        String pushToken;
        int pinFailures;
        boolean blocked;
        /** A login came with other PIN digits: the next usersUpdate brings the device's new ones. */
        boolean pinResync;
        /** The phone's name and model as its app sent them at registration; its own alias when not the user's. */
        String deviceId, deviceModel, alias;

        Device(String uid) {
            this.uid = uid;
        }

        boolean pinMatches(String given) {
            if (pinTail != null) {
                return given.endsWith(pinTail);
            }
            return pin == null || pin.equals(given);
        }
    }

    /** A registration in progress: the phone's UID and the SMS code sent for it. */
    static final class Registration {
        final String uid;
        final String code;
        final long expires = System.currentTimeMillis() + SMS_VALID_MILLIS;
        int failures;

        Registration(String uid, String code) {
            this.uid = uid;
            this.code = code;
        }
    }

    /** A session: before login (a credentials challenge) or after it (with the device). */
    static final class Session {
        final String id = UUID.randomUUID().toString();
        final User user;
        final Device device;
        /** The password digits (1-based) asked for; null for the full password. */
        List<Integer> positions;
        int failures;
        long lastUse = System.currentTimeMillis();

        Session(User user, Device device) {
            this.user = user;
            this.device = device;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Requests
    // ---------------------------------------------------------------------------------------

    /** A failure answered with a result code and a message. */
    static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: the path match, the record (decrypted when it came encrypted) and its CommonServiceInput. */
    static final class Call {
        final Matcher path;
        final Xml.Elem request;
        final Xml.Elem input;
        final boolean encrypted;
        /** Set by an operation whose answer goes encrypted to the app's client key. */
        PublicKey sealFor;
        boolean cbc;
        /** The Status of the answer's CommonServiceOutput, set by an operation the done screens read it of. */
        Integer status;

        Call(Matcher path, Xml.Elem request, boolean encrypted) {
            this.path = path;
            this.request = request;
            this.input = request.child("CommonServiceInput");
            this.encrypted = encrypted;
        }

        String field(String name) {
            return request.text(name);
        }

        String input(String name) {
            return input == null ? null : input.text(name);
        }
    }

    interface Operation {
        void answer(Call call, Xml out) throws Refusal, GeneralSecurityException;
    }

    private static final class Route {
        final String root;
        final Operation operation;

        Route(String root, Operation operation) {
            this.root = root;
            this.operation = operation;
        }
    }

    private void route(String path, String root, Operation operation) {
        routes.put(Pattern.compile(path), new Route(root, operation));
    }

    /**
     * The answer document to a POST on BankingServices.svc/{operation}; null for a path the bank
     * does not serve.
     */
    synchronized String answer(String operation, String body) throws Exception {
        runStandingOrders();
        for (Map.Entry<Pattern, Route> entry : routes.entrySet()) {
            Matcher path = entry.getKey().matcher(operation);
            if (!path.matches()) {
                continue;
            }
            String root = entry.getValue().root;
            Call call;
            try {
                call = open(path, Xml.parse(body));
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                return document(root, KEY_RESYNC, "The request could not be decrypted", null, null, null, null);
            }
            Xml out = new Xml();
            try {
                entry.getValue().operation.answer(call, out);
            } catch (Refusal refusal) {
                return document(root, refusal.code, refusal.getMessage(), null, null, null, null);
            }
            String plain = document(root, OK, null, call.status, null, null, out.toString());
            return call.sealFor == null ? plain : seal(root, plain, call.sealFor, call.cbc);
        }
        return null;
    }

    /** Reads the envelope; an encrypted one (EncryptedKey, EncryptedRequest) gives its inner record. */
    private Call open(Matcher path, Xml.Elem outer) throws Exception {
        Xml.Elem input = outer.child("CommonServiceInput");
        String key = input == null ? null : input.text("EncryptedKey");
        String data = input == null ? null : input.text("EncryptedRequest");
        if (key == null || data == null) {
            return new Call(path, outer, false);
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, serverKeys.getPrivate());
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa.doFinal(Base64.getMimeDecoder().decode(key)), "AES"));
        String inner = new String(aes.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
        return new Call(path, Xml.parse(inner), true);
    }

    /** A response: CommonServiceOutput with the ResultStatus (and Status when given), then the operation's fields. */
    private static String document(String root, String code, String message, Integer status, String encryptedKey,
                                   String encryptedData, String fields) {
        Xml xml = new Xml().raw("<" + root + " xmlns=\"" + Xml.NAMESPACE
                + "\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">");
        xml.open("CommonServiceOutput").open("ResultStatus").el("Code", code).el("Success", OK.equals(code))
                .el("Message", message).close("ResultStatus")
                .el("InformationDate", date(new Date())).el("TargetInfrastructure", TARGET_INFRASTRUCTURE)
                .el("GeographicInfrastructure", GEOGRAPHIC_INFRASTRUCTURE).el("Status", status)
                .el("EncryptedKey", encryptedKey).el("EncryptedRequest", encryptedData).close("CommonServiceOutput");
        return xml.raw(fields == null ? "" : fields).close(root).toString();
    }

    /**
     * The answer encrypted for the app: a fresh AES key wrapped with the client key (RSA PKCS#1),
     * the whole answer document under it (ECB for login, CBC with a zero IV for the others).
     */
    private static String seal(String root, String plain, PublicKey clientKey, boolean cbc) throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, clientKey);
        Cipher aes = Cipher.getInstance(cbc ? "AES/CBC/PKCS5Padding" : "AES/ECB/PKCS5Padding");
        if (cbc) {
            aes.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(new byte[16]));
        } else {
            aes.init(Cipher.ENCRYPT_MODE, key);
        }
        Base64.Encoder base64 = Base64.getEncoder();
        return document(root, OK, null, null, base64.encodeToString(rsa.doFinal(key.getEncoded())),
                base64.encodeToString(aes.doFinal(plain.getBytes(StandardCharsets.UTF_8))), null);
    }

    static String date(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }

    private User user(String name) throws Refusal {
        for (User user : users) {
            if (user.is(name)) {
                if (user.blocked) {
                    throw new Refusal(USER_BLOCKED, "Access blocked: please contact the bank");
                }
                return user;
            }
        }
        throw new Refusal(REFUSED, "Unknown user");
    }

    /** The live session the request names; of the user in the path, or of the given one. */
    private Session session(Call call, User owner) throws Refusal {
        Session session = sessions.get(String.valueOf(call.input("SessionId")));
        long now = System.currentTimeMillis();
        if (session == null || now - session.lastUse > SESSION_IDLE_MILLIS) {
            sessions.values().remove(session);
            throw new Refusal(SESSION_EXPIRED, "The session has expired");
        }
        boolean pathUser = call.path.groupCount() > 0;
        if (owner != null && session.user != owner || pathUser && !session.user.is(call.path.group(1))) {
            throw new Refusal(REFUSED, "The session belongs to another user");
        }
        session.lastUse = now;
        return session;
    }

    /** A session opened by a login. */
    private Session loggedIn(Call call) throws Refusal {
        Session session = session(call, null);
        if (session.device == null) {
            throw new Refusal(SESSION_EXPIRED, "Login required");
        }
        return session;
    }

    private Session openSession(User user, Device device) {
        Session session = new Session(user, device);
        sessions.put(session.id, session);
        return session;
    }

    /**
     * The answer to the session's challenge: the SMS or token code when the bank signs the customer's
     * transactions so, else the digits asked for (with or without dashes) or the full password.
     */
    private void checkCredentials(Session session, String value) throws Refusal {
        String code = signingCode(session, value);
        String expected = code != null ? code : session.user.password;
        if (code == null && session.positions != null) {
            StringBuilder digits = new StringBuilder();
            for (int position : session.positions) {
                digits.append(expected.charAt(position - 1));
            }
            expected = digits.toString();
        }
        if (value != null && (expected.equals(value) || expected.equals(value.replace("-", "")))) {
            session.failures = 0;
            return;
        }
        if (++session.failures >= MAX_FAILURES) {
            sessions.remove(session.id);
        }
        throw new Refusal(REFUSED, "The credentials are not valid");
    }

    /** Checks the request's SecurityCredentials (its CredentialValue) as the session's answer. */
    private void checkCredentials(Session session, Call call) throws Refusal {
        Xml.Elem credentials = call.request.child("SecurityCredentials");
        checkCredentials(session, credentials == null ? null : credentials.text("CredentialValue"));
    }

    private void requireEncrypted(Call call) throws Refusal {
        if (!call.encrypted) {
            throw new Refusal(REFUSED, "An encrypted request is required");
        }
    }

    private String digits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    // ---------------------------------------------------------------------------------------
    // Operations
    // ---------------------------------------------------------------------------------------

    /** Opens a session with a credentials challenge: three password digits, or the full password. */
    private void positions(Call call, Xml out) throws Refusal {
        User user = user(call.field("Username") != null ? call.field("Username") : call.path.group(1));
        // signing a transaction: the logged-in session takes the challenge
        Session current = sessions.get(String.valueOf(call.input("SessionId")));
        Session session = current != null && current.device != null && current.user == user ? current : openSession(user, null);
        List<String> asked = new ArrayList<>();
        if (user.usePositions) {
            TreeSet<Integer> picked = new TreeSet<>();
            while (picked.size() < Math.min(3, user.password.length())) {
                picked.add(1 + random.nextInt(user.password.length()));
            }
            session.positions = new ArrayList<>(picked);
            picked.forEach(position -> asked.add(String.valueOf(position)));
        }
        out.el("Id", nextId++).strings("Positions", asked)
                .el("CredentialType", user.usePositions ? POSITIONS : FULL_PASSWORD).el("SessionId", session.id);
    }

    private void validateCredentials(Call call, Xml out) throws Refusal {
        Session session = session(call, null);
        checkCredentials(session, call);
        out.el("IsValid", true);
    }

    /**
     * Starts a registration: checks the credentials when they come, sends the SMS code to the
     * customer's phone and gives the alias the app uses from then on.
     */
    private void registrationMessage(Call call, Xml out) throws Refusal {
        requireEncrypted(call);
        User user = user(call.field("Username"));
        String uid = call.field("UID");
        if (uid == null) {
            throw new Refusal(REFUSED, "The device identifier is missing");
        }
        if (call.field("AccessCode") != null) {
            checkCredentials(session(call, user), call.field("AccessCode"));
        }
        user.registration = new Registration(uid, digits(6));
        lastSms.put(user, user.registration.code);
        smsGateway.accept("SMS to " + (user.mobile != null ? user.mobile : user.username)
                + ": your registration code is " + user.registration.code);
        while (user.alias == null) {
            String alias = digits(8);
            boolean used = false;
            for (User other : users) {
                used |= other.is(alias);
            }
            user.alias = used ? null : alias;
        }
        out.el("GeneratedAliasValue", user.alias);
    }

    /** Ends a registration: the SMS code and fresh credentials register the device with its keys. */
    private void registerMobile(Call call, Xml out) throws Refusal {
        requireEncrypted(call);
        User user = user(call.field("Username"));
        Registration registration = user.registration;
        if (registration == null || registration.expires < System.currentTimeMillis()) {
            throw new Refusal(REFUSED, "No registration in progress: ask for a new SMS code");
        }
        if (!registration.uid.equals(call.field("UID"))) {
            throw new Refusal(REFUSED, "The registration was started on another device");
        }
        if (!registration.code.equals(call.field("SMSCode"))) {
            if (++registration.failures >= MAX_FAILURES) {
                user.registration = null;
            }
            throw new Refusal(REFUSED, "The SMS code is not valid");
        }
        Session session = session(call, user);
        checkCredentials(session, call.field("AccessCode"));
        Device device = new Device(registration.uid);
        if (call.field("ClientPublicKey") != null) {
            try {
                device.clientKey = KeyFactory.getInstance("RSA").generatePublic(
                        new X509EncodedKeySpec(Base64.getMimeDecoder().decode(call.field("ClientPublicKey"))));
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                throw new Refusal(REFUSED, "The client key is not valid");
            }
        }
        device.puk = call.field("PUK");
        device.pinTail = call.field("TouchIdPINPositions");
        device.fingerprint = call.input("Fingerprint");
        device.systemDevice = call.field("SystemDevice");
        device.pushToken = call.field("NotificationToken");
        device.deviceId = call.input("DeviceId");
        device.deviceModel = call.input("DeviceModel");
        user.devices.remove(user.device(device.uid));
        user.devices.add(device);
        user.registration = null;
        sessions.remove(session.id);
    }

    /**
     * Logs a registered device in with its UID and the PIN; other PIN digits than the device's ask
     * for its login data again. The answer goes encrypted for the device's client key.
     */
    private void login(Call call, Xml out) throws Refusal {
        call.sealFor = logIn(call, out).device.clientKey;
    }

    /** Checks the device and PIN of a login and opens its session, with the login's answer fields. */
    private Session logIn(Call call, Xml out) throws Refusal {
        if (call.field("Username") == null) {
            throw new Refusal(REFUSED, "No credentials");
        }
        User user = user(call.field("Username"));
        Device device = user.device(call.field("Password"));
        if (device == null) {
            throw new Refusal(PASSWORD_RESYNC, "This device is not registered for the user");
        }
        if (device.blocked) {
            throw new Refusal(DEVICE_BLOCKED, "Too many wrong PINs: the app is blocked");
        }
        String pin = call.field("Pin");
        if (pin == null || !device.pinMatches(pin)) {
            // the app checks the PIN itself and defines it anew after a PUK recovery: other PIN
            // digits ask it to send its login data again (usersUpdate)
            device.pinResync = true;
            throw new Refusal(PASSWORD_RESYNC, "The PIN data of this device must be sent again");
        }
        if (device.pinTail == null && device.pin == null) {
            device.pin = pin;
        }
        user.previousLogin = user.lastLogin;
        user.lastLogin = new Date();
        Session session = openSession(user, device);
        out.el("SessionId", session.id).el("CustomerName", user.name).el("UserName", user.name)
                .el("CustomerNameWithoutPrefix", user.name).el("LastAccessDate", date(user.previousLogin))
                .el("LastTransactionConfigurationDate", date(configurationsChanged))
                .el("UserUniqueKey", user.uniqueKey).el("UserId", user.id).el("NumContribuinte", user.nif)
                .el("serverPublicKeyAH", Base64.getEncoder().encodeToString(serverKeys.getPublic().getEncoded()))
                .el("ServerDateTime", date(user.lastLogin)).el("User", alias(user, device))
                .el("PackageCode", packageCodes.get(user)).el("NumberOfPendentAuthorizations", waiting(user));
        return session;
    }

    /**
     * The device's login data sent again (the app's answer to PASSWORD_RESYNC and KEY_RESYNC): the
     * registered UID with its PIN digits (the last ones, as at registration), which must match
     * unless a login asked for new ones, and the client key for the encrypted answers when it
     * comes (a certificate or a public key). Opens a session; the answer is plain.
     */
    private void updateLogin(Call call, Xml out) throws Refusal {
        requireEncrypted(call);
        User user = user(call.field("Username"));
        Device device = user.device(call.field("Password"));
        if (device == null) {
            throw new Refusal(REFUSED, "This device is not registered for the user");
        }
        if (device.blocked) {
            throw new Refusal(DEVICE_BLOCKED, "Too many wrong PINs: the app is blocked");
        }
        String pin = call.field("Pin");
        if (pin == null || !device.pinResync && !device.pinMatches(pin)) {
            if (++device.pinFailures >= MAX_FAILURES) {
                device.blocked = true;
                throw new Refusal(DEVICE_BLOCKED, "Too many wrong PINs: the app is blocked");
            }
            throw new Refusal(PIN_MISMATCH, "The PIN is not the one registered");
        }
        String key = call.field("ClientPublicKey");
        if (key != null) {
            byte[] encoded = Base64.getMimeDecoder().decode(key);
            try {
                device.clientKey = CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(encoded)).getPublicKey();
            } catch (GeneralSecurityException notCertificate) {
                try {
                    device.clientKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
                } catch (GeneralSecurityException e) {
                    throw new Refusal(REFUSED, "The client key is not valid");
                }
            }
        }
        if (device.pinResync) {
            device.pinTail = pin;
            device.pin = null;
            device.pinResync = false;
        }
        device.pinFailures = 0;
        Session session = openSession(user, device);
        out.el("SessionId", session.id).el("CustomerName", user.name).el("UserName", user.name)
                .el("CustomerNameWithoutPrefix", user.name).el("UserUniqueKey", user.uniqueKey).el("UserId", user.id);
    }

    /** The PIN digits the device registered, for the fingerprint login; found by the user key and the device fingerprint. */
    private void touchIdPin(Call call, Xml out) throws Refusal {
        requireEncrypted(call);
        User user = user(call.field("UserUniqueKey"));
        Device device = null;
        for (Device candidate : user.devices) {
            if (device == null || candidate.fingerprint != null && candidate.fingerprint.equals(call.input("Fingerprint"))) {
                device = candidate;
            }
        }
        if (device == null || device.pinTail == null) {
            throw new Refusal(REFUSED, "No fingerprint login registered for this device");
        }
        if (device.blocked) {
            throw new Refusal(DEVICE_BLOCKED, "Too many wrong PINs: the app is blocked");
        }
        out.el("Pin", device.pinTail);
        call.sealFor = device.clientKey;
        call.cbc = true;
    }

    private void transactionConfigurations(Call call, Xml out) throws Refusal {
        session(call, null);
        out.open("TransactionConfigurations");
        int code = 0;
        for (String[] configuration : configurations) {
            // the app keeps a configuration and its amounts only with a Description (its code)
            out.open("TransactionConfiguration").el("TransactionId", configuration[0])
                    .el("SubTransactionId", configuration[1])
                    .open("Description").el("Code", ++code);
            configurationNames(out, configuration[0], configuration[1]);
            out.close("Description")
                    .open("MinAmount").el("Amount", configuration[2]).el("Currency", configuration[4])
                    .open("Description").el("Code", ++code).close("Description").close("MinAmount")
                    .open("MaxAmount").el("Amount", configuration[3]).el("Currency", configuration[4])
                    .open("Description").el("Code", ++code).close("Description").close("MaxAmount");
            configurationOptions(out, configuration[0], configuration[1]);
            sepaMembers(out, configuration[0], configuration[1]);
            beneficiaryDetailConfiguration(out, configuration[0], configuration[1]);
            out.close("TransactionConfiguration");
        }
        out.close("TransactionConfigurations").el("LastUpdateDate", date(configurationsChanged));
    }

    private void accounts(Call call, Xml out) throws Refusal {
        User user = loggedIn(call).user;
        String type = call.field("AccountType");
        out.el("Id", user.id).open("Accounts");
        Account main = null;
        for (Account account : user.accounts) {
            if (main == null && "CurrentAccount".equalsIgnoreCase(account.type)) {
                main = account;
            }
            if ((type == null || type.equalsIgnoreCase(account.type)) && account.visible) {
                out.open("Account").el("Id", uniqueId(user, account)).el("AccountSequence", account.sequence)
                        .el("Number", account.number).el("Type", account.type).el("Name", account.name)
                        .el("Currency", account.currency).el("LedgerBalance", account.ledgerBalance.toPlainString())
                        .el("UsableBalance", account.availableBalance.toPlainString())
                        .el("AvailableBalance", account.availableBalance.toPlainString())
                        .el("UniqueId", uniqueId(user, account)).el("Negotiable", true).el("accountImage", account.image)
                        .el("IsMainAccount", account == main).close("Account");
            }
        }
        out.close("Accounts");
    }

    private void clientInfo(Call call, Xml out) throws Refusal {
        Session session = loggedIn(call);
        out.el("dataAdesaoBanco", date(session.user.since)).el("dataAdesaoCanal", date(session.device.registered))
                .el("dataUltimoLogin", date(session.user.previousLogin));
        pendingPurchases(session.user, out);
    }

    /** The beneficiaries, in one group, a page at a time when PageNumber (from 1) and PageSize come. */
    private void beneficiaries(Call call, Xml out) throws Refusal {
        User user = loggedIn(call).user;
        List<String[]> found = new ArrayList<>();
        String search = call.field("SearchText") != null ? call.field("SearchText") : call.field("BeneficiaryName");
        for (String[] beneficiary : user.beneficiaries) {
            if (search == null || beneficiary[1].toLowerCase().contains(search.toLowerCase())) {
                found.add(beneficiary);
            }
        }
        int page = parse(call.field("PageNumber"), 0);
        int size = parse(call.field("PageSize"), 0);
        int pages = 1;
        if (page > 0 && size > 0) {
            pages = Math.max(1, (found.size() + size - 1) / size);
            found = found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size));
        }
        out.el("TotalPages", pages).el("PageRecords", found.size())
                .open("BeneficiariesGroups").open("BeneficiariesGroup").el("GroupId", 1).open("Beneficiaries");
        for (String[] beneficiary : found) {
            out.open("Beneficiary").el("BeneficiaryId", beneficiary[0]).el("GroupId", 1).el("BeneficiaryName", beneficiary[1])
                    .open("Telephones");
            if (beneficiary[2] != null) {
                out.open("BeneficiaryTelephone").el("Type", "Mobile").el("Number", beneficiary[2]).close("BeneficiaryTelephone");
            }
            out.close("Telephones").open("EmailAddresses");
            if (beneficiary[3] != null) {
                out.open("BeneficiaryEmailAddress").el("Type", "Personal").el("Address", beneficiary[3])
                        .close("BeneficiaryEmailAddress");
            }
            out.close("EmailAddresses").el("CreationDate", beneficiary[4]);
            writeDetails(user.beneficiaryDetails.get(beneficiary[0]), out);
            out.close("Beneficiary");
        }
        out.close("Beneficiaries").close("BeneficiariesGroup").close("BeneficiariesGroups");
    }

    private static int parse(String number, int otherwise) {
        try {
            return number == null ? otherwise : Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The customer's e-mail and mobile number, encrypted for the device. */
    private void customerDetail(Call call, Xml out) throws Refusal {
        requireEncrypted(call);
        Session session = loggedIn(call);
        out.el("EmailAddress", session.user.email).el("MobileNo", session.user.mobile);
        call.sealFor = session.device.clientKey;
        call.cbc = true;
    }

    /** The content matching any of the filters (transaction, sub-transaction, step, type) in the request's language. */
    private void dynamicContent(Call call, Xml out) throws Refusal {
        loggedIn(call);
        String language = call.field("Language") != null ? call.field("Language") : call.input("Language");
        Xml.Elem filters = call.request.child("FilterContentInput");
        List<Xml.Elem> wanted = new ArrayList<>();
        if (filters != null) {
            wanted.addAll(filters.children);
        }
        out.open("OutContentInformation");
        for (String[] content : contents) {
            boolean match = wanted.isEmpty() && content[0].equals(call.field("TransactionId"));
            for (Xml.Elem filter : wanted) {
                match |= content[0].equals(filter.text("TransactionId"))
                        && matches(content[1], filter.text("SubTransactionId")) && matches(content[2], filter.text("Step"))
                        && matches(content[3], filter.text("ContentType"));
            }
            if (match && (language == null || language.equalsIgnoreCase(content[4]))) {
                out.open("OutContent").el("TransactionID", content[0]).el("SubTransactionID", content[1])
                        .el("Step", content[2]).el("ContentType", content[3])
                        .open("SubContent").open("SubContent").el("Language", content[4]).el("Content", content[5])
                        .el("Position", 1).close("SubContent").close("SubContent").close("OutContent");
            }
        }
        out.close("OutContentInformation");
    }

    private static boolean matches(String value, String filter) {
        return filter == null || filter.equalsIgnoreCase(value);
    }

    private void pushNotification(Call call, Xml out) throws Refusal {
        Device device = loggedIn(call).device;
        device.systemDevice = call.field("SystemDevice");
        device.pushToken = call.field("NotificationToken");
    }

    /** A new PUK for the logged-in device, which proves itself with its UID. */
    private void definePuk(Call call, Xml out) throws Refusal {
        Device device = loggedIn(call).device;
        if (!device.uid.equals(call.field("Password")) || call.field("PUK") == null) {
            throw new Refusal(REFUSED, "The PUK could not be changed");
        }
        device.puk = call.field("PUK");
    }

    /**
     * The whole list of the network asked for (all networks for none), whatever the FromDate: the app
     * replaces its list with what comes and shows only that. VersionDate is the latest change. No login.
     */
    private void branches(Call call, Xml out) {
        String network = call.field("Network");
        Date version = new Date(0);
        for (Branch branch : branches) {
            version = branch.changed.after(version) ? branch.changed : version;
        }
        out.open("Branches");
        for (Branch branch : branches) {
            if (network != null && !network.isEmpty() && !network.equals(branch.network)) {
                continue;
            }
            out.open("BranchDetail").el("BranchId", branch.id).strings("BranchTypes", Collections.singletonList(branch.type))
                    .el("IsCashServiceDesk", branch.cashServiceDesk).el("IsNightDrop", branch.nightDrop)
                    .open("Availability").open("AvailabilitySchedule").el("Language", "PT").strings("Description", branch.hours)
                    .close("AvailabilitySchedule").close("Availability")
                    .strings("Address", Arrays.asList(branch.address)).el("Latitude", branch.latitude)
                    .el("Longitude", branch.longitude).el("Name", branch.name).close("BranchDetail");
        }
        out.close("Branches").el("VersionDate", date(version));
    }

    private void logout(Call call, Xml out) throws Refusal {
        sessions.remove(session(call, null).id);
    }

    // ---------------------------------------------------------------------------------------
    // Accounts
    // ---------------------------------------------------------------------------------------

    /** The receipts of movements the bank e-mailed: address, account number, movement description. */
    public synchronized List<String[]> sentReceipts() {
        return new ArrayList<>(receipts);
    }

    private final List<String[]> receipts = new ArrayList<>();
    /** The page size the app last listed each account's movements with (receipts name a page and a number in it). */
    private final Map<Account, Integer> pageSizes = new HashMap<>();

    /**
     * A card account: its limit (the opening balance), the credit used and still available (from
     * its movements), its cards, the current account it is paid from (the first one) and the next
     * payment day (its payment day this month, or next month once past).
     */
    private void cardAccountDetail(Call call, Xml out) throws Refusal {
        User user = loggedIn(call).user;
        Account account = account(call);
        BigDecimal limit = account.ledgerBalance;
        for (String[] movement : account.movements) {
            limit = limit.subtract(new BigDecimal(movement[2]));
        }
        Account paidFrom = null;
        for (Account candidate : user.accounts) {
            paidFrom = paidFrom == null && "CurrentAccount".equalsIgnoreCase(candidate.type) ? candidate : paidFrom;
        }
        out.el("Id", account.number).el("CreditLimit", limit.toPlainString())
                .el("Balance", limit.subtract(account.availableBalance).toPlainString())
                .el("AvailableCredit", account.availableBalance.toPlainString()).open("Cards");
        for (String[] card : account.cards) {
            out.open("Card").el("Number", card[0]).el("Holder", card[1]).el("Status", "Active")
                    .el("ExpirationDate", card[2] + "-01T00:00:00").el("IsOwner", card[1].equalsIgnoreCase(user.name))
                    .el("Name", account.name).el("CardAccountNumber", account.number)
                    .el("CurrentAccountNumber", paidFrom == null ? null : paidFrom.number).close("Card");
        }
        out.close("Cards").el("AccountSequence", account.sequence)
                .el("RelatedDDAAccountNumber", paidFrom == null ? null : paidFrom.number)
                .el("NextPayment", nextDay(account.paymentDay) + "T00:00:00")
                .el("ExtractedValue", limit.subtract(account.availableBalance).toPlainString())
                .el("PayableAmount", limit.subtract(account.availableBalance).toPlainString());
    }

    /** The next date (today or later) on that day of the month, or the month's last day when it is shorter. */
    private static java.time.LocalDate nextDay(int day) {
        java.time.LocalDate today = java.time.LocalDate.now();
        java.time.LocalDate date = today.withDayOfMonth(Math.min(day, today.lengthOfMonth()));
        if (date.isBefore(today)) {
            java.time.LocalDate next = today.plusMonths(1);
            date = next.withDayOfMonth(Math.min(day, next.lengthOfMonth()));
        }
        return date;
    }

    /** A card account's movements, newest first, a page (from 1, PageSize long, 20 when absent) at a time. */
    private void cardMovements(Call call, Xml out) throws Refusal {
        Account account = account(call);
        List<String[]> movements = new ArrayList<>(account.movements);
        Collections.reverse(movements);
        int size = Math.max(1, parse(call.field("PageSize"), 20));
        int page = Math.max(1, parse(call.field("PageNumber"), 1));
        int from = Math.min(movements.size(), (page - 1) * size), to = Math.min(movements.size(), page * size);
        out.el("TotalPages", Math.max(1, (movements.size() + size - 1) / size)).open("Transactions");
        for (String[] movement : movements.subList(from, to)) {
            out.open("CardTransaction").el("TransactionDate", movement[0] + "T00:00:00")
                    .el("MovementDate", movement[0] + "T00:00:00").el("Description", movement[1])
                    .el("Amount", movement[2]).el("Type", movement[2].startsWith("-") ? "D" : "C")
                    .el("MovementKey", account.movements.indexOf(movement)).close("CardTransaction");
        }
        out.close("Transactions").el("AccountSequence", account.sequence);
    }

    /** The months (yyyy-MM) with movements of the account between the dates (yyyy-MM-dd...; open ends when absent). */
    private static List<String> statementMonths(Account account, String start, String end) {
        TreeSet<String> months = new TreeSet<>(Collections.reverseOrder());
        for (String[] movement : account.movements) {
            String day = movement[0];
            if ((start == null || day.compareTo(start.substring(0, Math.min(10, start.length()))) >= 0)
                    && (end == null || day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0)) {
                months.add(day.substring(0, 7));
            }
        }
        return new ArrayList<>(months);
    }

    /** The monthly statements of the account in the period asked for, newest first. */
    private void statements(Call call, Xml out) throws Refusal {
        Account account = account(call);
        List<String> months = statementMonths(account, call.field("StartDate"), call.field("EndDate"));
        out.el("StatementTypeDescription", call.field("StatementType")).el("StatementsCount", months.size())
                .open("Statements");
        for (String month : months) {
            out.open("Statement").el("StatementId", account.number + "-" + month)
                    .el("CreationDate", month + "-01T00:00:00").el("StatementName", "Extrato " + month).close("Statement");
        }
        out.close("Statements");
    }

    /** A statement as a PDF (Base64): the account, the month's movements and the balance after each. */
    private void statement(Call call, Xml out) throws Refusal {
        Account account = account(call);
        Xml.Elem ids = call.request.child("StatementIds");
        String id = ids == null || ids.children.isEmpty() ? null : ids.children.get(0).text;
        String month = id != null && id.startsWith(account.number + "-") ? id.substring(account.number.length() + 1) : null;
        if (month == null || !statementMonths(account, null, null).contains(month)) {
            throw new Refusal(REFUSED, "Unknown statement");
        }
        List<String> lines = new ArrayList<>();
        lines.add("Extrato " + month + " - " + account.name + " " + account.number + " (" + account.currency + ")");
        for (String[] movement : account.movements) {
            if (movement[0].startsWith(month)) {
                lines.add(movement[0] + "  " + movement[1] + "  " + movement[2] + "  " + movement[3]);
            }
        }
        out.el("Statement", Base64.getEncoder().encodeToString(pdf(lines)));
    }

    /** A one-page PDF with the lines of text (Helvetica, 10 pt), its cross-reference table included. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref)
                .append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The name the bank holds for the user's account with this number, or null. */
    public synchronized String accountName(String username, String number) {
        for (User user : users) {
            if (user.is(username)) {
                for (Account account : user.accounts) {
                    if (account.number.equals(number)) {
                        return account.name;
                    }
                }
            }
        }
        return null;
    }

    /** The account's identifier across the bank's lists (a number, as the app reads it). */
    static String uniqueId(User user, Account account) {
        return String.valueOf(user.id * 100 + account.sequence);
    }

    /** The accounts of a type ("All" or none for every one) with their visibility, a page (from 1) at a time. */
    private void visibleAccounts(Call call, Xml out) throws Refusal {
        User user = loggedIn(call).user;
        String type = call.field("AccountType");
        List<Account> found = new ArrayList<>();
        for (Account account : user.accounts) {
            if (type == null || "All".equalsIgnoreCase(type) || type.equalsIgnoreCase(account.type)) {
                found.add(account);
            }
        }
        int size = Math.max(1, parse(call.field("PageSize"), 100));
        int page = Math.max(1, parse(call.field("PageNumber"), 1));
        int from = Math.min(found.size(), (page - 1) * size), to = Math.min(found.size(), page * size);
        out.open("VisibleAccounts");
        for (Account account : found.subList(from, to)) {
            out.open("VisibleAccount").el("UniqueId", uniqueId(user, account)).el("Sequence", account.sequence)
                    .el("Number", account.number).el("Type", account.type).el("Name", account.name)
                    .el("Currency", account.currency).el("Visible", account.visible)
                    .el("LedgerBalance", account.ledgerBalance.toPlainString())
                    .el("UsableBalance", account.availableBalance.toPlainString())
                    .el("AvailableBalance", account.availableBalance.toPlainString()).close("VisibleAccount");
        }
        out.close("VisibleAccounts").el("MorePages", to < found.size());
    }

    /** Shows or hides the accounts named by their identifiers. */
    private void updateVisibleAccounts(Call call, Xml out) throws Refusal {
        User user = loggedIn(call).user;
        Xml.Elem updates = call.request.child("VisibleAccountUpdates");
        if (updates == null || updates.children.isEmpty()) {
            throw new Refusal(REFUSED, "No account to update");
        }
        for (Xml.Elem update : updates.children) {
            Account account = null;
            for (Account candidate : user.accounts) {
                account = uniqueId(user, candidate).equals(update.text("UniqueId")) ? candidate : account;
            }
            if (account == null) {
                throw new Refusal(REFUSED, "Unknown account");
            }
            account.visible = Boolean.parseBoolean(update.text("Visible"));
        }
    }

    /** The account's new name (not empty). */
    private void changeAccountName(Call call, Xml out) throws Refusal {
        Account account = account(call);
        String name = call.field("NewAccountName");
        if (name == null || name.trim().isEmpty()) {
            throw new Refusal(REFUSED, "The name is empty");
        }
        account.name = name.trim();
    }

    /** The logged-in user's account with the sequence in the path's second group. */
    private Account account(Call call) throws Refusal {
        User user = loggedIn(call).user;
        int sequence = parse(call.path.group(2), -1);
        for (Account account : user.accounts) {
            if (account.sequence == sequence) {
                return account;
            }
        }
        throw new Refusal(REFUSED, "Unknown account");
    }

    /** The NIB of an account: bank 0033, branch 0000, the 11-digit number, check digits (ISO 7064 mod 97-10). */
    static String nib(Account account) {
        String digits = account.number.replaceAll("\\D", "");
        String base = "00330000" + ("00000000000" + digits).substring(digits.length());
        int check = 98 - new java.math.BigInteger(base + "00").mod(java.math.BigInteger.valueOf(97)).intValue();
        return base + (check < 10 ? "0" : "") + check;
    }

    /** The Portuguese IBAN of the NIB: PT, check digits, NIB. */
    static String iban(Account account) {
        String nib = nib(account);
        int check = 98 - new java.math.BigInteger(nib + "252900").mod(java.math.BigInteger.valueOf(97)).intValue();
        return "PT" + (check < 10 ? "0" : "") + check + nib;
    }

    private void currentAccountDetail(Call call, Xml out) throws Refusal {
        Account account = account(call);
        out.el("Id", account.number).el("Name", account.name)
                .el("AvailableBalance", account.availableBalance.toPlainString())
                .el("LedgerBalance", account.ledgerBalance.toPlainString())
                .el("AuthorizedBalance", account.availableBalance.toPlainString())
                .el("ValueBalance", account.ledgerBalance.toPlainString())
                .el("AccountSequence", account.sequence).el("NIB", nib(account)).el("IBAN", iban(account))
                .el("SWIFT", "BCOMPTPL");
    }

    /** The movements, newest first, a page (from 1, PageSize long, 20 when absent) at a time. */
    private void currentAccountMovements(Call call, Xml out) throws Refusal {
        movements(call, out, false);
    }

    /** A time deposit's movements (its opening, reinforcements, interest...), paged as a current account's. */
    private void timeDepositMovements(Call call, Xml out) throws Refusal {
        movements(call, out, true);
    }

    /** An account's movements, newest first, a page at a time: as DDATransaction, or CDATransaction for a deposit. */
    private void movements(Call call, Xml out, boolean deposit) throws Refusal {
        Account account = account(call);
        List<String[]> movements = new ArrayList<>(account.movements);
        Collections.reverse(movements);
        int size = Math.max(1, parse(call.field("PageSize"), 20));
        pageSizes.put(account, size);
        int page = Math.max(1, parse(call.field("PageNumber"), 1));
        int from = Math.min(movements.size(), (page - 1) * size), to = Math.min(movements.size(), page * size);
        out.el("Id", account.number).el("AccountName", account.name).el("MorePages", to < movements.size())
                .el("NextPageToken", to < movements.size() ? String.valueOf(page + 1) : null)
                .el("AccountSequence", account.sequence).open("Transactions");
        String item = deposit ? "CDATransaction" : "DDATransaction";
        for (int i = from; i < to; i++) {
            String[] movement = movements.get(i);
            out.open(item).el(deposit ? "TransactionNumber" : "Id", movements.size() - i)
                    .el("TransactionDate", movement[0] + "T00:00:00").el("ValueDate", movement[0] + "T00:00:00")
                    .el("Description", movement[1]).el("Amount", movement[2])
                    .el(deposit ? "TransactionType" : "Type", movement[2].startsWith("-") ? "D" : "C")
                    .el("BalanceAfterTransaction", movement[3]).el("PageNumber", deposit ? null : page)
                    .el("MovNumber", deposit ? null : i - from + 1).close(item);
        }
        out.close("Transactions");
    }

    /**
     * E-mails the receipt of the movement (page and number as listed) to the addresses given, or
     * else to the customer's e-mail address.
     */
    private void movementReceipt(Call call, Xml out) throws Refusal {
        User user = loggedIn(call).user;
        Account account = account(call);
        int size = pageSizes.getOrDefault(account, 20);
        int index = (parse(call.path.group(3), 0) - 1) * size + parse(call.path.group(4), 0) - 1;
        List<String[]> movements = new ArrayList<>(account.movements);
        Collections.reverse(movements);
        List<String> addresses = new ArrayList<>();
        Xml.Elem targets = call.request.child("TargetAddresses");
        if (targets != null) {
            targets.children.forEach(address -> addresses.add(address.text));
        }
        if (addresses.isEmpty() && user.email != null) {
            addresses.add(user.email);
        }
        if (index < 0 || index >= movements.size() || addresses.isEmpty()) {
            throw new Refusal(REFUSED, "The receipt could not be sent");
        }
        for (String address : addresses) {
            receipts.add(new String[]{address, account.number, movements.get(index)[1]});
        }
        out.el("Id", nextId++);
    }

    // ---------------------------------------------------------------------------------------
    // Operations (timeline, pending operations and signing, transaction credentials, receipts)
    // ---------------------------------------------------------------------------------------

    private final List<BankOperation> operations = new ArrayList<>();
    /** The status of an operation waiting for the customer's authorization. */
    public static final String PENDING = "Pending";
    /** The transaction credential types the bank names (the app's transactionCredentialType* texts). */
    static final String PASSWORD = "PASSWORD";
    /**
     * The State of an action's result the app shows as executed (3), or refused (40); 3 is also the Status of an
     * execution's answer that the payment and standing-order done screens show as done (others: pending).
     */
    static final int EXECUTED_STATE = 3, REFUSED_STATE = 40;

    /** An operation of the customer: a transfer, payment... with its status (e.g. "Executed"). */
    public static final class BankOperation {
        public final int id;
        final User user;
        public final Date date;
        public final String type;
        public final String description;
        public final Account account;
        public final BigDecimal amount;
        public String status;
        /** The authorizations given so far: {AuthorizationType, date}. */
        final List<String[]> authorizations = new ArrayList<>();

        BankOperation(int id, User user, Date date, String type, String description, Account account, BigDecimal amount,
                      String status) {
            this.id = id;
            this.user = user;
            this.date = date;
            this.type = type;
            this.description = description;
            this.account = account;
            this.amount = amount;
            this.status = status;
        }
    }

    /** An operation the customer made from one of its accounts on that date (an amount as "50.00"). */
    public synchronized BankOperation addOperation(User user, Date date, String type, String description, Account account,
                                                   String amount, String status) {
        BankOperation operation = new BankOperation(nextId++, user, date, type, description, account,
                new BigDecimal(amount), status);
        operations.add(operation);
        return operation;
    }

    /** The day (yyyy-MM-dd) of a request date, or null. */
    private static String day(String date) {
        return date == null || date.length() < 10 ? null : date.substring(0, 10);
    }

    /**
     * The customer's operations, newest first, in the statuses asked for (all when none), between
     * StartDate and EndDate (whole days) and with the text searched for, a page (from 0) at a time.
     * The pending operations' groups: ToAuthorize (waiting for the customer), Authorized (acted on
     * by the customer), All (both); other groups (History) take every operation.
     */
    private void operations(Call call, Xml out) throws Refusal {
        User user = loggedIn(call).user;
        String from = day(call.field("StartDate"));
        String to = day(call.field("EndDate"));
        String search = call.field("SearchText");
        String group = call.field("OperationsGroup");
        List<String> statuses = new ArrayList<>();
        Xml.Elem wanted = call.request.child("OperationStatus");
        if (wanted != null) {
            wanted.children.forEach(status -> statuses.add(status.text));
        }
        List<BankOperation> found = new ArrayList<>();
        for (BankOperation operation : operations) {
            String day = day(date(operation.date));
            boolean pending = PENDING.equals(operation.status), authorized = !operation.authorizations.isEmpty();
            boolean inGroup = "ToAuthorize".equals(group) ? pending && !authorized : "Authorized".equals(group) ? authorized
                    : !"All".equals(group) || pending || authorized;
            if (operation.user == user && inGroup && (statuses.isEmpty() || statuses.contains(operation.status))
                    && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)
                    && (search == null || operation.description.toLowerCase().contains(search.toLowerCase()))
                    && ofAccounts(call, operation)) {
                found.add(operation);
            }
        }
        found.sort((a, b) -> b.date.compareTo(a.date));
        int page = parse(call.field("PageNumber"), 0);
        int size = parse(call.field("PageSize"), 0);
        size = size > 0 ? size : Math.max(1, found.size());
        out.open("Operations");
        for (BankOperation operation : found.subList(Math.min(found.size(), page * size),
                Math.min(found.size(), (page + 1) * size))) {
            operation(operation, out);
        }
        out.close("Operations").el("MorePages", found.size() > (page + 1) * size);
    }

    /** The customer's operation of the path's id. */
    private BankOperation operation(Call call, String id) throws Refusal {
        User user = loggedIn(call).user;
        for (BankOperation operation : operations) {
            if (operation.user == user && String.valueOf(operation.id).equals(id)) {
                return operation;
            }
        }
        throw new Refusal(REFUSED, "The operation does not exist");
    }

    private void operationDetail(Call call, Xml out) throws Refusal {
        BankOperation operation = operation(call, call.path.group(2));
        out.open("FieldValues");
        String[][] rows = {{"Type", operation.type}, {"Amount", operation.amount.toPlainString()},
                {"Currency", operation.account.currency}, {"Status", operation.status}};
        for (String[] row : rows) {
            out.open("FieldValue").el("Field", row[0]).el("Value", row[1]).el("Type", "Text").close("FieldValue");
        }
        out.close("FieldValues");
    }

    /** Who loaded the operation and who authorized or refused it so far (one signature needed). */
    private void authorizations(Call call, Xml out) throws Refusal {
        BankOperation operation = operation(call, call.path.group(2));
        out.el("AuthorizationId", operation.id).el("User", operation.user.username).el("Name", operation.user.name)
                .strings("Combinations", Collections.singletonList("A")).open("Authorizations");
        for (String[] authorization : operation.authorizations) {
            out.open("OperationAuthorization").el("User", operation.user.username).el("Name", operation.user.name)
                    .el("SignatureProfile", "A").el("AuthorizationType", authorization[0]).el("Date", authorization[1])
                    .close("OperationAuthorization");
        }
        out.close("Authorizations");
    }

    /**
     * The credential the bank asks to sign a transaction: the customer's password digits when it
     * uses positions, else the full password (or an SMS or token code, see signTransactionsWith). A
     * correlation id ties the signing to this request.
     */
    private void credentialType(Call call, Xml out) throws Refusal {
        Session session = loggedIn(call);
        out.el("CredentialType", transactionCredential(session.user))
                .el("TransactionCorrelationId", UUID.randomUUID().toString()).el("IsDuplicate", false);
    }

    /**
     * Authorizes ("Authorize": executed, the amount leaves the account) or refuses ("Refuse":
     * cancelled) the pending operations, once the credentials are right.
     */
    private void authorize(Call call, Xml out) throws Refusal {
        Session session = loggedIn(call);
        checkCredentials(session, call);
        session.positions = null;
        boolean accept = "Authorize".equalsIgnoreCase(call.field("AuthorizationAction"));
        List<BankOperation> chosen = new ArrayList<>();
        Xml.Elem ids = call.request.child("OperationIds");
        for (Xml.Elem id : ids == null ? Collections.<Xml.Elem>emptyList() : ids.children) {
            BankOperation operation = operation(call, id.text);
            if (!PENDING.equals(operation.status)) {
                throw new Refusal(REFUSED, "The operation is no longer pending");
            }
            chosen.add(operation);
        }
        out.open("Results");
        for (BankOperation operation : chosen) {
            decide(operation, accept);
            out.open("OperationActionResult").el("State", accept ? EXECUTED_STATE : REFUSED_STATE)
                    .el("Value", operation.description + (accept ? ": executed" : ": refused")).close("OperationActionResult");
        }
        out.close("Results");
    }

    /** Authorizes (executed: the amount leaves the account) or refuses (cancelled) a pending operation. */
    private static void decide(BankOperation operation, boolean accept) {
        operation.authorizations.add(new String[]{accept ? "Authorize" : "Refuse", date(new Date())});
        operation.status = accept ? "Executed" : "Cancelled";
        if (accept) {
            operation.account.addMovement(date(new Date()).substring(0, 10), operation.description,
                    operation.amount.negate().toPlainString());
        }
    }

    /** The messages the bank sent about operations ("e-mail to address: text"). */
    public final List<String> notifications = new ArrayList<>();

    /** Sends the proof of an operation of the customer to the addresses given. */
    private void notification(Call call, Xml out) throws Refusal {
        BankOperation operation = operation(call, call.field("OperationId"));
        Xml.Elem targets = call.request.child("TargetAddresses");
        if (targets == null || targets.children.isEmpty()) {
            throw new Refusal(REFUSED, "No address to send the proof to");
        }
        for (Xml.Elem target : targets.children) {
            notifications.add(call.field("MessageType") + " to " + target.text + ": " + operation.description + " "
                    + operation.amount.toPlainString() + " " + operation.account.currency + " " + operation.status);
        }
    }

    private static void operation(BankOperation operation, Xml out) {
        out.open("Operation").el("OperationId", operation.id).el("Description", operation.description)
                .el("Type", operation.type).el("Date", date(operation.date)).el("Status", operation.status)
                .el("AccountNumber", operation.account.number).el("Amount", operation.amount.toPlainString())
                .el("Currency", operation.account.currency).el("IsOperationsGroup", false).el("OperationsGroupCount", 1)
                .el("IsBlockedForAuthorizations", !PENDING.equals(operation.status))
                .el("AuthorizationId", operation.id).el("CanBeAuthorizedByUser", PENDING.equals(operation.status))
                .el("AuthorizedByUser", !operation.authorizations.isEmpty()).el("ConcurrentSignatures", true)
                .close("Operation");
    }

    // ---------------------------------------------------------------------------------------
    // Settings jobs: push settings, PIN change, fingerprint (its terms document), contact the bank
    // ---------------------------------------------------------------------------------------

    /** The push token the bank holds for the user's phone with this UID (null when switched off). */
    public synchronized String pushToken(String username, String uid) {
        for (User user : users) {
            if (user.is(username) && user.device(uid) != null) {
                return user.device(uid).pushToken;
            }
        }
        return null;
    }

    /** The PIN digits the bank holds for the user's phone with this UID (the last ones, as at registration), or null. */
    public synchronized String pinDigits(String username, String uid) {
        for (User user : users) {
            if (user.is(username) && user.device(uid) != null) {
                return user.device(uid).pinTail;
            }
        }
        return null;
    }

    /**
     * The logged-in device's PIN (a changed one, or the one that turns the fingerprint login on): the bank
     * keeps its last digits, as at registration, for the next logins and the fingerprint login.
     */
    private void changeTouchIdPin(Call call, Xml out) throws Refusal {
        Session session = loggedIn(call);
        String pin = call.field("ChangePin");
        if (!session.user.is(call.field("AliasId")) || pin == null || pin.length() < 2) {
            throw new Refusal(REFUSED, "The PIN could not be changed");
        }
        session.device.pinTail = pin.substring(pin.length() - 2);
        session.device.pin = null;
    }

    private final Map<String, String> documents = new HashMap<>();

    /** A document the bank publishes under the name (e.g. its terms), with its text. */
    public synchronized void addDocument(String name, String text) {
        documents.put(name, text);
    }

    /** An image the bank publishes (addImage), the document with the name as a one-page PDF of its text, or null. */
    synchronized byte[] document(String name) {
        if (images.containsKey(name)) {
            return images.get(name);
        }
        String text = documents.get(name);
        if (text == null) {
            return null;
        }
        return pdf(Collections.singletonList(text));
    }

    private final Map<User, List<String>> companies = new HashMap<>();
    private final Map<User, List<String[]>> messages = new HashMap<>();

    /** A company the customer acts for (its contact requests name one). */
    public synchronized void addCompany(String username, String company) {
        companies.computeIfAbsent(customer(username), u -> new ArrayList<>()).add(company);
    }

    /** The messages the customer sent to the bank, each {subject, text, type}, oldest first. */
    public synchronized List<String[]> messages(String username) {
        return new ArrayList<>(messages.getOrDefault(customer(username), Collections.emptyList()));
    }

    private User customer(String username) {
        for (User user : users) {
            if (user.is(username)) {
                return user;
            }
        }
        throw new IllegalArgumentException("no user " + username);
    }

    private void companyNames(Call call, Xml out) throws Refusal {
        out.strings("CompanyNames", companies.getOrDefault(loggedIn(call).user, Collections.emptyList()));
    }

    private void receiveMessage(Call call, Xml out) throws Refusal {
        Session session = loggedIn(call);
        if (call.field("Message") == null || call.field("Message").trim().isEmpty()) {
            throw new Refusal(REFUSED, "The message is empty");
        }
        messages.computeIfAbsent(session.user, u -> new ArrayList<>())
                .add(new String[]{call.field("Subject"), call.field("Message"), call.field("MessageType")});
    }

    // ---------------------------------------------------------------------------------------
    // 3-D Secure purchase confirmation
    // ---------------------------------------------------------------------------------------

    /** The online card purchases of each customer, waiting for (or past) the customer's 3-D Secure decision. */
    private final Map<User, List<Purchase>> purchases = new HashMap<>();

    /**
     * An online purchase with one of the user's cards at a store, waiting for the customer's decision until
     * validMillis from now.
     */
    public synchronized Purchase addPurchase(User user, Account card, String store, String description, String amount,
                                             String currency, long validMillis) {
        // The deadline is sent in whole seconds (DateTime).
        long deadline = (System.currentTimeMillis() + validMillis) / 1000 * 1000;
        Purchase purchase = new Purchase(card, store, description, new BigDecimal(amount), currency, new Date(deadline),
                "3DS" + String.format("%017d", nextId++));
        purchases.computeIfAbsent(user, u -> new ArrayList<>()).add(purchase);
        return purchase;
    }

    /** The state of the purchase: PENDING, CONFIRMED, REFUSED or EXPIRED (undecided at its deadline). */
    public synchronized String purchaseState(Purchase purchase) {
        return purchase.state();
    }

    public static final class Purchase {
        public final Account card;
        public final String store;
        public final String description;
        public final BigDecimal amount;
        public final String currency;
        final Date deadline;
        /** The MB WAY reference of its strong authentication: the last 20 characters of the QR code. */
        public final String reference;
        /** CONFIRMED or REFUSED once decided. */
        String decision;
        Integer operationId;

        Purchase(Account card, String store, String description, BigDecimal amount, String currency, Date deadline,
                 String reference) {
            this.card = card;
            this.store = store;
            this.description = description;
            this.amount = amount;
            this.currency = currency;
            this.deadline = deadline;
            this.reference = reference;
        }

        String state() {
            return decision != null ? decision : deadline.getTime() < System.currentTimeMillis() ? "EXPIRED" : "PENDING";
        }
    }

    /**
     * ECommercePurchaseList of the client info: the customer's purchases still waiting for a decision (AmountRest:
     * the decimals of the currency, as the app shows the amount with them).
     */
    private void pendingPurchases(User user, Xml out) {
        out.open("ECommercePurchaseList");
        for (Purchase purchase : purchases.getOrDefault(user, Collections.emptyList())) {
            if ("PENDING".equals(purchase.state())) {
                out.open("ECommercePurchase").el("StoreName", purchase.store).el("Description", purchase.description)
                        .el("Amount", purchase.amount.toPlainString()).el("AmountRest", java.util.Currency.getInstance(purchase.currency).getDefaultFractionDigits())
                        .el("Currency", purchase.currency).el("DateTime", date(purchase.deadline))
                        .el("QrCode", "MBWAY" + purchase.card.number + purchase.reference).close("ECommercePurchase");
            }
        }
        out.close("ECommercePurchaseList");
    }

    /** The customer's MB WAY wallet: there is one when the bank knows the customer's mobile phone. */
    private void walletSubscriptionInfo(Call call, Xml out) throws Refusal {
        User user = loggedIn(call).user;
        Account card = null;
        for (Account account : user.accounts) {
            card = card == null && "CardAccount".equals(account.type) ? account : card;
        }
        out.open("WalletInformation").el("HasWallet", user.mobile != null).el("PhoneNumber", user.mobile)
                .el("DefaultPurchaseCardNumber", card == null ? null : card.number).close("WalletInformation");
    }

    /**
     * The customer's decision on a pending purchase (the one sent, told by its store, amount, currency and
     * deadline): accepted with the customer's credentials, or refused.
     */
    private void purchaseExecution(Call call, Xml out) throws Refusal {
        Session session = loggedIn(call);
        Xml.Elem sent = call.request.child("ECommercePurchase");
        Purchase purchase = null;
        for (Purchase candidate : purchases.getOrDefault(session.user, Collections.emptyList())) {
            if (sent != null && candidate.store.equals(sent.text("StoreName"))
                    && candidate.currency.equals(sent.text("Currency")) && date(candidate.deadline).equals(sent.text("DateTime"))
                    && sent.text("Amount") != null && candidate.amount.compareTo(new BigDecimal(sent.text("Amount"))) == 0) {
                purchase = candidate;
            }
        }
        if (purchase == null) {
            throw new Refusal(REFUSED, "The purchase is unknown");
        }
        if (!"PENDING".equals(purchase.state())) {
            throw new Refusal(REFUSED, "The purchase is no longer waiting for a decision");
        }
        boolean accept = Boolean.parseBoolean(call.field("AcceptOperation"));
        if (accept) {
            checkCredentials(session, call);
        }
        purchase.decision = accept ? "CONFIRMED" : "REFUSED";
        purchase.operationId = nextId++;
        out.el("OperationId", purchase.operationId);
    }

    // ---------------------------------------------------------------------------------------
    // Payments (services, state, phone top-up, prepaid, others; DUC, TSU)
    // ---------------------------------------------------------------------------------------

    private final Map<String, String> paymentEntities = new HashMap<>();
    private final Map<String, Payment> paymentSimulations = new HashMap<>();
    private final List<Payment> payments = new ArrayList<>();

    /** A payment the bank simulated or made: from the account, to the entity with the reference. */
    public static final class Payment {
        public final String correlationId = UUID.randomUUID().toString();
        public final Account account;
        public final String type;
        public final String entity;
        public final String reference;
        public final BigDecimal amount;
        public int operationId;

        Payment(Account account, String type, String entity, String reference, BigDecimal amount) {
            this.account = account;
            this.type = type;
            this.entity = entity;
            this.reference = reference;
            this.amount = amount;
        }
    }

    /** An entity that customers pay (services, state, phone operators...) by its code, e.g. "21312". */
    public synchronized void addPaymentEntity(String code, String name) {
        paymentEntities.put(code, name);
    }

    /** The available balance of the user's account with that number, as "2454.70". */
    public synchronized String balance(String username, String number) {
        for (User user : users) {
            for (Account account : user.is(username) ? user.accounts : Collections.<Account>emptyList()) {
                if (account.number.equals(number)) {
                    return account.availableBalance.toPlainString();
                }
            }
        }
        return null;
    }

    /** The payments made (executed) so far. */
    public synchronized List<Payment> payments() {
        return new ArrayList<>(payments);
    }

    private final Map<String, String[]> configurationNames = new HashMap<>();

    /** The name of a transaction in a language (e.g. a phone operator of the top-ups: "PT", "MEO"). */
    public synchronized void addTransactionName(int transactionId, int subTransactionId, String language, String name) {
        configurationNames.put(transactionId + "/" + subTransactionId, new String[]{language, name});
        configurationsChanged = new Date();
    }

    /** The Messages of a configuration's Description: its name, when it has one. */
    private void configurationNames(Xml out, String transactionId, String subTransactionId) {
        String[] name = configurationNames.get(transactionId + "/" + subTransactionId);
        if (name != null) {
            out.open("Messages").open("Message").el("Language", name[0]).el("Description", name[1])
                    .close("Message").close("Messages");
        }
    }

    /** The session user's account of the path's sequence (the second group). */
    private Account pathAccount(Session session, Call call) throws Refusal {
        for (Account account : session.user.accounts) {
            if (String.valueOf(account.sequence).equals(call.path.group(2))) {
                return account;
            }
        }
        throw new Refusal(REFUSED, "Unknown account");
    }

    /** The payment a request describes, checked against the entities and the account's balance. */
    private Payment payment(Account account, Call call) throws Refusal {
        String entity = call.field("Entity");
        // entity 0: a payment without an entity (phone top-ups, state payments)
        if (entity == null || !"0".equals(entity) && !paymentEntities.containsKey(entity.replaceFirst("^0+(?=.)", ""))
                && !paymentEntities.containsKey(entity)) {
            throw new Refusal(REFUSED, "Unknown entity");
        }
        if (call.field("Reference") == null) {
            throw new Refusal(REFUSED, "The reference is missing");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.field("Amount"));
        } catch (RuntimeException e) {
            throw new Refusal(REFUSED, "The amount is not valid");
        }
        if (amount.signum() <= 0) {
            throw new Refusal(REFUSED, "The amount is not valid");
        }
        if (amount.compareTo(account.availableBalance) > 0) {
            throw new Refusal(REFUSED, "The balance is not enough");
        }
        return new Payment(account, call.field("PaymentType"), entity, call.field("Reference"), amount);
    }

    private String entityName(String entity) {
        String name = paymentEntities.get(entity);
        return name != null ? name : paymentEntities.get(entity.replaceFirst("^0+(?=.)", ""));
    }

    /** Checks a payment and keeps it under a correlation id for its execution. */
    private void simulatePayment(Call call, Xml out) throws Refusal {
        Session session = loggedIn(call);
        Payment payment = payment(pathAccount(session, call), call);
        paymentSimulations.put(payment.correlationId, payment);
        out.el("EntityName", entityName(payment.entity)).el("Amount", payment.amount.toPlainString())
                .el("Currency", payment.account.currency).el("TransactionCorrelationId", payment.correlationId);
    }


    /** Pays with the customer's password: debits the account with a movement; answers the operation id. */
    private void executePayment(Call call, Xml out) throws Refusal {
        Session session = loggedIn(call);
        checkCredentials(session, call);
        Payment payment = payment(pathAccount(session, call), call);
        payment.operationId = nextId++;
        payment.account.addMovement(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ("PAG " + java.util.Objects.toString(entityName(payment.entity), "") + " " + payment.reference).replace("  ", " "), payment.amount.negate().toPlainString());
        payments.add(payment);
        call.status = EXECUTED_STATE;
        out.el("OperationId", executed(session.user, payment.operationId, "Payment", payment.account));
    }

    // ---------------------------------------------------------------------------------------
    // Transfers
    // ---------------------------------------------------------------------------------------

    /** A simulated transfer waiting for its execution: source, destination (null outside the bank), amount. */
    static final class Simulation {
        final String correlationId = UUID.randomUUID().toString();
        final String reference;
        final Account source;
        final Account target;
        final String targetNumber;
        final BigDecimal amount;

        Simulation(String reference, Account source, Account target, String targetNumber, BigDecimal amount) {
            this.reference = reference;
            this.source = source;
            this.target = target;
            this.targetNumber = targetNumber;
            this.amount = amount;
        }
    }

    private final Map<String, Simulation> simulations = new HashMap<>();

    private static BigDecimal amount(Call call) throws Refusal {
        try {
            return new BigDecimal(call.field("Amount"));
        } catch (RuntimeException e) {
            throw new Refusal(REFUSED, "The amount is not valid");
        }
    }

    /** The destination: an account number of the bank, else a NIB (any bank); "" for none. */
    private static String targetNumber(Call call) {
        String number = call.field("TargetAccountNumber");
        String nib = call.field(call.field("TargetAccountIBAN") != null ? "TargetAccountIBAN" : "TargetAccountNIB");
        return number != null && !number.isEmpty() ? number : nib == null ? "" : nib;
    }

    /** The logged-in user's account with the sequence in the path. */
    private Account sourceAccount(Call call) throws Refusal {
        User user = loggedIn(call).user;
        int sequence = Integer.parseInt(call.path.group(2));
        for (Account account : user.accounts) {
            if (account.sequence == sequence) {
                return account;
            }
        }
        throw new Refusal(REFUSED, "Unknown account");
    }

    /** An account of the bank by its number (leading zeros aside), or by a national IBAN/NIB naming it; or null. */
    private Account bankAccount(String number) {
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        for (User user : users) {
            for (Account account : user.accounts) {
                String own = account.number.replaceFirst("^0+", "");
                if (!own.isEmpty() && (digits.replaceFirst("^0+", "").equals(own) || digits.length() > 11
                        && digits.substring(0, digits.length() - 2).endsWith(account.number))) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * Checks a transfer against the source account's available balance and keeps it for the
     * execution: to an account of the bank (by number), or out of the bank (by NIB).
     */
    private void simulateTransfer(Call call, Xml out) throws Refusal {
        Account source = sourceAccount(call);
        BigDecimal amount = amount(call);
        String number = targetNumber(call);
        Account target = bankAccount(number);
        if (amount.signum() <= 0) {
            throw new Refusal(REFUSED, "The amount is not valid");
        }
        if (number.isEmpty() || target == null && number.equals(call.field("TargetAccountNumber")) || target == source) {
            throw new Refusal(REFUSED, "The destination account is not valid");
        }
        if (source.availableBalance.compareTo(amount) < 0) {
            throw new Refusal(REFUSED, "Insufficient balance: the account has " + source.availableBalance.toPlainString()
                    + " " + source.currency + " available");
        }
        Simulation simulation = new Simulation("TRF" + nextId++, source, target, number, amount);
        simulations.put(simulation.correlationId, simulation);
        out.el("TransferReference", simulation.reference).el("TotComissoes", "0.00")
                .el("TransactionCorrelationId", simulation.correlationId);
    }

    /**
     * Executes a transfer with the customer's credentials: the simulation it names (or the same
     * data again), the balance checked once more; the money leaves the source account and reaches
     * the destination when it is in the bank, each with a movement.
     */
    private void executeTransfer(Call call, Xml out) throws Refusal {
        Session session = loggedIn(call);
        Account source = sourceAccount(call);
        Xml.Elem credentials = call.request.child("SecurityCredentials");
        checkCredentials(session, call);
        Simulation simulation = credentials == null ? null : simulations.get(credentials.text("TransactionCorrelationId"));
        for (Simulation candidate : simulations.values()) {
            // without its correlation id, the simulation of this account with the same amount and destination
            if (simulation == null && candidate.source == source && candidate.amount.compareTo(amount(call)) == 0
                    && candidate.targetNumber.equals(targetNumber(call))) {
                simulation = candidate;
            }
        }
        if (simulation == null || simulation.source != source) {
            throw new Refusal(REFUSED, "The transfer was not simulated");
        }
        simulations.remove(simulation.correlationId);
        if (source.availableBalance.compareTo(simulation.amount) < 0) {
            throw new Refusal(REFUSED, "Insufficient balance");
        }
        if ("true".equalsIgnoreCase(call.field("IsStandingOrder"))) {
            keepStandingOrder(call, simulation, out);
            return;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String description = call.field("TargetAccountDescription");
        source.addMovement(today, "TRF " + (description == null || description.isEmpty() ? simulation.targetNumber : description),
                simulation.amount.negate().toPlainString());
        if (simulation.target != null) {
            simulation.target.addMovement(today, "TRF " + source.number, simulation.amount.toPlainString());
        }
        out.el("OperationId", executed(session.user, nextId++, "Transfer", source))
                .el("Message", "Transfer " + simulation.reference + " executed");
    }

    // ---------------------------------------------------------------------------------------
    // Account types: time deposits, loans, securities portfolio
    // ---------------------------------------------------------------------------------------

    /** The terms of the time deposits: opening day (yyyy-MM-dd), term in months, yearly rate in percent. */
    private final Map<Account, String[]> depositTerms = new HashMap<>();

    /** Makes the user's account a time deposit opened on the day (yyyy-MM-dd) for the months at the yearly rate (%). */
    public synchronized void setDepositTerms(User user, String number, String opened, int months, String ratePercent) {
        for (Account account : user.accounts) {
            if (account.number.equals(number)) {
                depositTerms.put(account, new String[]{opened, "" + months, ratePercent});
            }
        }
    }

    /** The first current account of the user (where a deposit's interest or a loan's instalments go), or null. */
    private static Account currentAccountOf(User user) {
        for (Account candidate : user.accounts) {
            if ("CurrentAccount".equalsIgnoreCase(candidate.type)) {
                return candidate;
            }
        }
        return null;
    }

    /** A time deposit: its balance, term and maturity, the interest it earns over the term and the tax on it (28%). */
    private void timeDepositDetail(Call call, Xml out) throws Refusal {
        Account account = account(call);
        String[] terms = depositTerms.get(account);
        if (terms == null) {
            throw new Refusal(REFUSED, "Not a time deposit");
        }
        java.time.LocalDate opened = java.time.LocalDate.parse(terms[0]);
        int months = Integer.parseInt(terms[1]);
        BigDecimal rate = new BigDecimal(terms[2]);
        BigDecimal gross = account.ledgerBalance.multiply(rate).multiply(BigDecimal.valueOf(months))
                .divide(BigDecimal.valueOf(1200), 2, java.math.RoundingMode.HALF_UP);
        BigDecimal tax = gross.multiply(new BigDecimal("0.28")).setScale(2, java.math.RoundingMode.HALF_UP);
        Account related = currentAccountOf(loggedIn(call).user);
        String maturity = opened.plusMonths(months) + "T00:00:00";
        out.el("Id", account.number).el("Name", account.name)
                .el("RelatedDDAAccountNumber", related == null ? null : related.number)
                .el("OpeningDate", opened + "T00:00:00").el("Maturity", maturity)
                .el("AccountBalance", account.ledgerBalance.toPlainString()).el("Term", months).el("TermUnit", "M")
                .el("InterestRate", rate.toPlainString()).el("NextInterestPayment", maturity)
                .el("InterestPaidToRelatedDDA", related != null).el("RolloverCount", 0)
                .el("GrossInterest", gross.toPlainString()).el("TaxValue", tax.toPlainString())
                .el("AccountDescription", account.name).el("AutomaticRollover", false);
    }

    /** The terms of the loans (against the customer's securities): limit, index name, index rate and spread (%). */
    private final Map<Account, String[]> loanTerms = new HashMap<>();
    /** The positions of the securities accounts: ISIN, name, shares, price. */
    private final Map<Account, List<String[]>> positions = new HashMap<>();

    /** Makes the user's account a loan up to the limit at the index rate plus the spread (percent). */
    public synchronized void setLoanTerms(User user, String number, String limit, String index, String indexRate,
            String spread) {
        for (Account account : user.accounts) {
            if (account.number.equals(number)) {
                loanTerms.put(account, new String[]{limit, index, indexRate, spread});
            }
        }
    }

    /** A position of the user's securities account: shares of a security at its price. */
    public synchronized void addPosition(User user, String number, String isin, String name, int shares, String price) {
        for (Account account : user.accounts) {
            if (account.number.equals(number)) {
                positions.computeIfAbsent(account, key -> new ArrayList<>())
                        .add(new String[]{isin, name, "" + shares, price});
            }
        }
    }

    /** The value of all the user's securities (shares times price). */
    private BigDecimal securitiesValue(User user) {
        BigDecimal value = BigDecimal.ZERO;
        for (Account account : user.accounts) {
            for (String[] position : positions.getOrDefault(account, new ArrayList<>())) {
                value = value.add(new BigDecimal(position[3]).multiply(new BigDecimal(position[2])));
            }
        }
        return value;
    }

    /**
     * A loan: its limit, the amount owed (its balance) and still available, the rate (index plus spread), this
     * month's interest, the value of the customer's securities that cover it, the coverage (value over debt, %) and
     * the exposure (debt over value, %), with the least coverage the bank requires and so the most exposure it allows.
     */
    private void loanDetail(Call call, Xml out) throws Refusal {
        User user = loggedIn(call).user;
        Account account = account(call);
        String[] terms = loanTerms.get(account);
        if (terms == null) {
            throw new Refusal(REFUSED, "Not a loan");
        }
        BigDecimal limit = new BigDecimal(terms[0]);
        BigDecimal owed = account.ledgerBalance.abs();
        BigDecimal rate = new BigDecimal(terms[2]).add(new BigDecimal(terms[3]));
        BigDecimal interest = owed.multiply(rate).divide(BigDecimal.valueOf(1200), 2, java.math.RoundingMode.HALF_UP);
        BigDecimal wallet = securitiesValue(user);
        int shares = 0;
        for (Account other : user.accounts) {
            for (String[] position : positions.getOrDefault(other, new ArrayList<>())) {
                shares += Integer.parseInt(position[2]);
            }
        }
        BigDecimal coverage = owed.signum() == 0 ? BigDecimal.ZERO
                : wallet.multiply(BigDecimal.valueOf(100)).divide(owed, 2, java.math.RoundingMode.HALF_UP);
        BigDecimal exposure = wallet.signum() == 0 ? BigDecimal.ZERO
                : owed.multiply(BigDecimal.valueOf(100)).divide(wallet, 2, java.math.RoundingMode.HALF_UP);
        BigDecimal required = BigDecimal.valueOf(130);
        String nextPayment = java.time.LocalDate.now().withDayOfMonth(1).plusMonths(1) + "T00:00:00";
        out.el("AuthorizedLimit", limit.toPlainString()).el("LedgerBalance", account.ledgerBalance.toPlainString())
                .el("AuthorizedBalance", limit.subtract(owed).toPlainString()).el("AuthorizedCoverageRatio", required)
                .el("ActualCoverageRatio", coverage.toPlainString()).el("NominalInterestRate", rate.toPlainString())
                .el("EffectiveInterestRate", rate.toPlainString()).el("TotalInterestDue", interest.toPlainString())
                .el("NextInterestPayment", nextPayment).el("InterestRate", rate.toPlainString())
                .el("AmountTitlesInWallet", shares).el("ValueTitlesInWallet", wallet.toPlainString())
                .el("ExposureDegree", exposure.toPlainString())
                .el("MaxExposureDegree", BigDecimal.valueOf(10000).divide(required, 2, java.math.RoundingMode.HALF_UP))
                .el("OversightDaysNumber", 0).el("NomeIndexante", terms[1]).el("ValorIndexante", terms[2])
                .el("Spread", terms[3]);
    }

    /** The positions of a securities account: each security's shares, price and value, and its share of the whole. */
    private void portfolioDetail(Call call, Xml out) throws Refusal {
        Account account = account(call);
        List<String[]> held = positions.getOrDefault(account, new ArrayList<>());
        BigDecimal total = BigDecimal.ZERO;
        for (String[] position : held) {
            total = total.add(new BigDecimal(position[3]).multiply(new BigDecimal(position[2])));
        }
        out.el("AccountName", account.name).open("FinancialAssets");
        for (String[] position : held) {
            BigDecimal value = new BigDecimal(position[3]).multiply(new BigDecimal(position[2]));
            out.open("FinancialAsset").el("ISIN", position[0]).el("InternalSecurityId", position[0])
                    .el("TickerSymbol", position[0].substring(2, 6)).el("Name", position[1]).el("AssetClass", "Stock")
                    .el("StockMarketAbbreviation", "ELI").el("StockMarket", "Euronext Lisboa").el("Price", position[3])
                    .el("PriceTime", date(new Date())).el("ChangePercentage", "0").el("AssetValue", value.toPlainString())
                    .el("TotalShares", position[2]).el("EscrowedShares", 0).el("AvailableShares", position[2])
                    .el("AssetType", "Stock").el("addedValue", value.toPlainString())
                    .el("percentage", value.multiply(BigDecimal.valueOf(100)).divide(total, 2,
                            java.math.RoundingMode.HALF_UP).toPlainString()).close("FinancialAsset");
        }
        out.close("FinancialAssets");
    }

    // ---------------------------------------------------------------------------------------
    // Assets and liabilities
    // ---------------------------------------------------------------------------------------

    /**
     * The customer's accounts summed by type: what a card account owes (its limit less what is still
     * available) and the debt of loan accounts are liabilities, the balances of the others assets.
     */
    private void assetsAndLiabilities(Call call, Xml out) throws Refusal {
        User user = loggedIn(call).user;
        Map<String, BigDecimal> assets = new LinkedHashMap<>(), liabilities = new LinkedHashMap<>();
        for (Account account : user.accounts) {
            if ("CardAccount".equalsIgnoreCase(account.type)) {
                BigDecimal limit = account.ledgerBalance;
                for (String[] movement : account.movements) {
                    limit = limit.subtract(new BigDecimal(movement[2]));
                }
                liabilities.merge(account.type, limit.subtract(account.availableBalance), BigDecimal::add);
            } else if ("LoanAccount".equalsIgnoreCase(account.type) || "BondedAccount".equalsIgnoreCase(account.type)) {
                liabilities.merge(account.type, account.ledgerBalance.abs(), BigDecimal::add);
            } else {
                assets.merge(account.type, account.ledgerBalance, BigDecimal::add);
            }
        }
        BigDecimal totalAssets = BigDecimal.ZERO, totalLiabilities = BigDecimal.ZERO;
        out.el("Id", user.id).open("Assets");
        for (Map.Entry<String, BigDecimal> entry : assets.entrySet()) {
            out.open("AssetsAndLiabilitiesItem").el("AccountType", entry.getKey())
                    .el("TotalValue", entry.getValue().toPlainString()).close("AssetsAndLiabilitiesItem");
            totalAssets = totalAssets.add(entry.getValue());
        }
        out.close("Assets").open("Liabilities");
        for (Map.Entry<String, BigDecimal> entry : liabilities.entrySet()) {
            out.open("AssetsAndLiabilitiesItem").el("AccountType", entry.getKey())
                    .el("TotalValue", entry.getValue().toPlainString()).close("AssetsAndLiabilitiesItem");
            totalLiabilities = totalLiabilities.add(entry.getValue());
        }
        out.close("Liabilities").el("TotalAssetsValue", totalAssets.toPlainString())
                .el("TotalLiabilitiesValue", totalLiabilities.toPlainString())
                .el("AssetsAndLiabilitiesDifference", totalAssets.subtract(totalLiabilities).toPlainString());
    }

    private final Map<String, User> silentTokens = new HashMap<>();

    /** A one-off token by which the bank's web pages (the credit simulator) know the logged-in customer. */
    private void silentToken(Call call, Xml out) throws Refusal {
        String token = UUID.randomUUID().toString();
        silentTokens.put(token, loggedIn(call).user);
        out.el("Token", token);
    }

    /** The username of the customer the bank gave this silent-login token to, or null. */
    public synchronized String silentTokenHolder(String token) {
        User user = silentTokens.get(token);
        return user == null ? null : user.username;
    }

    /** Whether the bank offers its credit simulator in the app (its app configuration says so). */
    public volatile boolean creditSimulatorVisible = true;

    /**
     * The configuration file with the name: app_configs.plist (the credit simulator's visibility), the legal
     * documents' list or the Applause plist; null for another.
     */
    synchronized String configuration(String name) {
        if ("legal_contracts.json".equals(name) || "applause_kit.plist".equals(name)) {
            return name.endsWith(".json") ? legalContracts() : applauseKit();
        }
        if (!"app_configs.plist".equals(name)) {
            return null;
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict><key>CreditSimulator</key><dict>"
                + "<key>visible</key><" + creditSimulatorVisible + "/></dict></dict></plist>\n";
    }

    // ---------------------------------------------------------------------------------------
    // DUC and TSU payments
    // ---------------------------------------------------------------------------------------

    /** A DUC (single collection document of the state) issued to a payer: its NIF, name and amount; null once paid. */
    private final Map<String, String[]> ducs = new HashMap<>();

    /** Issues a DUC by its number to the payer (NIF, name) for the amount, e.g. "150.00". */
    public synchronized void addDuc(String number, String nif, String payerName, String amount) {
        ducs.put(number, new String[]{nif, payerName, amount});
    }

    /** The DUC payment a request describes, checked against the issued DUCs and the account's balance. */
    private Payment ducPayment(Session session, Call call) throws Refusal {
        Account account = pathAccount(session, call);
        String number = call.field("DUCNumber");
        String[] duc = number == null ? null : ducs.get(number);
        if (duc == null) {
            throw new Refusal(REFUSED, "Unknown or paid DUC");
        }
        if (!duc[0].equals(call.field("NIF"))) {
            throw new Refusal(REFUSED, "The NIF is not the DUC's payer");
        }
        BigDecimal amount = amount(call);
        if (amount.compareTo(new BigDecimal(duc[2])) != 0) {
            throw new Refusal(REFUSED, "The amount is not the DUC's");
        }
        if (amount.compareTo(account.availableBalance) > 0) {
            throw new Refusal(REFUSED, "The balance is not enough");
        }
        return new Payment(account, "DUC", call.field("NIF"), number, amount);
    }

    private void simulateDuc(Call call, Xml out) throws Refusal {
        Payment payment = ducPayment(loggedIn(call), call);
        out.el("PayerName", ducs.get(payment.reference)[1])
                .el("ProcessingDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    /** Pays a DUC with the customer's password: debits the account and marks the DUC paid. */
    private void executeDuc(Call call, Xml out) throws Refusal {
        Session session = loggedIn(call);
        checkCredentials(session, call);
        Payment payment = ducPayment(session, call);
        payment.operationId = nextId++;
        payment.account.addMovement(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                "DUC " + payment.reference, payment.amount.negate().toPlainString());
        ducs.remove(payment.reference);
        payments.add(payment);
        out.el("OperationId", executed(session.user, payment.operationId, "Payment", payment.account));
    }

    /** The options (value, name) of a transaction's choice, e.g. the beneficiaries of TSU payments. */
    private final Map<String, List<String[]>> configurationOptions = new HashMap<>();
    private final List<String> holidays = new ArrayList<>();

    /** An option of a transaction's choice: its value and name, e.g. a TSU beneficiary "IGFSSContinente". */
    public synchronized void addTransactionOption(int transactionId, int subTransactionId, String value, String name) {
        configurationOptions.computeIfAbsent(transactionId + "/" + subTransactionId, k -> new ArrayList<>())
                .add(new String[]{value, name});
        configurationsChanged = new Date();
    }

    /** A holiday of the euro payment system, as "2026-12-25". */
    public synchronized void addHoliday(String date) {
        holidays.add(date);
    }

    /** The BoxElements of a configuration: its options, when it has some. */
    private void configurationOptions(Xml out, String transactionId, String subTransactionId) {
        List<String[]> options = configurationOptions.get(transactionId + "/" + subTransactionId);
        if (options != null) {
            out.open("BoxElements").open("BoxElement").el("Type", "options").open("Items");
            for (String[] option : options) {
                out.open("BoxItem").el("Name", option[1]).el("Value", option[0]).open("BoxItemDetails")
                        .close("BoxItemDetails").close("BoxItem");
            }
            out.close("Items").close("BoxElement").close("BoxElements");
        }
    }

    private void holidays(Call call, Xml out) throws Refusal {
        loggedIn(call);
        out.open("listOfFeriados");
        for (String holiday : holidays) {
            out.open("Feriado").el("Data", holiday + "T00:00:00").el("isTarget", "true").el("isNacional", "true")
                    .el("isEuro", "true").close("Feriado");
        }
        out.close("listOfFeriados");
    }

    /** Pays the social security (TSU) of a NISS to one of the TSU options with the password: debits the account. */
    private void executeTsu(Call call, Xml out) throws Refusal {
        Session session = loggedIn(call);
        checkCredentials(session, call);
        Account account = pathAccount(session, call);
        String beneficiary = call.field("Beneficiary");
        boolean known = false;
        for (List<String[]> options : configurationOptions.values()) {
            for (String[] option : options) {
                known |= option[0].equals(beneficiary);
            }
        }
        if (!known) {
            throw new Refusal(REFUSED, "Unknown beneficiary");
        }
        if (call.field("NISS") == null || call.field("MonthToPay") == null) {
            throw new Refusal(REFUSED, "The NISS or the month is missing");
        }
        BigDecimal amount = amount(call);
        if (amount.signum() <= 0 || amount.compareTo(account.availableBalance) > 0) {
            throw new Refusal(REFUSED, "The amount is not valid or the balance is not enough");
        }
        Payment payment = new Payment(account, "TSU", beneficiary, call.field("NISS"), amount);
        payment.operationId = nextId++;
        account.addMovement(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "TSU " + payment.reference,
                amount.negate().toPlainString());
        payments.add(payment);
        out.el("OperationId", executed(session.user, payment.operationId, "Payment", payment.account));
    }

    // ---------------------------------------------------------------------------------------
    // Standing orders
    // ---------------------------------------------------------------------------------------

    /** A transfer the bank repeats: source, destination, amount, period code, start and end (or none). */
    static final class StandingOrder {
        final String id;
        final Account source;
        final String targetNumber;
        final String targetDescription;
        BigDecimal amount;
        final String period;
        final String start;
        String end;
        final String repetitions;
        boolean cancelled;
        /** The day (yyyy-MM-dd) of its next transfer, null when it has made its last; the transfers made so far. */
        String next;
        int made;

        StandingOrder(String id, Account source, String targetNumber, String targetDescription, BigDecimal amount,
                      String period, String start, String end, String repetitions) {
            this.id = id;
            this.source = source;
            this.targetNumber = targetNumber;
            this.targetDescription = targetDescription;
            this.amount = amount;
            this.period = period;
            this.start = start;
            this.end = end;
            this.repetitions = repetitions;
            this.next = String.valueOf(start).matches("\\d{4}-\\d{2}-\\d{2}.*") ? day(start) : null;
        }

        @Override
        public String toString() {
            return source.number + " -> " + targetNumber + " " + amount.toPlainString() + " " + period
                    + (repetitions == null || repetitions.isEmpty() ? "" : " x" + repetitions);
        }
    }

    private final List<StandingOrder> standingOrders = new ArrayList<>();

    /** The user's standing orders in force (source -> destination amount period, xN when they end after N times), for tests to read. */
    public synchronized List<String> standingOrders(String username) {
        List<String> found = new ArrayList<>();
        for (StandingOrder order : standingOrders) {
            if (!order.cancelled && owner(order.source).is(username)) {
                found.add(order.toString());
            }
        }
        return found;
    }

    private User owner(Account account) {
        for (User user : users) {
            if (user.accounts.contains(account)) {
                return user;
            }
        }
        return null;
    }

    /** A scheduled or recurring transfer executed with the credentials: the bank keeps it as a standing order. */
    private void keepStandingOrder(Call call, Simulation simulation, Xml out) {
        String period = call.field("PeriodCode");
        StandingOrder order = new StandingOrder("SO" + nextId++, simulation.source,
                simulation.target != null ? simulation.target.number : simulation.targetNumber,
                call.field("TargetAccountDescription"), simulation.amount.setScale(2, RoundingMode.HALF_UP), period == null || period.isEmpty() ? "J" : period,
                call.field("TransferStartDate"), call.field("TransferEndDate"), call.field("Repetition"));
        standingOrders.add(order);
        out.el("OperationId", nextId++).el("Message", "Standing order " + order.id + " created");
    }

    /** Seeds a standing order of the account: the bank moves the amount to the target every period from the start. */
    public synchronized void addStandingOrder(Account source, String targetNumber, String beneficiary, String amount,
                                              String period, String start) {
        standingOrders.add(new StandingOrder("SO" + nextId++, source, targetNumber, beneficiary,
                new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP), period, start, null, null));
    }

    /** The order in force of the path's account with the TransferId asked. */
    private StandingOrder standingOrder(Call call) throws Refusal {
        Account source = sourceAccount(call);
        for (StandingOrder order : standingOrders) {
            if (!order.cancelled && order.source == source && order.id.equals(call.field("TransferId"))) {
                return order;
            }
        }
        throw new Refusal(REFUSED, "Unknown standing order");
    }

    private static void writeStandingOrder(StandingOrder order, Xml out) {
        out.el("TransferId", order.id).el("OrderName", order.targetDescription == null ? order.id : order.targetDescription)
                .el("BeneficiaryName", order.targetDescription == null ? "" : order.targetDescription)
                .el("Amount", order.amount.toPlainString()).el("Currency", order.source.currency)
                .el("SourceAccount", order.source.number).el("TargetAccount", order.targetNumber)
                .el("TargetAccountDescription1", order.targetDescription == null ? "" : order.targetDescription)
                .el("PeriodCode", order.period).el("TransferStartDate", order.start == null ? "" : order.start)
                .el("OrderValueDate", order.next == null ? "" : order.next)
                .el("TransferEndDate", order.end == null ? "" : order.end)
                .el("IsEditableAmount", "true").el("IsEditableNotEnd", "false").el("IsEditableRepetition", "false")
                .el("IsEditableTransferEndDate", order.end != null).el("Status", "A").el("StatusDesc", "Active");
    }

    /** The account's standing orders in force, on one page. */
    private void standingOrderList(Call call, Xml out) throws Refusal {
        Account source = sourceAccount(call);
        out.open("StandingOrders");
        for (StandingOrder order : standingOrders) {
            if (!order.cancelled && order.source == source) {
                out.open("StandingOrder");
                writeStandingOrder(order, out);
                out.close("StandingOrder");
            }
        }
        out.close("StandingOrders").el("MorePages", "false");
    }

    private void standingOrderDetail(Call call, Xml out) throws Refusal {
        writeStandingOrder(standingOrder(call), out);
    }

    /** Cancels the order with the customer's credentials: the bank no longer makes its transfers. */
    private void cancelStandingOrder(Call call, Xml out) throws Refusal {
        Session session = loggedIn(call);
        StandingOrder order = standingOrder(call);
        checkCredentials(session, call);
        order.cancelled = true;
        call.status = EXECUTED_STATE;
        out.el("OperationId", nextId++).el("Message", "Standing order " + order.id + " cancelled");
    }

    // ---------------------------------------------------------------------------------------
    // SEPA transfers
    // ---------------------------------------------------------------------------------------

    /** The bank's transaction (id/sub-id) of SEPA transfers, whose configuration lists the SEPA members. */
    static final String SEPA_TRANSFER = "134/133";
    /** The SEPA banks the bank reaches: {country, national bank code, BIC}. */
    private final List<String[]> sepaBanks = new ArrayList<>();

    /** A bank of the SEPA area (country "DE", its national bank code as at the start of its IBANs' BBAN, BIC). */
    public synchronized void addSepaBank(String country, String bankCode, String bic) {
        sepaBanks.add(new String[]{country, bankCode, bic});
        configurationsChanged = new Date();
    }

    /** The SEPA configuration's IBANMembers: the bank's own country and those of the SEPA banks it reaches. */
    private void sepaMembers(Xml out, String transactionId, String subTransactionId) {
        if (SEPA_TRANSFER.equals(transactionId + "/" + subTransactionId)) {
            TreeSet<String> countries = new TreeSet<>(Collections.singleton(GEOGRAPHIC_INFRASTRUCTURE));
            sepaBanks.forEach(bank -> countries.add(bank[0]));
            out.open("BoxElements").open("BoxElement").el("Type", "IBANMembers").open("Items").open("BoxItem")
                    .el("Name", "list").el("Value", String.join("|", countries)).open("BoxItemDetails")
                    .close("BoxItemDetails").close("BoxItem").close("Items").close("BoxElement").close("BoxElements");
        }
    }

    /**
     * Checks a SEPA transfer: a valid IBAN (ISO 13616 check digits) of a SEPA bank the bank reaches, the amount
     * within the available balance; keeps it for the execution and answers the bank's BIC and its expenses (none,
     * as for national transfers).
     */
    private void simulateSepaTransfer(Call call, Xml out) throws Refusal {
        Account source = sourceAccount(call);
        BigDecimal amount = amount(call);
        String iban = String.valueOf(call.field("TargetAccountIBAN")).replace(" ", "").toUpperCase();
        StringBuilder digits = new StringBuilder();
        for (char c : (iban.length() < 15 ? "-" : iban.substring(4) + iban.substring(0, 4)).toCharArray()) {
            digits.append(Character.getNumericValue(c));
        }
        String bic = null;
        for (String[] bank : sepaBanks) {
            bic = iban.startsWith(bank[0]) && iban.startsWith(bank[1], 4) ? bank[2] : bic;
        }
        if (!digits.toString().matches("\\d+") || new java.math.BigInteger(digits.toString())
                .mod(java.math.BigInteger.valueOf(97)).intValue() != 1 || bic == null) {
            throw new Refusal(REFUSED, "The IBAN is not valid or not of a SEPA bank");
        }
        if (amount.signum() <= 0 || source.availableBalance.compareTo(amount) < 0) {
            throw new Refusal(REFUSED, "The amount is not valid or above the available balance");
        }
        Simulation simulation = new Simulation("SEPA" + nextId++, source, null, targetNumber(call), amount);
        simulations.put(simulation.correlationId, simulation);
        out.el("BICSwift", bic).el("SEPA", true).el("CountryDescription", new java.util.Locale("", iban.substring(0, 2))
                .getDisplayCountry(java.util.Locale.ENGLISH)).el("TotalExpenses", "0.00");
    }

    /** Revises an order in force with the customer's credentials: its new amount, and its end date when it has one. */
    private void reviseStandingOrder(Call call, Xml out) throws Refusal {
        Session session = loggedIn(call);
        StandingOrder order = standingOrder(call);
        checkCredentials(session, call);
        BigDecimal amount = amount(call);
        if (amount.signum() <= 0) {
            throw new Refusal(REFUSED, "The amount is not valid");
        }
        order.amount = amount.setScale(2, RoundingMode.HALF_UP);
        order.end = order.end != null && call.field("TransferEndDate") != null ? call.field("TransferEndDate") : order.end;
        call.status = EXECUTED_STATE;
        out.el("OperationId", nextId++).el("Message", "Standing order " + order.id + " modified");
    }

    /**
     * Makes the transfers of the standing orders whose next day the bank's clock has reached: the amount leaves the
     * source (when its balance allows) and reaches the target when it is in the bank; the next day follows the period
     * (W weekly, B monthly, R/Q/S every 2/3/6 months, A yearly, J once) up to the end date or the repetitions.
     */
    private void runStandingOrders() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (StandingOrder order : standingOrders) {
            while (!order.cancelled && order.next != null && order.next.compareTo(today) <= 0) {
                if (order.source.availableBalance.compareTo(order.amount) >= 0) {
                    order.source.addMovement(order.next, "SO " + (order.targetDescription == null ? order.targetNumber
                            : order.targetDescription), order.amount.negate().toPlainString());
                    Account target = bankAccount(order.targetNumber);
                    if (target != null) {
                        target.addMovement(order.next, "SO " + order.source.number, order.amount.toPlainString());
                    }
                }
                int step = "WBRQSA".indexOf(order.period);
                java.time.LocalDate first = java.time.LocalDate.parse(day(order.start));
                String next = (step == 0 ? first.plusWeeks(++order.made) : first.plusMonths((long) ++order.made
                        * new int[]{0, 1, 2, 3, 6, 12}[Math.max(0, step)])).toString();
                boolean ended = order.end != null && order.end.length() >= 10 && next.compareTo(day(order.end)) > 0;
                order.next = step < 0 || ended || order.made >= parse(order.repetitions, Integer.MAX_VALUE) ? null : next;
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Transaction codes by SMS or token, signing several operations, the day message
    // ---------------------------------------------------------------------------------------

    static final String SMS = "SMS", TOKEN = "TOKEN";
    static final long TOKEN_STEP_MILLIS = 60_000L;
    /** The credential the bank asks of a customer for transactions when not the password: SMS or TOKEN. */
    private final Map<User, String> transactionCredentials = new HashMap<>();
    /** The secret each customer's token computes its codes from. */
    private final Map<User, byte[]> tokenSeeds = new HashMap<>();
    /** The SMS code last sent to sign the session's transaction. */
    private final Map<Session, String> transactionSmsCodes = new HashMap<>();

    /** Signs the customer's transactions with an SMS code (SMS) or its token's code (TOKEN), not the password. */
    public synchronized void signTransactionsWith(User user, String credentialType) {
        transactionCredentials.put(user, credentialType);
    }

    /** The code the customer's token shows now (6 digits from an HMAC of its secret and the minute). */
    public synchronized String tokenCode(User user) {
        return tokenCode(user, System.currentTimeMillis() / TOKEN_STEP_MILLIS);
    }

    private String tokenCode(User user, long step) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tokenSeeds.computeIfAbsent(user, u -> {
                byte[] seed = new byte[20];
                random.nextBytes(seed);
                return seed;
            }), "HmacSHA256"));
            byte[] hash = mac.doFinal(String.valueOf(step).getBytes(StandardCharsets.US_ASCII));
            int value = ((hash[0] & 0x7f) << 24 | (hash[1] & 0xff) << 16 | (hash[2] & 0xff) << 8 | hash[3] & 0xff) % 1_000_000;
            return String.format("%06d", value);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String transactionCredential(User user) {
        return transactionCredentials.getOrDefault(user, user.usePositions ? PASSWORD : FULL_PASSWORD);
    }

    /**
     * The code a logged-in session signs with when the bank asks for an SMS code or the token's
     * (the token's of this minute or the last); null when it asks for the password.
     */
    private String signingCode(Session session, String given) throws Refusal {
        String type = session.device == null ? null : transactionCredentials.get(session.user);
        if (SMS.equals(type)) {
            if (!transactionSmsCodes.containsKey(session)) {
                throw new Refusal(REFUSED, "No SMS code was sent for this operation");
            }
            return transactionSmsCodes.get(session);
        }
        if (TOKEN.equals(type)) {
            long step = System.currentTimeMillis() / TOKEN_STEP_MILLIS;
            return tokenCode(session.user, step - 1).equals(given) ? given : tokenCode(session.user, step);
        }
        return null;
    }

    /** Sends the customer an SMS with a fresh code to sign the transaction; answers the phone it went to. */
    private void transactionSms(Call call, Xml out) throws Refusal {
        Session session = loggedIn(call);
        String code = digits(6);
        String phone = session.user.mobile != null ? session.user.mobile : session.user.username;
        transactionSmsCodes.put(session, code);
        lastSms.put(session.user, code);
        smsGateway.accept("SMS to " + phone + ": the code to confirm your operation is " + code);
        out.el("SignatureInputField", phone);
    }

    /** Executes the pending operations named, once the credentials are right; one result each. */
    private void signOperations(Call call, Xml out) throws Refusal {
        Session session = loggedIn(call);
        checkCredentials(session, call);
        session.positions = null;
        Xml.Elem chosen = call.request.child("Operations");
        out.open("results");
        for (Xml.Elem sign : chosen == null ? Collections.<Xml.Elem>emptyList() : chosen.children) {
            BankOperation operation = operation(call, sign.text("ID"));
            boolean pending = PENDING.equals(operation.status);
            if (pending) {
                decide(operation, true);
            }
            out.open("SignResult").el("ID", operation.id).el("Executed", pending)
                    .el("Message", operation.description + (pending ? ": executed" : ": no longer pending"))
                    .el("State", pending ? EXECUTED_STATE : 0).close("SignResult");
        }
        out.close("results");
    }

    /** The customer's operations still waiting for its authorization. */
    private void dayMessage(Call call, Xml out) throws Refusal {
        out.el("NumberOfPendentAuthorizations", waiting(loggedIn(call).user));
    }

    /** The number of the customer's operations still waiting for its authorization. */
    private int waiting(User user) {
        int waiting = 0;
        for (BankOperation operation : operations) {
            waiting += operation.user == user && PENDING.equals(operation.status) ? 1 : 0;
        }
        return waiting;
    }

    // ---------------------------------------------------------------------------------------
    // MB WAY aliases of the customer's phones
    // ---------------------------------------------------------------------------------------

    /** Alias status ids the app sends: reset (unblocks the phone's app) and delete (ends its registration). */
    static final short ALIAS_RESET = 13, ALIAS_DELETE = 4;

    /** Seeds another phone registered for the user, blocked or not; its alias. */
    public synchronized String addDevice(String username, String uid, String deviceId, String deviceModel,
                                         boolean blocked) {
        User user = customer(username);
        Device device = new Device(uid);
        device.deviceId = deviceId;
        device.deviceModel = deviceModel;
        device.blocked = blocked;
        device.alias = digits(8);
        user.devices.add(device);
        return device.alias;
    }

    /** Whether the user's phone with this UID is blocked; null when it is not registered. */
    public synchronized Boolean deviceBlocked(String username, String uid) {
        Device device = customer(username).device(uid);
        return device == null ? null : device.blocked;
    }

    private static String alias(User user, Device device) {
        return device.alias != null ? device.alias : user.alias;
    }

    /** The aliases of the customer's registered phones, each with its name and model. */
    private void userMobileList(Call call, Xml out) throws Refusal {
        User user = loggedIn(call).user;
        out.open("UserByAliasTypeList");
        for (Device device : user.devices) {
            out.open("UserByAliasType").el("AliasValueId", alias(user, device)).el("DeviceId", device.deviceId)
                    .el("DeviceModel", device.deviceModel).close("UserByAliasType");
        }
        out.close("UserByAliasTypeList");
    }

    /** Resets (unblocks) or deletes the registration of the customer's phone with the alias, once the credentials are right. */
    private void changeAliasStatus(Call call, Xml out) throws Refusal {
        Session session = loggedIn(call);
        checkCredentials(session, call);
        session.positions = null;
        Device found = null;
        for (Device each : session.user.devices) {
            found = alias(session.user, each).equals(call.field("AliasValue")) ? each : found;
        }
        Device device = found;
        String status = call.field("AliasStatusId");
        if (device == null) {
            throw new Refusal(REFUSED, "Unknown alias");
        } else if (String.valueOf(ALIAS_RESET).equals(status)) {
            device.blocked = false;
            device.pinFailures = 0;
        } else if (String.valueOf(ALIAS_DELETE).equals(status)) {
            session.user.devices.remove(device);
            sessions.values().removeIf(open -> open.device == device);
        } else {
            throw new Refusal(REFUSED, "Unknown alias status");
        }
    }

    // the legal documents (cards and contracts) the bank publishes

    /** The list of the bank's documents (legalContractInfo_PROD): one group, each document with its link. */
    private String legalContracts() {
        StringBuilder items = new StringBuilder();
        for (String name : new TreeSet<>(documents.keySet())) {
            items.append(items.length() == 0 ? "" : ",").append("{\"name\":\"").append(name.replaceFirst("\\.pdf$", ""))
                    .append("\",\"link\":\"").append(documentUrl(name)).append("\"}");
        }
        return "{\"groups\":[{\"title\":\"Documents\",\"items\":[" + items + "]}]}";
    }

    // the premium-client (Applause) programme: its clients, pages and images

    private final Map<User, Integer> packageCodes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<String[]> applauseBenefits = new ArrayList<>();
    private String[] applauseKit = {"", "", ""};

    /** The customer's service package (the Applause packages are 28, 40, 45, 47 and 69); the login names it. */
    public synchronized void setPackageCode(String username, int code) {
        packageCodes.put(customer(username), code);
    }

    /** An image the bank publishes with its documents: a PNG of the size, in one colour. */
    public synchronized void addImage(String name, int width, int height) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        images.put(name, png.toByteArray());
    }

    /**
     * The programme's link on the accounts screen, its landing page's text and top image (an image's name); a
     * null text leaves the landing page out of the plist.
     */
    public synchronized void setApplauseKit(String link, String description, String topImage) {
        applauseKit = new String[]{link, description, topImage};
    }

    /** A benefit of the programme, listed by its title or else its image, with the text of its detail page. */
    public synchronized void addApplauseBenefit(String title, String image, String detailTitle, String text) {
        applauseBenefits.add(new String[]{title, image, detailTitle, text});
    }

    /** The address of a document or image the bank publishes. */
    private static String documentUrl(String name) {
        return "https://" + StandInBank.HOST + StandInBank.DOCUMENTS_PATH + name;
    }

    /** The programme's plist (applauseKitPlist_PROD): its link, landing page and benefits, as the bank holds them. */
    private String applauseKit() {
        StringBuilder benefits = new StringBuilder();
        for (String[] benefit : applauseBenefits) {
            benefits.append("<dict>").append(benefit[0] == null ? "" : "<key>Title</key><string>" + benefit[0] + "</string>")
                    .append(benefit[1] == null ? "" : "<key>Image</key><string>" + documentUrl(benefit[1]) + "</string>")
                    .append("<key>Detail</key><dict><key>Title</key><string>").append(benefit[2])
                    .append("</string><key>Text</key><array><string>").append(benefit[3]).append("</string></array></dict></dict>");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict>"
                + "<key>Dashboard</key><dict><key>TopLabel</key><string>" + applauseKit[0] + "</string></dict>"
                + (applauseKit[1] == null ? "" : "<key>LandingPage</key><dict><key>TopImage</key><string>"
                + documentUrl(applauseKit[2]) + "</string><key>Description</key><string>" + applauseKit[1] + "</string></dict>")
                + "<key>FinanceirosList</key><array>" + benefits + "</array><key>NaoFinanceirosList</key><array/></dict></plist>\n";
    }

    // ---------------------------------------------------------------------------------------
    // account photo and card movement detail
    // ---------------------------------------------------------------------------------------

    /** Keeps each picture (accountSequence, Image) as its account's. */
    private void uploadAccountImages(Call call, Xml out) throws Refusal {
        User user = loggedIn(call).user;
        Xml.Elem images = call.request.child("accountImages");
        for (Xml.Elem image : images == null ? Collections.<Xml.Elem>emptyList() : images.children) {
            for (Account account : user.accounts) {
                if (String.valueOf(account.sequence).equals(image.text("accountSequence"))) {
                    account.image = image.text("Image");
                }
            }
        }
    }

    /**
     * The detail of a card account's movement: the app sends the key (its place among the account's movements) in
     * the Currency field; the movement was made with the account's first card.
     */
    private void cardMovementDetail(Call call, Xml out) throws Refusal {
        Account account = account(call);
        int key = parse(call.field("Currency"), -1);
        if (key < 0 || key >= account.movements.size()) {
            throw new Refusal(REFUSED, "Unknown movement");
        }
        String[] movement = account.movements.get(key);
        out.el("MovementAmount", movement[2]).el("MovementCurrency", account.currency).el("MovementNumber", key)
                .el("TransactionType", movement[2].startsWith("-") ? "D" : "C").el("MerchantName", movement[1])
                .el("PlasticNumber", account.cards.isEmpty() ? "" : account.cards.get(0)[0]);
    }

    // ---------------------------------------------------------------------------------------
    // Beneficiaries: added, updated and deleted from the app
    // ---------------------------------------------------------------------------------------

    private final Map<String, String[]> beneficiaryDetailConfigurations = new HashMap<>();

    /**
     * Makes a transaction save its destination as a beneficiary detail: the label autoCompleteLabelId of its
     * configuration names the beneficiaries' transaction (contactTransactionId), and its box item valueLabelId
     * (Ben, matched as that label) holds the value; the configuration date moves on.
     */
    public synchronized void addBeneficiaryDetail(int transactionId, int subTransactionId, String autoCompleteLabelId,
                                                  String contactTransactionId, String valueLabelId) {
        beneficiaryDetailConfigurations.put(transactionId + "/" + subTransactionId,
                new String[]{autoCompleteLabelId, contactTransactionId, valueLabelId});
        configurationsChanged = new Date();
    }

    private void beneficiaryDetailConfiguration(Xml out, String transactionId, String subTransactionId) {
        String[] detail = beneficiaryDetailConfigurations.get(transactionId + "/" + subTransactionId);
        if (detail != null) {
            out.open("Labels").open("InputFieldLabel").el("LabelId", detail[0]).el("LabelValue", detail[1])
                    .close("InputFieldLabel").close("Labels")
                    .open("BoxElements").open("BoxElement").el("Type", "beneficiary").open("Items")
                    .open("BoxItem").el("Name", detail[2]).el("Value", detail[2]).open("BoxItemDetails")
                    .open("BoxItemDetail").el("Name", "Ben").el("Value", "true").close("BoxItemDetail")
                    .open("BoxItemDetail").el("Name", "Match").el("Value", detail[2]).close("BoxItemDetail")
                    .close("BoxItemDetails").close("BoxItem").close("Items").close("BoxElement").close("BoxElements");
        }
    }

    /** The user's beneficiaries, each as its name followed by its details' values, e.g. "Rui Lopes 000087654321". */
    public synchronized List<String> beneficiaries(String username) {
        List<String> found = new ArrayList<>();
        for (User user : users) {
            if (user.is(username)) {
                for (String[] beneficiary : user.beneficiaries) {
                    StringBuilder text = new StringBuilder(beneficiary[1]);
                    user.beneficiaryDetails.getOrDefault(beneficiary[0], new ArrayList<>())
                            .forEach(detail -> text.append(' ').append(detail[5]));
                    found.add(text.toString());
                }
            }
        }
        return found;
    }

    /**
     * Adds the beneficiary the app sends (BeneficiaryAddInput) under a new id, or replaces the one with the
     * id in the path; answers its id.
     */
    private void saveBeneficiary(Call call, Xml out) throws Refusal {
        User user = loggedIn(call).user;
        Xml.Elem sent = call.request.child("Beneficiary");
        if (sent == null || sent.text("BeneficiaryName") == null) {
            throw new Refusal(REFUSED, "The beneficiary has no name");
        }
        boolean adding = "BeneficiaryAddInput".equals(call.request.name);
        String[] beneficiary = adding ? new String[]{"" + nextId++, null, null, null, date(new Date())}
                : beneficiary(user, call.path.group(2));
        if (beneficiary == null) {
            throw new Refusal(REFUSED, "Unknown beneficiary");
        }
        if (adding) {
            user.beneficiaries.add(beneficiary);
        }
        Xml.Elem phones = sent.child("Telephones");
        Xml.Elem emails = sent.child("EmailAddresses");
        beneficiary[1] = sent.text("BeneficiaryName");
        beneficiary[2] = phones == null || phones.children.isEmpty() ? null : phones.children.get(0).text("Number");
        beneficiary[3] = emails == null || emails.children.isEmpty() ? null : emails.children.get(0).text("Address");
        List<String[]> details = new ArrayList<>();
        Xml.Elem transactions = sent.child("Transactions");
        for (Xml.Elem transaction : transactions == null ? new ArrayList<Xml.Elem>() : transactions.children) {
            Xml.Elem labels = transaction.child("TransactionLabels");
            for (Xml.Elem label : labels == null ? new ArrayList<Xml.Elem>() : labels.children) {
                details.add(new String[]{transaction.text("TransactionId"), transaction.text("TransactionDescription"),
                        label.text("LabelId"), label.text("LabelVersion"), label.text("LabelSequence"),
                        label.text("LabelValue")});
            }
        }
        user.beneficiaryDetails.put(beneficiary[0], details);
        out.el("BeneficiaryId", beneficiary[0]);
    }

    private void deleteBeneficiary(Call call, Xml out) throws Refusal {
        User user = loggedIn(call).user;
        String[] beneficiary = beneficiary(user, call.path.group(2));
        if (beneficiary == null) {
            throw new Refusal(REFUSED, "Unknown beneficiary");
        }
        user.beneficiaries.remove(beneficiary);
        user.beneficiaryDetails.remove(beneficiary[0]);
        out.el("BeneficiaryId", beneficiary[0]);
    }

    private static String[] beneficiary(User user, String id) {
        for (String[] beneficiary : user.beneficiaries) {
            if (beneficiary[0].equals(id)) {
                return beneficiary;
            }
        }
        return null;
    }

    /** A beneficiary's details as the app sends them: one transaction per detail, with its label. */
    private static void writeDetails(List<String[]> details, Xml out) {
        out.open("Transactions");
        for (String[] detail : details == null ? new ArrayList<String[]>() : details) {
            out.open("BeneficiaryTransaction").el("TransactionId", detail[0]).open("TransactionLabels")
                    .open("BeneficiaryTransactionLabel").el("LabelId", detail[2]).el("LabelVersion", detail[3])
                    .el("LabelSequence", detail[4]).el("LabelValue", detail[5]).close("BeneficiaryTransactionLabel")
                    .close("TransactionLabels").el("TransactionDescription", detail[1]).close("BeneficiaryTransaction");
        }
        out.close("Transactions");
    }

    // ---------------------------------------------------------------------------------------
    // the timeline filtered by the accounts chosen; transfers and payments kept as operations
    // ---------------------------------------------------------------------------------------

    /** Whether the operation is of an account whose sequence the request's AccountSequence names (any when none). */
    private static boolean ofAccounts(Call call, BankOperation operation) {
        Xml.Elem sequences = call.request.child("AccountSequence");
        return sequences == null || sequences.children.isEmpty() || sequences.children.stream()
                .anyMatch(sequence -> sequence.text.equals(String.valueOf(operation.account.sequence)));
    }

    /** Keeps the account's latest movement as the customer's executed operation of that id and type; the id. */
    private int executed(User user, int id, String type, Account account) {
        String[] movement = account.movements.get(account.movements.size() - 1);
        operations.add(new BankOperation(id, user, new Date(), type, movement[1], account,
                new BigDecimal(movement[2]).negate(), "Executed"));
        return id;
    }
}
