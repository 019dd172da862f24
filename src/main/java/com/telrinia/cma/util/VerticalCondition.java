/*
 * A Condition with one integer external id, 0 until set.
 */
package com.telrinia.cma.util;

public class VerticalCondition extends Condition {
    private int externalId;
    public int getExternalId() { return externalId; }
    public void setExternalId(int id) { externalId = id; }

}
