/*
 * Shows an array of Card objects as list rows, inflating one row per card and filling in the
 * holder, masked card number and expiry date. The array is stored as given and read by index for
 * each count, item and view request. Rows are never enabled, so they do not respond to taps.
 */
package obfuscated;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Date;

import pt.millennium.corpApp.R;

public class AccountCardAdapter extends BaseAdapter {

	public Card[] cards;
	public Context context = null;

	public AccountCardAdapter(Context context, Card[] items) {
		this.context = context;
		this.cards = items;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes each row unselectable and unclickable.
		return false;
	};

	@Override
	public int getCount() {
		return cards.length;
	}

	@Override
	public Object getItem(int position) {
		return cards[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell cards apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// A recycled convertView is reused without inflating; attachToRoot is false so the list
		// attaches the new row itself.
		if (v == null) {
			// inflate layout from XML
			LayoutInflater vi = LayoutInflater.from(context);
			v = GuiUtils.inflateLayout(vi, R.layout.item_account_card, parent, false);
		}

		Card card = cards[position];

		// A null entry leaves the row's text views as they are.
		if (card != null) {
			// Create Strings
			String number = ((card.getNumber() != null) && (card.getNumber().length() > 0)) ? StringUtils.maskCardNumber(false, card.getNumber()) : "";
			String validity = card.getExpirationDate();
			if (validity.length() > 0) {
				// On success the expiry is rewritten in yyyy/MM/dd form; any exception from
				// parsing or formatting falls back to the card's raw string.
				try {
					Date valDate = StringUtils.parseDateTime(validity);
					validity = StringUtils.formatDate(valDate, "yyyy/MM/dd");
				} catch (Exception e) {
					Logger2.e("AccountCardsAdapter", "Could not parse card validity date");
					validity = card.getExpirationDate(); // if it fail volta ao
															// princ√≠pio do
															// universo com a
															// data em claro
				}
			}

			GuiUtils.setTextView(v.findViewById(R.id.cardHolder), StringUtils.objectToString(card.getHolder()));
			((TextView) v.findViewById(R.id.cardNumber)).setText(StringUtils.objectToString(number));
			((TextView) v.findViewById(R.id.cardValidity)).setText(StringUtils.objectToString(validity));
		}

		return v;
	}
}
