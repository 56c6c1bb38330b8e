/*
 * Groups a name and label with a list of CdaTransactionRecord items, initially empty.
 */
package obfuscated;

import java.util.ArrayList;

public class ItemGroup4
{
    public String               name;
    public String               label;

    public ArrayList<CdaTransactionRecord> items = new ArrayList<CdaTransactionRecord>();
}
