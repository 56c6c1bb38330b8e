/*
 * Declares callbacks for a completion signal and for each delivered XmlRecord.
 */
package obfuscated;

public interface ResultCallback3 {

    void onFinished();

    void onResult(XmlRecord record);
}
