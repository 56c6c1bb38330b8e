/*
 * Shows the cards linked to one Account in a list, or an empty-state text when there are none. The
 * account comes from the fragment arguments or the saved state, both under the key "account".
 * shouldGetData binds the two views, loadData fetches the card details into cardDetails, and
 * updateUI then fills the list or hides it. updateUI uses the views bound in shouldGetData, so
 * that call has to come first; a null cardDetails is handled like an empty list.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import pt.millennium.corpApp.R;

public class AccountCardsFragment extends BaseDataFragment {
    
    public Account account;
    
    public CardAccountDetail cardDetails;
    
    public AccountCardAdapter cardsAdapter;
    
    public TextView emptyView;
    
    public ListView cardsList;
    
    @Override
    public boolean hasSavedData(Bundle savedInstanceState) {
        // Saved data counts only when the bundle exists and holds a non-null "account" entry.
        if (savedInstanceState != null && (savedInstanceState.getSerializable("account") != null)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void restoreArguments(Bundle arguments) {
        if (arguments != null) {
            this.account = (Account) arguments.getSerializable("account");
        }
        
        // The account is read from the arguments before the base class handles them.
        super.restoreArguments(arguments);
    }        
    
    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        this.account = (Account) savedInstanceState.getSerializable("account");        
    }        
    
    @Override
    public void saveState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable("account", account);
    }
    
    @Override
    public String loadData() {  
        
        // The result is kept in cardDetails for updateUI to read. This method only logs what it
        // got and always returns null.
        cardDetails = AppUtils.getCardAccountDetails(getSlidingActivity(), account);
        
        if (cardDetails == null) {
            Logger2.debug("AccountCardsFragment", "getData cards (CardAccountDetailOutput) is null");
        } else {
            
            int cardsLength = Utils.collectionSize(cardDetails.getCards());
            Logger2.debug("AccountCardsFragment", "getData - cards len=" + cardsLength);

            if (cardDetails.getCards() != null) {
                for (Card card : cardDetails.getCards()) {
                    Logger2.debug("AccountCardsFragment", "getData card=" + card.getName() + " + number=" + card.getName() + " + validity=" + card.getExpirationDate()); 
                }
            }            
        }
        
        return null;
    }
    
    @Override
    public void updateUI(String errorMessage) {
        
        Logger2.debug("AccountCardsFragment", "updateUI starting");
        
        // Null details and a list with fewer than one card both take the empty branch. For
        // example, zero cards shows emptyView and hides cardsList.
        if (cardDetails == null || (Utils.collectionSize(cardDetails.getCards()) < 1)) {            
            emptyView.setVisibility(View.VISIBLE);
            cardsList.setVisibility(View.GONE);
            
        } else {
            // A new adapter is built over the current card list on each call.
            cardsAdapter = new AccountCardAdapter(getSlidingActivity(), cardDetails.getCards());
            cardsList.setAdapter(cardsAdapter);
        }
        
        super.updateUI(errorMessage);
    }    
    
    @Override 
    public boolean shouldGetData(View rootView) {
        
        Logger2.debug("AccountCardsFragment", "createUI starting");

        // These look-ups have to happen here because updateUI uses both views without null checks.
        emptyView = (TextView) rootView.findViewById(R.id.ListViewEmptyView);
        cardsList = (ListView) rootView.findViewById(R.id.ListView);        
        
        return true;
    }
    
    @Override
    public String getFragmentTag() {
        return "AccountCardsFragment";
    }
    
    @Override
    public int getLayoutId(){
        return R.layout.item_listview;
    }
}
