/*
 * Holds filter parameters as public serializable fields with matching getters and setters, so
 * callers may use either. Shadow and highlight default to 128, print width to 576, texture type
 * and thickness to 0, and the two SdkBase references to null; msg has no accessor.
 */
package com.lanlavo.algorithm.m;

import sdk.base.SdkBase;

import java.io.Serializable;

public class MmFilter_Para implements Serializable {
    public int getiShadow() {
        return iShadow;
    }

    public int iShadow = 128;

    public int getiHighlight() {
        return iHighlight;
    }

    public int iHighlight = 128;

    public int getiPrintW() {
        return iPrintW;
    }

    public int iPrintW = 576;

    public int getiTextureType() {
        return iTextureType;
    }

    public int iTextureType;

    public int getiThickness() {
        return iThickness;
    }

    public int iThickness;

    public SdkBase getpBG1() {
        return pBG1;
    }

    /**
     * Serializing this object also serializes the referenced SdkBase, which fails if that object
     * is not Serializable.
     */
    public SdkBase pBG1;

    public SdkBase getpBG2() {
        return pBG2;
    }

    public SdkBase pBG2;

    public void setiHighlight(int iHighlight) {
        this.iHighlight = iHighlight;
    }


    public void setiPrintW(int iPrintW) {
        this.iPrintW = iPrintW;
    }

    public void setiShadow(int iShadow) {
        this.iShadow = iShadow;
    }

    public void setiTextureType(int iTextureType) {
        this.iTextureType = iTextureType;
    }

    public void setiThickness(int iThickness) {
        this.iThickness = iThickness;
    }

    public void setpBG1(SdkBase pBG1) {
        this.pBG1 = pBG1;
    }

    public void setpBG2(SdkBase pBG2) {
        this.pBG2 = pBG2;
    }


    public String msg = "AAAA";
}
