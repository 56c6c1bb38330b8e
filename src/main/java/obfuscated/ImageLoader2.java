package obfuscated;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import pt.millennium.corpApp.R;

/**
 * Puts saved account and beneficiary pictures into image views. Accounts without a saved picture
 * get the placeholder of their type.
 */
public class ImageLoader2 {

    public void loadImage(Context context, ImageView view, Account account) {
        loadImage(view, account.getImagePath(), context.getResources().getDrawable(placeholderFor(account.getType())));
    }

    /** Same as loadImage, for the small account thumbnails of lists. */
    public void loadThumbnail(Context context, ImageView view, Account account) {
        loadImage(context, view, account);
    }

    /** Loads the picture file at path; a missing file shows the placeholder (none when null). */
    public void loadImage(ImageView view, String path, Drawable placeholder) {
        File file = StringUtils.isNullOrEmpty(path) ? null : new File(path);
        if (file == null || !file.exists()) {
            view.setImageDrawable(placeholder);
            return;
        }
        Glide.with(view).load(file).placeholder(placeholder).into(view);
    }

    /** The placeholder by account type, matched ignoring case, as the account edit screen uses. */
    private static int placeholderFor(String type) {
        if ("CurrentAccount".equalsIgnoreCase(type)) {
            return R.drawable.thumb_account;
        } else if ("CardAccount".equalsIgnoreCase(type)) {
            return R.drawable.thumb_placeholder_card;
        } else if ("TimeDepositAccount".equalsIgnoreCase(type)) {
            return R.drawable.thumb_savings;
        } else if ("SecuritiesAccount".equalsIgnoreCase(type)) {
            return R.drawable.thumb_placeholder_stocks;
        } else if ("LoanAccount".equalsIgnoreCase(type)) {
            return R.drawable.thumb_placeholder_loan;
        }
        return R.drawable.thumb_placeholder_default;
    }
}
