package uk.co.solrotix.mirage.client.billing;

import uk.co.solrotix.mirage.shared.gamedata.GooglePlayPurchase;

/**
 * Told the result of checking one app-store purchase again: the purchase as the store now reports
 * it, and whether the check succeeded.
 */
public interface PurchaseCallback {

    void onPurchaseChecked(GooglePlayPurchase updated, boolean success);

}
