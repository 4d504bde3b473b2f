/*
 * Shared app constants: four UUID strings, a key string and three timing values, where
 * connectTimeout evaluates to 12000 from 12*1000 and the other two are 300 and 150.
 */
package app.constants;

public class AppConstants {
    public static final String uuidOne = "0b4c1c3a-3c4a-4e91-b935-e88fc768749a";
    public static final String uuidTwo = "8bc6761e-a8ba-4052-8eba-a7c992ba05d5";
    public static final String uuidThree = "314c6bad-fcf2-404e-8446-c86248bb113a";
    public static final String uuidFour = "b0cc12e9-0f57-4f1e-8807-ad6ddb83f7f3";
    public static final String torveTorKey = "torvetor";
    public static final int connectTimeout = 12*1000;
    public static final int shortTimeout = 300;
    public static final int retryDelay = 150;
}
