/*
 * Callback contract that answers yes or no each time check is called.
 */
package com.fendetix.rating;

public interface Condition {
    boolean check();
}
