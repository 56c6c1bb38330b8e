/*
 * Loads a picked contact's id, display name, phone numbers and email addresses from the Android
 * contacts provider and hands them to the operation fragment. doInBackground first reads the id
 * and name through the given URI. If no row comes back, it uses the URI's last path segment as the
 * id, with a default name. It then queries phones and emails by that id and labels each by type.
 * onPostExecute switches background detection back on and passes the ContactInfo to
 * OperationFragment.onContactInfoReceived.
 */
package obfuscated;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import pt.millennium.corpApp.R;

public class ContactLoadTask extends AsyncTask<Uri, Object, ContactInfo> {
	public final OperationFragment fragment;

	public ContactLoadTask( OperationFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public ContactInfo doInBackground( Uri... contactUri ) {

		// Stays -1 when neither the query nor the URI's last segment yields an id, and the phone
		// and email queries then run with "-1".
		long contactId = -1;
		Context context = fragment.getSlidingActivity();
		ContentResolver cr = fragment.getSlidingActivity().getContentResolver();

		// Only the first URI is read; any further arguments are ignored.
		Uri uri = contactUri[ 0 ];

		// Now using contactUri position 0, query in a single shot to get contact ID and display name
		String[] projection = {
				ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME
		};

		final ContactInfo contactInfo = new ContactInfo();

		Cursor cursor = cr.query( uri, projection, null, null, null );

		try {

			if( cursor != null && cursor.getCount() >= 1 ) {
				if( cursor.moveToFirst() ) {
					// Columns are read by index, so getLong(0) and getString(1) depend on the
					// projection order, _ID then DISPLAY_NAME. Only the first row is used.
					contactId = cursor.getLong( 0 );
					contactInfo.setDisplayName( cursor.getString( 1 ) );
					contactInfo.setContactId( String.valueOf( contactId ) );
				}
			} else {
				// no contact row found, the last path segment is taken as the contact id
				String lastSegment = null;
				if( uri != null ) {
					lastSegment = uri.getLastPathSegment();
				}

				Logger2.debug( "ContactAccessor", "loadContact no contact found, lastSegment=" + lastSegment );

				// uri contains a number, the contact id
				if( lastSegment != null ) {
					try {
						// A non-numeric segment throws here and is only logged. That leaves
						// contactId at -1 and the info with no id or name.
						contactId = Long.valueOf( lastSegment );
						contactInfo.setContactId( String.valueOf( contactId ) );

						// The provider gave no name, so the resource string contactMngDefaultName
						// is used as the display name.
						String sim = context.getResources().getString( R.string.contactMngDefaultName );
						contactInfo.setDisplayName( sim );

					} catch( Exception e ) {
						Logger2.error( "ContactAccessor", "loadContact error while converting contactId to long", e );
					}
				}

			}

			Logger2.debug( "ContactAccessor",
					"loadContact contactId=" + contactId + //
							" displayname=" + contactInfo.getDisplayName() + //
							" contactURI=" + uri.toString() );

			Cursor phones = cr.query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {
							String.valueOf( contactId )
					}, null );
			while( phones.moveToNext() ) {
				String type = "Unknown";
				int phoneType = phones.getInt( phones.getColumnIndex( ContactsContract.CommonDataKinds.Phone.TYPE ) );
				// Phone types not listed here, such as fax or other, keep the "Unknown" label.
				switch( phoneType ) {
					case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
					case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
					case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
						type = "Office1";
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
						type = "Mobile";
						break;
					case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
						type = "Home";
						break;
				}
				String pnumber = phones.getString( phones.getColumnIndex( ContactsContract.CommonDataKinds.Phone.NUMBER ) );
				pnumber = StringUtils.stripDashesAndDots( pnumber );
				BeneficiaryPhone tel = new BeneficiaryPhone( type, pnumber );
				contactInfo.telephones.add( tel );
			}
			phones.close();
		} finally {
			if( cursor != null ) {
				cursor.close();
			}
		}

		Logger2.debug( "ContactAccessor", "loadContact getting emails of contactId=" + contactInfo.getContactId() );

		// Emails are looked up with the same contactId as the phones, so a fallback id taken from
		// the URI also drives this query.
		Cursor emails = cr.query( ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] {
						String.valueOf( contactId )
				}, null );
		while( emails.moveToNext() ) {
			String type = "Unknown";
			String emailAddress = emails.getString( emails.getColumnIndex( ContactsContract.CommonDataKinds.Email.DATA ) );

			int emailType = emails.getInt( emails.getColumnIndex( ContactsContract.CommonDataKinds.Email.TYPE ) );

			// Only work and home addresses get a specific label; every other email type keeps
			// "Unknown".
			switch( emailType ) {
				case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
					type = "Company";
					break;
				case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
					type = "Personal";
					break;
			}
			BeneficiaryEmailAddress email = new BeneficiaryEmailAddress( type, emailAddress );
			contactInfo.emailAddresses.add( email );
		}
		emails.close();

		return contactInfo;
	}

	@Override
	public void onPostExecute( final ContactInfo contactInfo ) {

		// AsyncTask calls this on the main thread once doInBackground returns. Background
		// detection is switched back on before the result is delivered.
		fragment.getSlidingActivity().getApplicationManager().setDetectGoingToBackground( true );
		Logger2.info( fragment.getTag(), "Contact Info received: %s", contactInfo );
		OperationFragment.onContactInfoReceived( fragment, contactInfo );
	}
}
