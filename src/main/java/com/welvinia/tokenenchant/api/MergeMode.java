/*
 * getDefaultMergeMode picks one of these from config, ADD when the config names none.
 */
package com.welvinia.tokenenchant.api;

public enum MergeMode {
    ADD, MAX
}
