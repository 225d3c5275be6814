/*
 * County code item whose equality compares only the integer id, ignoring name and value.
 */
package com.nf.android.eoa.widget.addressselector;

public class County extends CodeItem {
    public int id;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof County)) {
            return false;
        }

        return id == ((County) o).id;
    }
}
