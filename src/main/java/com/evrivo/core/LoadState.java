/*
 * The two states the base can be in after loading.
 */
package com.evrivo.core;

/** Whether the manager's base can be used. */
public enum LoadState {
    READY, FAILED
}
