/*
 * Holds a label, a count and an enabled flag as public serializable fields.
 */
package com.ixtetix.mmpbfree;

import java.io.Serializable;

class DrawingSummary implements Serializable {
    public String label;
    public Integer count;
    public boolean enabled;
}
