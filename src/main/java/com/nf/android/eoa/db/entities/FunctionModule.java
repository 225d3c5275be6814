/*
 * Active-record entity for one app function module, with display title, icon name, an integer sort
 * value and an id; toString prints each field on its own line.
 */
package com.nf.android.eoa.db.entities;

import org.torvebex.activerecord.ActiveRecordBase;

/**
 * 应用模块实体Bean
 */
public class FunctionModule extends ActiveRecordBase {
    /** 项显示的文本 */
    public String title;
    /** 所显示图标的名称 */
    public String iconName;
    public int sort;
    public String functionId;

    @Override
    public String toString() {
        return "title = " + title + "\niconName = " + iconName + "\nsort = "
                + sort + "\nfunctionId = " + functionId;
    }
}
