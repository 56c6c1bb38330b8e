/*
 * Delivers loaded operation drafts with a server-origin flag, or an error title.
 */
package obfuscated;

import java.util.ArrayList;

public interface DraftCallback {
    void onResult(ArrayList<OperationDetails> draftList, boolean isFromServer);
    void onError(String title);
}
