/*
 * Fills libGDX's global Colors registry with named colours for light sources, coins, faded UI
 * tints, chat, stat text and each character class, and resolves names or hex strings against it.
 * registerColors must run before lookups by name, since getColor falls back to white for any key
 * not yet put. parseColor also stores each hex string it parses in the same registry.
 */
package uk.co.solrotix.mirage.client.colors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.LightSource;

@Slf4j
public class ComparatorUtils
{
    public static void registerColors()
    {
        // Each light source is keyed by its style name, and a later put below replaces any earlier
        // entry under the same key.
        for (LightSource source : LightSource.values())
            Colors.put(source.styleName, source.tint);

        Colors.put("player-light", parseColor("#fbb67d", false));

        Colors.put("light-white", LightSource.WHITE_TORCH.tint);
        Colors.put("light-blue",  LightSource.BLUE_TORCH.tint);
        Colors.put("light-red",   LightSource.RED_TORCH.tint);
        Colors.put("light-green", LightSource.GREEN_TORCH.tint);

        Colors.put("copper", Color.valueOf("#f68f37"));
        Colors.put("silver", Color.valueOf("#d7d7d7"));
        Colors.put("gold",   Color.valueOf("#ffe737"));

        // The library constant is copied before alpha changes, so Color.WHITE and the other shared
        // constants keep full opacity.
        Color faded = new Color(Color.WHITE);
        faded.a = .5f;
        Colors.put("faded", faded);

        Color fadedGreen = new Color(Color.GREEN);
        fadedGreen.a = 0.5f;
        Colors.put("faded-green", fadedGreen);

        Color fadedGold = new Color(Color.GOLD);
        fadedGold.a = 0.5f;
        Colors.put("faded-gold", fadedGold);

        Color fadedSky = new Color(Color.SKY);
        fadedSky.a = 0.6f;
        Colors.put("faded-sky", fadedSky);

        Color cooldown = new Color(Color.DARK_GRAY);
        cooldown.a = 0.65f;
        Colors.put("cooldown", cooldown);

        Colors.put("trade-chat-buy", Color.valueOf("#c39bd3"));

        Colors.put("default_exp_bar", Color.valueOf("#cdcdcd"));

        Colors.put("STAT",  Color.valueOf("#f1ff7a"));
        Colors.put("VALUE", Color.valueOf("#93ff7a"));

        // Each class gets three keys: its toString form and its name both map to displayColor, and
        // its name plus -dark maps to hexColor.
        for (CharacterClass cls : CharacterClass.values())
        {
            Colors.put(cls.toString(), Color.valueOf(cls.displayColor));
            Colors.put(cls.name, Color.valueOf(cls.displayColor));
            Colors.put(cls.name + "-dark", Color.valueOf(cls.hexColor));
        }
    }

    public static Color getNamedColor(CharacterClass cls)
    {
        return getColor(cls.toString());
    }

    public static Color getColor(String name)
    {
        Color color;

        // The registry hands back its stored instance, so a caller that edits the result changes
        // it for every later lookup.
        if ((color = Colors.get(name)) == null)
            color = Color.WHITE;

        return color;
    }

    public static Color getOrParseColor(String hex)
    {
        return parseColor(hex, false);
    }

    public static Color parseColor(String hex, boolean copy)
    {
        Color color = Colors.get(hex);

        if (color == null)
        {
            try
            {
                color = Color.valueOf(hex);
                // The input string becomes the key, so the same string is parsed only once.
                Colors.put(hex, color);
            }
            catch (Exception e)
            {
                log.error("Unable to get colour for hex [{}]", hex);
                return Color.WHITE;
            }
        }

        // With copy set, the caller gets its own instance and can change it without touching the
        // registered one.
        return copy ? new Color(color) : color;
    }
}
