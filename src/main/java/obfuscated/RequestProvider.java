package obfuscated;

public abstract class RequestProvider {
    /**
     * Subclasses return the MenuItem2 that serves as their request.
     */
    public abstract MenuItem2 getRequest();
}
