/*
 * Groups card transactions under a name and a code; items starts empty.
 */
package obfuscated;

import java.util.ArrayList;

public class TransactionGroup {
    public String name;
    public String code;
    public ArrayList<CardTransaction> items = new ArrayList<>();
}
