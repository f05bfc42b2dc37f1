/*
 * Plain holder of one balance row's strings, filled from the server's JSON entries.
 */
package app.feed.model;

/** One balance entry of the user; a click opens the recharge page for its payId. */
public class BalanceItem {
    public String title, amount, payId;
}
