/*
 * Manages the two SQLite cache databases through one set of table handlers. The main database and
 * the ATM/branch database are held in static fields, so every instance shares them. openDatabases
 * must run before any getter or bulk operation; it opens each database through an inner
 * SQLiteOpenHelper and then forces table creation. getTables builds the handler list that drives
 * table creation, re-encryption (changeEncryption) and deletion (deleteCache).
 * CacheDbHelper.onUpgrade runs the schema and data migrations one version step at a time and
 * records some failures in upgradeFailed.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * Keeps the seed, key storage and in-memory key list per instance, while the database handles are
 * static and therefore shared with every other instance.
 */
public class CacheManager {

    /**
     * Main cache database. It is null until openDatabases runs, and closeDatabases leaves it
     * non-null but closed. Every getter except getAtmsAndBranchesTable binds its handler to this
     * field as it is at call time.
     */
    public static SQLiteDatabase db;
    /**
     * Separate database opened with AtmsAndBranchesDbHelper. Only getAtmsAndBranchesTable,
     * isDBOpenAndWritable, openDatabases and closeDatabases touch it.
     */
    public static SQLiteDatabase atmsAndBranchesDB;

    public Context context;
    /**
     * Passed by value to each handler when it is built, so a handler made before a seed change
     * keeps the old seed. The getters build a new handler on every call, so they always see the
     * current value.
     */
    public String encryptionSeed;
    /**
     * In the shown code this list is only read by hasKey and pruned by removeKey; nothing here
     * adds to it.
     */
    public ArrayList<String> cachedKeys = new ArrayList<String>();
    /**
     * Created in the constructor but initialized only in openDatabases. It is shared with every
     * KeyValueCacheHandler and with the version 12 migration.
     */
    public EncryptedKeyStorage keyStorage;

    /**
     * Static so it outlives the helper and the instance that ran the upgrade. The version 8 step
     * sets it to true, and nothing in this class resets it.
     */
    public static boolean dataReencryptionNeeded = false;

    /**
     * Set by the inner helpers during onUpgrade when the version 8, 10, 11 or 12 steps fail. Other
     * steps only log their errors. Nothing here resets it to false.
     */
    public boolean upgradeFailed = false;

    /**
     * Returns true only when both databases are non-null, open and writable. For example, an open
     * main database paired with a null second database returns false before any isOpen call, so
     * the null branches also protect against a NullPointerException.
     */
    public boolean isDBOpenAndWritable()
    {
        if(db == null)
        {
            Logger2.info("CacheManager", "isDBOpenAndWritable db is null, returning false");
            return false;
        }
        else if(atmsAndBranchesDB == null)
        {
            Logger2.info("CacheManager", "isDBOpenAndWritable atmsAndBranchesDB is null, returning false");
            return false;
        }
        else
        {
            Logger2.info("CacheManager", "isDBOpenAndWritable db open=" + db.isOpen() +
                " readOnly=" + db.isReadOnly());
            Logger2.info("CacheManager", "isDBOpenAndWritable atmsAndBranchesDB open=" +
                    atmsAndBranchesDB.isOpen() + " readOnly=" + atmsAndBranchesDB.isReadOnly());

            // All four conditions must hold. A database left closed by closeDatabases makes this
            // false even though the field is still set.
            return db.isOpen() && !db.isReadOnly() &&
                    atmsAndBranchesDB.isOpen() && !atmsAndBranchesDB.isReadOnly();
        }
    }

    /**
     * Idempotent: a database that is already open is left as it is, and a null or closed one is
     * reopened.
     */
    public void openDatabases()
    {
        try
        {
            // Runs before getWritableDatabase because opening the database can trigger onUpgrade,
            // and the version 12 and 13 steps use keyStorage. An initialization failure is only
            // logged, and opening continues.
            keyStorage.initialize();
        }
        catch (GeneralSecurityException | IOException e)
        {
            Logger2.info("CacheManager", "Error initializing EncryptedKeyStorage", e);
        }

        // Covers both the first open (null) and a reopen after closeDatabases, which closes the
        // database but leaves the field set.
        if (db == null || (!db.isOpen()))
        {
            String databaseName = context.getString(R.string.databaseName) +
                    context.getString(R.string.databaseSuffix);

            // The version 13 passed here is the target of the last onUpgrade step. Raising it
            // without adding a matching step runs no migration, and the same number is repeated in
            // changeEncryption.
            CacheDbHelper databaseHelper = new CacheDbHelper(context, databaseName, 13);
            db = databaseHelper.getWritableDatabase();
            // onCreate is called by hand because SQLiteOpenHelper runs it only when the file is
            // new. This onCreate skips tables that already exist, so calling it on every open only
            // adds tables whose handlers were added after the file was created.
            databaseHelper.onCreate(db);
        }

        if (atmsAndBranchesDB == null || (!atmsAndBranchesDB.isOpen()))
        {
            // The helper supplies its own database name and its own version, 2. Its onCreate
            // creates only the ATM/branch tables.
            AtmsAndBranchesDbHelper atmsAndBranchesDatabaseHelper = new AtmsAndBranchesDbHelper(context);
            atmsAndBranchesDB = atmsAndBranchesDatabaseHelper.getWritableDatabase();
            // Same reason as for the main database: any missing table is created even when the
            // file already existed.
            atmsAndBranchesDatabaseHelper.onCreate(atmsAndBranchesDB);
        }
    }

