/*
 * Pairs a picked image's Uri with the path of its compressed copy.
 */
package com.pelbelor.hyw.aphone.entity;

import android.net.Uri;

import java.io.Serializable;

public class SelectImageEntity implements Serializable {
    public Uri imageUri;
    public String compressedImagePath;
}
