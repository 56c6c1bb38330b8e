/*
 * Holds a layout's mutable bookkeeping as public fields: space available, current position, item
 * and layout direction, start and end line, and three flags. recycle starts true and both lines
 * start at 0. toString renders the numeric fields on one line.
 */
package obfuscated;

/**
 * Contains useful information about the current layout.
 */
public class LayoutState {

	public int available;

	public int currentPosition;

	public int itemDirection;

	public int layoutDirection;

    public boolean stopInFocusable;

    public boolean infinite;

	public boolean recycle = true;

	public int startLine = 0;

	public int endLine = 0;

    @Override
    public String toString() {
		return GeneralUtils.newBuilder("LayoutState{")
                .append("mAvailable=").append(available)
                .append(", mCurrentPosition=").append(currentPosition)
                .append(", mItemDirection=").append(itemDirection)
                .append(", mLayoutDirection=").append(layoutDirection)
                .append(", mStartLine=").append(startLine)
                .append(", mEndLine=").append(endLine)
                .append('}')
                .toString();
    }
}
