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
    name = "DDATransaction";
    values = new LinkedHashMap<>();
    values.put("Id", (String) null);
    values.put("TransactionDate", (String) null);
    values.put("ValueDate", (String) null);
    values.put("Description", (String) null);
    values.put("Amount", (String) null);
    values.put("Type", (String) null);
    values.put("BalanceAfterTransaction", (String) null);
    values.put("TraceId", (String) null);
    values.put("TransactionCode", (String) null);
    values.put("DocumentNumber", (String) null);
    values.put("PageNumber", (String) null);
    values.put("MovNumber", (String) null);
    values.put("BeneficiaryName", (String) null);
    keys = GeneralUtils.putAndNewList(values, "BeneficiaryAccountNumber", (String) null);
    keys.add("Id");
    keys.add("TransactionDate");
    keys.add("ValueDate");
    keys.add("Description");
    keys.add("Amount");
    keys.add("Type");
    keys.add("BalanceAfterTransaction");
    keys.add("TraceId");
    keys.add("TransactionCode");
    keys.add("DocumentNumber");
    keys.add("PageNumber");
    keys.add("MovNumber");
  }

  @Override
  public void parseElement(String elName, InputStream in, XmlPullParser parser) throws IOException, XmlPullParserException  {
    String name = parser.getName();

    AppUtils.readTextIntoMap(elName, name, values, parser);
  }

  @Override
  public String getDescription() {
    String value = (String) values.get("Description");

    return value;
  }

  @Override
  public String getTransactionDate() {
    return (String) values.get("TransactionDate");
  }

  @Override
  public Integer getPageNumber() {
    Integer value;
    Object tempObj;

    tempObj = values.get("PageNumber");

    // PageNumber holds a String after XML parsing or an Integer from the full constructor. A null
    // value fails instanceof, passes through the cast and is returned as null.
    if (tempObj instanceof String) {
      value = GeneralUtils.putIntegerAndParse((String) tempObj, values, "PageNumber", (String) tempObj);
    } else {
      value = (Integer) tempObj;
    }

    return value;
  }

  @Override
  public Double getAmount() {
    Double d;
    Object tempObj;

    tempObj = values.get("Amount");

    // Any value that is not a String is cast to Double. So Amount must hold only a String, a
    // Double or null, or this throws ClassCastException.
    if (tempObj instanceof String) {
      d = GeneralUtils.putDoubleAndParse((String) tempObj, values, "Amount",(String) tempObj);
    } else {
      d = (Double) tempObj;
    }

    return d;
  }

  public Double getBalanceAfterTransaction() {
    Double d;
    Object tempObj;

    tempObj = values.get("BalanceAfterTransaction");

    if (tempObj instanceof String) {
      // Parse once and cache the parsed value
      d = Double.valueOf((String) tempObj);
      // After this the map holds a Double, so later calls skip parsing. For example, text "12.50"
      // becomes 12.5. Non-numeric text throws NumberFormatException before the put and leaves the
      // map unchanged.
      values.put("BalanceAfterTransaction", d);
    } else {
      d = (Double) tempObj;
    }

    return d;
  }

  public String getValueDate() {
    return (String) values.get("ValueDate");
  }

  @Override
  public String getType() {
    return (String) values.get("Type");
  }

  @Override
  public Integer getMovNumber() {
    Integer value;
    Object v;

    v = values.get("MovNumber");

    if (v instanceof String) {
      value = (GeneralUtils.putIntegerAndParse((String) v, values, "MovNumber", (String) v));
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

      values.put("Id", id);
      values.put("TransactionDate", transactionDate);
      values.put("ValueDate", valueDate);
      values.put("Description", description);
      values.put("Amount", amount);
      values.put("Type", type);
      values.put("BalanceAfterTransaction", balanceAfterTransaction);
      values.put("TraceId", traceId);
      values.put("TransactionCode", transactionCode);
      values.put("DocumentNumber", documentNumber);
      values.put("PageNumber", pageNumber);
      values.put("MovNumber", movNumber);
      values.put("BeneficiaryName", beneficiaryName);
      values.put("BeneficiaryAccountNumber", beneficiaryAccountNumber);
  }

}
