/*
 * Mutable holder for one filter option: a fixed id, a display name, a selected flag, a count and
 * two untyped slots for caller data. The one-argument constructor sets the name to the empty
 * string rather than null. Count stays 0 and selected stays false until they are set.
 */
package com.nf.android.eoa.event;

public class FilterEntry {
    private boolean selected;
    private int count;
    private int id;
    private String name;
    public Object data;
    public Object tag;

    public FilterEntry(int id) {
        this(id, "");
    }

    public FilterEntry(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public Object getTag() {
        return tag;
    }

    public Object getData() {
        return data;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
