/*
 * Subtype of CodeItem returned by the region-path lookup; it adds no fields or behaviour.
 */
package com.nf.android.eoa.widget.addressselector;

public class RegionPath extends CodeItem {
}
