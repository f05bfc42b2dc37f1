/*
 * Opens NotifyActivity for the tapped notification item, passing its content, images, title and id
 * as extras and starting it from the adapter's activity.
 */
package app.feed;

import android.content.Intent;
import android.view.View;

import com.welbetec.city.NotificationsActivity;
import com.welbetec.city.NotifyActivity;

public class NotificationClickListener implements View.OnClickListener
{
    public final NotificationsActivity.NotificationsAdapter owner;
    public final NotificationsActivity.NotificationItem item;

    public NotificationClickListener( NotificationsActivity.NotificationsAdapter adapter,
            NotificationsActivity.NotificationItem notificationItem )
    {
        this.owner = adapter;
        this.item = notificationItem;
    }

    @Override
    public void onClick( View v )
    {
        Intent myIntent = new Intent( this.owner.notificationsActivity, NotifyActivity.class );
        myIntent.putExtra( "text", item.content );
        // The extra's type follows the type of the images field.
        myIntent.putExtra( "image", item.images );
        myIntent.putExtra( "title", item.title );
        // Appending "" turns the id into a String whatever its type, so NotifyActivity receives a
        // String extra.
        myIntent.putExtra( "id", item.id + "" );
        this.owner.notificationsActivity.startActivity( myIntent );
    }
}
