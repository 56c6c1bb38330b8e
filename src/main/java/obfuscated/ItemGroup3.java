package obfuscated;

import java.util.ArrayList;

/**
 * The cached current-account transactions of one account: code is the account UID, title the
 * last update time of the group.
 */
public class ItemGroup3
{
    public String               title;
    public String               code;

    /**
     * items starts empty rather than null. title and code start null.
     */
    public ArrayList<DDATransaction> items = new ArrayList<DDATransaction>();
}
