/*
 * A CheckedTextView subclass that applies text styling, compound drawable tints and the check mark
 * through helper classes. The constructor builds a TextHelper, loads its attributes and tints,
 * then reads the checkMark attribute from the same default style and sets it as the check mark.
 * Later overrides hand drawable-state and text-appearance changes on to the helper.
 */
package obfuscated;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.CheckedTextView;

public class AppCompatCheckedTextView extends CheckedTextView {
    /**
     * A one-entry array, so index 0 of the styled attributes read in the constructor is the
     * checkMark attribute.
     */
    public static final int[] CHECK_MARK_ATTRS = new int[] {android.R.attr.checkMark};
    public final TextHelper textHelper;

    public AppCompatCheckedTextView(Context context, AttributeSet attributeSet) {
        super(prepareContext(context), attributeSet, android.R.attr.checkedTextViewStyle);
        ThemeUtils.a(this, getContext());
        this.textHelper = new TextHelper(this);
        this.textHelper.loadFromAttributes(attributeSet, android.R.attr.checkedTextViewStyle);
        this.textHelper.applyCompoundDrawablesTints();
        StyledAttributes attributes = StyledAttributes.obtainStyledAttributes(getContext(), attributeSet, CHECK_MARK_ATTRS, android.R.attr.checkedTextViewStyle, 0);
        // The drawable comes from the layout attributes or, failing those, from
        // checkedTextViewStyle in the theme.
        setCheckMarkDrawable(attributes.getDrawable(0));
        // The typed array is recycled only after the drawable has been taken from it.
        attributes.typedArray.recycle();
    }

    // Runs the context check before the superclass constructor; the context itself is passed on unchanged.
    private static Context prepareContext(Context context) {
        CompatContextWrapper.wrapIfNeeded(context);
        return context;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection connection = super.onCreateInputConnection(editorInfo);
        Preconditions.updateInputConnection(connection, editorInfo, this);
        return connection;
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback callback) {
        super.setCustomSelectionActionModeCallback(Preconditions.wrapCustomSelectionActionModeCallback(this, callback));
    }

    @Override
    public void setCheckMarkDrawable(int i) {
        // Turns the resource id into a drawable through ColorStateListLoader, then hands it to the
        // Drawable overload.
        setCheckMarkDrawable(ColorStateListLoader.getDrawable(getContext(), i));
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // textHelper is still null while the superclass constructor runs, so this check covers any
        // call made from there.
        if (this.textHelper != null) {
            this.textHelper.applyCompoundDrawablesTints();
        }
    }

    @Override
    public void setTextAppearance(Context context, int i) {
        super.setTextAppearance(context, i);
        if (this.textHelper != null) {
            this.textHelper.onSetTextAppearance(context, i);
        }
    }
}
