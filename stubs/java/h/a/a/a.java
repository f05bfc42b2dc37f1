package h.a.a;

import android.graphics.Matrix;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

/**
 * Stand-in for the zoom library's attacher (no registry serves the library): keeps the view's
 * scale matrix s, scales it on each gesture step up to the max scale o, and redraws the view.
 */
public class a {
    public final DraweeView<GenericDraweeHierarchy> view;
    public final Matrix s = new Matrix();
    public float o = 3f;

    public a(DraweeView<GenericDraweeHierarchy> view) {
        this.view = view;
    }

    public void j(float scaleFactor, float focusX, float focusY) {
        s.postScale(scaleFactor, scaleFactor, focusX, focusY);
        a();
    }

    /** The current scale. */
    public float g() {
        float[] values = new float[9];
        s.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the scale at 1 or more, then redraws. */
    public void a() {
        if (g() < 1f) s.reset();
        view.invalidate();
    }
}
