package obfuscated;

public final class AccountBalanceFormatter {
}
