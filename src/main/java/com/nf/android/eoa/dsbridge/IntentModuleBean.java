/*
 * Holds a module type string and a nested ModuleData record of string fields, reached only through
 * getters and setters that do no validation.
 */
package com.nf.android.eoa.dsbridge;

public class IntentModuleBean {

    private  String  moduleType;
    private ModuleData moduleData;

    /**
     * As a non-static inner class, each ModuleData instance belongs to an enclosing
     * IntentModuleBean instance.
     */
    class ModuleData{
        public String payRemindQrCode;
        public String payRemindQrCodeList;
        public String title;
        public String url;
        public String price;
        public String year;
        public String time;
        public String id;
        public String source;
        public String payRemind;
    }

    public  ModuleData getModuleData(){
        return moduleData;
    }


    public void setModuleData(ModuleData moduleData)  {
        this.moduleData = moduleData;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }


}
