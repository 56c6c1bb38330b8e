/*
 * Empty abstract base class with no state; subclasses supply all behaviour.
 */
package obfuscated;

public abstract class BaseHolder
{

    public BaseHolder() {

    }

}
