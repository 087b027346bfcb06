/*
 * Maps each kind of image asset to its folder. loadImagesInFolder cuts the last character to list
 * a folder and keeps it when building file paths, so that character must be the slash.
 */
package com.renrara.enums;

/* Asset Types
 * Each type reads its images from one folder under assets; every folder path ends in a slash.
 */
public enum AssetTypeEnum {

    FRAME           ("frames/"),
    FRAME_ITEM      ("frame_items/"),
    BACKGROUND      ("backgrounds/"),
    BACKGROUND_ITEM ("background_items/"),
    STICKER         ("stickers/"),
    ;

    private String folderPath;

    AssetTypeEnum(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getFolderPath() {
        return this.folderPath;
    }
}
