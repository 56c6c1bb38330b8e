package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Request for selecting a credential type for a transaction.
 */
public class CredentialTypeSelectionInput extends DataInput {

   /**
    * Creates a new data input.
    *
    * @param commonServiceInput input
    * @param accountSequence input
    * @param transactionId input
    * @param amount input
    * @param currency input
    * @param transactionData input
    * @param addToSafeTransactions input
    * @param subTransactionId input
    * @param transactionCorrelationId input
    * @param multiCredentialsStepNumber input
    */
   public CredentialTypeSelectionInput(final CommonServiceInput commonServiceInput, final String accountSequence,
         final Integer transactionId, final Double amount, final String currency, final TransactionLabelValue[] transactionData,
         final Boolean addToSafeTransactions, final Integer subTransactionId, final String transactionCorrelationId,
         final Integer multiCredentialsStepNumber) {
      // fields and fieldNames are not created here, so the DataInput constructor must set them up
      // before the puts below.
      super(commonServiceInput);

      // set the event
      rootElement = "CredentialTypeSelectionInput";

      // create common fields
      fields.put("AccountSequence", null);
      fields.put("TransactionId", null);
      fields.put("Amount", null);
      fields.put("Currency", null);
      fields.put("TransactionData", null);
      fields.put("AddToSafeTransactions", null);
      fields.put("SubTransactionId", null);
      fields.put("TransactionCorrelationId", null);
      fields.put("MultiCredentialsStepNumber", null);

      // create variable fields
      requiredFields.add("AccountSequence");
      requiredFields.add("TransactionId");
      requiredFields.add("Amount");
      requiredFields.add("Currency");
      requiredFields.add("TransactionData");

      // set values
      fields.put("CommonServiceInput", commonServiceInput);
      fields.put("AccountSequence", accountSequence);
      fields.put("TransactionId", transactionId);
      fields.put("Amount", amount);
      fields.put("Currency", currency);
      // The array is stored as passed, and each element is a TransactionLabelValue.
      fields.put("TransactionData", transactionData);
      fields.put("AddToSafeTransactions", addToSafeTransactions);
      fields.put("SubTransactionId", subTransactionId);
      fields.put("TransactionCorrelationId", transactionCorrelationId);
      fields.put("MultiCredentialsStepNumber", multiCredentialsStepNumber);

   }

   @Override
   public void parseElement(final String current, final InputStream inputStream, final XmlPullParser parser) throws IOException,
         XmlPullParserException {

      // get name
      final String name = parser.getName();

      // parsing input
      if (name.equalsIgnoreCase("CommonServiceInput")) {
         // CommonServiceInput is matched ignoring case and parsed by the shared helper.
         CommonUtils.parseAndStoreFirst(inputStream, parser, fields, current);
      }

      else if (name.equalsIgnoreCase("TransactionData")) {
         // TransactionData is a repeated element, read into TransactionLabelValue objects.
         AccountUtils.parseElements(current, name, TransactionLabelValue.class, fields, inputStream, parser);
      }

      else {
         // Any other element is read as text into the map under current.
         AccountUtils.readTextIntoMap(current, name, fields, parser);
      }

   }

}
