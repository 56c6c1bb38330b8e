package obfuscated;

public final class ExtensionRegistryLoader
{
  // Null when the class is not on the classpath.
  public static final Class<?> extensionRegistryClass;
  
  static
  {
    Class<?> registryClass = null;
    try
    {
      registryClass = Class.forName("com.google.crypto.tink.shaded.protobuf.ExtensionRegistry");
    }
    catch (ClassNotFoundException e) {}
    extensionRegistryClass = registryClass;
  }
  
  public ExtensionRegistryLoader() {}
}
