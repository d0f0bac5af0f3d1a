/*
 * Holds two view id constants, set once in the static block.
 */
package com.github.florent37.bubbletab;

public final class R$id {
    public static final int circle;
    public static final int iconsLayout;

    static {
        circle = 2131362141;
        iconsLayout = 2131362324;
    }
}
