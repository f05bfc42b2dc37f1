/*
 * Groups the image viewer's listener interfaces; only the zoom listener is declared here.
 */
package app.gallery;

/** The image viewer's listener types. */
public class ImageViewer {
    /** Hears each zoom gesture step: the scale factor and its focus. */
    public interface ScaleChangeListener extends h.a.a.d_2 {
        /**
         * Receives one zoom step: its scale factor and the gesture's focus point.
         */
        void a(float scaleFactor, float focusX, float focusY);
    }
}
