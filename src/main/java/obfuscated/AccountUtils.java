package obfuscated;

public final class AccountUtils {
}
