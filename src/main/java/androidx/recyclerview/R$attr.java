/*
 * Publishes one attribute id, assigned once during static class initialization.
 */
package androidx.recyclerview;

public final class R$attr {
    public static final int recyclerViewStyle;

    static {
        recyclerViewStyle = 2130969310;
    }
}
