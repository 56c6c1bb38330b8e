/*
 * Vertical list of FilterSelectEntryView rows with single or multiple selection and an optional
 * select-all row, which always sits at child 0. selectionMap holds the selected flag for each
 * entry index. Row highlighting can differ from the map, because "everything selected" is shown by
 * the select-all row alone. Clicks update the rows and the map, then notifyHighlight turns the map
 * into the list of selected indices passed to HighlightCallback. The maps are created only in
 * readAttributes, which just the constructors taking an AttributeSet call.
 */
package wit.android.bcpBankingApp.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import obfuscated.Utils;

import pt.millennium.corpApp.R;

public class FilterSelectView extends LinearLayout implements View.OnClickListener
{
	public boolean hasMultipleSelection;
	public boolean hasSelectAll;
	public FilterSelectEntryView selectAllView;
	/**
	 * The one selected row in single-selection mode, or null.
	 */
	public FilterSelectEntryView lastSingleSelected;
	/**
	 * Entry indices, never counting the select-all row; rebuilt by notifyHighlight only when a
	 * callback is set.
	 */
	public ArrayList<Integer> selectedIndices;
	public HighlightCallback highlightCallback;
	public HashMap<Integer, Boolean> selectionMap;
	public CharSequence[] subEntries;
	public CharSequence[] entries;

	public interface HighlightCallback
	{
		void onHighlight(ArrayList<Integer> selectedIndices);
	}

	public FilterSelectView(Context context)
	{
		super(context);
	}

	public final void readAttributes(AttributeSet attrs)
	{
		TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FilterSelectView, 0, 0);

		// A set select-all flag also forces multiple selection.
		boolean selectAll = a.getBoolean(1, false);
		hasMultipleSelection = selectAll || a.getBoolean(0, false);
		subEntries = a.getTextArray(2);
		entries = a.getTextArray(3);
		// Created before setHasSelectAll and addEntries, which use them.
		selectionMap = new HashMap<>();
		selectedIndices = new ArrayList<>();

		setHasSelectAll(selectAll);
		setOrientation(LinearLayout.VERTICAL);
		if (entries != null && !Utils.isArrayEmpty(entries)) {
			addEntries(entries, subEntries, null);
		}

