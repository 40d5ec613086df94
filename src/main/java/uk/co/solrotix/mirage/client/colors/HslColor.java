/*
 * Holds a colour as hue, saturation, lightness and alpha, converting from an RGB Color in the
 * constructor and back in toColor. Lightness is public, so callers can change it between the two
 * conversions. For channels in 0 to 1, every component stays in 0 to 1, with hue brought into
 * range by the division by 6.
 */
package uk.co.solrotix.mirage.client.colors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;

public final class HslColor
{
    private float hue;
    private float saturation;
    public float lightness;
    private float alpha;

    /**
     * Hue 0, saturation 0 and lightness 1 convert back to opaque white.
     */
    public HslColor()
    {
        this(0, 0, 1);
    }

    private HslColor(float h, float s, float l)
    {
        hue = h;
        saturation = s;
        lightness = l;
        alpha = 1f;
    }

    public HslColor(Color rgb)
    {
        float r = rgb.r;
        float g = rgb.g;
        float b = rgb.b;

        float max = r > g && r > b ? r : g > b ? g : b;
        float min = r < g && r < b ? r : g < b ? g : b;

        float h;
        float s;
        float l = (max + min) / 2f;

        // Equal channels are a grey with no hue or saturation; for red (1, 0, 0) the other branch
        // gives l 0.5, s 1 and h 0.
        if (max == min)
        {
            h = s = 0f;
        }
        else
        {
            float d = max - min;
            s = l > 0.5f ? d / (2f - max - min) : d / (max + min);

            if (r > g && r > b)
                h = (g - b) / d + (g < b ? 6f : 0f);
            else if (g > b)
                h = (b - r) / d + 2f;
            else h = (r - g) / d + 4f;

            h /= 6f;
        }

        Vector3 hsl = new Vector3(h, s, l);

        hue = hsl.x;
        saturation = hsl.y;
        lightness = hsl.z;
        alpha = rgb.a;
    }

    public final Color toColor()
    {
        float r;
        float g;
        float b;

        float h = hue;
        float s = saturation;
        float l = lightness;

        // Zero saturation returns a grey with every channel equal to lightness; otherwise hue 0,
        // saturation 1 and lightness 0.5 give q 1, p 0 and channels (1, 0, 0).
        if (s == 0)
        {
            r = g = b = l;
        }
        else
        {
            float q = l < 0.5f ? l * (1f + s) : (l + s) - (l * s);
            float p = (2f * l) - q;

            r = hueToRgb(p, q, h + (1f / 3f));
            g = hueToRgb(p, q, h);
            b = hueToRgb(p, q, h - (1f / 3f));
        }

        return new Color(r, g, b, alpha);
    }

    private static float hueToRgb(float p, float q, float t)
    {
        // Brings t back into 0 to 1 after the plus or minus one third offsets used by toColor.
        if (t < 0f)
            t += 1f;

        if (t > 1f)
            t -= 1f;

        if (t < 1f / 6f)
            return p + (q - p) * 6f * t;

        if (t < 0.5f)
            return q;

        return t < 2f / 3f
            ? p + (q - p) * (2f / 3f - t) * 6f
            : p;
    }
}
