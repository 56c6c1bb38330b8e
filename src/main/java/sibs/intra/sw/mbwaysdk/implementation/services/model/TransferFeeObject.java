package sibs.intra.sw.mbwaysdk.implementation.services.model;

/**
 * The fee of a transfer (ActivityDetailsObject.transferFee). Only the type is referenced; no caller
 * reads its content.
 */
public class TransferFeeObject
{
}
