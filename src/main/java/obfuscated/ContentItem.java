/*
 * Base for rows of a content list: subclasses supply a text label for a column number, while the
 * base reports the CONTENT view type and marks every row enabled. It does not build a view itself;
 * createView throws, so any subclass that is asked for a view must override it.
 */
package obfuscated;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ContentItem implements Security {
	/**
	 * Kinds of data a content row can show, from prices and ratios to dates, risk and
	 * recommendations.
	 */
	public enum Column {
		SYMBOL,
		NAME,
		VALUE,
		VALUE_TIME,
		VALUE_TIME_HOUR,
		VALUE_CURRENCY,
		CHANGE_PERCENTAGE,
		CHANGE_VALUE,
		COUNTRY,
		VOLUME,
		CURRENCY,
		PARITY,
		MATURITY,
		BUY_SELL,
		YEAR1,
		YEAR2,
		YEAR3,
		QUANTITY,
		PROFIT_LOSS_VALUE,
		PROFIT_LOSS_PERCENTAGE,
		INDICATOR,
		INDICATOR_TECH,
		VALUE_YEAR1,
		VALUE_YEAR2,
		VALUE_YEAR3,
		SUPPORT,
		RESISTANCE,
		NUMBER_ORDERS,
		MARKET,
		QUOTEVAR,
		PERATIO,
		PBRATIO,
		PRICE,
		PRICE_TIME,
		PRICE_TARGET,
		PRICE_TARGET_DATE,
		VALUATION_TARGET,
		RISK,
		RECOMMENDATION,
		ANALYSTS_RECOMMENDING,
		ASSETVALUE,
		EXPANDABLE,
		QUOTE_TIME;
	}

	public abstract String getLabel(int column);

	@Override
	public View createView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
		// The base class has no layout of its own, so it refuses instead of returning a default
		// view.
		throw new UnsupportedOperationException();
	}

	@Override
	public int getType() {
		// The enum ordinal serves as the integer view-type id.
		return ViewItemType.CONTENT.ordinal();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
