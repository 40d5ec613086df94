package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;

import lombok.Getter;
import lombok.Setter;

import uk.co.solrotix.mirage.shared.game.ItemCategory;
import uk.co.solrotix.mirage.shared.game.StatType2;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

/**
 * A slot is a category, a string value and a stat type, and it serialises itself through the same
 * stream methods as other actions.
 */
@Getter
@Setter
public final class ItemSlotDTO implements ActionStream {

    private ItemCategory category;
    private String value;
    private StatType2 statType;

    public ItemSlotDTO() {
        category = ItemCategory.NONE;
        value = "";
        statType = StatType2.DEFAULT;
    }

    public ItemSlotDTO(final ActionInputStream in) throws IOException {
        readBody(in);
    }

    @Override
    public void writeBody(final ActionOutputStream out) throws IOException {
        // The write order (category byte, value string, stat type byte) must match readBody exactly,
        // or every later field is misread.
        out.writeByte(category.code);
        out.writeUTF(value);
        out.writeByte(statType.code);
    }

    @Override
    public void readBody(final ActionInputStream in) throws IOException {
        category = ItemCategory.fromCode(in.readByte());
        value = in.readUTF();
        statType = StatType2.fromCode(in.readByte());
    }

    /**
     * Parse the stored value string as a float and truncate it to an int.
     * @return The value as int
     */
    public int getValueAsInt() {
        // The cast truncates toward zero, so "2.9" gives 2 and "-2.9" gives -2. A non-numeric
        // value throws NumberFormatException.
        return (int) Float.parseFloat(value);
    }

    /**
     * Parse the stored value string back into a float.
     * @return The value as float
     */
    public float getValueAsFloat() {
        return Float.parseFloat(value);
    }

    /**
     * Store the value as a string
     * @param newValue The new value as string
     */
    public void setValue(final String newValue) { value = newValue; }

    /**
     * For us this slot is equal if it has the same category
     * @param obj The other object
     * @return If equal
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof ItemSlotDTO) {
            final ItemSlotDTO otherStat = (ItemSlotDTO) obj;
            // Only the category is compared, so slots with different value or stat type are still
            // equal.
            return category == otherStat.category;
        }
        // Any other type, or null, is never equal.
        return super.equals(obj);
    }

    public StatType2 getStatType() {
        return statType;
    }

    public StatType2 getType() {
        return statType;
    }
}
