/*
 * Pairs an integer id with a text label; both are set in the constructor and can be changed later.
 */
package com.nf.android.eoa.event;

public class IdLabel {
    private int id;
    private String label;

    public IdLabel(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
