package h.a.a;

/** Stand-in for the zoom library's scale listener type (no registry serves the library). */
public interface d_2 {
}
