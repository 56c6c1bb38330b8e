/*
 * Lets the user pick the app's language from a sliding list. shouldGetData finds the views and
 * pairs each language code with its display name. It shows the name of the language now in use,
 * then wires three listeners. The selector opens the panel. A tap on the blur layer closes it.
 * Picking an item saves and applies the code and closes the panel. Nothing is saved across
 * instances: hasSavedData is always false and the save and restore methods do nothing, so the
 * screen is rebuilt from the resources and langInUse each time.
 */
package obfuscated;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.millennium.corpApp.R;
import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * The language setting (Settings, "language"): shows the language in use; a tap slides up the list
 * of the app's languages over a blurred screen, and picking one stores it (langInUse) and applies
 * it to the app's resources.
 */
public class PaymentFormFragment2 extends BaseDataFragment {
    public static final String TAG = "LanguagesFragment";

    /** The screen that is blurred behind the languages list. */
    public View backgroundView;
    /** The panel holding the languages list. */
    public View languagesContainer;
    public TextView languageValue;

    @Override
    public boolean shouldGetData(View rootView) {
        backgroundView = rootView;
        languagesContainer = rootView.findViewById(R.id.LanguagesContainer);
        languageValue = (TextView) rootView.findViewById(R.id.LanguageValue);
        final View blurView = rootView.findViewById(R.id.LanguagesBlur);
        ListView listView = (ListView) rootView.findViewById(R.id.LanguagesList);

        // codes and names are parallel arrays: entry i of each describes the same language, and
        // names needs at least as many entries as codes, or the loop throws
        // ArrayIndexOutOfBoundsException.
        final String[] codes = getResources().getStringArray(R.array.languageCodes);
        final String[] names = getResources().getStringArray(R.array.languageNames);
        List<Pair<String, String>> languages = new ArrayList<Pair<String, String>>();
        for (int i = 0; i < codes.length; i++) {
            languages.add(new Pair<String, String>(codes[i], names[i]));
            // The match ignores case, so a stored code of "EN" still finds "en". If no code
            // matches, the label keeps the layout's text. If several match, the last one wins.
            if (codes[i].equalsIgnoreCase(ApplicationManager.instance.getLangInUse())) {
                languageValue.setText(names[i]);
            }
        }

        rootView.findViewById(R.id.LanguageSelector)
                .setOnClickListener(new LanguagesClickListener(this, getSlidingActivity(), listView, blurView));
        blurView.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // The panel is collapsed only while visible, so a tap on the blur with the panel
                // already hidden does nothing beyond the base listener.
                if (languagesContainer.getVisibility() == View.VISIBLE) {
                    ViewAnimations.hideAndCollapse(languagesContainer, blurView);
                }
            }
        });

        ActionItemAdapter.OnItemClickListener<Pair<String, String>> itemClickListener =
                new ActionItemAdapter.OnItemClickListener<Pair<String, String>>() {
            @Override
            public void onItemClick(View view, Object item) {
                Pair<String, String> language = (Pair<String, String>) item;
                Logger2.debug(TAG, "onItemClick user chose language " + language.first);
                // The code is stored before updateLanguage applies it, and the label is then set
                // to the pair's display name.
                getSlidingActivity().getApplicationManager().setLangInUse(language.first);
                getSlidingActivity().updateLanguage(language.first);
                languageValue.setText(language.second);
                if (languagesContainer.getVisibility() == View.VISIBLE) {
                    ViewAnimations.hideAndCollapse(languagesContainer, blurView);
                }
            }
        };
        listView.setAdapter(new ActionItemAdapter<Pair<String, String>>(getSlidingActivity(), languages, 0,
                itemClickListener));
        return false;
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.language);
    }

    @Override
    public boolean hasSavedData(Bundle bundle) {
        return false;
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
    }

    @Override
    public void saveState(Bundle bundle) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_languages;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
