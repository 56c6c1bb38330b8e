/*
 * Plain holder for a title, a summary and a CardAccountDetail settings value.
 */
package obfuscated;

public class ServiceInfo {

    public String title;
    public String summary;
    public CardAccountDetail settings;

}
