/*
 * Empty abstract base type; declares no fields or methods.
 */
package obfuscated;

public abstract class BaseModel{

}
