/*
 * Holds four optional values, each falling back to a fixed default, and converts between them and
 * a sequence of tagged elements. Parsing starts from the defaults and overwrites the value for
 * each tag 0 to 3 it finds. Encoding emits only the values that differ from their defaults, so a
 * default instance encodes to an empty sequence and parses back to the same defaults.
 */
package obfuscated;

public class OptionalParams extends EncodableObject {
   public static final AlgorithmRef DEFAULT_FIRST_VALUE;
   public static final AlgorithmRef DEFAULT_SECOND_VALUE;
   public static final IntegerValue DEFAULT_THIRD_VALUE;
   public static final IntegerValue DEFAULT_FOURTH_VALUE;
   public AlgorithmRef firstValue;
   public AlgorithmRef secondValue;
   public IntegerValue thirdValue;
   public IntegerValue fourthValue;

   static {
      // DEFAULT_SECOND_VALUE is built from DEFAULT_FIRST_VALUE, so the first assignment must run
      // before the second.
      DEFAULT_FIRST_VALUE = new AlgorithmRef(ObjectIdentifiers.sha1Oid, EmptyBytesValue.EMPTY);
      DEFAULT_SECOND_VALUE = new AlgorithmRef(WrapperIdentifiers.DEFAULT_WRAPPER_ID, DEFAULT_FIRST_VALUE);
      DEFAULT_THIRD_VALUE = new IntegerValue(20L);
      DEFAULT_FOURTH_VALUE = new IntegerValue(1L);
   }

   public OptionalParams() {
      firstValue = DEFAULT_FIRST_VALUE;
      secondValue = DEFAULT_SECOND_VALUE;
      thirdValue = DEFAULT_THIRD_VALUE;
      fourthValue = DEFAULT_FOURTH_VALUE;
   }

   /**
    * Returns an existing instance unchanged, returns null for null, and parses anything else as a
    * value list through the list constructor.
    */
   public static OptionalParams getInstance(Object obj) {
      if (obj instanceof OptionalParams) {
         return (OptionalParams)obj;
      } else {
         return obj != null
            ? new OptionalParams(ProtoValueList.getInstance(obj))
            : null;
      }
   }

   public AlgorithmRef getFirstValue() {
      return firstValue;
   }

   // Only values that differ from the defaults are encoded, each under its own tag
   @Override
   public PrimitiveObject toPrimitive() {
      ValueVector vector = new ValueVector();
      // The check uses equals rather than identity, so a value built separately but equal to its
      // default is also left out.
      if (!firstValue.equals(DEFAULT_FIRST_VALUE)) {
         vector.elements.addElement(new ImplicitTaggedObject(true, 0, firstValue));
      }

      if (!secondValue.equals(DEFAULT_SECOND_VALUE)) {
         vector.elements.addElement(new ImplicitTaggedObject(true, 1, secondValue));
      }

      if (!thirdValue.equals(DEFAULT_THIRD_VALUE)) {
         vector.elements.addElement(new ImplicitTaggedObject(true, 2, thirdValue));
      }

      if (!fourthValue.equals(DEFAULT_FOURTH_VALUE)) {
         vector.elements.addElement(new ImplicitTaggedObject(true, 3, fourthValue));
      }

      // Tags are always added in order 0 to 3, whatever order the values were set in.
      return new SequenceValue(vector);
   }

   public OptionalParams(AlgorithmRef firstValue, AlgorithmRef secondValue, IntegerValue thirdValue, IntegerValue fourthValue) {
      this.firstValue = firstValue;
      this.secondValue = secondValue;
      this.thirdValue = thirdValue;
      this.fourthValue = fourthValue;
   }

   public OptionalParams(ProtoValueList values) {
      firstValue = DEFAULT_FIRST_VALUE;
      secondValue = DEFAULT_SECOND_VALUE;
      thirdValue = DEFAULT_THIRD_VALUE;
      fourthValue = DEFAULT_FOURTH_VALUE;

      // Every element must be a TaggedObject; any other element type fails the cast with a
      // ClassCastException. If a tag repeats, its last occurrence wins.
      for(int index = 0; index != values.size(); index++) {
         TaggedObject tagged = (TaggedObject)values.get(index);
         switch(tagged.tagNumber) {
            case 0:
               firstValue = AlgorithmRef.getInstance(ProtoValueList.fromTagged(tagged, true));
               break;
            case 1:
               secondValue = AlgorithmRef.getInstance(ProtoValueList.fromTagged(tagged, true));
               break;
            case 2:
               thirdValue = IntegerValue.fromTagged(tagged, true);
               break;
            case 3:
               fourthValue = IntegerValue.fromTagged(tagged, true);
               break;
            default:
               // Any tag outside 0 to 3 rejects the whole list.
               throw new IllegalArgumentException("unknown tag");
         }
      }
   }
}
