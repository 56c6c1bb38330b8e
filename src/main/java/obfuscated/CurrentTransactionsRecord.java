/*
 * Plain holder pairing a code and a title with a list of DDATransaction items.
 */
package obfuscated;

import java.util.ArrayList;

public class CurrentTransactionsRecord
{
    public String code;
    public String title;
    public ArrayList<DDATransaction> items = new ArrayList<DDATransaction>();
}
