/*
 * City code item whose equality compares only the integer id, ignoring name and value.
 */
package com.nf.android.eoa.widget.addressselector;

public class City extends CodeItem {
    public int id;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof City)) {
            return false;
        }

        return id == ((City) o).id;
    }
}
