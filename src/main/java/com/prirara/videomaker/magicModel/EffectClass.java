/*
 * Plain data holder for one effect, with a getter for each field.
 */
package com.prirara.videomaker.magicModel;

/**
 * One effect as the server lists it; Gson fills the fields by their names.
 */
public class EffectClass {
    public int id;
    public String name;
    public int width;
    public String image_url;
    public String video_url;
    /**
     * Its last path segment names the folder the template is unpacked into.
     */
    public String asset_url;
    public int assets_size;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getAsset_url() {
        return asset_url;
    }

    public int getAssets_size() {
        return assets_size;
    }
}
