package com.elnobex.whatsapfree.Model;

/**
 * One picture or category entry as the backend lists it. Every field stays null until set.
 */
public class CategoriesModel {
    private String sub_id;
    private String id;
    private String categoris_Name;
    private String categoris_images;

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoris_Name() {
        return categoris_Name;
    }

    public void setCategoris_Name(String categoris_Name) {
        this.categoris_Name = categoris_Name;
    }

    public String getCategoris_images() {
        return categoris_images;
    }

    public void setCategoris_images(String categoris_images) {
        this.categoris_images = categoris_images;
    }
}
