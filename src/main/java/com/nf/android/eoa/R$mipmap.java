/*
 * Resource IDs for the mipmap type (type byte 0x0e), each equal to 0x7f0e0000 plus the entry's
 * index in name order, running from ic_launcher at 0 to refresh_loading12 at 0xd.
 */
package com.nf.android.eoa;

public final class R$mipmap {
  public static final int ic_launcher = 0x7f0e0000;

  public static final int refresh_head_arrow = 0x7f0e0001;

  /**
   * The twelve loading frames have consecutive indexes 2 to 13, so frame n is refresh_loading01 +
   * (n − 1); for example, 0x7f0e0002 + 11 = 0x7f0e000d.
   */
  public static final int refresh_loading01 = 0x7f0e0002;

  public static final int refresh_loading02 = 0x7f0e0003;

  public static final int refresh_loading03 = 0x7f0e0004;

  public static final int refresh_loading04 = 0x7f0e0005;

  public static final int refresh_loading05 = 0x7f0e0006;

  public static final int refresh_loading06 = 0x7f0e0007;

  public static final int refresh_loading07 = 0x7f0e0008;

  public static final int refresh_loading08 = 0x7f0e0009;

  public static final int refresh_loading09 = 0x7f0e000a;

  public static final int refresh_loading10 = 0x7f0e000b;

  public static final int refresh_loading11 = 0x7f0e000c;

  public static final int refresh_loading12 = 0x7f0e000d;
}
