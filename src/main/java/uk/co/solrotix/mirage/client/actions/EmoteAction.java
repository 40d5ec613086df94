package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.components.CharacterClassComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.CreatureEmoteCommand;

/**
 * Sets or removes the emote of a creature
 */
@Slf4j
public class EmoteAction
        extends ActionHandler
{
    /***********************************************************************************************
     *
     * Create a new pre-configured instance of this command handler
     *
     * @param client Reference to the main client context
     *
     **********************************************************************************************/
    public EmoteAction(final MirageClient client)
    {
        super(client);
    }

    /***********************************************************************************************
     *
     * Set the emote of the creature, or remove it when the emote is NONE
     *
     * @param msg Reference to the command that contains emote details
     * @param client Reference to the game client
     * @param connection Client connection to the server to process request
     *
     **********************************************************************************************/
    @Override
    public final void process(final Action msg, final MirageClient client, final ServerConnection connection)
    {
        // This handler must only receive emote commands, because any other action type makes this
        // cast throw ClassCastException.
        final CreatureEmoteCommand emote = (CreatureEmoteCommand) msg;
        final MirageClient c = client;
        final CreatureEmoteCommand e = emote;

        ClientEngine engine = c.getClientEngine();
        Entity creature = engine.getPlayerManager().getCreatureEntity(e.getCreatureId());

        // An emote for a creature id the asset manager does not return is logged and lost, not
        // retried later.
        if(creature == null)
        {
            log.error("Tried to set the emote of a creature we didn't know about");
            return;
        }

        ComponentMappers keys = c.getComponentMappers();
        // The emote is stored in the character class component, and the component being present
        // means the creature shows an emote. For that reason NONE removes the component instead of
        // storing NONE.
        switch (e.getEmote())
        {
            case NONE:
            {
                // Removing only when present makes NONE a no-op for a creature that has no emote.
                if (keys.characterClassMapper.has(creature))
                {
                    creature.remove(CharacterClassComponent.class);
                }
                break;
            }
            default:
            {
                CharacterClassComponent characterClassComponent;
                // Reusing an existing component means an emote change never adds a second one.
                // Otherwise a new one is created through the engine and attached.
                if (keys.characterClassMapper.has(creature))
                {
                    characterClassComponent = keys.characterClassMapper.get(creature);
                }
                else
                {
                    characterClassComponent = engine.createComponent(CharacterClassComponent.class);
                    creature.add(characterClassComponent);
                }
                characterClassComponent.characterClass = e.getEmote();
                break;
            }
        }
    }
}
