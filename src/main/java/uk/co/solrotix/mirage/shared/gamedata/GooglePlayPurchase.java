/*
 * Carries one Google Play purchase record across the action protocol as a fixed sequence of ints,
 * a long, strings and a boolean. Two instances are equal and hash alike when their tokens match,
 * whatever their other fields hold. The stream constructor fills a fresh instance straight from
 * the input. The no-argument constructor leaves every field at its Java default.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

@EqualsAndHashCode(of={"token"})
@NoArgsConstructor
public final class GooglePlayPurchase  implements ActionStream
{
    // This field has no getter, so other code sees it only through the stream and toString.
    private int         id;
    @Getter private long        purchaseTimeMillis;
    @Getter private String      orderNumber;
    @Getter private String      productId;
    @Getter private String      token;
    @Getter private int         purchaseState;
    @Getter private int         consumptionState;
    @Getter private boolean     fulfilled;

    public GooglePlayPurchase(ActionInputStream input) throws IOException 
    {
        readBody(input);
    }
    
    // ActionStream implementation
    @Override
    public final void writeBody(ActionOutputStream output) throws IOException
    {
        // The field order here must match readBody exactly, because the stream carries no field
        // tags and each value is decoded purely by its position.
        output.writeInt(this.id);
        output.writeLong(this.purchaseTimeMillis);
        output.writeUTF(this.orderNumber);
        output.writeUTF(this.productId);
        output.writeUTF(this.token);
        output.writeInt(this.purchaseState);
        output.writeInt(this.consumptionState);
        output.writeBoolean(this.fulfilled);
    }
    
    @Override
    public final void readBody(ActionInputStream input) throws IOException
    {
        this.id = input.readInt();
        this.purchaseTimeMillis = input.readLong();
        this.orderNumber = input.readUTF();
        this.productId = input.readUTF();
        this.token = input.readUTF();
        this.purchaseState = input.readInt();
        this.consumptionState = input.readInt();
        this.fulfilled = input.readBoolean();
    }
    
    @Override
    public final String toString()
    {
        return "GooglePlayStorePurchaseDTO(id=" + this.id + ", purchaseTimeMillis=" + this.purchaseTimeMillis
                + ", orderNumber=" + this.orderNumber + ", productId=" + this.productId + ", token=" + this.token
                + ", purchaseState=" + this.purchaseState + ", consumptionState=" + this.consumptionState
                + ", fulfilled=" + this.fulfilled + ")";
    }

    // Returns the same flag that the generated getter for fulfilled exposes.
    public final boolean isRedeemed()
    {
        return fulfilled;
    }
}
