/*
 * Defines a service output rooted at ModifyStandingOrderExecutionOutput, with OperationId and
 * Message fields that start as null.
 */
package obfuscated;

public class ModifyStandingOrderExecutionOutput extends BaseServiceOutput {

   public ModifyStandingOrderExecutionOutput() {
      super(null);
      rootElement = "ModifyStandingOrderExecutionOutput";
      fields.put("OperationId", null);
      fields.put("Message", null);
   }
}