    /**
     * Builds 29 new handlers on each call, all bound to the given database and the seed current at
     * that moment. A handler left out of this array gets no table creation in CacheDbHelper, no
     * re-encryption and no deletion. Several handlers that only the getters return fall in that
     * group, such as MovementsTable and TransferReportsCacheHandler. The array order is the order
     * in which those operations run.
     */
    public CacheHandler[] getTables(SQLiteDatabase db)
    {
        return new CacheHandler[] {
                new AccountsCache(context, db, encryptionSeed),
            new AssetsAndLiabilitiesCacheHandler(context, db, encryptionSeed),
                new CurrentAccountDetailsCache(context, db, encryptionSeed),
                new PaymentDraftsTable(context, db, encryptionSeed),
                new AccountsCardDetailsCacheHandler(context, db, encryptionSeed),
            new ContactsTable(context, db, encryptionSeed),
                new TimeTransactionsCacheHandler(context, db, encryptionSeed),
                new CardTransactionsCacheHandler(context, db, encryptionSeed),
                new AccountBlockedFundsCache(context, db, encryptionSeed),
                new CardUnsettledTransactionsCache(context, db, encryptionSeed),
                new AccountsCurrentStatementsCacheHandler(context, db, encryptionSeed),
            new TransConfigDescsTable(context, db, encryptionSeed),
            new PaymentDraftsCacheHandler(context, db, encryptionSeed),
                new SqliteTransferDraftCache(context, db, encryptionSeed),
                new ContactStore(context, db, encryptionSeed),
                new SavingDraftsCacheHandler(context, db, encryptionSeed),
                new CardOperationDraftsCacheHandler(context, db, encryptionSeed),
                new ConfigurationsAccountsCache(context, db, encryptionSeed),
            new KeyValueCacheHandler(context, db, encryptionSeed, keyStorage),
                new AtmsAndBranchesTable(context, db, encryptionSeed),
                new UpcomingPaymentsCacheHandler(context, db, encryptionSeed),
                new ReinforcementsTable(context, db, encryptionSeed),
                new CardAccountsTable(context, db, encryptionSeed),
                new AlarmNotificationCache(context, db, encryptionSeed),
                new PolicyCacheHandler(context, db, encryptionSeed),
                new TermDepositCacheHandler(context, db, encryptionSeed),
                new ContactsV2Table(context, db, encryptionSeed),
                new PlistCache(context, db, encryptionSeed),
                new KeystoreEncryptionInfoCacheHandler(context, db, encryptionSeed)
        };
    }

    /**
     * Closes both handles but does not set them to null. isDBOpenAndWritable then reports false,
     * and a later openDatabases reopens them because isOpen() is false.
     */
    public void closeDatabases()
    {
        if (db != null)
        {
            db.close();
        }
        if (atmsAndBranchesDB != null)
        {
            atmsAndBranchesDB.close();
        }
    }

    /**
     * Each getter returns a new handler bound to the static main database and the current seed.
     * The return type, not the method name, decides which table is read.
     */
    public AccountsCache getAccountsTable(){return new AccountsCache(context,db,encryptionSeed);}
    public AlarmNotificationCache getExchangeRatesTable(){return new AlarmNotificationCache(context,db,encryptionSeed);}
    public AssetsAndLiabilitiesCacheHandler getTransferDraftsTable(){return new AssetsAndLiabilitiesCacheHandler(context,db,encryptionSeed);}
    public BannersByAreaCacheHandler getProfileTable(){return new BannersByAreaCacheHandler(context,db,encryptionSeed);}
    /**
     * The only getter bound to atmsAndBranchesDB. AtmsAndBranchesTable entries made by getTables
     * are bound to whichever database getTables receives.
     */
    public AtmsAndBranchesTable getAtmsAndBranchesTable(){return new AtmsAndBranchesTable(context,atmsAndBranchesDB,encryptionSeed);}
    public AccountsCardDetailsCacheHandler getBranchesTable(){return new AccountsCardDetailsCacheHandler(context,db,encryptionSeed);}
    public CardOperationDraftsCacheHandler getCardOperationDraftsTable(){return new CardOperationDraftsCacheHandler(context,db,encryptionSeed);}
    public CardTransactionsCacheHandler getTransConfigTable(){return new CardTransactionsCacheHandler(context,db,encryptionSeed);}
    public ConfigurationsAccountsCache getTransferTable(){ return new ConfigurationsAccountsCache(context,db,encryptionSeed);}
    public ContactStore getCardDetailsTable(){return new ContactStore(context,db,encryptionSeed);}
    public CurrentAccountDetailsCache getCardsTable(){return new CurrentAccountDetailsCache(context,db,encryptionSeed);}
    public AccountsCurrentStatementsCacheHandler getCardTransactionsTable(){return new AccountsCurrentStatementsCacheHandler(context,db,encryptionSeed);}
    public ContactsTable getContactsTable(){return new ContactsTable(context,db,encryptionSeed);}
    public GenericContentCacheHandler getAccountsV2Table(){return new GenericContentCacheHandler(context,db,encryptionSeed);}
    /**
     * Unlike the other handlers, this one also receives keyStorage, so it can move values between
     * the database and the encrypted key storage.
     */
    public KeyValueCacheHandler getEncryptedKeysTable(){return new KeyValueCacheHandler(context,db,encryptionSeed, keyStorage);}
    public MovementsTable getMovementsTable(){return new MovementsTable(context,db,encryptionSeed);}
    public ContactsV2Table getContactsV2Table(){return new ContactsV2Table(context,db,encryptionSeed);}
    public PaymentDraftsCacheHandler getTransactionConfigTable() {return new PaymentDraftsCacheHandler(context,db,encryptionSeed);}
    public TransferReportsCacheHandler getTransferReportsTable() {return new TransferReportsCacheHandler(context,db,encryptionSeed);}
    public PlistCache getUsersTable() {return new PlistCache(context,db,encryptionSeed);}
    public SavingDraftsCacheHandler getSettingsTable() {return new SavingDraftsCacheHandler(context,db,encryptionSeed);}
    public PaymentDraftsTable getPaymentDraftsTable(){return new PaymentDraftsTable(context,db,encryptionSeed);}
    public TimeTransactionsCacheHandler getSavingDraftsTable(){return new TimeTransactionsCacheHandler(context,db,encryptionSeed);}
    public TransConfigDescsTable getTransConfigDescsTable() {return new TransConfigDescsTable(context, db, encryptionSeed);}
    public SqliteTransferDraftCache getSqliteTransferDraftTable() {return new SqliteTransferDraftCache(context, db, encryptionSeed);}
    public PermanentTransferDraftsCache getPermanentTransferDraftsTable() {return new PermanentTransferDraftsCache(context, db, encryptionSeed);}

