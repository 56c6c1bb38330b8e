/*
 * Int constants, each naming one array resource, so code can load those arrays by field name
 * instead of by raw number.
 */
package obfuscated;

// Array resource ids.
public final class FingerprintPromptConfig {

    public static final int assume_strong_biometrics_prefixes = 2130903061;

    public static final int crypto_fingerprint_fallback_prefixes = 2130903069;

    public static final int crypto_fingerprint_fallback_vendors = 2130903070;

    public static final int delay_showing_prompt_models = 2130903072;

    public static final int hide_fingerprint_instantly_prefixes = 2130903075;
}
