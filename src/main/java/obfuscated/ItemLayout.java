package obfuscated;

import android.widget.LinearLayout;

public class ItemLayout
{
    public int position;
    public LinearLayout.LayoutParams layoutParams;
    public int[] ids;
    public int[] values;
    public String[] labels;
    public int index;


    /**
     * Constructor
     * @param weight weight value for the layout
     * @param ids list of ids
     * @param values list of values
     * @param titulo not used
     * @param position position value of this item
     */
    public ItemLayout (float weight, final int[] ids, int[] values, final EmptyMarker4[] titulo, int position) {
        // Zero width with a weight lets a horizontal LinearLayout split the row purely by weight.
        // For example, weights 1 and 2 give one third and two thirds.
        layoutParams = new LinearLayout.LayoutParams (0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
        this.ids = ids;
        this.values = values;
        this.position = position;
    }


    public int getPosition () {
        return position;
    }


    public LinearLayout.LayoutParams getLayoutParams () {
        return layoutParams;
    }

    /**
     * index starts at 0 and must stay within ids and values, otherwise the array access throws.
     */
    public int getId () {
        return ids[index];
    }

    public int getValue () {
        return values[index];
    }

    /**
     * The constructor never sets labels, so this returns "" until labels is assigned.
     */
    public String getLabel () {
        if ((labels == null) || (labels.length == 0)) {
            return "";

        } else {
            return labels[index];
        }
    }
}