		a.recycle();
	}

	public void setItems(CharSequence[] entries, CharSequence[] subEntries, ArrayList<Integer> selectedIndices)
	{
		this.subEntries = subEntries;
		this.entries = entries;
		// Rows are rebuilt from scratch, select-all row included. That row is highlighted when no
		// indices are given or when every entry is selected.
		removeAllViews();
		selectionMap.clear();
		lastSingleSelected = null;
		if (!Utils.isArrayEmpty(entries)) {
			if (hasSelectAll) {
				addSelectAllView();
				if (Utils.isListEmpty(selectedIndices) || selectedIndices.size() == entries.length) {
					selectAllView.toggleSelected();
				}
			}

			addEntries(entries, subEntries, selectedIndices);
			notifyHighlight();
		}
	}

	public final void notifyHighlight()
	{
		// With no callback, selectedIndices is not rebuilt either.
		if (highlightCallback != null) {
			selectedIndices = new ArrayList<>();
			for (Integer i : selectionMap.keySet()) {
				if (selectionMap.get(i)) {
					selectedIndices.add(i);
				}
			}

			highlightCallback.onHighlight(selectedIndices);
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();

		// Each entry row is unhighlighted and its flag set to the state the select-all row will
		// have after the toggle below. Turning select-all on therefore marks every entry true,
		// while only the select-all row looks selected.
		if (id == R.id.MultipleSelectionSelectAllView) {
			for (int i = 1; i < getChildCount(); i++) {
				FilterSelectEntryView entryView = (FilterSelectEntryView) getChildAt(i);
				if (entryView.isEntrySelected()) {
					entryView.toggleSelected();
				}
				selectionMap.put(i - 1, !selectAllView.isEntrySelected());
			}
		} else if (hasSelectAll && selectAllView.isEntrySelected()) {
			selectAllView.toggleSelected();
			for (int i = 1; i < getChildCount(); i++) {
				selectionMap.put(i - 1, false);
			}
		} else if (lastSingleSelected != null && lastSingleSelected != v) {
			lastSingleSelected.toggleSelected();
		}

		FilterSelectEntryView entryView = (FilterSelectEntryView) v;
		entryView.toggleSelected();
		if (entryView != selectAllView) {
			selectionMap.put(entryView.getIndex(), entryView.isEntrySelected());
		}

		// In single mode the earlier row's flag is cleared. The tapped row becomes the selection,
		// or there is none if the tap turned it off.
		if (!hasMultipleSelection) {
			if (lastSingleSelected != null) {
				selectionMap.put(lastSingleSelected.getIndex(), false);
			}
			lastSingleSelected = entryView.isEntrySelected() ? entryView : null;
		}

		notifyHighlight();
	}

	public void setHasMultipleSelection(boolean hasMultipleSelection)
	{
		// Switching from multiple to single takes the first selected index as the single
		// selection, shifted by one past the select-all row when there is one.
		if (this.hasMultipleSelection && !hasMultipleSelection) {
			if (!Utils.isListEmpty(selectedIndices)) {
				int index;
				if (!hasSelectAll) {
					index = selectedIndices.get(0);
				} else {
					index = selectedIndices.get(0) + 1;
				}

				lastSingleSelected = (FilterSelectEntryView) getChildAt(index);
			}
		}
		this.hasMultipleSelection = hasMultipleSelection;
	}

	public void setHasSelectAll(boolean hasSelectAll)
	{
		// Only a change of the flag adds or removes child 0; turning select-all on also turns on
		// multiple selection.
		if (!this.hasSelectAll && hasSelectAll) {
			addSelectAllView();
		} else if (this.hasSelectAll && !hasSelectAll) {
			removeViewAt(0);
		}

		this.hasSelectAll = hasSelectAll;
		setHasMultipleSelection(hasSelectAll || hasMultipleSelection);
	}

	public void setHighlightCallback(HighlightCallback highlightCallback)
	{
		this.highlightCallback = highlightCallback;
	}

	public FilterSelectView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(attrs);
	}

	public FilterSelectView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		readAttributes(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public FilterSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		readAttributes(attrs);
	}

	public void clearSelection()
	{
		// Walks every child, select-all row included, unhighlighting it and writing false for keys
		// 0 to childCount-1. No callback is notified.
		for (int i = 0; i < getChildCount(); i++) {
			FilterSelectEntryView entryView = (FilterSelectEntryView) getChildAt(i);
			if (entryView.isEntrySelected()) {
				entryView.toggleSelected();
			}
			selectionMap.put(i, false);
		}
		lastSingleSelected = null;
	}

	public final void addSelectAllView()
	{
		String selectAllEntry = getResources().getString(R.string.operationsFilterEntryAll);

		selectAllView = new FilterSelectEntryView(getContext());
		selectAllView.setId(R.id.MultipleSelectionSelectAllView);
		selectAllView.setOnClickListener(this);
		selectAllView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		selectAllView.setText(selectAllEntry);
		addView(selectAllView, 0);
	}

	public final void addEntries(CharSequence[] entries, CharSequence[] subEntries, ArrayList<Integer> selectedIndices)
	{
		// A null list keeps the current field, but the checks below read the parameter.
		if (selectedIndices != null) {
			this.selectedIndices = selectedIndices;
		}
		for (int i = 0; i < entries.length; i++) {
			String entry = entries[i].toString();
			String subEntry = "";
			if (subEntries != null) {
				// When given, subEntries needs an item for each entry.
				subEntry = subEntries[i].toString();
			}

			// Example with four entries and selectedIndices [1, 3]: the flags are false, true,
			// false, true, and rows 1 and 3 are highlighted. With all four indices, or with
			// multiple selection and an empty list, every flag is true but no row is highlighted.
			boolean setSelected = (hasMultipleSelection && Utils.isListEmpty(selectedIndices) || (!Utils.isListEmpty(selectedIndices) && selectedIndices.contains(i)));
			selectionMap.put(i, setSelected);
			FilterSelectEntryView entryView = new FilterSelectEntryView(getContext());
			entryView.setOnClickListener(this);
			entryView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			entryView.setSubText(subEntry);
			entryView.setText(entry);
			entryView.setIndex(i);
			addView(entryView);

			if (!Utils.isListEmpty(selectedIndices) && selectedIndices.size() != entries.length && selectionMap.get(i)) {
				if (!hasMultipleSelection) {
					lastSingleSelected = entryView;
				}
				entryView.toggleSelected();
			}
		}
	}
}
