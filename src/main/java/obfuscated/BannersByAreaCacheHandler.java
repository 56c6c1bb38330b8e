/*
 * Caches banners per area in two SQLite tables. One table lists the areas that have been stored.
 * The other holds one row per banner, with its area in a plain column and every other value as a
 * blob encrypted with encryptionKey. addOrUpdateBannersByArea, which save also uses, replaces an
 * area's banner rows and makes sure its area row exists. getBannersByArea decrypts the rows and
 * rebuilds one BannersByAreaResponse per area row. changeEncryption reads everything with the old
 * key, clears both tables and writes it all back under the new key. Errors are logged and become
 * false, -1 or partial results rather than exceptions.
 */
package obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *
 * Handles cache of banners by area data
 *
 */
public class BannersByAreaCacheHandler extends CacheHandler {

    public BannersByAreaCacheHandler( Context _context, SQLiteDatabase _database, String _encryptionKey ) {

        super( _context, _database, _encryptionKey );
    }

    @Override
    public String[] getTableNames() {

        // The order matches getCreateStatements, with the areas table first.
        return new String[]{ BANNERS_BY_AREA_TABLE_NAME, BANNERS_TABLE_NAME };
    } // getTableNames

    @Override
    public String[] getCreateStatements() {

        // The areas table holds only an autoincrement id and the area name, so getBannersByArea
        // still returns a response, with null banners, for an area stored with none.
        StringBuilder statement1 = new StringBuilder();
        statement1.append( "CREATE TABLE " );
        statement1.append( BANNERS_BY_AREA_TABLE_NAME );
        statement1.append( " (" );
        statement1.append( BaseColumns._ID );
        statement1.append( " INTEGER PRIMARY KEY AUTOINCREMENT," );
        statement1.append( AREA_COLUMN_NAME );
        statement1.append( " STRING)" );

        // The area column stays unencrypted so it can be matched with "area=?" in deletes and
        // queries; the other columns are BLOBs filled by AppUtils.putEncryptedValue and read back
        // with the matching decrypt helper.
        StringBuilder statement2 = new StringBuilder();
        statement2.append( "CREATE TABLE " );
        statement2.append( BANNERS_TABLE_NAME );
        statement2.append( " (" );
        statement2.append( BaseColumns._ID );
        statement2.append( " INTEGER PRIMARY KEY AUTOINCREMENT," );
        statement2.append( AREA_COLUMN_NAME );
        statement2.append( " STRING," );
        statement2.append( BANNER_URL_GOTO );
        statement2.append( " BLOB," );
        statement2.append( BANNER_KEY_SUBJECT_CLIENT );
        statement2.append( " BLOB," );
        statement2.append( BANNER_FLAG_TEXT );
        statement2.append( " BLOB," );
        statement2.append( BANNER_URL_IMAGE );
        statement2.append( " BLOB," );
        statement2.append( BANNER_INFO_ADIC );
        statement2.append( " BLOB," );
        statement2.append( BANNER_AREA );
        statement2.append( " BLOB," );
        statement2.append( BANNER_DEFAULT );
        statement2.append( " BLOB," );
        statement2.append( LINK_DEFAULT );
        statement2.append( " BLOB," );
        statement2.append( POSITION_ID );
        statement2.append( " BLOB," );
        statement2.append( BANNER_SEEN_BANNER );
        statement2.append( " BLOB)" );

        return new String[]{ statement1.toString(), statement2.toString() };
    } // getCreateTableStatements

    @Override
    public int deleteCache() {

        int rowsDeleted = -1;

        try {
            // The "1" where clause matches every row, and passing a where clause makes delete
            // return the number of rows removed.
            rowsDeleted = database.delete( BANNERS_TABLE_NAME, "1", null );
            Logger2.error( TAG, "deleteCache deleted %s payments data", rowsDeleted );
            // The method returns this second count when this delete completes; if it throws, the
            // first count is returned, and -1 only when the first delete failed.
            rowsDeleted = database.delete( BANNERS_BY_AREA_TABLE_NAME, "1", null );
            Logger2.error( TAG, "deleteCache deleted %s elements", rowsDeleted );
        }
        catch ( Exception e ) {
            Logger2.error( TAG, "deleteCache error deleting cache", e );
        }

        return rowsDeleted;
    } // deleteCache

