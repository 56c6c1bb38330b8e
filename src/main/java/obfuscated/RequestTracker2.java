package obfuscated;

/**
 * Contract for creating ActionMode2 requests from a callback and for adding or removing them.
 */
public interface RequestTracker2 {

    ActionMode2 onRequestWindowFeature(ActionMode2.Callback callback);

    void onRequestStarted(ActionMode2 request);

    void onRequestFinished(ActionMode2 request);


}
