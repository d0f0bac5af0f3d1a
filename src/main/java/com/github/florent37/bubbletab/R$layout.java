/*
 * Holds two layout resource ids, each assigned once during class initialization.
 */
package com.github.florent37.bubbletab;

public final class R$layout {
    public static final int bubbletab_icon;
    public static final int bubbletab_layout;

    static {
        bubbletab_icon = 2131558511;
        bubbletab_layout = 2131558512;
    }
}
