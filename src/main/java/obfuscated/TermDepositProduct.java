/*
 * Holds a term deposit product as an ordered map of named fields, filled either from constructor
 * arguments or while parsing XML. The constructor first registers every key with null to fix the
 * order, then marks the required keys, then stores the given values. parseElement routes nested
 * elements by tag: the two lists go to element parsers, ValidTerm to an int-array parser,
 * SharePointPC to a nested record, and everything else is read as text. toString reports the name,
 * promotion code, promotion object and renewals.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TermDepositProduct extends XmlRecord {

   /**
    * Kept outside fields, so neither the constructor nor parseElement fills it; setPromo assigns
    * it and toString prints it.
    */
   public TermDepositPromotion promo;

   /**
    * Arguments are stored without checks; requiredFields only records which keys are required.
    */
   public TermDepositProduct(String productCode, String productSubCode, String name, String interestDescription,
    String amountDescription, String currency, Integer subscriptionDayLimit, Double minimalAmount, String priceLink,
    String regulationsLink, String agreementLink, TermDepositRenewal[] renewalList, String period, String promoCode,
    Double maxAmount, String promissoryCode, TermDepositPeriod[] termDepositPeriodValids, Integer minTerm, Integer maxTerm,
    Integer defaultTerm, Integer[] validTerm, SharePointPCOutput sharePointPC, Boolean timeLateDeposit, Boolean savingsImpulse,
    Double minTimeLateDeposit, Double maxTimeLateDeposit) {
      rootElement = "TermDepositProduct";
      // A fresh LinkedHashMap keeps keys in insertion order, so these null puts fix the field
      // order whatever values are stored later.
      fields = new LinkedHashMap<>();
      fields.put("ProductCode", null);
      fields.put("ProductSubCode", null);
      fields.put("Name", null);
      fields.put("InterestDescription", null);
      fields.put("AmountDescription", null);
      fields.put("Currency", null);
      fields.put("SubscriptionDayLimit", null);
      fields.put("MinimalAmount", null);
      fields.put("PriceLink", null);
      fields.put("RegulationsLink", null);
      fields.put("AgreementLink", null);
      fields.put("RenewalList", null);
      fields.put("Period", null);
      fields.put("PromotionCode", null);
      fields.put("MaxAmount", null);
      fields.put("PromissoryCode", null);
      fields.put("TermDepositPeriodValids", null);
      fields.put("MinTerm", null);
      fields.put("MaxTerm", null);
      fields.put("DefaultTerm", null);
      fields.put("ValidTerm", null);
      fields.put("SharePointPC", null);
      fields.put("TimeLateDeposit", null);
      fields.put("SavingsImpulse", null);
      fields.put("MinTimeLateDeposit", null);
      // The last key is added through a helper whose returned list becomes requiredFields, and the
      // adds below extend it.
      requiredFields = GeneralUtils.putAndNewList(fields, "MaxTimeLateDeposit", null);
      requiredFields.add("ProductCode");
      requiredFields.add("ProductSubCode");
      requiredFields.add("Name");
      requiredFields.add("Period");
      requiredFields.add("PromissoryCode");
      requiredFields.add("TimeLateDeposit");
      requiredFields.add("SavingsImpulse");
      requiredFields.add("MinTimeLateDeposit");
      requiredFields.add("MaxTimeLateDeposit");
      // Putting an existing key into a LinkedHashMap keeps its position, so the values replace the
      // nulls without reordering; a null argument leaves that field null.
      fields.put("ProductCode", productCode);
      fields.put("ProductSubCode", productSubCode);
      fields.put("Name", name);
      fields.put("InterestDescription", interestDescription);
      fields.put("AmountDescription", amountDescription);
      fields.put("Currency", currency);
      fields.put("SubscriptionDayLimit", subscriptionDayLimit);
      fields.put("MinimalAmount", minimalAmount);
      fields.put("PriceLink", priceLink);
      fields.put("RegulationsLink", regulationsLink);
      fields.put("AgreementLink", agreementLink);
      // toString casts this value back to TermDepositRenewal[], so this key must hold that array
      // type or null.
      fields.put("RenewalList", (Object)renewalList);
      fields.put("Period", period);
      fields.put("PromotionCode", promoCode);
      fields.put("MaxAmount", maxAmount);
      fields.put("PromissoryCode", promissoryCode);
      fields.put("TermDepositPeriodValids", termDepositPeriodValids);
      fields.put("MinTerm", minTerm);
      fields.put("MaxTerm", maxTerm);
      fields.put("DefaultTerm", defaultTerm);
      fields.put("ValidTerm", validTerm);
      fields.put("SharePointPC", sharePointPC);
      fields.put("TimeLateDeposit", timeLateDeposit);
      fields.put("SavingsImpulse", savingsImpulse);
      fields.put("MinTimeLateDeposit", minTimeLateDeposit);
      fields.put("MaxTimeLateDeposit", maxTimeLateDeposit);
   }

   @Override
   public void parseElement(String key, InputStream stream, XmlPullParser parser) throws IOException, XmlPullParserException {
      String name = parser.getName();
      // Tag names match regardless of case, and key is passed on so the helpers store the result
      // under the caller's key.
      if(name.equalsIgnoreCase("RenewalList")) {
         AppUtils.parseElements(key, name, TermDepositRenewal.class, fields, stream, parser);
      } else if(name.equalsIgnoreCase("TermDepositPeriodValids")) {
         AppUtils.parseElements(key, name, TermDepositPeriod.class, fields, stream, parser);
      } else if(name.equalsIgnoreCase("ValidTerm")) {
         AppUtils.parseIntArray(key, name, fields, parser);
      } else if(name.equalsIgnoreCase("SharePointPC")) {
         // The nested element is parsed into its own record, which getSharePointPC later casts
         // back to SharePointPCOutput.
         XmlRecord record = new SharePointPCOutput();
         record.parse(stream, parser);
         fields.put(key, record);
      } else {
         // Every other element, including scalar numbers and booleans, falls through to text
         // reading under key.
         AppUtils.readTextIntoMap(key, name, fields, parser);
      }
   }

   /**
    * Returns null when unset; a non-String value under this key would throw ClassCastException
    * here.
    */
   public String getPromotionCode() {
      return (String)fields.get("PromotionCode");
   }

   public SharePointPCOutput getSharePointPC() {
      return (SharePointPCOutput)fields.get("SharePointPC");
   }

   @Override
   public String toString() {
      // Each renewal is followed by ", ", so two renewals A and B give "A, B, " with a trailing
      // separator.
      StringBuffer renewalListStr = new StringBuffer();
      TermDepositRenewal[] renewals = (TermDepositRenewal[])fields.get("RenewalList");
      // With no renewal array the text stays empty, giving "renewals=[]".
      if(renewals != null) {
         int length = renewals.length;

         for(int i = 0; i < length; ++i) {
            TermDepositRenewal renewal = renewals[i];
            renewalListStr.append(renewal + ", ");
         }
      }

      // The parts are joined in the order name, promoCode, promo, renewals, with the renewal text
      // inside brackets.
      return GeneralUtils.newBuilder("name=").
              append((String)fields.get("Name")).
              append(" promoCode=").
              append(this.getPromotionCode()).
              append(" promo=").
              append(this.promo).append(" renewals=[").
              append(renewalListStr.toString()).
              append("]").toString();
   }

   public void setPromo(TermDepositPromotion promo) {
      this.promo = promo;
   }
}
