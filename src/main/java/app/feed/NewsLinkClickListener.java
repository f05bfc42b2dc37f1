/*
 * Opens a news item's link with whatever app handles ACTION_VIEW for that URI, started from the
 * adapter's activity.
 */
package app.feed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.feed.model.NewsItem;

import com.welbetec.city.NewsActivity;

public class NewsLinkClickListener implements View.OnClickListener
{
    public final NewsActivity.NewsAdapter owner;
    public final NewsItem item;

    public NewsLinkClickListener( NewsActivity.NewsAdapter adapter, NewsItem newsItem )
    {
        this.owner = adapter;
        this.item = newsItem;
    }

    @Override
    public void onClick( View v )
    {
        // An empty url leaves the click with no effect.
        if ( this.item.url.length() > 0 )
        {
            String url = this.item.url;
            Intent i = new Intent( Intent.ACTION_VIEW );
            // Uri.parse does no validation; the string is used as given.
            i.setData( Uri.parse( url ) );
            this.owner.newsActivity.startActivity( i );
        }

    }
}
