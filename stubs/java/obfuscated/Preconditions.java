// Stand-in for small static helpers that the shrunk build merged into one class, as callers in
// obfuscated use it under this name: Dagger's Preconditions.checkNotNull, material's
// ViewUtils.parseTintMode and MaterialResources.getColorStateList, core's NavUtils and
// TextViewCompat, appcompat's AppCompatHintHelper, the PDF viewer's dp conversion, the constraint
// solver's chain step, and the app's fingerprint checks. Each hands on to the served library where
// one does the work; the rest are plain stand-ins.
package obfuscated;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.widget.WithHint;
import androidx.core.app.NavUtils;
import androidx.core.widget.TextViewCompat;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialResources;

import java.util.ArrayList;

public final class Preconditions {
    private Preconditions() {
    }

    /** Returns reference, or throws NullPointerException with message when it is null. */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        return ViewUtils.parseTintMode(value, defaultMode);
    }

    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        return MaterialResources.getColorStateList(context, attributes, index);
    }

    public static Intent getParentActivityIntent(Activity sourceActivity) {
        return NavUtils.getParentActivityIntent(sourceActivity);
    }

    public static Intent getParentActivityIntent(Context context, ComponentName componentName)
            throws PackageManager.NameNotFoundException {
        return NavUtils.getParentActivityIntent(context, componentName);
    }

    public static ActionMode.Callback wrapCustomSelectionActionModeCallback(TextView textView, ActionMode.Callback callback) {
        return TextViewCompat.wrapCustomSelectionActionModeCallback(textView, callback);
    }

    /**
     * Gives the editor the hint of the nearest parent that has one (a TextInputLayout, say) when
     * the view itself sets none, as appcompat's AppCompatHintHelper does.
     */
    public static InputConnection updateInputConnection(InputConnection connection, EditorInfo editorInfo, View view) {
        if (connection != null && editorInfo.hintText == null) {
            ViewParent parent = view.getParent();
            while (parent instanceof View) {
                if (parent instanceof WithHint) {
                    editorInfo.hintText = ((WithHint) parent).getHint();
                    break;
                }
                parent = parent.getParent();
            }
        }
        return connection;
    }

    /** Density-independent pixels to whole pixels on the context's display. */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Adds the rows of one chain to the solver: along orientation (0 horizontal, 1 vertical) each
     * widget starts where the one before it ends, plus its own start margin.
     */
    public static void applyChain(WidgetContainer container, LinearSystem system, ArrayList<ConstraintWidget> widgets, int orientation) {
        for (int i = 1; i < widgets.size(); i++) {
            ConstraintWidget previous = widgets.get(i - 1);
            ConstraintWidget widget = widgets.get(i);
            ConstraintAnchor start = orientation == 0 ? widget.left : widget.top;
            ConstraintAnchor previousEnd = orientation == 0 ? previous.right : previous.bottom;
            system.addEquality(system.createObjectVariable(start), system.createObjectVariable(previousEnd),
                    start.getMargin(), 8);
        }
    }

    /** Whether the device has fingerprint hardware. */
    public static boolean isFingerprintAvailable(Context context) {
        return new FingerprintHelper(context).isHardwareAvailable();
    }

    /** Whether at least one fingerprint is enrolled on the device. */
    public static boolean hasEnrolledFingerprints(Context context, Activity activity) {
        return new FingerprintHelper(context).hasEnrolledFingerprints();
    }
}
