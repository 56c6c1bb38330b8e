/*
 * Message type with version, params and keyValue fields, numbered 1, 2 and 3. The static block
 * creates the default instance and registers it in the shared defaultInstanceMap. dynamicMethod
 * dispatches on the MethodToInvoke ordinal to return the parser, the default instance, a builder,
 * a new instance or the field layout.
 */
package obfuscated;

public final class EncryptedKeyValue
  extends GeneratedMessage<EncryptedKeyValue, EncryptedKeyValue.Builder>
  implements CallbackContract
{
  public static final EncryptedKeyValue DEFAULT_INSTANCE;
  public static final int KEY_VALUE_FIELD_NUMBER = 3;
  public static final int PARAMS_FIELD_NUMBER = 2;
  public static volatile MessageParser<EncryptedKeyValue> PARSER;
  public static final int VERSION_FIELD_NUMBER = 1;
  /**
   * An unset keyValue is an empty ByteString rather than null.
   */
  public ByteString keyValue_ = ByteString.EMPTY;
  public KeyParams params_;
  public int version_;
  
  static
  {
    EncryptedKeyValue defaultInstance = new EncryptedKeyValue();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessage.defaultInstanceMap.put(EncryptedKeyValue.class, defaultInstance);
  }
  
  public EncryptedKeyValue() {}
  
  public static void updateParams(EncryptedKeyValue message, KeyParams params)
  {
    message.setParams(params);
  }
  
  public static void updateKeyValue(EncryptedKeyValue message, ByteString keyValue)
  {
    message.setKeyValue(keyValue);
  }
  
  public final void setKeyValue(ByteString keyValue)
  {
    // getClass() throws NullPointerException on null, so a null value is rejected before
    // assignment.
    keyValue.getClass();
    keyValue_ = keyValue;
  }
  
  public final void setParams(KeyParams params)
  {
    params.getClass();
    params_ = params;
  }
  
  @Override
  public final Object dynamicMethod(GeneratedMessage.MethodToInvoke method, Object arg0, Object arg1)
  {
    switch (method.ordinal())
    {
    default: 
      throw new UnsupportedOperationException();
    // Double-checked locking: PARSER is volatile and rechecked under the class lock, so only one
    // parser is created even under concurrent first use.
    case 6: 
      MessageParser parser = PARSER;
      if (parser == null) {
        synchronized (EncryptedKeyValue.class)
        {
          parser = PARSER;
          if (parser == null)
          {
            parser = new GeneratedMessage.DefaultParser<>(DEFAULT_INSTANCE);
            PARSER = parser;
          }
        }
      }
      return parser;
    case 5: 
      return DEFAULT_INSTANCE;
    case 4: 
      return new Builder();
    case 3: 
      return new EncryptedKeyValue();
    case 2: 
      // The field names are listed in field-number order, 1 to 3.
      return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] { "version_", "params_", "keyValue_" });
    case 1: 
      // Breaks out to the final return null.
      break;
    case 0: 
      return (byte)1;
    }
    return null;
  }
  
  public ByteString getKeyValue()
  {
    return keyValue_;
  }
  
  public KeyParams getParams()
  {
    KeyParams params = params_;
    // An unset params field returns the KeyParams default instance, so callers never get null.
    return params == null ? KeyParams.DEFAULT_INSTANCE : params;
  }
  
  public int getVersion()
  {
    return version_;
  }
  
  public static final class Builder
    extends GeneratedMessage.AbstractBuilder<EncryptedKeyValue, Builder>
    implements CallbackContract
  {
    public Builder()
    {
      super(EncryptedKeyValue.DEFAULT_INSTANCE);
    }
  }
}
