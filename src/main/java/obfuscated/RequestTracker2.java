package obfuscated;

/**
 * Contract for creating t1 requests from a callback and for adding or removing them.
 */
public interface RequestTracker2 {

    t1 createRequest(t1.a callback);

    void addRequest(t1 request);

    void removeRequest(t1 request);


}
