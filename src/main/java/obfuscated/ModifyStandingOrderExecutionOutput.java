package obfuscated;

public class ModifyStandingOrderExecutionOutput extends BaseServiceOutput {

   public ModifyStandingOrderExecutionOutput() {
      // Both keys exist with null values until they are set.
      super(null);
      f = "ModifyStandingOrderExecutionOutput";
      g.put("OperationId", null);
      g.put("Message", null);
   }
}
