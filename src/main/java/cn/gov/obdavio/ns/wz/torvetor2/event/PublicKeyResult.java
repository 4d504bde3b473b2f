/*
 * Carries the result of the terminal's key exchange: success is fixed when the object is built,
 * while the key packet and the encrypted portrait stay null until set.
 */
package cn.gov.obdavio.ns.wz.torvetor2.event;

/**
 * The terminal's public key packet and the portrait encrypted for it.
 */
public class PublicKeyResult {
    private final boolean success;
    private byte[] encpk;
    private byte[] img;

    public PublicKeyResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public byte[] getEncpk() {
        return encpk;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to it show here.
     */
    public void setEncpk(byte[] encpk) {
        this.encpk = encpk;
    }

    public byte[] getImg() {
        return img;
    }

    public void setImg(byte[] img) {
        this.img = img;
    }
}
