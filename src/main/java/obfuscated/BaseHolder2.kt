/*
 * Abstract base that adds no members of its own to AboutProviderEntry.
 */
package obfuscated

abstract class BaseHolder2() : AboutProviderEntry()
