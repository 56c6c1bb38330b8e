package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider (ContactsContract), for tests: the people put in with
 * {@link #add}, each with a mobile number and a home e-mail, answered to the queries the app makes
 * for a contact picked in the contacts app (the contact's id and name, its phones, its e-mails).
 */
public class PhoneContacts extends ContentProvider {
    private final List<String[]> people = new ArrayList<>();

    /** A person in the phone's contacts; the URI is what the contacts app hands back when it is picked. */
    public Uri add(String name, String mobile, String email) {
        people.add(new String[]{"" + (people.size() + 1), name, mobile, email});
        return ContentUris.withAppendedId(Contacts.CONTENT_URI, people.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean phones = uri.toString().startsWith(Phone.CONTENT_URI.toString());
        boolean emails = uri.toString().startsWith(Email.CONTENT_URI.toString());
        String id = phones || emails ? selectionArgs[0] : uri.getLastPathSegment();
        MatrixCursor cursor = new MatrixCursor(phones ? new String[]{Phone.CONTACT_ID, Phone.TYPE, Phone.NUMBER}
                : emails ? new String[]{Email.CONTACT_ID, Email.TYPE, Email.DATA}
                : new String[]{Contacts._ID, Contacts.DISPLAY_NAME});
        for (String[] person : people) {
            if (person[0].equals(id)) {
                cursor.addRow(phones ? new Object[]{id, Phone.TYPE_MOBILE, person[2]}
                        : emails ? new Object[]{id, Email.TYPE_HOME, person[3]} : new Object[]{id, person[1]});
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
