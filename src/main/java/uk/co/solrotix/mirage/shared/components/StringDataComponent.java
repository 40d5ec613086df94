/*
 * Carries thirteen text fields for one entity and sends them as thirteen writeUTF strings in a
 * fixed order. readBody reads them back in the same order, and reset sets every field to the empty
 * string.
 */
package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public class StringDataComponent implements Component, Pool.Poolable, ActionStream {

    /**
     * Every field starts as null on a new instance; only reset or readBody gives it a string.
     */
    public String titleText;
    public String subtitleText;

    public String iconPath;
    public String soundPath;

    public String descriptionText;

    public String spriteName;
    public String groupName;
    public String portraitPath;

    public String scriptName;

    public String dialogueKey;

    public String tooltipText;

    public String flavourText;

    public String effectName;


    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        // This order defines the wire format, so a new field must go at the same position in
        // readBody, and reset must also set it.
        out.writeUTF(titleText);
        out.writeUTF(subtitleText);

        out.writeUTF(iconPath);
        out.writeUTF(soundPath);

        out.writeUTF(descriptionText);

        out.writeUTF(spriteName);
        out.writeUTF(groupName);
        out.writeUTF(portraitPath);

        out.writeUTF(scriptName);
        out.writeUTF(dialogueKey);

        out.writeUTF(tooltipText);

        out.writeUTF(flavourText);

        out.writeUTF(effectName);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        // Reads rely only on position, so an order that differs from writeBody puts text into the
        // wrong fields without any error as long as the count still matches.
        titleText = in.readUTF();
        subtitleText = in.readUTF();

        iconPath = in.readUTF();
        soundPath = in.readUTF();

        descriptionText = in.readUTF();
        spriteName = in.readUTF();
        groupName = in.readUTF();

        portraitPath = in.readUTF();

        scriptName = in.readUTF();
        dialogueKey = in.readUTF();

        tooltipText = in.readUTF();

        flavourText = in.readUTF();

        effectName = in.readUTF();
    }

    @Override
    public void reset() {
        titleText="";
        subtitleText="";

        iconPath="";
        soundPath="";

        descriptionText="";

        spriteName="";
        groupName="";

        portraitPath="";

        scriptName = "";
        dialogueKey = "";

        tooltipText = "";

        flavourText = "";

        effectName = "";
    }
}
