// Stand-in for the CloudWalk OCR SDK's card type (cn.cloudwalk.CardType): the engine's type code.
package cn.cloudwalk;

public class CardType {
    private final int value;

    public CardType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
