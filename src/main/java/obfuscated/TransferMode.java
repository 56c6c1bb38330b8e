package obfuscated;

/**
 * How a national transfer is sent (the server's ModoEnvioEnum, by name): regular, immediate or
 * urgent. The order of the constants gives the info text each mode shows.
 */
public enum TransferMode {
    NORMAL,
    IMEDIATO,
    URGENTE
}
