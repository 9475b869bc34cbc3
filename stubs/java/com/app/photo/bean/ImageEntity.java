/*
 * Stand-in for the maker's com.app.photo picture picker library (not served by any registry):
 * one picture the user picked.
 */
package com.app.photo.bean;

public class ImageEntity {
    /** the picture's file on the device */
    public String path;
}
