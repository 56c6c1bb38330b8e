package obfuscated;

public final class Base64Codec {
}
