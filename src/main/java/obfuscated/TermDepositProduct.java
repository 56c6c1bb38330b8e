package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Term deposit record whose values sit in g under fixed key names. The constructor declares every
 * key before assigning any value, and parseFields fills them from XML.
 */
public class TermDepositProduct extends XmlRecord {

   public TermDepositPromotion promo;

   public TermDepositProduct(String productCode, String productSubCode, String name, String interestDescription,
    String amountDescription, String currency, Integer subscriptionDayLimit, Double minimalAmount, String priceLink,
    String regulationsLink, String agreementLink, TermDepositRenewal[] renewalList, String period, String promoCode,
    Double maxAmount, String promissoryCode, TermDepositPeriod[] termDepositPeriodValids, Integer minTerm, Integer maxTerm,
    Integer defaultTerm, Integer[] validTerm, SharePointPCOutput sharePointPC, Boolean timeLateDeposit, Boolean savingsImpulse,
    Double minTimeLateDeposit, Double maxTimeLateDeposit) {
      f = "TermDepositProduct";
      // g is a LinkedHashMap, so iteration follows this first put order. The later puts only
      // replace values, so they do not reorder keys.
      g = new LinkedHashMap<>();
      g.put("ProductCode", null);
      g.put("ProductSubCode", null);
      g.put("Name", null);
      g.put("InterestDescription", null);
      g.put("AmountDescription", null);
      g.put("Currency", null);
      g.put("SubscriptionDayLimit", null);
      g.put("MinimalAmount", null);
      g.put("PriceLink", null);
      g.put("RegulationsLink", null);
      g.put("AgreementLink", null);
      g.put("RenewalList", null);
      g.put("Period", null);
      g.put("PromotionCode", null);
      g.put("MaxAmount", null);
      g.put("PromissoryCode", null);
      g.put("TermDepositPeriodValids", null);
      g.put("MinTerm", null);
      g.put("MaxTerm", null);
      g.put("DefaultTerm", null);
      g.put("ValidTerm", null);
      g.put("SharePointPC", null);
      g.put("TimeLateDeposit", null);
      g.put("SavingsImpulse", null);
      g.put("MinTimeLateDeposit", null);
      // putAndNewList stores the last key, and its result is assigned to h. Every name added to h
      // below is already a key of g.
      h = Helpers.putAndNewList(g, "MaxTimeLateDeposit", null);
      h.add("ProductCode");
      h.add("ProductSubCode");
      h.add("Name");
      h.add("Period");
      h.add("PromissoryCode");
      h.add("TimeLateDeposit");
      h.add("SavingsImpulse");
      h.add("MinTimeLateDeposit");
      h.add("MaxTimeLateDeposit");
      // A parameter passed as null leaves its key present in g with a null value, not removed.
      g.put("ProductCode", productCode);
      g.put("ProductSubCode", productSubCode);
      g.put("Name", name);
      g.put("InterestDescription", interestDescription);
      g.put("AmountDescription", amountDescription);
      g.put("Currency", currency);
      g.put("SubscriptionDayLimit", subscriptionDayLimit);
      g.put("MinimalAmount", minimalAmount);
      g.put("PriceLink", priceLink);
      g.put("RegulationsLink", regulationsLink);
      g.put("AgreementLink", agreementLink);
      g.put("RenewalList", (Object)renewalList);
      g.put("Period", period);
      g.put("PromotionCode", promoCode);
      g.put("MaxAmount", maxAmount);
      g.put("PromissoryCode", promissoryCode);
      g.put("TermDepositPeriodValids", termDepositPeriodValids);
      g.put("MinTerm", minTerm);
      g.put("MaxTerm", maxTerm);
      g.put("DefaultTerm", defaultTerm);
      g.put("ValidTerm", validTerm);
      g.put("SharePointPC", sharePointPC);
      g.put("TimeLateDeposit", timeLateDeposit);
      g.put("SavingsImpulse", savingsImpulse);
      g.put("MinTimeLateDeposit", minTimeLateDeposit);
      g.put("MaxTimeLateDeposit", maxTimeLateDeposit);
   }

   @Override
   public void parseFields(String key, InputStream stream, XmlPullParser parser) throws IOException, XmlPullParserException {
      // Element names match ignoring case, so "renewallist" takes the RenewalList branch. Any
      // element not listed here is read as plain text under key.
      String name = parser.getName();
      if(name.equalsIgnoreCase("RenewalList")) {
         AppUtils.parseElements(key, name, TermDepositRenewal.class, g, stream, parser);
      } else if(name.equalsIgnoreCase("TermDepositPeriodValids")) {
         AppUtils.parseElements(key, name, TermDepositPeriod.class, g, stream, parser);
      } else if(name.equalsIgnoreCase("ValidTerm")) {
         AppUtils.parseIntArray(key, name, g, parser);
      } else if(name.equalsIgnoreCase("SharePointPC")) {
         // SharePointPC is a nested record. A fresh SharePointPCOutput parses from the current
         // parser position, and the whole object is stored under key.
         XmlRecord record = new SharePointPCOutput();
         record.parse(stream, parser);
         g.put(key, record);
      } else {
         AppUtils.readTextIntoMap(key, name, g, parser);
      }
   }

   /**
    * This cast throws ClassCastException if the stored value is not a String.
    */
   public String getPromotionCode() {
      return (String)g.get("PromotionCode");
   }

   public SharePointPCOutput getSharePointPC() {
      return (SharePointPCOutput)g.get("SharePointPC");
   }

   @Override
   public String toString() {
      // Every renewal, including the last, is followed by ", ", so two renewals print as [a, b, ]
      // and none print as [].
      StringBuffer renewalListStr = new StringBuffer();
      TermDepositRenewal[] renewals = (TermDepositRenewal[])g.get("RenewalList");
      if(renewals != null) {
         int length = renewals.length;

         for(int i = 0; i < length; ++i) {
            TermDepositRenewal renewal = renewals[i];
            renewalListStr.append(renewal + ", ");
         }
      }

      return Helpers.builderOf("name=").
              append((String)g.get("Name")).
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
