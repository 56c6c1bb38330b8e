/*
 * A listener with one method for a category id and action event, and one for completion.
 */
package obfuscated;

public interface NavigationCallback {
    void onEvent(String categoryId, String action);
    void onFinished();
}
