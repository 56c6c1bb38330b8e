/*
 * Wraps a non-null TextView and supplies a TextClassifier. A classifier set in the field takes
 * precedence; otherwise each call fetches one from the view context's TextClassificationManager,
 * and falls back to TextClassifier.NO_OP when no manager is available.
 */
package obfuscated;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public final class TextViewClassifierHelper {
    public TextClassifier textClassifier;
    public TextView textView;

    public TextViewClassifierHelper(TextView textView) {
        if (textView == null) {
            throw new NullPointerException();
        }
        this.textView = textView;
    }

    public TextClassifier getTextClassifier() {
        // A fetched classifier is not stored in the field, so every call with the field unset
        // queries the system service again.
        if (this.textClassifier == null) {
            TextClassificationManager textClassificationManager = this.textView.getContext().getSystemService(TextClassificationManager.class);
            if (textClassificationManager != null) {
                return textClassificationManager.getTextClassifier();
            }
            return TextClassifier.NO_OP;
        }
        return this.textClassifier;
    }
}
