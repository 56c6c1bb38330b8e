package wit.android.bcpBankingApp.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view drawn inside a circle, used for the numbered step indicators of the registration
 * screen: type 0 draws a filled circle (current step), type 1 only its outline.
 */
public class CircularTextView extends AppCompatTextView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleType;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 0 for a filled circle, 1 for an outlined one. */
    public void setCircleType(int circleType) {
        this.circleType = circleType;
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float strokeWidth = getResources().getDisplayMetrics().density;
        circlePaint.setStyle(circleType == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);
        float radius = Math.min(getWidth(), getHeight()) / 2f - strokeWidth;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        super.onDraw(canvas);
    }
}
