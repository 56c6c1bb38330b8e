/*
 * Plain holder for a message layout: field numbers, fields, default message, syntax and a
 * message-set flag; the getters expose the last three.
 */
package obfuscated;

public final class MessageRoute implements MessageLayoutInfo {
   public int[] fieldNumbers;
   public SortableKey[] fields;
   public MessageLite defaultMessage;
   public ProtoSyntax2 syntax;
   public boolean messageSet;

   @Override
   public boolean isMessageSet() {
      return this.messageSet;
   }

   @Override
   public ProtoSyntax2 getSyntax() {
      return this.syntax;
   }

   @Override
   public MessageLite getDefaultMessage() {
      return this.defaultMessage;
   }
}
