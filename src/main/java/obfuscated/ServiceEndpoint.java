/*
 * Remote service endpoints; each constant carries a path string, and toString returns that path
 * instead of the constant's name.
 */
package obfuscated;

public enum ServiceEndpoint {
    LOGIN_OLD("users"),
    LOGIN("usersV2"),
    LOGIN_UPDATE("usersUpdate"),
    MOBILE_PARAMETERIZATIONS("getMobileParameterizations"),
    TOUCHID_PIN_POSITIONS("getTouchIdPinPositions");

    public final String path;

    ServiceEndpoint(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
