package com.telrinia.cma.util;

/**
 * represents a condition for an ad to be placed
 *
 */
public class UserGroupCondition extends Condition {
    /**
     * Declares no fields of its own beyond what Condition provides.
     */
    public UserGroupCondition() {}
}
