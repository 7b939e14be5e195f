/*
 * CEHandler.isAllowed only checks whether a mode is set, not which one.
 */
package com.welvinia.tokenenchant.api;

public enum PermissionMode {
    NODE, OP
}
