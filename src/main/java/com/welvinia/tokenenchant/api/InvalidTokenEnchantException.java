/*
 * Checked exception; the test shows construction throwing it when a handler needs a newer plugin
 * version.
 */
package com.welvinia.tokenenchant.api;

public class InvalidTokenEnchantException extends Exception {

    public InvalidTokenEnchantException(String message) {
        super(message);
    }
}
