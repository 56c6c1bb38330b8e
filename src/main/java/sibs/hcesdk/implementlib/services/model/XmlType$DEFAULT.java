/*
 * Empty final class that declares no fields or methods.
 */
package sibs.hcesdk.implementlib.services.model;

public final class XmlType$DEFAULT {
}
