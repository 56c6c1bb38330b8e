/*
 * Builds a text bubble view. The constructor inflates the bubble layout, takes its first child as
 * the RotationLayout and finds the text view inside it. It then installs a BubbleDrawable as the
 * background and a dark text style.
 */
package obfuscated;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.maps.android.ui.RotationLayout;

public class MarkerBubble {

    public final Context context;
    public BubbleDrawable generator;
    public ViewGroup container;
    public RotationLayout rotationLayout;
    public TextView textView;
    public int anchor;

    public MarkerBubble(Context context) {
        this.context = context;
        this.generator = new BubbleDrawable(this.context.getResources());
        this.container = (ViewGroup) LayoutInflater.from(this.context).inflate(BubbleLayouts.text_bubble, (ViewGroup) null);
        // The inflated layout must have a RotationLayout as its first child and a view with
        // BubbleViewIds.text inside it, or these casts fail.
        this.rotationLayout = (RotationLayout) this.container.getChildAt(0);
        this.textView = (TextView) this.rotationLayout.findViewById(BubbleViewIds.text);
        this.generator.color = -1;
        this.setBackground(this.generator);
        this.setTextAppearance(this.context, TextAppearanceIds.Bubble_TextAppearance_Dark);
    }

    public void setTextAppearance(Context context, int styleId) {
        // Skipped when the constructor found no text view.
        if (this.textView != null) {
            this.textView.setTextAppearance(context, styleId);
        }

    }

    public void setBackground(Drawable background) {
        this.container.setBackgroundDrawable(background);

        // Padding is copied from the drawable so the text sits inside the drawable's padding; a
        // null background resets the padding to zero.
        if (background != null) {
            Rect padding = new Rect();
            background.getPadding(padding);
            this.container.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        } else {
            this.container.setPadding(0, 0, 0, 0);
        }

    }

}
