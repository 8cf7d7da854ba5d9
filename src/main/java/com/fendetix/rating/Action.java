package com.fendetix.rating;

/**
 * Simple no argument Action that produces no value
 *
 */
public interface Action {

    /**
     * Runs the action.
     */
    void perform();
}
