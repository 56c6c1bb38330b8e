/*
 * Simple holder for a title, a date and a body, set through public fields or the three-argument
 * constructor.
 */
package obfuscated;

import java.util.Date;

public class DatedNote {

    public String title;
    public Date date;
    public String body;

    public DatedNote() {
    }

    public DatedNote(String title, Date date, String body) {
        this.title = title;
        this.date = date;
        this.body = body;
    }

}
