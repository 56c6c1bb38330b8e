package obfuscated;

import android.os.Bundle;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * Base of the screens that work on one transaction of the server's catalogue (the operation
 * forms, and the registration and PIN screens): it keeps the transaction's ids, its configuration
 * (for the amount limits) and its generic content (disclaimers), and whether the screen edits a
 * saved draft.
 */
public abstract class BaseFragment extends BaseDataFragment {
    public Integer transactionId;
    public Integer subTransactionId;
    /** Configuration of the transaction; null until {@link #setTransactionIds} finds one. */
    public TransactionConfiguration transactionConfiguration;
    /** Generic content (disclaimers and their links) of the transaction, by step. */
    public OutContentResponse[] operationConfig;
    /** Whether the screen edits a saved draft rather than a new operation. */
    public boolean isEditingDraft;
    /** The draft the form fills in. */
    public TransferDraftSnapshot currentDraft;
    /** Whether the user picked the beneficiary from the contacts list. */
    public boolean beneficiarySelected;
    /** The reminder alarm of the draft being edited, if it has one. */
    public NotificationData alarmNotification;

    /**
     * Sets the screen's transaction and loads its configuration and, when the feature is on, its
     * generic content from the cache. Callers may run this off the main thread (in loadData).
     */
    public void setTransactionIds(Integer transactionId, Integer subTransactionId) {
        this.transactionId = transactionId;
        this.subTransactionId = subTransactionId;
        ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();
        CacheManager cacheManager = applicationManager.getCacheManager();
        transactionConfiguration = cacheManager.getTransConfigDescsTable().getTransactionConfiguration(transactionId, subTransactionId);
        if (getResources().getBoolean(R.bool.featureGetGenericContent) && transactionId != null) {
            operationConfig = cacheManager.getAccountsV2Table().getGenericContent(transactionId, subTransactionId);
        }
        Logger2.debug(getLogTag(), "setTransactionIds transactionId=%s subTransactionId=%s configuration=%s", transactionId, subTransactionId, transactionConfiguration);
    }

    public void setAlarmNotification(NotificationData alarmNotification) {
        this.alarmNotification = alarmNotification;
    }

    /** The configured minimum amount; 0 or less means no minimum. */
    public double getMinAmount() {
        return getLimit(transactionConfiguration == null ? null : transactionConfiguration.getMinAmount());
    }

    /** The configured maximum amount; 0 or less means no maximum. */
    public double getMaxAmount() {
        return getLimit(transactionConfiguration == null ? null : transactionConfiguration.getMaxAmount());
    }

    /** The message id to show for an amount under the minimum (0 when none is configured). */
    public Integer getMinAmountErrorCode() {
        return getErrorCode(transactionConfiguration == null ? null : transactionConfiguration.getMinAmount());
    }

    /** The message id to show for an amount over the maximum (0 when none is configured). */
    public Integer getMaxAmountErrorCode() {
        return getErrorCode(transactionConfiguration == null ? null : transactionConfiguration.getMaxAmount());
    }

    private static double getLimit(AmountConfigurationInfo limit) {
        if (limit == null || limit.getAmount() == null) {
            return 0;
        }
        return limit.getAmount();
    }

    private static Integer getErrorCode(AmountConfigurationInfo limit) {
        if (limit == null || limit.getErrorCode() == null) {
            return 0;
        }
        return limit.getErrorCode();
    }

    /**
     * Restores the transaction ids kept by saveState and reloads what depends on them.
     */
    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("baseTransactionId")) {
            setTransactionIds(savedInstanceState.getInt("baseTransactionId"),
                    savedInstanceState.containsKey("baseSubTransactionId") ? savedInstanceState.getInt("baseSubTransactionId") : null);
        }
    }

    @Override
    public void saveState(Bundle outState) {
        // Integers are boxed: a missing id leaves its key out.
        if (transactionId != null) {
            outState.putInt("baseTransactionId", transactionId);
        }
        if (subTransactionId != null) {
            outState.putInt("baseSubTransactionId", subTransactionId);
        }
    }
}
