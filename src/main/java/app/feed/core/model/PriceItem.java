/*
 * Plain holder of one price row's three strings, which other code fills and reads directly.
 */
package app.feed.core.model;

/** One row of the dollar, coin and bitcoin pages: title, price and its change (dt). */
public class PriceItem {
    public String title, price, change;
}