    @Override
    public void changeEncryption( String newEncryptionKey ) {

        // Both reads have to happen before deleteCache and before the key is replaced, because the
        // stored blobs can only be decrypted with the old key; a null area reads every area.
        BannersByAreaResponse[] results = getBannersByArea( null );
        List<String> areas = getCachedAreas();
        Set<String> restoredAreas = new HashSet<String>();
        deleteCache();
        encryptionKey = newEncryptionKey;
        for ( BannersByAreaResponse result : results ) {
            // Results whose getBanners() is null are skipped here; their area rows are restored
            // below.
            if ( result.getBanners() != null ) {
                // The area to store under comes from the "Area" field of the first banner in the
                // result, and each area stored successfully is remembered so the loop below does
                // not insert its row a second time.
                String area = (String) result.getBanners()[0].fields.get( "Area" );
                if ( addOrUpdateBannersByArea( result, area ) ) {
                    restoredAreas.add( area );
                }
            }
        }
        // Areas from the old areas table that were not re-added above, such as those stored with
        // no banners, get their area row inserted directly; HashSet.add returns false for areas
        // already restored, so each area is inserted once.
        for ( String area : areas ) {
            if ( restoredAreas.add( area ) ) {
                ContentValues values = new ContentValues();
                values.put( AREA_COLUMN_NAME, area );
                database.insert( BANNERS_BY_AREA_TABLE_NAME, BaseColumns._ID, values );
            }
        }
    }

