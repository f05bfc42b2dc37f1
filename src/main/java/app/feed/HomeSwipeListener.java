/*
 * Turns a tap-and-release on the home slider into a step through the activity's slider images. The
 * listener keeps no state of its own: the start and end positions and times, the current index and
 * the time limit all live in fields of the HomeActivity it is given. ACTION_DOWN must come before
 * ACTION_UP, because the up branch compares against the start values the down branch stored.
 */
package app.feed;

import android.view.MotionEvent;
import android.view.View;

import com.welbetec.city.HomeActivity;

public class HomeSwipeListener implements View.OnTouchListener
{
    public final HomeActivity activity;

    public HomeSwipeListener( HomeActivity homeActivity )
    {
        this.activity = homeActivity;
    }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        // getAction() is compared whole, so only plain down and up events match; any other value
        // falls through to return false below.
        int action = event.getAction();

        // ACTION_DOWN records the start and ACTION_UP evaluates the gesture. Other
        // actions are not consumed.
        if ( action != MotionEvent.ACTION_DOWN )
        {
            if ( action != MotionEvent.ACTION_UP )
            {
                return false;
            }

            this.activity.touchEndX = event.getX();
            this.activity.touchEndY = event.getY();
            this.activity.touchEndTime = System.currentTimeMillis();
            float startX = activity.touchStartX;
            float endX = activity.touchEndX;

            // a quick gesture that moved the finger flips the slider to the previous or next image
            if ( ( startX != endX || activity.touchStartY != activity.touchEndY
                    || !( activity.touchEndTime - activity.touchStartTime < activity.limit ) )
                    && !( activity.touchEndTime - activity.touchStartTime >= activity.limit ) )
            {
                // A leftward drag (start right of end) steps back one image.
                if ( startX > endX )
                {
                    // This holds when selectedIndex is 0 or less; the index is moved to length so
                    // the image below is the last one. With three images: index 0 becomes 3,
                    // sliderUrls[2] is shown, then the index drops to 2.
                    if ( activity.selectedIndex - 1 <= -1 )
                    {
                        activity.selectedIndex = activity.sliderUrls.length;
                    }

                    // The image is handed over before the index changes, so the index always names
                    // the image last passed to blinkImage.
                    HomeActivity.blinkImage( activity, activity.sliderView,
                        activity.sliderUrls[activity.selectedIndex - 1] );
                    this.activity.selectedIndex--;
                }
                else if ( endX > startX )
                {
                    int next = activity.selectedIndex + 1;
                    String[] images = activity.sliderUrls;

                    // Wraps forward past the end. With three images: index 2 gives next 3, the
                    // index is set to -1, sliderUrls[0] is shown, then the index rises to 0.
                    if ( next >= images.length )
                    {
                        activity.selectedIndex = -1;
                    }

                    HomeActivity.blinkImage( activity, activity.sliderView, images[activity.selectedIndex + 1] );
                    this.activity.selectedIndex++;
                }
            }

            // The up event is consumed even when no image changes, for example on a slow gesture
            // or one that moved only vertically.
            return true;
        }

        // These values are read again when the matching ACTION_UP arrives.
        this.activity.touchStartX = event.getX();
        this.activity.touchStartY = event.getY();
        this.activity.touchStartTime = System.currentTimeMillis();
        return true;
    }
}
