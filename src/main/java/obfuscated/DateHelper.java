package obfuscated;

public final class DateHelper {
}
