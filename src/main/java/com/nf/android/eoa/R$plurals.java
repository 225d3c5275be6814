/*
 * One plural resource ID (type byte 0x0f), resolved by quantity rather than read as plain text.
 */
package com.nf.android.eoa;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 0x7f0f0000;
}
