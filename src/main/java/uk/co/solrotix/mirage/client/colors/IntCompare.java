/*
 * Three-way comparisons: ints yield -1, 0 or 1, and floats follow Float.compare.
 */
package uk.co.solrotix.mirage.client.colors;

public final class IntCompare
{
    public static int compare(int a, int b)
    {
        if (a < b)
            return -1;
        else if (a == b)
            return 0;
        else return 1;
    }

    public static int compare(float a, float b)
    {
        return Float.compare(a, b);
    }
}
