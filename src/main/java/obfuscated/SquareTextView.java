package obfuscated;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

/**
 * TextView that keeps its width and height equal.
 */
public class SquareTextView extends TextView {
	public int offsetY = 0;
	public int offsetX = 0;
	
	/**
	 * Constructor
	 * 
	 * @param context The context.
	 */
	public SquareTextView(Context context) {
		super(context);
	}

	@Override
	public void draw(Canvas c) {
		// Shifting by half the added size centres the content in the enlarged square, e.g. 20 down
		// for offsetY 40.
		c.translate(offsetX / 2, offsetY / 2);
		super.draw(c);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Both sides become the larger measured side. For example, 120x80 becomes 120x120 with
		// offsetY 40.
		int maxDim = Math.max(width, height);

		// To force it to be square...
		if(width > height) {
			offsetY = width - height;
			offsetX = 0;
		} else {
			offsetX = height - width;
			offsetY = 0;
		}
		setMeasuredDimension(maxDim, maxDim);
	}
}
