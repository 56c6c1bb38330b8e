/*
 * Holds a person's fields and turns them into a platform Person through its builder. The icon is
 * converted with toIcon only when present, otherwise null is passed; every other field is copied
 * as it stands.
 */
package obfuscated;

import android.app.Person;

import androidx.core.graphics.drawable.IconCompat;

public class PersonCompat {

    public CharSequence name;
    public IconCompat icon;
    public String uri;
    public String key;
    public boolean important;
    public boolean bot;

    public Person toPerson() {
        Person.Builder builder = new Person.Builder()
                .setName(name)
                .setIcon(icon != null ? icon.toIcon() : null)
                .setUri(uri)
                .setKey(key)
                .setBot(bot)
                .setImportant(important);
        return builder.build();
    }
}
