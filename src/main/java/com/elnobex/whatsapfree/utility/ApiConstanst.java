/*
 * Endpoint and media-folder URLs on one host, in two groups. Video categories, subcategories and
 * random entries come with base folders for video and photo files. The image scripts and their
 * image folder sit under the dpandstatus path.
 */
package com.elnobex.whatsapfree.utility;

public class ApiConstanst {

    public static final String VIDEOCATEGORIS = "http://"+"media-two.example"+"/"+"App"+"/"+"DpAndStatus"+"/"+"categories.php";
    public static final String VIDEOSUBCATEGORIS = "http://"+"media-two.example"+"/"+"App"+"/"+"DpAndStatus"+"/"+"sub_cat_gory.php";
    public static final String VIDEORANDOM = "http://"+"media-two.example"+"/"+"App"+"/"+"DpAndStatus"+"/"+"sub_cat_gory_rand.php";
    /**
     * The folder constants end in a slash, so callers can append a file name directly, as in
     * VIDEOVIDEO + name.
     */
    public static final String VIDEOVIDEO = "http://"+"media-two.example"+"/"+"App"+"/"+"DpAndStatus"+"/"+"video"+"/";
    public static final String VIDEOPHOTO = "http://"+"media-two.example"+"/"+"App"+"/"+"DpAndStatus"+"/"+"photo"+"/";


    /**
     * The image group sits one folder deeper than the video group and uses different script names:
     * category.php, subcategory.php and random.php.
     */
    public static final String IMAGESCATEGORIS = "http://"+"media-two.example"+"/"+"App"+"/"+"DpAndStatus"+"/"+"dpandstatus"+"/"+"category.php";
    public static final String IMAGESSUBCATEGORIS = "http://"+"media-two.example"+"/"+"App"+"/"+"DpAndStatus"+"/"+"dpandstatus"+"/"+"subcategory.php";
    public static final String IMAGESRANDOM = "http://"+"media-two.example"+"/"+"App"+"/"+"DpAndStatus"+"/"+"dpandstatus"+"/"+"random.php";
    public static final String IMAGESCATEGORISPhOTO = "http://"+"media-two.example"+"/"+"App"+"/"+"DpAndStatus"+"/"+"dpandstatus"+"/"+"imgs"+"/";
}
