package sibs.hcesdk.implementlib.services.model;

/**
 * Bounds of an ANYVALUEBETWEEN validation (ValidationData1). Only the type is referenced; no
 * caller reads its content.
 */
public class AnyValueBetweenData1
{
}
