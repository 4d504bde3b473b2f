package cn.gov.obdavio.ns.wz.network.retrofit;

/*
 * 解密失败
 */
public class DecodeFailException extends RuntimeException {
}
