/*
 * Shows the next slider image on the home activity and reposts itself every 120000 ms, cycling
 * through sliderUrls.
 */
package app.feed;

import com.welbetec.city.HomeActivity;

public class BannerRotationTask implements Runnable {
    public final HomeActivity activity;
    public BannerRotationTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With three URLs and selectedIndex 2, the index resets to -1, image 0 shows and
        // selectedIndex becomes 0; at least one URL is required.
        if (activity.selectedIndex + 1 >= activity.sliderUrls.length) {
            activity.selectedIndex = -1;
        }
        HomeActivity.blinkImage(activity, activity.sliderView, activity.sliderUrls[activity.selectedIndex + 1]);
        activity.selectedIndex++;
        activity.sliderHandler.postDelayed(this, 120000);
    }
}
