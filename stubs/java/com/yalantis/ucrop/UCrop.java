/*
 * Stand-in for uCrop (served by no registry): the photo picker now hands its photo to the app's
 * own crop screen (theme.cropper.CustomImageActivity) and keeps only uCrop's request code.
 */
package com.yalantis.ucrop;

public class UCrop {

    public static final int REQUEST_CROP = 69;
}
