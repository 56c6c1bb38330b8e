/*
 * Holds one transfer's data and builds a one-line text summary of it in toString. That data covers
 * the source and destination accounts, the recipient, the amount, the identifiers and the
 * label/value details. associatedContact is not declared here and is inherited through
 * TransferDraftSnapshot.
 */
package obfuscated;

import java.util.ArrayList;

public class TransferTransaction extends TransferDraftSnapshot{

	public Account account;
	public Account srcAccount;
	public String dstAccount;
	public String rcptName;
	public String description;
	public String note;
	public Double amount;
	public String transactionId;
	public String transferReference;
	public ArrayList<TransactionLabelValue> transactionData;
	public String rcptAddress;
	public boolean internal;
	
	public TransferTransaction(){
		
	}

	/**
	 * @return The Account Data
	 */
	public Account getAccount() {
		return account;
	}

	@Override
	public String toString() {
		StringBuilder aBuilder = new StringBuilder();
		// The null check avoids dereferencing srcAccount. The other values are appended by string
		// concatenation, so a null one prints as "null".
		if ( srcAccount == null ){
			aBuilder.append("srcAcc=null");
		} else{
			// The account number is read from the Account's field map and cast to String.
			aBuilder.append("srcAcc=[nr=").append((String) srcAccount.fields.get("Number")).append(" seq=").append(srcAccount.getSequence()).append("]");
		}
		aBuilder.append(" isInternal=").append(internal);
		aBuilder.append(" amount=" +amount);
		aBuilder.append(" dstAccount=" +dstAccount);
		aBuilder.append(" desc=" +description);
		aBuilder.append(" transactionId=" +transactionId);
		aBuilder.append(" transferReference=" +transferReference);
		aBuilder.append(" transactionData=" +Utils.describeValues(transactionData));
		aBuilder.append(" rcptName=" +rcptName);
		aBuilder.append(" rcptAddress=" +rcptAddress);
		aBuilder.append(" associatedContact=" +associatedContact);
		return aBuilder.toString();
	}
	
}
