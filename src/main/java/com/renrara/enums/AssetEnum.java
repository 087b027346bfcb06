/*
 * Lists asset files, each tagged with an asset type and optionally a frame style. getPath resolves
 * an asset to a path under its type's folder, and a static filter selects constants by type and
 * style.
 */
package com.renrara.enums;

import java.util.ArrayList;
import java.util.List;

/* Asset List
 * 1. Frame Items
 */
public enum AssetEnum {

    FRAME_ITEM_3F_10        ("square_03b_10.png"        ,   AssetTypeEnum.FRAME_ITEM    ,   FrameStyleEnum.STYLE_3B),

    ;

    public String name;
    public AssetTypeEnum assetType;
    public FrameStyleEnum frameStyle;

    /**
     * This constructor leaves frameStyle null, so the filter below matches such an asset only when
     * it is called with a null frame style.
     */
    AssetEnum(String name, AssetTypeEnum assetType) {
        this.name = name;
        this.assetType = assetType;
    }

    AssetEnum(String name, AssetTypeEnum assetType, FrameStyleEnum frameStyle) {
        this.name = name;
        this.assetType = assetType;
        this.frameStyle = frameStyle;
    }

    public String getPath() {
        return assetType.getFolderPath() + name;
    }

    /**
     * Scans every constant in declaration order into a new list; STYLE_ALL assets match any
     * requested style. With the one constant here, FRAME_ITEM with STYLE_3B returns it, while
     * STYLE_1A returns an empty list.
     */
    public static List<AssetEnum> getAssetsOfTypeAndFrameStyle(AssetTypeEnum assetType, FrameStyleEnum frameStyle) {
        List<AssetEnum> assetList = new ArrayList<>();
        for(AssetEnum asset : AssetEnum.values()) {
            if(asset.assetType == assetType && (asset.frameStyle == FrameStyleEnum.STYLE_ALL || asset.frameStyle == frameStyle)) {
                assetList.add(asset);
            }
        }

        return assetList;
    }
}
