/*
 * Publishes one integer id, assigned once when the class initializes.
 */
package androidx.lifecycle.runtime;

public final class R$id {
    public static final int view_tree_lifecycle_owner;

    static {
        view_tree_lifecycle_owner = 2131362921;
    }
}
