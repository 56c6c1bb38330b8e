/*
 * Declares an empty generic interface whose type parameter must be comparable with itself.
 */
package obfuscated

interface OrderedValue<T : Comparable<in T>>
