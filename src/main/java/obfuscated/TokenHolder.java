package obfuscated;

public class TokenHolder {
    public AccountStatementsResponse response;
    public String token;
    public String value;
}
