package com.nf.android.common.indicater.style;

import com.nf.android.common.indicater.transition.TextColorSizeTransition;

/**
 * Selected and unselected text colours and sizes of the tabs.
 */
public class IndicatorColorStyle extends TextColorSizeTransition {
}
