// Stand-in for the CloudWalk OCR SDK's ID card result (cn.cloudwalk.IdCardResult).
package cn.cloudwalk;

public class IdCardResult {
    public int side;
    public String id;
    public String name;
    public String gender;
    public String race;
    public String address;
    public String birth;
    public String province;
    public String city;
    public String authority;
    public String validDate1;
    public String validDate2;
    public FaceImage faceImage;
    public byte[] imageData;

    /** Face photo cut from the card. */
    public static class FaceImage {
        public int width;
        public int height;
        public byte[] data;
    }
}
