package com.nf.android.common.indicater.transition;

/**
 * Selected and unselected text colours and sizes of the tabs.
 */
public class IndicatorColorStyle extends TextColorSizeTransition {
}
