package obfuscated;

public abstract class RequestProvider {
    /**
     * Subclasses return the TransportContext that serves as their request.
     */
    public abstract TransportContext getRequest();
}
