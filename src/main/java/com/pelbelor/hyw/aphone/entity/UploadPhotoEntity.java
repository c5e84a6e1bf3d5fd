/*
 * Describes an uploaded photo by URL and id, with an int is_pass flag.
 */
package com.pelbelor.hyw.aphone.entity;

import java.io.Serializable;

public class UploadPhotoEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public String image_url;
    public long image_id;
    public int is_pass;
}
