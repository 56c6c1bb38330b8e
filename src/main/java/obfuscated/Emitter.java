/*
 * Declares a text sink: insert, append and replace text, clear it, add or remove ScreenId spans,
 * and finish, reset or flush.
 */
package obfuscated;

public interface Emitter
{
    void insert(int i, CharSequence charSequence);

    void append(String str);

    void addSpan(ScreenId screenId);

    void clear();

    void replace(int i, CharSequence charSequence);

    void removeSpan(ScreenId screenId);

    void finish();

    void reset();

    void flush();
}
