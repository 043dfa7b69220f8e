// Stand-in for the image cropper library's options, which no registry here serves.
package com.theartofdev.edmodo.cropper;

/**
 * Holds only the option enums, whereas the library's class is a View.
 */
public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public enum CropShape {
        RECTANGLE, OVAL
    }
}
