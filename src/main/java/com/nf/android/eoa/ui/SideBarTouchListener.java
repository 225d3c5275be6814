/*
 * Side bar listener: the touched letter is compared, ignoring case, with each member's letter, and
 * the list scrolls to the first match.
 */
package com.nf.android.eoa.ui;

import com.nf.android.eoa.db.entities.DepMember;
import com.nf.android.eoa.widget.sortlist.SideBar;

/** A letter touched on the side bar: the list jumps to the first member filed under it. */
class SideBarTouchListener implements SideBar.OnTouchingLetterChangedListener {

    private final ChoiceMemberListActivity activity;

    SideBarTouchListener(ChoiceMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        // The scan runs from the top and uses index i as the list position. If no member is filed
        // under the letter, the list stays where it is.
        for (int i = 0; i < activity.collegeInfos.size(); i++) {
            DepMember member = activity.collegeInfos.get(i);
            if (letter.equalsIgnoreCase(member.letter)) {
                activity.contactList.setSelection(i);
                return;
            }
        }
    }
}