    /**
     * Exact, case-sensitive match against the in-memory list, checked by linear scan. It does not
     * query either database.
     */
    public boolean hasKey(String key)
    {
        return cachedKeys.contains(key);
    }

    /**
     * Replaces the seed for handlers built from now on, without rewriting stored data;
     * changeEncryption does that. The log call is given a fixed placeholder, so the seed itself is
     * never logged.
     */
    public void setEncryptionSeed(String encryptionSeedTmp){
        GeneralUtils.logErrorConcat("setEncryptionSeed ", "<hidden>", "CacheManager");
        this.encryptionSeed = encryptionSeedTmp;
    }

    /**
     * Re-encrypts the main database and then every user-context database, and switches
     * encryptionSeed only at the end. The order matters: getTables builds handlers with the
     * current (old) seed, which each handler needs to read existing rows before writing them under
     * the new seed.
     */
    public void changeEncryption(String newEncryptionSeed, Context context)
    {
        // Throws ClassCastException unless the application context is an ApplicationManager, which
        // holds the per-user database registry.
        ApplicationManager appManager = (ApplicationManager) context.getApplicationContext();
        // User contexts are read from the main database before any table is re-encrypted, while
        // the old seed still matches its data.
        ArrayList<UserContext> userContexts = getCardAccountsTable().getUserContexts();

        GeneralUtils.logErrorConcat("changeEncryption Going to change the cache encryption to newEncryptionSeed=", "<hidden>", "CacheManager");

        CacheHandler[] tables = getTables(db);
        //change cached tables
        for (CacheHandler table: tables) {
            // Each handler re-encrypts only its own tables in the main database. An exception here
            // leaves the remaining handlers and every user database under the old seed.
            table.changeEncryption(newEncryptionSeed);
        }

        // change user contexts encryption key
        if (userContexts.size() > 0)
        {
            // User database names are the context id plus the same suffix used for the main
            // database. Example: context id "42" plus the suffix gives that user's database file
            // name.
            String suffix = context.getString(R.string.databaseSuffix);
            Logger2.debug("CacheManager", "changeEncryption there are several user contexts, changing their cache encryption too");
            for (UserContext userContext : userContexts)
            {
                Logger2.debug("CacheManager", "changeEncryption changing cache encryption for user context=" + userContext);

                // The registry returns null when that user's database was never opened in this
                // process.
                SQLiteDatabase userDatabase = appManager.getDatabase(userContext.getContextId());

                if (userDatabase == null)
                {
                    Logger2.debug("CacheManager", "changeEncryption no DB");
                    // this user's cache database hasn't been opened, do it just to change the encryption
                    String dbname = userContext.getContextId() + suffix;

                    // Uses the same version 13 as openDatabases, so opening an older user database
                    // runs the same onUpgrade steps before re-encryption.
                    CacheDbHelper helper = new CacheDbHelper(context, dbname, 13);
                    userDatabase = helper.getWritableDatabase();
                    helper.onCreate(userDatabase);
                    // Registers the newly opened database so later lookups reuse this handle
                    // instead of opening the file again.
                    appManager.putDatabase(userContext.getContextId(), userDatabase);
                }

                // New handlers for this user's database, still built with the old seed, because
                // the field changes only after the loop.
                tables = getTables(userDatabase);
                //change cached tables
                for (CacheHandler table: tables) {
                    table.changeEncryption(newEncryptionSeed);
                }

                Logger2.info("CacheManager", "changeEncryption changed cache encryption for user context=" +
                        userContext);
            }
        }

        // Reached only when every handler in every database finished without throwing. Otherwise
        // the field keeps the old seed.
        encryptionSeed = newEncryptionSeed;

        Logger2.info("CacheManager", "changeEncryption Changed the cache encryption to encryptionSeed=<hidden>");
    }

    /**
     * Removes every key that contains the argument as a substring, not only exact matches. A null
     * or empty argument removes nothing, although an empty string would otherwise match every key.
     */
    public void removeKey(String partial)
    {
        if(!StringUtils.isNullOrEmpty(partial))
        {
            // Example: keys ["acc_1", "acc_2", "card"] with partial "acc". At i=0 "acc_1" is
            // removed and i steps back to -1, so the loop checks index 0 again, now "acc_2". That
            // key is removed too, and "card" stays.
            for(int i=0; i<cachedKeys.size(); i++)
            {
                if(cachedKeys.get(i).contains(partial))
                {
                    cachedKeys.remove(i);
                    // the next key moved into this index, check it again
                    i--;
                }
            }
        }
    }

