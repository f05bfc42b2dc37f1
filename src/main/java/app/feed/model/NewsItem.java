/*
 * Plain holder of one news row's strings, filled from the server's JSON entries.
 */
package app.feed.model;

/** One news entry; a click opens its url. */
public class NewsItem {
    public String title, date, url;
}
