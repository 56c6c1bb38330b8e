/*
 * Declares one operation, clean, taking no arguments and returning nothing.
 */
package obfuscated;

public abstract interface Cleanable
{
  public abstract void clean();
}
