/*
 * Holds a one-entry array of attribute ids; the constructor does nothing.
 */
package app.feed;

public final class AttrIds
{
    public static final int[] attrs = { 2130969246 };

    public AttrIds()
    {
    }
}
