package obfuscated;

/**
 * One user context of the login response (UserContexts): a user name and the id of the context,
 * which also names that user's own cache database (id + databaseSuffix).
 */
public class UserContext extends XmlRecord {

    public UserContext() {
        this.rootElement = "UserContext";
        this.fields.put("ContextId", null);
        this.fields.put("Username", null);
        this.requiredFields.add("ContextId");
        this.requiredFields.add("Username");
    }

    public String getContextId() {
        return (String) this.fields.get("ContextId");
    }

    public String getUsername() {
        return (String) this.fields.get("Username");
    }

    @Override
    public String toString() {
        return "UserContext{contextId=" + getContextId() + ", username=" + getUsername() + "}";
    }
}
