// Replacement for the maker's vklib library, which no registry serves: only what this project calls.
package com.welvinia.vklib.lang;

public final class Validate {
    private Validate() {
    }

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
