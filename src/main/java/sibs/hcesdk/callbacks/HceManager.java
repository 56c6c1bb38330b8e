/*
 * Contract for managing emulated payment cards: adding, registering and syncing cards, APDU
 * processing through processApdu and transmit, the enable and contactless switches, PIN thresholds
 * and listener setup; most operations report an int status code.
 */
package sibs.hcesdk.callbacks;

import java.util.List;

import sibs.hcesdk.libmodel.HCECard;
import sibs.hcesdk.libmodel.HCEConfig;
import sibs.hcesdk.libmodel.HCEData;
import sibs.hcesdk.libmodel.HCEResponseSyncCard;

public interface HceManager {

    public interface Listener {
    }

    int addCard(String cardId, byte[] cardData, String guiid, int state);

    HCEData getDefaultCard(boolean guest, boolean isPayment);

    int getStatus();

    int processApdu(byte[] apdu);

    void reset();

    int transmit(int apduOutSize, byte[] apduOut);

    int registerCard(String guiid, boolean isDefault);

    int setContactless(boolean isActive);

    int setEnabled(boolean isActive);

    void setLimits(long pinThreshold, long txPinThreshold);

    void setListener(HCEConfig config);

    HCEResponseSyncCard syncCards(List<HCECard> list);
}
