/*
 * Serializable image record; both URL getters return the file field as it is, with no size or host
 * added.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

public class ImageBean implements Serializable{
    public String file;
    public String fileName;
    public String company_id;
    public String user_id;

    public String getImageUrl() {
        return file;
    }

    public String getImageUrl120() {
        return file;
    }
}