    /**
     * Calls deleteCache on each handler from getTables, bound to the main database only.
     * User-context databases, the separate ATM/branch database, keyStorage and cachedKeys are not
     * touched here.
     */
    public void deleteCache()
    {
        Logger2.info("CacheManager", "Going to delete the cache");

        //Delete all the cacheTables
        CacheHandler[] tables = getTables(db);
        for(CacheHandler handler : tables)
        {
            handler.deleteCache();
        }

        Logger2.info("CacheManager", "Deleted all cache elements");
    }

    /**
     * Does not open any database; callers must still call openDatabases. The seed goes through
     * setEncryptionSeed, so it is logged only as a placeholder.
     */
    public CacheManager(Context contextTmp, String encryptionSeedTmp) {
        this.context = contextTmp;
        setEncryptionSeed(encryptionSeedTmp);

        keyStorage = new EncryptedKeyStorage(contextTmp);
    }

    /**
     * Used by changeEncryption to list user contexts. It is bound to the static main database, so
     * that database must be open first.
     */
    public CardAccountsTable getCardAccountsTable() {
        return new CardAccountsTable(context,db,encryptionSeed);
    }

    /**
     * Inner (non-static) helper: getTables, encryptionSeed, keyStorage, context and upgradeFailed
     * all refer to the enclosing CacheManager.
     */
    public class CacheDbHelper extends SQLiteOpenHelper
    {
        /**
         * Maps each table name to its CREATE statement. Because it is a HashMap, tables are
         * created in no fixed order, and a repeated name keeps the statement of the last handler
         * that supplied it.
         */
        public HashMap<String, String> tableSqlMap = new HashMap<String, String>();

        public CacheDbHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        /**
         * Called by SQLiteOpenHelper for a new file and by hand after every open. Each table is
         * created only if sqlite_master does not list it, so existing tables and their data are
         * never altered.
         */
        public void onCreate(SQLiteDatabase db) {
            Logger2.info("CacheManager", "Creating the database");

            populateTables(db);

            for(String tableName : tableSqlMap.keySet())
            {
                // The table name is inserted into the SQL text, and a table counts as present when
                // the query returns any row.
                Cursor cursor = db.rawQuery(String.format("SELECT name FROM sqlite_master WHERE type='table' AND name='%s'", tableName), null);
                try {
                    if (cursor.getCount() == 0) {
                        db.execSQL(tableSqlMap.get(tableName));
                    }
                }finally {
                    // Closes the cursor even when execSQL throws. A failing CREATE still stops the
                    // loop and propagates to the caller.
                    cursor.close();
                }

            }
        }

        /**
         * Pairs names and statements by index and stops at the shorter array. Example: 3 names and
         * 2 statements map only the first two names, so the third table is never created.
         */
        public void populateTables(SQLiteDatabase papersDatabase)
        {
            CacheHandler[] tables = getTables(papersDatabase);
            for(CacheHandler handler: tables){
                String[] tableNames = handler.getTableNames();
                String[] createTables = handler.getCreateStatements();
                GeneralUtils.logDebugBuilder(new StringBuilder("populateTableNamesAndSQL creating table(s): "),
                        StringUtils.joinWithSpaces(tableNames), "CacheManager");

                for (int i = 0; i < tableNames.length && i < createTables.length; i++)
                {
                    this.tableSqlMap.put(tableNames[i], createTables[i]);
                }
            }
        }

