package com.vellalix.commonbusiness.pricereport;

/**
 * One cell of a photo grid: a photo shown from its URL, or (isAdd) the cell that adds a photo.
 */
public class PhotosModel {

    public String url;
    public boolean isAdd;

    public PhotosModel(String url, boolean isAdd) {
        this.url = url;
        this.isAdd = isAdd;
    }
}
