/*
 * Carries a building's position, level and display text over the action protocol, on top of the
 * Building fields. Both writeBody and readBody let the superclass handle its part first, then
 * handle six fields of their own in the same order. The stream constructor builds an empty
 * instance and then fills it through readBody.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.game.ServiceType;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;

public final class BuildingDTO extends Building {

    private int positionX;
    private int positionY;

    private int level;
    @Getter
    private String title;
    @Getter
    private String description;
    @Getter
    private String imageName;

    public BuildingDTO() {}

    public BuildingDTO(final ActionInputStream in) throws IOException {
        this();
        readBody(in);
    }

    /**
     * Superclass data is written first because readBody reads it first, so moving either super
     * call shifts every later field.
     */
    @Override
    public void writeBody(final ActionOutputStream out) throws IOException {
        super.writeBody(out);

        out.writeInt(positionX);
        out.writeInt(positionY);
        out.writeInt(level);
        out.writeUTF(title);
        out.writeUTF(description);
        out.writeUTF(imageName);
    }

    @Override
    public void readBody(final ActionInputStream in) throws IOException {
        super.readBody(in);

        positionX = in.readInt();
        positionY = in.readInt();

        level = in.readInt();
        title = in.readUTF();
        description = in.readUTF();
        imageName = in.readUTF();
    }

    /**
     * Every instance reports TEMPLE, whatever was read.
     */
    @Override
    public ServiceType getType() {
        return ServiceType.TEMPLE;
    }

}
