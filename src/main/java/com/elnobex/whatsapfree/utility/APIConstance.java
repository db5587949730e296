/*
 * Builds two endpoint URLs on one backend host by string concatenation: a version script over http
 * and a user registration script over https.
 */
package com.elnobex.whatsapfree.utility;

public class APIConstance {
    public static final String VARSION = "http://"+"backend-one.example"+"/"+"djprivate"+"/"+"version.php";

    public static final String REGISTER_URL = "https://"+"backend-one.example"+"/"+"djprivate"+"/"+"registerUser.php";
}
