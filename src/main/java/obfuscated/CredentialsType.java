package obfuscated;

/** Credential types the server names in CredentialType; the positions type asks for password digits. */
public enum CredentialsType {
    POSITIONS("POSITIONS");

    public final String value;

    CredentialsType(String value) {
        this.value = value;
    }
}
