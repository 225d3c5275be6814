/*
 * Province code item whose equality compares only the integer id, ignoring name and value.
 */
package com.nf.android.eoa.widget.addressselector;

public class Province extends CodeItem {
    public int id;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Province)) {
            return false;
        }

        return id == ((Province) o).id;
    }
}
