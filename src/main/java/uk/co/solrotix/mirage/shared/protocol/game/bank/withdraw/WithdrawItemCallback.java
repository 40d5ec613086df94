/*
 * Carries a bank withdraw request under CALLBACK_WITHDRAW_ITEM, paired with WithdrawItemResponse.
 * withValues fills the bank entity id, item id and amount. writeBody sends them as three ints, and
 * readResponse reads the same three ints in the same order. isError flags the marker item ids, and
 * perform clears the item id and amount.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.withdraw;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class WithdrawItemCallback extends ResponseAction<WithdrawItemResponse> {

    private int bankEntityId;

    private int itemId;

    private int amountToWithdraw;

    public WithdrawItemCallback() throws Exception {
        super(ActionId.CALLBACK_WITHDRAW_ITEM, WithdrawItemResponse.class);
    }

    /**
     * The amount is stored as amountToWithdraw with no range check, so zero or negative values
     * pass through unchanged.
     */
    public final WithdrawItemCallback withValues(
        int bankEntityId, int itemId, int amount
    ) {
        this.bankEntityId = bankEntityId;
        this.itemId = itemId;
        amountToWithdraw = amount;

        return this;
    }

    public final boolean isError() {
        // item ids -3, -2 and -1 are markers rather than real items
        return itemId == -3
            || itemId == -2
            || itemId == -1;
    }

    @Override
    public final void readResponse(ActionInputStream stream) throws IOException {
        // The order must match writeBody exactly: bank entity id, then item id, then amount.
        bankEntityId = stream.readInt();
        itemId = stream.readInt();
        amountToWithdraw = stream.readInt();
    }

    @Override
    public final void writeBody(ActionOutputStream stream) throws IOException {
        stream.writeInt(bankEntityId);
        stream.writeInt(itemId);
        stream.writeInt(amountToWithdraw);
    }

    @Override
    public final void perform() {
        // set default
        itemId = 0;
        // bankEntityId is left as it was, and item id 0 is not a marker, so after perform isError
        // returns false.
        amountToWithdraw = 0;
    }

}
