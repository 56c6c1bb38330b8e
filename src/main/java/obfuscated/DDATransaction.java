package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fields parsed from XML arrive as strings. The numeric getters convert them on first read.
 */
public class DDATransaction extends XmlRecord implements TransactionRecord {

  public DDATransaction() {
    rootElement = "DDATransaction";
    fields = new LinkedHashMap<>();
    fields.put("Id", (String) null);
    fields.put("TransactionDate", (String) null);
    fields.put("ValueDate", (String) null);
    fields.put("Description", (String) null);
    fields.put("Amount", (String) null);
    fields.put("Type", (String) null);
    fields.put("BalanceAfterTransaction", (String) null);
    fields.put("TraceId", (String) null);
    fields.put("TransactionCode", (String) null);
    fields.put("DocumentNumber", (String) null);
    fields.put("PageNumber", (String) null);
    fields.put("MovNumber", (String) null);
    fields.put("BeneficiaryName", (String) null);
    requiredFields = GeneralUtils.putAndNewList(fields, "BeneficiaryAccountNumber", (String) null);
    requiredFields.add("Id");
    requiredFields.add("TransactionDate");
    requiredFields.add("ValueDate");
    requiredFields.add("Description");
    requiredFields.add("Amount");
    requiredFields.add("Type");
    requiredFields.add("BalanceAfterTransaction");
    requiredFields.add("TraceId");
    requiredFields.add("TransactionCode");
    requiredFields.add("DocumentNumber");
    requiredFields.add("PageNumber");
    requiredFields.add("MovNumber");
  }

  @Override
  public void parseElement(String elName, InputStream in, XmlPullParser parser) throws IOException, XmlPullParserException  {
    String name = parser.getName();

    AppUtils.readTextIntoMap(elName, name, fields, parser);
  }

  @Override
  public String getDescription() {
    String value = (String) fields.get("Description");

    return value;
  }

  @Override
  public String getTransactionDate() {
    return (String) fields.get("TransactionDate");
  }

  @Override
  public Integer getPageNumber() {
    Integer value;
    Object tempObj;

    tempObj = fields.get("PageNumber");

    // PageNumber holds a String after XML parsing or an Integer from the full constructor. A null
    // value fails instanceof, passes through the cast and is returned as null.
    if (tempObj instanceof String) {
      value = GeneralUtils.putIntegerAndParse((String) tempObj, fields, "PageNumber", (String) tempObj);
    } else {
      value = (Integer) tempObj;
    }

    return value;
  }

  @Override
  public Double getAmount() {
    Double d;
    Object tempObj;

    tempObj = fields.get("Amount");

    // Any value that is not a String is cast to Double. So Amount must hold only a String, a
    // Double or null, or this throws ClassCastException.
    if (tempObj instanceof String) {
      d = GeneralUtils.putDoubleAndParse((String) tempObj, fields, "Amount",(String) tempObj);
    } else {
      d = (Double) tempObj;
    }

    return d;
  }

  public Double getBalanceAfterTransaction() {
    Double d;
    Object tempObj;

    tempObj = fields.get("BalanceAfterTransaction");

    if (tempObj instanceof String) {
      // Parse once and cache the parsed value
      d = Double.valueOf((String) tempObj);
      // After this the map holds a Double, so later calls skip parsing. For example, text "12.50"
      // becomes 12.5. Non-numeric text throws NumberFormatException before the put and leaves the
      // map unchanged.
      fields.put("BalanceAfterTransaction", d);
    } else {
      d = (Double) tempObj;
    }

    return d;
  }

  public String getValueDate() {
    return (String) fields.get("ValueDate");
  }

  @Override
  public String getType() {
    return (String) fields.get("Type");
  }

  @Override
  public Integer getMovNumber() {
    Integer value;
    Object v;

    v = fields.get("MovNumber");

    if (v instanceof String) {
      value = (GeneralUtils.putIntegerAndParse((String) v, fields, "MovNumber", (String) v));
    } else {
      value = (Integer) v;
    }

    return value;
  }

  public DDATransaction(String id, String transactionDate, String valueDate, String description, Double amount, String type, Double balanceAfterTransaction, String traceId, String transactionCode, String documentNumber, Integer pageNumber, Integer movNumber, String beneficiaryName, String beneficiaryAccountNumber) {
      // The default constructor runs first so every key exists in its fixed order, and the puts
      // below only replace values. Numbers go in already typed, so the getters return them without
      // parsing.
      this();

      fields.put("Id", id);
      fields.put("TransactionDate", transactionDate);
      fields.put("ValueDate", valueDate);
      fields.put("Description", description);
      fields.put("Amount", amount);
      fields.put("Type", type);
      fields.put("BalanceAfterTransaction", balanceAfterTransaction);
      fields.put("TraceId", traceId);
      fields.put("TransactionCode", transactionCode);
      fields.put("DocumentNumber", documentNumber);
      fields.put("PageNumber", pageNumber);
      fields.put("MovNumber", movNumber);
      fields.put("BeneficiaryName", beneficiaryName);
      fields.put("BeneficiaryAccountNumber", beneficiaryAccountNumber);
  }

}
