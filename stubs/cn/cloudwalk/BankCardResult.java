// Stand-in for the CloudWalk OCR SDK's bank card result (cn.cloudwalk.BankCardResult).
package cn.cloudwalk;

public class BankCardResult {
    public String bankName;
    public String cardName;
    public String cardType;
    public String cardNum;
    public String validDate1;
    public String validDate2;
}
