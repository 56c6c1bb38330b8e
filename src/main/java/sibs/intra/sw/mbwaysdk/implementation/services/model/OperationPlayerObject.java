package sibs.intra.sw.mbwaysdk.implementation.services.model;

/**
 * A destination of an activity (ActivityDetailsObject.destinationList). Only the type is
 * referenced; no caller reads its content.
 */
public class OperationPlayerObject
{
}
