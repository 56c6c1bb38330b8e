/*
 * One selectable row of a filter list: a title plus an optional sub-line. toggleSelected switches
 * the row between a highlighted look and its original text colour. FilterSelectView creates these
 * rows, gives each its entry index and flips them on click.
 */
package wit.android.bcpBankingApp.ui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import obfuscated.ResourceUtils;
import obfuscated.StringUtils;

import pt.millennium.corpApp.R;

public class FilterSelectEntryView extends LinearLayout
{
	public TextView titleView;
	public TextView subTextView;
	public Drawable selectedDrawable;
	public int backgroundColor;
	public int selectedTextColor;
	/**
	 * Captured from the freshly inflated title before any toggle, so deselecting restores the
	 * layout's own colour.
	 */
	public int defaultTextColor;
	public boolean selected;
	/**
	 * Position in the entries array, not in the parent; with a select-all row present, the child
	 * position is one higher.
	 */
	public int index;

	public FilterSelectEntryView(Context context)
	{
		super(context);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		int margin = (int) getResources().getDimension(R.dimen.standardMargin);

		inflater.inflate(R.layout.multiple_selection_filter_entry_layout, this, true);
		titleView = (TextView) findViewById(R.id.multiple_selection_filter_text_view);
		subTextView = (TextView) findViewById(R.id.multiple_selection_filter_sub_text_view);

		selectedDrawable = ResourceUtils.getDrawable(getContext(), R.drawable.history_filter_selected);
		backgroundColor = ResourceUtils.getColor(getContext(), R.color.grey);
		selectedTextColor = ResourceUtils.getColor(getContext(), R.color.white);
		defaultTextColor = titleView.getCurrentTextColor();

		setPadding(margin, margin, margin , margin);
		setOrientation(LinearLayout.VERTICAL);
	}

	public boolean isEntrySelected()
	{
		return selected;
	}

	/**
	 * Selecting sets a grey background, white title and sub-text, and the selected drawable at the
	 * end of the title. Deselecting removes the background and drawable and restores
	 * defaultTextColor.
	 */
	public void toggleSelected()
	{
		if (!selected) {
			setBackground(new ColorDrawable(backgroundColor));
			titleView.setTextColor(selectedTextColor);
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedDrawable, null);
			subTextView.setTextColor(selectedTextColor);
			selected = true;
		} else {
			setBackground(null);
			titleView.setTextColor(defaultTextColor);
			titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			subTextView.setTextColor(defaultTextColor);
			selected = false;
		}
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public void setSubText(String subText)
	{
		// Null or empty text leaves the sub-line untouched, keeping the layout's visibility and
		// any earlier text.
		if (!StringUtils.isNullOrEmpty(subText)) {
			subTextView.setVisibility(VISIBLE);
			subTextView.setText(subText);
		}
	}

	public void setText(String text)
	{
		titleView.setText(text);
	}
}
