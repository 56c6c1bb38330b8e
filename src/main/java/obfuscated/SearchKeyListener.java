/*
 * Key listener on the branch map's search field: pressing Enter creates a new MapSearchTask,
 * stores it on the fragment and runs it with the field's current text.
 */
package obfuscated;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class SearchKeyListener implements View.OnKeyListener {

    public final BranchesMapFragment fragment;

    public final EditText searchField;

    public SearchKeyListener(BranchesMapFragment fragment, EditText searchField) {
        this.fragment = fragment;
        this.searchField = searchField;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a key-down of code 66, KeyEvent.KEYCODE_ENTER, is handled; other keys and actions
        // return false and fall through.
        if (event == null || event.getAction() != 0 || keyCode != 66) {
            return false;
        }
        Logger2.log("BranchesByMapFragment", "createUI user pressed enter button to perform a search.");
        BranchesMapFragment branchesMapFragment = this.fragment;
        // A new task is created on every Enter press, and it replaces the fragment's earlier
        // searchTask reference.
        branchesMapFragment.searchTask = branchesMapFragment.new MapSearchTask(branchesMapFragment.getSlidingActivity());
        this.fragment.searchTask.execute(new String[]{this.searchField.getText().toString()});
        return true;
    }
}
