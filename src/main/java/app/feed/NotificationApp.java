/*
 * Posts system notifications through two static helpers that differ only in what a tap opens:
 * NotificationsActivity, or a given URL. Both share the static notificationId, which each call
 * advances before using it as both the notification id and the PendingIntent request code.
 */
package app.feed;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.welbetec.city.NotificationsActivity;
import com.welbetec.city.R;

public class NotificationApp extends Application
{
  /**
   * Holds the last id posted by either method, so the next call can take one above it.
   */
  public static int notificationId = 1;

  /**
   * For example, if the last id was 1000 and the masked clock also reads 1000, max(1001, 1000)
   * gives 1001.
   */
  public static void showNotification( Context context, String title, String desc )
  {
    // The low 28 bits of the clock give a non-negative id up to 268435455; where the clock has not
    // moved past the last id, the next id is taken, so notifications posted together each stay. The
    // id is also the PendingIntent request code, so each notification keeps its own intent.
    notificationId = Math.max( notificationId + 1, (int)(System.currentTimeMillis() & 0xFFFFFFF) );
    Intent notifyIntent = new Intent( context, NotificationsActivity.class );

    notifyIntent.putExtra( "local_not", "hi my name is local" );
    // CLEAR_TOP with SINGLE_TOP reuses an existing NotificationsActivity instead of stacking a new
    // one, closing the activities above it.
    notifyIntent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP );
    // FLAG_UPDATE_CURRENT lets a PendingIntent that matches an existing one replace that one's
    // extras.
    PendingIntent pendingIntent = PendingIntent.getActivity( context, notificationId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT );
    Uri defaultSoundUri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION );
    // Auto-cancel removes the notification once it is tapped; the sound is the device default
    // notification tone.
    Notification notification = new Notification.Builder( context ).setContentTitle( title ).setTicker( title ).setContentText( desc ).setSmallIcon( R.mipmap.ico ).setSound( defaultSoundUri ).setContentIntent( pendingIntent ).setAutoCancel( true ).build();
    NotificationManager notificationManager = ( NotificationManager )context.getSystemService( Context.NOTIFICATION_SERVICE );

    notificationManager.notify( notificationId, notification );
  }

  public static void showLinkNotification( Context context, String title, String desc, String url )
  {
    // Same id rule as showNotification, sharing the same counter.
    notificationId = Math.max( notificationId + 1, (int)(System.currentTimeMillis() & 0xFFFFFFF) );
    Intent notifyIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
    PendingIntent pendingIntent = PendingIntent.getActivity( context, notificationId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT );
    Uri defaultSoundUri = RingtoneManager.getDefaultUri( RingtoneManager.TYPE_NOTIFICATION );
    Notification notification = new Notification.Builder( context ).setContentTitle( title ).setTicker( title ).setContentText( desc ).setSmallIcon( R.mipmap.ico ).setSound( defaultSoundUri ).setContentIntent( pendingIntent ).setAutoCancel( true ).build();
    NotificationManager notificationManager = ( NotificationManager )context.getSystemService( Context.NOTIFICATION_SERVICE );

    notificationManager.notify( notificationId, notification );
  }
}
