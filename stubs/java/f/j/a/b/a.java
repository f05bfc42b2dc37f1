package f.j.a.b;

/**
 * Stand-in for the slide-down menu library's listener (no registry serves the library): hears
 * each opening and closing of the menu.
 */
public interface a {
    void onOpened();

    void onClosed();
}
