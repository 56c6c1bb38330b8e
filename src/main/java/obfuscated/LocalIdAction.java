package obfuscated;

import pt.millennium.corpApp.R;

/**
 * In-app actions that a push can carry as "LocalID=..." in its action, each with the menu entry that opens it.
 */
public enum LocalIdAction {
    SECURE_3D("LocalID=3DSecure", R.string.accounts);

    public final String id;
    public final int sectionId;

    LocalIdAction(String id, int sectionId) {
        this.id = id;
        this.sectionId = sectionId;
    }

    /** The action that the text names, or null. */
    public static LocalIdAction find(String action) {
        for (LocalIdAction localIdAction : values()) {
            if (action != null && action.contains(localIdAction.id)) {
                return localIdAction;
            }
        }
        return null;
    }
}
