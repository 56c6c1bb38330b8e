/*
 * Holds two int flag words: combineFlags ORs them together, and resetFlag(1) clears the second
 * while any other index clears the first.
 */
package obfuscated;

public class FlagPair {

    public int firstFlag;
    public int secondFlag;

    public int combineFlags(){
        return firstFlag | secondFlag;
    }

    public void resetFlag(int index) {
        if (index == 1) {
            secondFlag = 0;
        } else {
            firstFlag = 0;
        }
    }
}
