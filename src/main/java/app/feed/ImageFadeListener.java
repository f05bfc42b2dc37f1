/*
 * Chains two steps of an image swap: when the animation it listens to ends, it loads imageUrl into
 * imageView with Glide and then starts a second stored animation on that view. The load applies
 * 50-pixel rounded corners and shows a placeholder until the image arrives. Repeat and start
 * events are ignored.
 */
package app.feed;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welbetec.city.HomeActivity;
import com.welbetec.city.R;

public class ImageFadeListener implements Animation.AnimationListener
{
    public final HomeActivity activity;
    public final String imageUrl;
    public final ImageView imageView;
    public final Animation animation;

    public ImageFadeListener( HomeActivity homeActivity, String url, ImageView view, Animation fadeAnimation )
    {
        this.activity = homeActivity;
        this.imageUrl = url;
        this.imageView = view;
        this.animation = fadeAnimation;
    }

    @Override
    public void onAnimationEnd( Animation anim )
    {
        // Glide.with(activity) ties the request to the activity's lifecycle.
        RequestManager requestManager = Glide.with( this.activity );
        String url = this.imageUrl;
        RequestBuilder<Drawable> request = requestManager.load( url );
        // The corner radius is in pixels.
        RoundedCorners transformation = new RoundedCorners( 50 );
        request.apply( new RequestOptions().transform( transformation ) )
                .placeholder( R.mipmap.holder ).into( this.imageView );
        // Glide's into() loads asynchronously, so this animation can begin while the placeholder
        // is still shown.
        this.imageView.startAnimation( this.animation );
    }

    @Override
    public void onAnimationRepeat( Animation anim )
    {
    }

    @Override
    public void onAnimationStart( Animation anim )
    {
    }
}
