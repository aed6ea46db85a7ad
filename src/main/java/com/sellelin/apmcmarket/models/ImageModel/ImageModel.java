/*
 * Mutable holder for an image's location and name, both null until set; plain getters and setters
 * with no checks.
 */
package com.sellelin.apmcmarket.models.ImageModel;

public class ImageModel {
    private String imageLocation;
    private String imageName;

    public String getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
