/*
 * Carries an avatar upload: the user id, a module name, a file suffix and the image as a Base64
 * string.
 */
package com.pelbelor.hyw.aphone.entity;

import java.io.Serializable;

public class SendUploadAvatarEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public long user_id;
    public String module_name;
    public String suffix_name;
    public String base64_str;
}
