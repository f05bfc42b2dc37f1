/*
 * Extends h.a.a.a with a scale step that applies only while g() is below o or the factor is below
 * 1, and that reports each step to a listener.
 */
package f.g.a.zoom;

import app.gallery.ImageViewer;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

import h.a.a.d_2;

public class ScaleAttacher extends h.a.a.a {
    public d_2 scaleListener;

    public ScaleAttacher(DraweeView<GenericDraweeHierarchy> view) {
        super(view);
    }

    @Override
    public void j(float scaleFactor, float focusX, float focusY) {
        if (g() < o || scaleFactor < 1f) {
            s.postScale(scaleFactor, scaleFactor, focusX, focusY);
            a();
        }
        if (scaleListener != null) {
            // scaleListener must be an ImageViewer.ScaleChangeListener, or this cast throws
            // ClassCastException; the report is made even when the step was not applied.
            ImageViewer.ScaleChangeListener listener = (ImageViewer.ScaleChangeListener) this.scaleListener;
            listener.a(scaleFactor, focusX, focusY);
        }
    }
}
