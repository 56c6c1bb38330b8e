/*
 * Empty interface that extends BaseContract and declares no members of its own.
 */
package obfuscated;

public interface DetailContract extends BaseContract {

}
