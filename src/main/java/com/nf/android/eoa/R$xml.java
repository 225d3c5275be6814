/*
 * IDs of five XML resources under type byte 0x14, indexed 0 to 4 in name order, so file_paths
 * precedes the standalone_badge entries.
 */
package com.nf.android.eoa;

public final class R$xml {
  public static final int file_paths = 0x7f140000;

  public static final int standalone_badge = 0x7f140001;

  public static final int standalone_badge_gravity_bottom_end = 0x7f140002;

  public static final int standalone_badge_gravity_bottom_start = 0x7f140003;

  public static final int standalone_badge_gravity_top_start = 0x7f140004;
}
