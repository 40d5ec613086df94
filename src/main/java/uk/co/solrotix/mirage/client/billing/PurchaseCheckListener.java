package uk.co.solrotix.mirage.client.billing;

import uk.co.solrotix.mirage.shared.gamedata.GooglePlayPurchase;

/**
 * Told the result of looking for unredeemed purchases on the device: the purchase that was checked
 * and whether it still waits to be redeemed.
 */
public interface PurchaseCheckListener {

    void onPurchaseChecked(GooglePlayPurchase purchase, boolean redeemed);

}
