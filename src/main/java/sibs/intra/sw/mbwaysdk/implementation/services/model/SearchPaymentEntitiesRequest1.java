package sibs.intra.sw.mbwaysdk.implementation.services.model;

/**
 * Body of the wallet's searchPaymentEntities service.
 */
public class SearchPaymentEntitiesRequest1
{
    public String ownerAlias;

    public SearchPaymentEntitiesRequest1(String ownerAlias) {
        this.ownerAlias = ownerAlias;
    }
}
