/*
 * Watches an EditText and, for the editableAmount input type, filters and reformats typed amounts
 * in two phases. onTextChanged validates the edit and stores the result in pendingText with
 * pendingUpdate set. afterTextChanged then writes that text back while this watcher is detached,
 * so the rewrite does not re-enter it. readyForChange blocks further onTextChanged work until
 * afterTextChanged runs. For every input type, afterTextChanged also updates the hint label, hides
 * the hint image when unfocused, reports the value to valueListener and may signal
 * completionListener.
 */
package obfuscated;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class EditableInputTextWatcher implements TextWatcher {


    /**
     * Snapshot taken in beforeTextChanged; it is restored when an edit is rejected as non-numeric.
     */
    public  String previousText;

    // separator characters that are stripped before the amount is parsed
    public final static String[] ALLOWED_CHARS = {" ", "" + StringUtils.decimalSeparator, "" + StringUtils.groupingSeparator};


    public View root;

    public String inputType;


    /**
     * For amounts, onTextChanged compares this against the text with separators stripped; the
     * completion check at the end of afterTextChanged compares it against the full text length.
     */
    public  int maxLength;


    public String hintText;

    public AmountChangeListener valueListener;
    public FragmentTitleProvider completionListener;

    public TextView hintTextView;
    public ImageView hintImageView;
    public EditText editText;

    /**
     * Set by onTextChanged and cleared by afterTextChanged, so each accepted or rejected edit is
     * applied once.
     */
    public boolean pendingUpdate;
    /**
     * Cleared on entry to onTextChanged and set again in afterTextChanged, so the programmatic
     * setText calls cannot start a second round of filtering.
     */
    public boolean readyForChange = true;
    public String pendingText;

    public EditableInputTextWatcher(SlidingMenusActivity act, View root, View view, String inputType, int maxLength, String hintText, EditText editText, AmountChangeListener valueListener, FragmentTitleProvider completionListener) {
        this.root = root;
        this.inputType = inputType;
        this.maxLength = maxLength;
        this.hintText = hintText;
        this.valueListener = valueListener;
        this.completionListener = completionListener;
        hintTextView = (TextView)root.findViewById(R.id.editableTextHintText);
        this.editText = editText;
        hintImageView = (ImageView) root.findViewById(R.id.editableTextHintImageView);
    }


    @Override
    public void afterTextChanged(Editable s) {
        String txt = pendingText;

        if ("editableAmount".equalsIgnoreCase(inputType)) {
            readyForChange = true;
            if (pendingUpdate) {
                // Detaching first keeps setText from calling this watcher recursively; it is
                // attached again once the rewrite is done.
                editText.removeTextChangedListener(this);
                pendingUpdate = false;
                String ss = s.toString();
                Logger2.debug("EditableInputTextWatcher", "afterTextChanged ss=[" + ss + "] txt=[" + txt + "] compareTo=" + ss.compareTo(txt));
                // The field is only rewritten when it differs from the stored text, and the cursor
                // is then moved to the end.
                if (ss.compareTo(txt) != 0) {
                    Logger2.debug("EditableInputTextWatcher", "afterTextChanged setting txt=" + txt);
                    editText.setText(txt);
                    editText.setSelection(editText.getText().length());
                }
                // A zero amount empties the field instead of showing a bare zero.
                if (txt.compareTo("0") == 0 || txt.compareTo("0,00") == 0) {
                    editText.setText("");
                }

                editText.addTextChangedListener(this);
            }
        }

        // The hint label is shown only while the field has text.
        if (editText.getText().toString().length() > 0) {
            GuiUtils.setTextView(hintTextView,hintText);
        } else {
            GuiUtils.setTextView(hintTextView,"");
        }

        if (!editText.isFocused()) {
            hintImageView.setVisibility(View.INVISIBLE);
        }

        // Amount fields report the filtered pendingText; other types report the raw editor text.
        if ("editableAmount".equalsIgnoreCase(inputType)) {
            valueListener.onValueChanged(txt);
        } else {
            valueListener.onValueChanged(s.toString());
        }

        // For amounts, GuiUtils.isAmountWithinLength decides completion; for other types
        // completion fires when the length exactly equals maxLength.
        if(completionListener!=null && "editableAmount".equalsIgnoreCase(inputType)  && GuiUtils.isAmountWithinLength(maxLength,s.toString())) {
            completionListener.onEditComplete(root.getId());
        } else if (completionListener!=null && s.toString().length() == maxLength){
            completionListener.onEditComplete(root.getId());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        if ("editableAmount".equalsIgnoreCase(inputType)) {
            Logger2.debug("EditableInputTextWatcher", "beforeTextChanged s=" + s);
            previousText = s.toString();
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        // Non-amount fields are not filtered at all.
        if ("editableAmount".equalsIgnoreCase(inputType) == false) {
            return;
        }
        if (readyForChange == false) {
            return;
        }
        readyForChange = false;

        Logger2.debug("EditableInputTextWatcher", "ontextchanged s=" + s + " start=" + start + " before=" + before + " count=" + count);

        String txt = s.toString();
        String stripped = StringUtils.removeAll(txt, ALLOWED_CHARS);

        // Example with maxLength 5: typing "6" after "12345" gives stripped length 6, so txt
        // becomes "12345", count drops from 1 to 0 and start is clamped to 5, leaving nothing
        // inserted.
        if (stripped.length() > maxLength) {
            int charsRemoved = txt.length();
            txt = txt.substring(0, maxLength);
            charsRemoved = charsRemoved - txt.length();
            count -= charsRemoved;
            start = Math.min(start, txt.length());
            count = Math.max(0, Math.min(count, txt.length() - start));
            Logger2.debug("EditableInputTextWatcher", "ontextchanged trimmed text to [" + txt + "] count=" + count);
        }

        // The part just typed; head and tail below are the text on either side of it.
        String inserted = txt.substring(start, start + count);

        String notInserted;
        int end = start + count;

        // Separators are stripped from each piece so the rebuilt string is bare characters that
        // can be parsed.
        String head = StringUtils.removeAll(txt.substring(0, start), ALLOWED_CHARS);
        String tail = StringUtils.removeAll(txt.substring(end), ALLOWED_CHARS);
        notInserted = txt.substring(0, start) + txt.substring(end);
        Logger2.debug("EditableInputTextWatcher", "ontextchanged inserted=" + inserted + " old=" + notInserted);

        String strippedIns = StringUtils.removeAll(inserted, ALLOWED_CHARS);

        String raw = head + strippedIns + tail;

        // An empty result skips parsing so the field can be cleared; a parse failure queues
        // previousText to undo the edit.
        if (raw.length() > 0) {
            try {
                Double.parseDouble(raw);
            } catch (Exception e) {
                Logger2.warn("EditableInputTextWatcher", "user entered non-numeric chars");
                pendingText = previousText;
                pendingUpdate = true;
                return;
            }
        }


        Logger2.debug("EditableInputTextWatcher", "ontextchanged raw=" + raw);
        txt = raw;

        // Text with no '.' or ',' left is passed to StringUtils.formatAmount; text still holding
        // either character is kept as is.
        if (!txt.contains(".") && !txt.contains(",")) {
            txt = StringUtils.formatAmount(txt);
        }

        // afterTextChanged applies this text once the editor finishes the current change.
        pendingText = txt;
        pendingUpdate = true;

        Logger2.debug("EditableInputTextWatcher", "ontextchanged text=" + raw);
    }
}
