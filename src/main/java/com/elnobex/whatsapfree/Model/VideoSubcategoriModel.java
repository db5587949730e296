/*
 * Mutable record of one video entry: category id, status, name, subcategory, link and images, each
 * a string with a plain getter and setter and no checks. Global keeps a shared list of these
 * records, so a change through a setter is seen by every holder of that list.
 */
package com.elnobex.whatsapfree.Model;

public class VideoSubcategoriModel {

    private String cat_cat_id;

    private String video_status;

    private String video_name;

    private String sub_cat;

    /**
     * The field name is spelled vide_link, and its getter and setter keep that spelling.
     */
    private String vide_link;

    private String video_images;

    public String getCat_cat_id() {
        return cat_cat_id;
    }

    public void setCat_cat_id(String cat_cat_id) {
        this.cat_cat_id = cat_cat_id;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getSub_cat() {
        return sub_cat;
    }

    public void setSub_cat(String sub_cat) {
        this.sub_cat = sub_cat;
    }

    public String getVide_link() {
        return vide_link;
    }

    public void setVide_link(String vide_link) {
        this.vide_link = vide_link;
    }

    public String getVideo_images() {
        return video_images;
    }

    public void setVideo_images(String video_images) {
        this.video_images = video_images;
    }

    @Override
    public String toString() {
        // The output is labelled "ClassPojo" rather than the class name. Any field that was never
        // set appears as the text null through string concatenation.
        return "ClassPojo [cat_cat_id = " + cat_cat_id + ", video_status = " + video_status + ", video_name = " + video_name + ", sub_cat = " + sub_cat + ", vide_link = " + vide_link + ", video_images = " + video_images + "]";
    }
}
