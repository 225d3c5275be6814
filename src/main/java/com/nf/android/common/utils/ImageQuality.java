package com.nf.android.common.utils;

/**
 * Target sizes, in pixels of the longer side, for compressing images before upload.
 */
public enum ImageQuality {
    Un_Disposal(-1),// 不处理
    High(520),// 大图
    Middle(430),// 中图
    Low(700),// 小图之大
    Adaptive_Net(0);// 自适应网络状态

    private int size;

    ImageQuality(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
