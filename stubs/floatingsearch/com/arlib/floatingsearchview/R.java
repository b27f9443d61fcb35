// Stand-in for the resource ids of FloatingSearchView 2.1.1 that apps look up: the query field.
package com.arlib.floatingsearchview;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        /** The query EditText; outside the app's 0x7f package so it clashes with no app id. */
        public static final int search_bar_text = 0x0f0a0001;
    }
}
