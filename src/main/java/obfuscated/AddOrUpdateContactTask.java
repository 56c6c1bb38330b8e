/*
 * Sends one beneficiary contact to the server as an add or an update, off the UI thread.
 * doInBackground takes the first Beneficiary it is given and hands it, with the activity and the
 * isAdding flag, to the static addOrUpdateContact, which can also be called directly with any
 * Context. That method may turn an update into an add, fills in empty e-mail and phone arrays, and
 * calls the infrastructure's add or update service. It returns the BeneficiaryId from the reply
 * and puts back the contact's original id before returning.
 */
package obfuscated;

import android.content.Context;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Adds or updates a contact (beneficiary) on the server.
 */
public class AddOrUpdateContactTask extends BankingAsyncTask<Beneficiary, Void, String> {

    public AddOrUpdateContactTask( SlidingMenusActivity _activity, boolean _isAdding ) {

        super( _activity, true, "BankingAsyncTask" );
        activity = _activity;
        isAdding = _isAdding;
    }

    @Override
    public String doInBackground( Beneficiary... contact ) {

        // Only the first argument is used; an empty argument array makes this index throw
        // ArrayIndexOutOfBoundsException.
        Beneficiary beneficiary = contact[0];

        // The id can be null when the service call threw or gave no record; it is not checked
        // against the service success flag.
        String newBeneficiaryId = addOrUpdateContact( activity, beneficiary, isAdding );

        return newBeneficiaryId;
    } // doInBackground

    public static String addOrUpdateContact( Context _context, Beneficiary _contact, boolean _isAdding ) {

        ApplicationManager applicationManager = ( (ApplicationManager) _context.getApplicationContext() );
        // Ids beginning with this resource string are sent with only the prefix as their id and
        // always go through the add service.
        String contactMngAddContactBenefId = applicationManager.getString( R.string.contactMngAddContactBenefId );

        String cleanContactId = null;
        // The full id is kept in cleanContactId so it can be put back after the call; the contact
        // is changed in place, so the caller's object carries the bare prefix until then.
        if ( _contact.getBeneficiaryId().startsWith( contactMngAddContactBenefId ) ) {
            cleanContactId = _contact.getBeneficiaryId();
            _contact.setBeneficiaryId( contactMngAddContactBenefId );
            Logger2.error( "AddOrUpdateContactTask", "addOrUpdateContactInServer contact is dirty, set its benef id to " + _contact.getBeneficiaryId() + "; previousDirtyContactId=" + cleanContactId );
        }

        // This holds whenever the previous branch ran, because the id was just set to the prefix
        // itself, so any prefixed id forces an add. Only the local parameter changes, not the
        // task's isAdding field.
        if ( _contact.getBeneficiaryId().startsWith( contactMngAddContactBenefId ) ) {
            Logger2.debug( "AddOrUpdateContactTask", "addOrUpdateContactInServer as contact id is " + _contact.getBeneficiaryId() + ", adding it instead of updating it" );
            _isAdding = true;
        }

        // Default missing e-mail addresses and telephones to empty arrays
        if ( _contact.getEmailAddresses() == null ) {
            // The empty arrays are written into the contact's own field map, so the caller's
            // object keeps them after the call.
            BeneficiaryEmailAddress[] beneficiaryEmailAddresses = new BeneficiaryEmailAddress[0];
            _contact.fields.put( "EmailAddresses", beneficiaryEmailAddresses );
        }
        if ( _contact.getTelephones() == null ) {
            BeneficiaryPhone[] beneficiaryPhones = new BeneficiaryPhone[0];
            _contact.fields.put( "Telephones", beneficiaryPhones );
        }

        String newBeneficiaryId = null;
        String errorMessage = null;
        boolean serviceSuccess = false;
        try {
            // Both branches read the same three values from the reply; a null reply leaves
            // newBeneficiaryId null and serviceSuccess false.
            if ( _isAdding ) {
                XmlRecord addContactOutput = applicationManager.getTargetInfrastructure().addContactToServer( _context, _contact );
                if ( addContactOutput != null ) {
                    // serviceSuccess and errorMessage are only logged; the returned id is taken
                    // whether or not the success flag is set.
                    serviceSuccess = Utils.isFlagEnabled( (CommonServiceOutput) addContactOutput.fields.get( "CommonServiceOutput" ) );
                    errorMessage = Utils.getErrorMessage( (CommonServiceOutput) addContactOutput.fields.get( "CommonServiceOutput" ), null );
                    newBeneficiaryId = (String) addContactOutput.fields.get( "BeneficiaryId" );
                }
            }
            else {
                XmlRecord updateContactOutput = applicationManager.getTargetInfrastructure().updateContactInServer( _context, _contact );
                if ( updateContactOutput != null ) {
                    serviceSuccess = Utils.isFlagEnabled( (CommonServiceOutput) updateContactOutput.fields.get( "CommonServiceOutput" ) );
                    errorMessage = Utils.getErrorMessage( (CommonServiceOutput) updateContactOutput.fields.get( "CommonServiceOutput" ), null );
                    newBeneficiaryId = (String) updateContactOutput.fields.get( "BeneficiaryId" );
                }
            }

            Logger2.error( "AddOrUpdateContactTask", "addOrUpdateContactInServer add=" + _isAdding + " success=" + serviceSuccess + " message=" + errorMessage + " benefID=" + newBeneficiaryId );
        }
        catch ( Exception e ) {
            Logger2.error( "AddOrUpdateContactTask", "addOrUpdateContactInServer add=" + _isAdding + " error; contact=" + _contact, e );
            // Any exception, including a failed cast of a reply field, makes the method return
            // null.
            newBeneficiaryId = null;
        }

        // This runs after success and after failure, so the caller's contact always gets its
        // original prefixed id back, written straight into the field map.
        if ( cleanContactId != null ) {
            Logger2.error( "AddOrUpdateContactTask", "addOrUpdateContactInServer restoring its previousDirtyContactId=" + cleanContactId );
            _contact.fields.put( "BeneficiaryId", cleanContactId );
        }
        return newBeneficiaryId;
    } // addOrUpdateContact

    /**
     * Set only by the constructor; addOrUpdateContact may still decide to add without changing
     * this field.
     */
    public boolean isAdding;
    public final SlidingMenusActivity activity;

}
