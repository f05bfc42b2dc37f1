package app.feed;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.welbetec.city.HomeActivity;
import com.welbetec.city.R;

/**
 * When a fade ends, loads imageUrl into the view and then plays the animation on it again.
 */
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

    /**
     * The request uses a transformation built with 50 and passes R.mipmap.holder. The animation
     * restarts only after the load request has been issued.
     */
    @Override
    public void onAnimationEnd( Animation anim )
    {
        f.b.a.i_2 requestManager = f.b.a.c_2.e( this.activity );
        String url = this.imageUrl;
        f.b.a.h_2 request = new f.b.a.h_2( requestManager.a_4, requestManager, Drawable.class, requestManager.b );
        request.O = url;
        com.welbetec.city.R = true;
        f.b.a.m.o.b.t transformation = new f.b.a.m.o.b.t( 50 );
        ( ( f.b.a.h_2 ) request.a( ( f.b.a.q.e_2 ) new f.b.a.q.e_2().n( transformation, true ) )
                .h( R.mipmap.holder ) ).t( this.imageView );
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