        /**
         * Each block runs when the upgrade range crosses its version, so an upgrade from 4 to 13
         * runs the steps for 5 through 13 in order. Most steps catch their own exceptions, so one
         * failure does not stop later steps. Because SQLiteOpenHelper runs onUpgrade in a
         * transaction, caught failures still commit whatever earlier statements did.
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger2.warn("CacheManager", "onUpgrade migrating from version " + oldVersion + " to " + newVersion);
            if (oldVersion < 3 && newVersion >= 3)
            {
                // add IsDirty column
                try
                {
                    // The table is checked first because a database without it is only logged and
                    // left unchanged.
                    if (AppUtils.tableExists("contacts2", db))
                    {
                        Logger2.info("CacheManager", "onUpgrade to version 3, adding Contacts.IsDirty");
                        db.execSQL("ALTER TABLE contacts2 ADD IsDirty BLOB");
                    }
                    else
                    {
                        Logger2.info("CacheManager", "onUpgrade to version 3, table contacts2 does not exist");
                    }
                }
                catch (Exception e)
                {
                    Logger2.info("CacheManager", "onUpgrade to version 3 error altering table contacts2", e);
                }
            }

            if (oldVersion < 4 && newVersion >= 4)
            {
                // add AccNumber and AccUID columns
                try
                {
                    if (AppUtils.tableExists("accounts2", db))
                    {
                        Logger2.info("CacheManager", "onUpgrade to version 4, changing Accounts.AccountNumber & UID");
                        // Two separate statements: if the second fails, the first column stays,
                        // since the exception is caught rather than rethrown.
                        db.execSQL("ALTER TABLE accounts2 ADD COLUMN AccNumber TEXT");
                        db.execSQL("ALTER TABLE accounts2 ADD COLUMN AccUID TEXT");
                    }
                    else
                    {
                        Logger2.info("CacheManager", "onUpgrade to version 4, table accounts2 does not exist");
                    }
                }
                catch (Exception e)
                {
                    Logger2.info("CacheManager", "onUpgrade to version 4 error altering table accounts2", e);
                }
            }

            if (oldVersion < 5 && newVersion >= 5)
            {
                // add TransID and SubTransID columns
                String tableName = "transConfigDescs";
                try
                {
                    if (AppUtils.tableExists(tableName, db))
                    {
                        String columnName = "TransID";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " NUMERIC");
                        columnName = "SubTransID";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " NUMERIC");

                        // Backfills the new columns. Type 2 rows copy their ids from
                        // transConfigAmounts and Type 1 rows from transaction_config2, matched on
                        // DescID = _id. A row with no match gets NULL. The TransId spelling still
                        // hits TransID because SQLite column names are case-insensitive.
                        db.execSQL("update transConfigDescs set TransId = (select TransID from transConfigAmounts where transConfigAmounts.DescID = transConfigDescs._id), " +
                                "SubTransID = (select SubTransID from transConfigAmounts where transConfigAmounts.DescID = transConfigDescs._id) where Type=2");
                        db.execSQL("update transConfigDescs set TransId = (select transaction_config2.TransID from transaction_config2 where transaction_config2.DescID = transConfigDescs._id), " +
                                "SubTransID = (select transaction_config2.SubTransID from transaction_config2 where transaction_config2.DescID = transConfigDescs._id) where Type=1");
                    }
                    else
                    {
                        Logger2.info("CacheManager", "onUpgrade to version 5, table " + tableName +
                                " does not exist");
                    }
                }
                catch (Exception e)
                {
                    Logger2.info("CacheManager", "onUpgrade to version 5 error altering table " + tableName, e);
                }


                // add TransID and SubTransID columns
                tableName = "transConfigMsgs";
                try
                {
                    if (AppUtils.tableExists(tableName, db))
                    {
                        String columnName = "TransID";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " NUMERIC");
                        columnName = "SubTransID";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " NUMERIC");

                        // Only Type 0 messages are backfilled, matching TypeID against
                        // transConfigDescs._id. Rows of other types keep NULL.
                        db.execSQL("update transConfigMsgs set TransId = (select TransID from transConfigDescs where transConfigDescs._id = transConfigMsgs.TypeID), " +
                                "SubTransID = (select SubTransID from transConfigDescs where transConfigDescs._id = transConfigMsgs.TypeID) where Type=0");
                    }
                    else
                    {
                        Logger2.info("CacheManager", "onUpgrade to version 5, table " +
                                tableName + " does not exist");
                    }
                }
                catch (Exception e)
                {
                    Logger2.info("CacheManager", "onUpgrade to version 5 error altering table " +
                            tableName, e);
                }
            }

            // Adds the same two BLOB columns to four draft tables. Each table has its own try
            // block, so a missing or failing table does not stop the rest.
            if (oldVersion < 6 && newVersion >= 6)
            {
                // add requestId and dataToSha1 columns
                String tableName = "transfer_drafts2";
                try
                {
                    if (AppUtils.tableExists(tableName, db))
                    {
                        Logger2.info("CacheManager", "onUpgrade to version 6, adding TransferDrafts.requestId & TransferDrafts.dataToSha1");

                        String columnName = "requestId";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " BLOB");

                        columnName = "dataToSha1";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " BLOB");
                    }
                    else
                    {
                        Logger2.info("CacheManager", "onUpgrade to version 6, table " +
                                tableName + " does not exist");
                    }
                }
                catch (Exception e)
                {
                    Logger2.info("CacheManager", "onUpgrade to version 6 error altering table " + tableName, e);
                }

                // add requestId and dataToSha1 columns
                tableName = "saving_drafts2";
                try
                {
                    if (AppUtils.tableExists(tableName, db))
                    {
                        Logger2.info("CacheManager", "onUpgrade to version 6, adding SavingDrafts.requestId & SavingDrafts.dataToSha1");

                        String columnName = "requestId";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " BLOB");

                        columnName = "dataToSha1";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " BLOB");
                    }
                    else
                    {
                        Logger2.info("CacheManager", "onUpgrade to version 6, table " +
                                tableName + " does not exist");
                    }
                }
                catch (Exception e)
                {
                    Logger2.info("CacheManager", "onUpgrade to version 6 error altering table " + tableName, e);
                }

                // add requestId and dataToSha1 columns
                tableName = "payment_drafts2";
                try
                {
                    if (AppUtils.tableExists(tableName, db))
                    {
                        Logger2.info("CacheManager", "onUpgrade to version 6, adding PaymentDrafts.requestId & PaymentDrafts.dataToSha1");

                        String columnName = "requestId";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " BLOB");

                        columnName = "dataToSha1";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " BLOB");
                    }
                    else
                    {
                        Logger2.info("CacheManager", "onUpgrade to version 6, table " +
                                tableName + " does not exist");
                    }

                }
                catch (Exception e)
                {
                    Logger2.info("CacheManager", "onUpgrade to version 6 error altering table " + tableName, e);
                }

                // add requestId and dataToSha1 columns
                tableName = "card_operation_drafts2";
                try
                {
                    if (AppUtils.tableExists(tableName, db))
                    {
                        Logger2.info("CacheManager", "onUpgrade to version 6, adding CardOpDrafts.requestId & CardOpDrafts.dataToSha1");

                        String columnName = "requestId";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " BLOB");

                        columnName = "dataToSha1";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " BLOB");
                    }
                    else
                    {
                        Logger2.info("CacheManager", "onUpgrade to version 6, table " +
                                tableName + " does not exist");
                    }
                }
                catch (Exception e)
                {
                    Logger2.info("CacheManager", "onUpgrade to version 6 error altering table " + tableName, e);
                }
            }

            // Five BLOB columns are added one after another. A failure partway keeps the columns
            // already added and skips the rest.
            if (oldVersion < 7 && newVersion >= 7)
            {
                // add fields to table
                String tableName = "card_details3";

                try
                {
                    if (AppUtils.tableExists(tableName, db))
                    {
                        Logger2.info("CacheManager", "onUpgrade to version 7, adding CardAccDetails.extractedValue, " +
                                "payableAmount, monthlyPaymentPercentageString, currentAmountOption, cardPaymentOption");

                        String columnName = "extractedValue";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " BLOB");

                        columnName = "payableAmount";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " BLOB");

                        columnName = "monthlyPaymentPercentageString";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " BLOB");

                        columnName = "currentAmountOption";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " BLOB");

                        columnName = "cardPaymentOption";
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " BLOB");
                    }
                    else
                    {
                        Logger2.info("CacheManager", "onUpgrade to version 7, table " +
                                tableName + " does not exist");
                    }
                }
                catch (Exception e)
                {
                    Logger2.info("CacheManager", "onUpgrade to version 7 error altering table " + tableName, e);
                }
            }

            // The static flag is set before the insert runs, so it is true even when the insert
            // below fails.
            if (oldVersion < 8 && newVersion >= 8)
            {
                // insert dataReencryptionNeeded row

                CacheManager.dataReencryptionNeeded = true;

                try
                {
                    String tableName = "keysAndValues";

                    if (AppUtils.tableExists(tableName, db))
                    {
                        String columnName = "keysAndValues_key";
                        String columnValue = "dataReencryptionNeeded";

                        ContentValues data = new ContentValues();
                        data.put(columnName, columnValue);
                        data.put("keysAndValues_value", "true".getBytes());

                        // SQLiteDatabase.insert returns the new row id, or -1 on error, so any id
                        // of 0 or more counts as success.
                        boolean success = db.insert(tableName, columnName, data) > -1;

                        if (!success)
                        {
                            Logger2.error("CacheManager", "updateDBToV8 error inserting new row 'dataReencryptionNeeded' into %s table", tableName);

                            upgradeFailed = true;
                        }

                        Logger2.info("CacheManager", "updateDBToV8 insert new row 'dataReencryptionNeeded' into %s table, success=%s", tableName, String.valueOf(success));
                    }
                    else
                    {
                        Logger2.info("CacheManager", "updateDBToV8 table %s does not exist", tableName);

                        // A missing keysAndValues table counts as a failed upgrade here, unlike
                        // the schema steps, which only log it.
                        upgradeFailed = true;
                    }
                }
                catch (Exception e)
                {
                    Logger2.info("CacheManager", "updateDBToV8 error inserting new row 'dataReencryptionNeeded' into %s table", e, "keysAndValues");
                    upgradeFailed = true;
                }
            }

            // These columns go through addBlobColumn, which skips a column that already exists.
            // Failures are only logged and never set upgradeFailed.
            if (oldVersion < 9 && newVersion >= 9){
                this.addBlobColumn(db, "accounts2", "IsSavingsImpulse");
                this.addBlobColumn(db, "transfer_drafts2", "extraInfo");
                this.addBlobColumn(db, "payment_drafts2", "paymentMethod");
                this.addBlobColumn(db, "payment_drafts2", "card");
                this.addBlobColumn(db, "term_deposit_products", "TimeLateDeposit");
                this.addBlobColumn(db, "term_deposit_products", "SavingsImpulse");
                this.addBlobColumn(db, "term_deposit_products", "MinTimeLateDeposit");
                this.addBlobColumn(db, "term_deposit_products", "MaxTimeLateDeposit");
                this.addBlobColumn(db, "payment_drafts2", "serviceType");
                this.addBlobColumn(db, "payment_drafts2", "serviceTypeDesc");
                this.addBlobColumn(db, "payment_drafts2", "prodCode");
                this.addBlobColumn(db, "payment_drafts2", "prodDesc");
                this.addBlobColumn(db, "payment_drafts2", "amtCode");
                this.addBlobColumn(db, "payment_drafts2", "entityDesc");
                this.addBlobColumn(db, "payment_drafts2", "nif");
                this.addBlobColumn(db, "accounts2", "MaxReinforcement");
                this.addBlobColumn(db, "accounts2", "MinReinforcement");
                this.addBlobColumn(db, "accounts2", "RelatedAccount");
                this.addBlobColumn(db, "accounts2", "ProductName");
                this.addBlobColumn(db, "card_transactions3", "MovementKey");
                this.addBlobColumn(db, "cards", "CardAccountNumber");
                this.addBlobColumn(db, "cards", "CurrentAccountNumber");
                this.addBlobColumn(db, "cards", "CardAccountProductName");
                this.addBlobColumn(db, "cards", "LimiteCredito");
                this.addBlobColumn(db, "cards", "CardType");
                this.addBlobColumn(db, "cards", "CardNetwork");
                this.addBlobColumn(db, "cards", "CardNetworkDescription");

                // write the pinRetries value, inserting the row when no row was updated
                try
                {
                    String tableName = "keysAndValues";

                    if (AppUtils.tableExists(tableName, db))
                    {
                        Logger2.info("CacheManager", "updateDBToV20 to version20 Table:" + tableName);

                        // The stored value is the encryption prefix encrypted with
                        // ApplicationManager.defaultEncryptionSeed, not with this instance's seed.
                        byte[] value = StringUtils.cipherAesCbc(ApplicationManager.encryptionPrefix.getBytes(),
                                ApplicationManager.defaultEncryptionSeed, true);

                        ContentValues data = new ContentValues();
                        data.put("keysAndValues_value", value);

                        // Update first, then insert: an existing pinRetries row is overwritten,
                        // and a row is inserted only when no row matched. LIKE without wildcards
                        // acts as a case-insensitive equality for ASCII text in SQLite.
                        boolean success = db.update(tableName, data, "keysAndValues_key like ?", new String[]{"pinRetries"}) > 0;

                        Logger2.info("CacheManager", "update Table:keysAndValues success: " + success);

                        if (!success)
                        {
                            ContentValues insertData = new ContentValues();
                            insertData.put("keysAndValues_key", "pinRetries");
                            insertData.put("keysAndValues_value", value);
                            db.insert(tableName, "keysAndValues_key", insertData);
                        }
                    }
                }
                catch (Exception e)
                {
                    // Failures in this step only print the stack trace and do not set
                    // upgradeFailed.
                    e.printStackTrace();
                }
            }

            // Same pattern as version 8, with a different key: a failed insert, a missing table or
            // an exception each set upgradeFailed.
            if (oldVersion < 10 && newVersion >= 10)
            {
                // insert appVersionDeprecated row

                try
                {
                    String tableName = "keysAndValues";

                    if (AppUtils.tableExists(tableName, db))
                    {
                        String columnName = "keysAndValues_key";
                        String columnValue = "appVersionDeprecated";

                        ContentValues data = new ContentValues();
                        data.put(columnName, columnValue);
                        data.put("keysAndValues_value", "true".getBytes());

                        boolean success = db.insert(tableName, columnName, data) > -1;

                        if (!success)
                        {
                            Logger2.error("CacheManager", "updateDBToV10 error inserting new row '%s' into %s table", columnValue, tableName);

                            upgradeFailed = true;
                        }

                        Logger2.info("CacheManager", "updateDBToV10 insert new row '%s' into %s table, success=%s", columnValue, tableName, String.valueOf(success));
                    }
                    else
                    {
                        Logger2.info("CacheManager", "updateDBToV10 table %s does not exist", tableName);

                        upgradeFailed = true;
                    }
                }
                catch (Exception e)
                {
                    Logger2.info("CacheManager", "updateDBToV10 error inserting new row '%s' into %s table", e, "appVersionDeprecated", "keysAndValues");
                    upgradeFailed = true;
                }
            }

            if (oldVersion < 11 && newVersion >= 11)
            {
                // Moves the per-key keystore flags out of keysAndValues into their own table.
                migrateKeystoreKeys(db);
            }

            // Any exception stops the loop, so the remaining keys stay in keysAndValues, the table
            // is not dropped and upgradeFailed is set.
            if (oldVersion < 12 && newVersion >= 12)
            {
                // add the keys encrypted with Keystore to EncryptedSharedPreferences
                // and drop the keystore_encryption_info table
                try
                {
                    // Delete keys from keysAndValues and store them in EncryptedSharedPreferences
                    KeyValueCacheHandler keyValueCacheHandler = new KeyValueCacheHandler(context, db,
                                                                                         encryptionSeed, keyStorage);

                    Logger2.info("CacheManager", "updateDBToV12 migrating info encrypted with keystore to EncryptedSharedPreferences...");

                    for (String valueName : KeyValueCacheHandler.secureKeyNames)
                    {
                        //Get the value from keysAndValues table
                        byte[] value = keyValueCacheHandler.getBlobValueWithKeystore(valueName);

                        //Store the value in EncryptedSharedPreferences
                        Logger2.info("CacheManager", "updateDBToV12 inserting key '%s' into EncryptedSharedPreferences", valueName);
                        // Depends on keyStorage having been initialized, which openDatabases does
                        // before it opens the database.
                        keyStorage.putBytes(valueName, value);

                        //Delete the value from the keysAndValues table
                        int rowsAffected = db.delete("keysAndValues", "keysAndValues_key = ?", new String[]{valueName});
                        // Success is logged only when exactly one row was deleted, so zero or
                        // duplicate rows for a key show as false without failing the step.
                        Logger2.info("CacheManager", "updateDBToV12 deleting old key '%s' from keysAndValues, success=%s", valueName, rowsAffected == 1);
                    }

                    //Drop the keystore_encryption_info table
                    db.execSQL("DROP TABLE IF EXISTS " + "keystore_encryption_info");
                }
                catch (Exception e)
                {
                    Logger2.info("CacheManager", "updateDBToV12 error inserting info encrypted with keystore into EncryptedSharedPreferences", e);

                    upgradeFailed = true;
                }
            }

            // Unlike the earlier steps, this one has no try/catch. An exception propagates out of
            // onUpgrade to whoever called getWritableDatabase.
            if (oldVersion < 13 && newVersion >= 13)
            {
                // set the "pending password update" flag
                KeyValueCacheHandler keyValueCacheHandler = new KeyValueCacheHandler(context, db, encryptionSeed, keyStorage);
                keyValueCacheHandler.setPendingPasswordUpdate(true);
            }
        }


        /**
         * Adds the column only when the table exists and the column does not, so running it twice
         * is harmless. Every error is only logged.
         */
        public final void addBlobColumn(SQLiteDatabase db, String tableName, String columnName){
            try
            {
                if (AppUtils.tableExists(tableName, db))
                {
                    Logger2.info("CacheManager", "addNewBlobColumnToTable -> Adding column " + columnName + " to " + tableName);
                    if(!AppUtils.columnExists(tableName, columnName, db)){
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName +
                                " BLOB");
                    }
                }
                else
                {
                    Logger2.info("CacheManager", "addNewBlobColumnToTable -> Table %s does not exist", tableName);
                }
            }
            catch (Exception e)
            {
                Logger2.info("CacheManager", "addNewBlobColumnToTable -> Error altering table %s", e, tableName);
            }
        }

