package obfuscated;

/**
 * One entry of the master plist: the name of one of the app's configuration plists and the
 * address it is downloaded from.
 */
public class MasterPlistEntry {

    public final String name;
    public final String url;

    public MasterPlistEntry(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public String toString() {
        return name + "=" + url;
    }
}
