/*
 * Declares a predicate that tests a result of type R against a context interface with no members.
 */
package obfuscated;

public interface Matcher<R> {
    boolean matches(R result, MatchContext context);

    interface MatchContext {
    }
}
