package obfuscated;

/**
 * Told when an editable field of a form is complete (its maximum length reached), so the form can
 * move the focus on.
 */
public interface FragmentTitleProvider {

    /** @param invokerId id of the field's root view */
    void onEditComplete(int invokerId);
}
