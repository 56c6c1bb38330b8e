/*
 * Base for operation replies: the root element is the subclass's operation name, and OperationId
 * and Message are preset keys in the shared field map.
 */
package obfuscated;

public abstract class BaseOperationOutput extends ErrorAwareResult {
   public BaseOperationOutput() {
      super(null);
      this.rootElement = this.getOperationName();
      this.fields.put("OperationId", null);
      this.fields.put("Message", null);
   }

   public String getMessage() {
      return (String)this.fields.get("Message");
   }

   public abstract String getOperationName();

   public Integer getOperationId() {
      return AppUtils.getIntegerValue(this.fields, "OperationId");
   }
}
