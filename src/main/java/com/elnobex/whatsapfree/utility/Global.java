/*
 * Static state shared across the app: a preferences name and several lists. Each list starts out
 * empty rather than null and lives for the whole process. None of the fields is final, so any
 * class can replace a list or change its contents.
 */
package com.elnobex.whatsapfree.utility;

import com.elnobex.whatsapfree.Model.CategoriesModel;
import com.elnobex.whatsapfree.Model.Quote;
import com.elnobex.whatsapfree.Model.VideoSubcategoriModel;

import java.util.ArrayList;
import java.util.List;

public class Global {
    public static String sharedPreferences = "FunnyJokes";

    /**
     * ArrayList is not synchronized, so reads and writes to these lists from more than one thread
     * need outside coordination.
     */
    public static List<Quote> quoteList=new ArrayList<Quote>();
    public static ArrayList<CategoriesModel> categoriesModelsglo=new ArrayList<CategoriesModel>();
    public static ArrayList<VideoSubcategoriModel> videoSubcategoriModelArrayList=new ArrayList<VideoSubcategoriModel>();
    public static List<String> filepathStringList = new ArrayList<String>();
    public static List<String> FileNameStringsList = new ArrayList<String>();


}