    /**
     * Returns the area names in query order; after a read error it returns the names gathered up
     * to that point.
     */
    private List<String> getCachedAreas() {

        List<String> areas = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = database.query( BANNERS_BY_AREA_TABLE_NAME, new String[]{ AREA_COLUMN_NAME }, null, null, null, null, null );
            while ( cursor.moveToNext() ) {
                areas.add( cursor.getString( 0 ) );
            }
        }
        catch ( Exception e ) {
            Logger2.error( TAG, "getCachedAreas error reading areas", e );
        }
        finally {
            if ( cursor != null ) {
                cursor.close();
            }
        }
        return areas;
    }

    /**
     * Add or update the information of the user's customer banner
     */
    public boolean addOrUpdateBannersByArea( BannersByAreaResponse _data, String _area ) {

        boolean isAdded = false;

        try {

            /*
             * Delete all entries for the area
             */
            String selection = AREA_COLUMN_NAME + "=?";
            String[] selectionArgs = { _area };

            // Every earlier banner row for the area is removed first, so afterwards the table
            // holds exactly the banners in _data, or none when that list is empty.
            int rowsDeleted = database.delete( BANNERS_TABLE_NAME, selection, selectionArgs );
            Logger2.debug( TAG, "addOrUpdateBannersByAreaData area=%s deleted %s cust banners info data", _area, rowsDeleted );
            if ( Utils.isArrayEmpty( _data.getBanners() ) ) {
                Logger2.debug( TAG, "addOrUpdateBannersByAreaData area=%s has no data", _area );
            }
            else {
                Logger2.debug( TAG, "addOrUpdateBannersByAreaData area=%s adding %s banners info data", _area, _data.getBanners().length );
                // The results of the banner inserts are only logged; a failed insert does not
                // change the return value, which depends only on the area row.
                for ( CustomerBannersInformation bannerInfo : _data.getBanners() ) {
                    boolean isInserted;
                    ContentValues values = new ContentValues();
                    values.put( AREA_COLUMN_NAME, _area );

                    // Without an S3 banner the six S3 columns are left out of the values, so they
                    // stay NULL in that row.
                    if ( bannerInfo.getS3Banner() != null ) {
                        AppUtils.putEncryptedValue( BANNER_URL_GOTO, bannerInfo.getS3Banner().getGotoUrl(), encryptionKey, values );
                        AppUtils.putEncryptedValue( BANNER_KEY_SUBJECT_CLIENT, bannerInfo.getS3Banner().getKeySubjectClient(), encryptionKey, values );
                        AppUtils.putEncryptedValue( BANNER_FLAG_TEXT, AppUtils.getBooleanValue( bannerInfo.getS3Banner().fields, "LocalFlag_Text" ), encryptionKey, values );
                        AppUtils.putEncryptedValue( BANNER_URL_IMAGE, bannerInfo.getS3Banner().getUrlImage(), encryptionKey, values );
                        // BANNER_INFO_VALUE is the field key read from the S3 banner, while
                        // BANNER_INFO_ADIC is the column it is written to.
                        AppUtils.putEncryptedValue( BANNER_INFO_ADIC, (String) bannerInfo.getS3Banner().fields.get( BANNER_INFO_VALUE ), encryptionKey, values );
                        AppUtils.putEncryptedValue( BANNER_SEEN_BANNER, AppUtils.getBooleanValue( bannerInfo.getS3Banner().fields, "SeenBanner" ), encryptionKey, values );
                    }

                    AppUtils.putEncryptedValue( BANNER_AREA, (String) bannerInfo.fields.get( "Area" ), encryptionKey, values );
                    AppUtils.putEncryptedValue( BANNER_DEFAULT, bannerInfo.getBannerDefault(), encryptionKey, values );
                    AppUtils.putEncryptedValue( LINK_DEFAULT, bannerInfo.getLinkDefault(), encryptionKey, values );
                    AppUtils.putEncryptedValue( POSITION_ID, (String) bannerInfo.fields.get( "PositionId" ), encryptionKey, values );

                    /*
                     * Insert the banner information
                     */
                    isInserted = database.insert( BANNERS_TABLE_NAME, BaseColumns._ID, values ) != -1;
                    Logger2.debug( TAG, "addOrUpdateBannersByAreaData area=%s inserted=%s data=%s", _area, isInserted, bannerInfo );
                }
            }

            /*
             * Update the table which holds the areas with banners
             */
            ContentValues updateValues = new ContentValues();
            updateValues.put( AREA_COLUMN_NAME, _area );
            // Setting the area column to its own value changes nothing but reports how many rows
            // matched, so a count above zero means the area row already exists.
            isAdded = database.update( BANNERS_BY_AREA_TABLE_NAME, updateValues, AREA_COLUMN_NAME + "=?", new String[]{ _area } ) > 0;
            Logger2.error( TAG, "addOrUpdateBannersByAreaData update banners by area data area=%s ; success=", _area, isAdded );

            /*
             * Couldn't update any row so insert a new one
             */
            if ( isAdded == false ) {
                updateValues.put( AREA_COLUMN_NAME, _area );
                isAdded = database.insert( BANNERS_BY_AREA_TABLE_NAME, BaseColumns._ID, updateValues ) != -1;
                Logger2.error( TAG, "addOrUpdateBannersByAreaData inserted banners by area data; area=%s success=%s", _area, isAdded );
            }
        }
        catch ( Exception e ) {
            Logger2.error( TAG, "addOrUpdateBannersByAreaData error adding banners by area data for area=%s", e, _area );
        }

        return isAdded;
    }

    /**
     * Reads the cached banners grouped by area; a null area reads all areas
     */
    public BannersByAreaResponse[] getBannersByArea( String _area ) {

        List<BannersByAreaResponse> banners = new ArrayList<BannersByAreaResponse>();
        Cursor areasByBannersCursor = null;
        Cursor bannersCursor = null;

        try {
            String selection = null;
            // With a null area, both selection and args stay null, so every row of each table is
            // read.
            String[] selectionArgs = _area == null ? null : new String[]{ _area };
            if ( _area != null ) {
                selection = AREA_COLUMN_NAME + "=?";
            }
            HashMap<String, ArrayList<CustomerBannersInformation>> bannersByAreaMap = new HashMap<String, ArrayList<CustomerBannersInformation>>();
            // Step one reads the matching banner rows and groups them by their plain area column
            // in bannersByAreaMap, keeping query order within each area.
            bannersCursor = database.query( BANNERS_TABLE_NAME, null, selection, selectionArgs, null, null, null );

            while ( bannersCursor.moveToNext() ) {

                String area = bannersCursor.getString( bannersCursor.getColumnIndex( AREA_COLUMN_NAME ) );
                // Columns are looked up by name, so their order in the create statement does not
                // matter; each blob is decrypted with the current encryptionKey, the subject key
                // as a Long and the two flags as Booleans.
                String s3BannerUrlGoto = AppUtils.decryptString( bannersCursor.getBlob( bannersCursor.getColumnIndex( BANNER_URL_GOTO ) ), encryptionKey );
                Long s3BannerKeySubjectClient = AppUtils.decryptLong( bannersCursor.getBlob( bannersCursor.getColumnIndex( BANNER_KEY_SUBJECT_CLIENT ) ), encryptionKey );
                Boolean s3BannerFlagText = AppUtils.decryptBoolean( bannersCursor.getBlob( bannersCursor.getColumnIndex( BANNER_FLAG_TEXT ) ), encryptionKey );
                String s3BannerUrlImage = AppUtils.decryptString( bannersCursor.getBlob( bannersCursor.getColumnIndex( BANNER_URL_IMAGE ) ), encryptionKey );
                String s3BannerInfoAdic = AppUtils.decryptString( bannersCursor.getBlob( bannersCursor.getColumnIndex( BANNER_INFO_ADIC ) ), encryptionKey );
                Boolean s3BannerSeenBanner = AppUtils.decryptBoolean( bannersCursor.getBlob( bannersCursor.getColumnIndex( BANNER_SEEN_BANNER ) ), encryptionKey );
                /*
                 * Build the banner info object
                 */
                BannerInfo bannerInfo = new BannerInfo( s3BannerUrlGoto, s3BannerKeySubjectClient, s3BannerFlagText, s3BannerUrlImage, s3BannerInfoAdic, s3BannerSeenBanner );

                String bannerArea = AppUtils.decryptString( bannersCursor.getBlob( bannersCursor.getColumnIndex( BANNER_AREA ) ), encryptionKey );
                String bannerDefault = AppUtils.decryptString( bannersCursor.getBlob( bannersCursor.getColumnIndex( BANNER_DEFAULT ) ), encryptionKey );
                String linkDefault = AppUtils.decryptString( bannersCursor.getBlob( bannersCursor.getColumnIndex( LINK_DEFAULT ) ), encryptionKey );
                String positionId = AppUtils.decryptString( bannersCursor.getBlob( bannersCursor.getColumnIndex( POSITION_ID ) ), encryptionKey );

                CustomerBannersInformation bannerData = new CustomerBannersInformation( bannerInfo, bannerArea, bannerDefault, linkDefault, positionId );

                ArrayList<CustomerBannersInformation> list = bannersByAreaMap.get( area );

                if ( list == null ) {
                    list = new ArrayList<CustomerBannersInformation>();
                    bannersByAreaMap.put( area, list );
                }

                list.add( bannerData );
            }

            // Step two decides the output: one response per area row, in the areas table's query
            // order, so banner rows whose area has no area row are never returned.
            selection = null;
            selectionArgs = _area == null ? null : new String[]{ _area };
            if ( _area != null ) {
                selection = AREA_COLUMN_NAME + "=?";
            }
            areasByBannersCursor = database.query( BANNERS_BY_AREA_TABLE_NAME, null, selection, selectionArgs, null, null, null );
            while ( areasByBannersCursor.moveToNext() ) {

                String area = areasByBannersCursor.getString( areasByBannersCursor.getColumnIndex( AREA_COLUMN_NAME ) );

                ArrayList<CustomerBannersInformation> list = bannersByAreaMap.get( area );

                CustomerBannersInformation[] bannerData = null;

                // An area with no grouped banners gets a null array rather than an empty one. For
                // example, an area row "home" with two banner rows gives one response holding a
                // two-element array, while an area row with no banners gives ListBannerInformation
                // null.
                if ( Utils.isListEmpty( list ) == false ) {
                    bannerData = new CustomerBannersInformation[list.size()];
                    list.toArray( bannerData );
                }
                // No service output is stored in the cache, so each response gets a newly built
                // ResponseStatus and CommonServiceOutput with the same fixed values.
                ResponseStatus responseStatus = new ResponseStatus( true, null, null );
                CommonServiceOutput commonServiceOutput = new CommonServiceOutput( responseStatus, null, null, null, 0, "encryptedKey", "encryptedRequest" );
                BannersByAreaResponse bannersByAreaResponse = new BannersByAreaResponse( commonServiceOutput );

                bannersByAreaResponse.fields.put( "ListBannerInformation", bannerData );
                banners.add( bannersByAreaResponse );
            }
        }
        catch ( Exception e ) {
            // After an error the responses built so far are still returned, so a partial or empty
            // array comes back instead of an exception.
            Logger2.error( TAG, "getBannersByAreaData error getting banners data area=%s", e, _area );
        }
        finally {
            //  close the cursor
            if ( bannersCursor != null ) {
                bannersCursor.close();
            }
            if ( areasByBannersCursor != null ) {
                areasByBannersCursor.close();
            }
        }

        // The list is copied into an array of its exact size, so an empty cache gives a
        // zero-length array, never null.
        BannersByAreaResponse[] result = new BannersByAreaResponse[banners.size()];
        banners.toArray( result );
        return result;
    } // getBannersByArea

    private static final String TAG = "BannersByAreaCacheHandler";
    /**
     * The same column name is used in both tables, and it is the only column stored unencrypted.
     */
    private static final String AREA_COLUMN_NAME = "area";
    private static final String BANNERS_BY_AREA_TABLE_NAME = "BannersByAreaData";
    private static final String BANNERS_TABLE_NAME = "CustumerBannersInfoData";
    private static final String BANNER_URL_GOTO = "s3BannerUrlGoto";
    private static final String BANNER_KEY_SUBJECT_CLIENT = "s3BannerKeySubjectClient";
    private static final String BANNER_FLAG_TEXT = "s3BannerFlagText";
    private static final String BANNER_URL_IMAGE = "s3BannerUrlImage";
    private static final String BANNER_INFO_ADIC = "s3BannerInfoAdic";
    private static final String BANNER_SEEN_BANNER = "s3BannerSeenBanner";
    private static final String BANNER_INFO_VALUE = "LocalInfoAdic";
    private static final String POSITION_ID = "positionId";
    private static final String BANNER_AREA = "bannerArea";
    private static final String BANNER_DEFAULT = "bannerDefault";
    private static final String LINK_DEFAULT = "linkDefault";

    /**
     * Stores the banners of a GetBannersByArea answer as the area's cached banners.
     */
    public boolean save(BannerListResponse response, String area) {
        // The BannerListResponse's service output and banner array are moved into a
        // BannersByAreaResponse so they go through the same storage path; the result is whatever
        // addOrUpdateBannersByArea returns.
        BannersByAreaResponse data = new BannersByAreaResponse(response.getCommonServiceOutput());
        data.fields.put("ListBannerInformation", response.getBanners());
        return addOrUpdateBannersByArea(data, area);
    }
}
