/*
 * IDs of three raw resources under type byte 0x10, indexed 0 to 2 in name order.
 */
package com.nf.android.eoa;

public final class R$raw {
  public static final int beep = 0x7f100000;

  public static final int citychina = 0x7f100001;

  public static final int out = 0x7f100002;
}