        /**
         * For each name in KeyValueCacheHandler.secureKeyNames, reads the flag stored under
         * "usingKeystoreEncryption" plus that name and copies it into keystore_encryption_info. It
         * then deletes the old flag row. Any exception sets upgradeFailed and stops the remaining
         * names.
         */
        public final void migrateKeystoreKeys(SQLiteDatabase db)
        {
            // add keys encrypted with Keystore to their own table
            try
            {
                if (!AppUtils.tableExists("keystore_encryption_info", db))
                {
                    Logger2.info("CacheManager", "updateDBToV11 table %s does not exist. Creating...", "keystore_encryption_info");

                    KeystoreEncryptionInfoCacheHandler keystoreEncryptionInfoCacheHandler = new KeystoreEncryptionInfoCacheHandler(context, db, encryptionSeed);

                    // Check if the table exists before creating it
                    Cursor cursor = db.rawQuery(String.format("SELECT name FROM sqlite_master WHERE type='table' AND name='%s'",
                            "keystore_encryption_info"), null);

                    try
                    {
                        if (cursor.getCount() == 0)
                        {
                            // Only the first CREATE statement of
                            // KeystoreEncryptionInfoCacheHandler is used here.
                            db.execSQL(keystoreEncryptionInfoCacheHandler.getCreateStatements()[0]);
                        }
                    }
                    finally
                    {
                        cursor.close();
                    }
                }

                KeyValueCacheHandler keyValueCacheHandler = new KeyValueCacheHandler(context, db, encryptionSeed, keyStorage);

                Logger2.info("CacheManager", "updateDBToV11 migrating info regarding keys encrypted with keystore to keystore_encryption_info table...");
                for (String valueName : KeyValueCacheHandler.secureKeyNames)
                {
                    ContentValues data = new ContentValues();
                    // Example: for a key name K the flag is read from the row
                    // "usingKeystoreEncryptionK".
                    String columnValue = keyValueCacheHandler.getCryptedOrPlainValue("usingKeystoreEncryption" + valueName, false);

                    // Insert the boolean flag into keystore_encryption_info table
                    if (columnValue == null)
                    {
                        // A missing flag is stored as "false", so every secure key name gets a row
                        // in the new table.
                        columnValue = "false";
                    }
                    Logger2.info("CacheManager", "updateDBToV11 inserting key '%s' with flag '%s' into keystore_encryption_info table", valueName, columnValue);
                    data.put("keyValue", valueName);
                    data.put("isEncryptedWithKeystore", columnValue);
                    // The return value is not checked, so a failed insert does not stop the
                    // deletion below.
                    db.insert("keystore_encryption_info", "keyValue", data);

                    // Delete the flag from keysAndValues
                    int rowsAffected = db.delete("keysAndValues", "keysAndValues_key = ?", new String[]{"usingKeystoreEncryption" + valueName});
                    Logger2.info("CacheManager", "updateDBToV11 deleting old key '%s' from keysAndValues, success=%s", "usingKeystoreEncryption" + valueName, rowsAffected == 1);
                }
            }
            catch (Exception e)
            {
                Logger2.info("CacheManager", "updateDBToV11 error inserting key rows into %s table", e, "keystore_encryption_info");
                upgradeFailed = true;
            }
        }
    }

    /**
     * Helper for the separate ATM/branch database, with its own file name and version 2. It reuses
     * CacheDbHelper.onCreate, so existing tables are again skipped.
     */
    public class AtmsAndBranchesDbHelper extends CacheDbHelper
    {
        public AtmsAndBranchesDbHelper(Context context)
        {
            super(context, context.getString(R.string.atmsAndBranchesDatabaseName) +
                    context.getString(R.string.databaseSuffix), 2);
        }

        /**
         * Fills tableSqlMap from AtmsAndBranchesTable alone, so this database never gets the
         * tables of the other handlers.
         */
        @Override
        public void populateTables(SQLiteDatabase papersDatabase)
        {
            AtmsAndBranchesTable table = new AtmsAndBranchesTable(context, papersDatabase, encryptionSeed);
            String[] tableNames = table.getTableNames();
            String[] createTables = table.getCreateStatements();
            Logger2.debug("CacheManager", "populateTableNamesAndSQL creating table(s): %s",
                    StringUtils.joinWithSpaces(tableNames));

            for (int i = 0; i < tableNames.length && i < createTables.length; i++)
            {
                this.tableSqlMap.put(tableNames[i], createTables[i]);
            }
        }

        /**
         * Ignores the version numbers. It drops branches2 and calls onCreate, which recreates
         * branches2 and any other missing table. Tables that still exist keep their data.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            Logger2.warn("CacheManager", "Upgrade required. Migrating from version " +
                    oldVersion + " to " + newVersion + " will destroy existing data!");

            db.execSQL("DROP TABLE IF EXISTS " + "branches2");

            onCreate(db);
        }
    }

    /** The store of the session values (the key-value table). */
    public KeyValueCacheHandler getSessionCache() {
        // Returns a new handler exactly like getEncryptedKeysTable: bound to the static main
        // database, with the current seed and keyStorage.
        return getEncryptedKeysTable();
    }
}
