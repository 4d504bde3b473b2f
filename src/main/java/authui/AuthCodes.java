/*
 * Named int constants, each equal to the number in its name; AuthActivity compares startType
 * against CODE_104 and CODE_110.
 */
package authui;

public interface AuthCodes {
    int CODE_101 = 101;
    int CODE_102 = 102;
    int CODE_104 = 104;
    int CODE_105 = 105;
    int CODE_107 = 107;
    int CODE_108 = 108;
    int CODE_109 = 109;
    int CODE_110 = 110;
    int CODE_106 = 106;
    int CODE_54 = 54;
}
