package app.feed;

import com.welbetec.city.HomeActivity;

/**
 * Keeps a reference to HomeActivity and declares no methods of its own.
 */
public class HomeBinder implements f.j.a.b.a
{
    public final HomeActivity activity;

    public HomeBinder( HomeActivity homeActivity )
    {
        this.activity = homeActivity;
    }
}
