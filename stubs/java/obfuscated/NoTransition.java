// Stand-in for Glide 3's NoAnimation, as the copies in obfuscated call it (NoTransition).
package obfuscated;

/**
 * A transition that does nothing, so that the target sets the resource itself.
 */
public class NoTransition<R> implements Matcher<R> {
    public static final NoTransition<?> INSTANCE = new NoTransition<Object>();

    @Override
    public boolean matches(R result, MatchContext context) {
        return false;
    }
}
