package com.pelvenor.luck.by.spim.model;

/**
 * Plain holder of a label with current and total counts. It has no Expose annotations, so it is
 * filled in code, and nothing checks that current stays within total.
 */
public class ProgressInfo {
    String label;
    int current;
    int total;

    public String getLabel() {
        return label;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getCurrent() {
        return current;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
