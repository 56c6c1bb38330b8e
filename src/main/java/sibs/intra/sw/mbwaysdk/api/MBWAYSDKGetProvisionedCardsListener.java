package sibs.intra.sw.mbwaysdk.api;

import java.util.List;

/**
 * Result of {@link MBWayService#getContactlessProvisionedCards}; called on the main thread.
 */
public interface MBWAYSDKGetProvisionedCardsListener {
    /**
     * @param cardIds ids of the cards the contactless card application holds
     */
    void onGetProvisionedCardsResult(List<String> cardIds, String code, String message);
}
