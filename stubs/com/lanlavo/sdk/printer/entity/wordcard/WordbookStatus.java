// Stand-in for the Lanlavo printer SDK's word book study settings (com.lanlavo.sdk.printer.entity.wordcard.WordbookStatus).

package com.lanlavo.sdk.printer.entity.wordcard;

public class WordbookStatus {
    private int bookType;
    private long bookId;
    private int studyMode;
    private int wordNum;
    private boolean needPhrase;
    private boolean needSynonym;
    private boolean needExample;

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public int getStudyMode() {
        return studyMode;
    }

    public void setStudyMode(int studyMode) {
        this.studyMode = studyMode;
    }

    public int getWordNum() {
        return wordNum;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }

    public boolean isNeedPhrase() {
        return needPhrase;
    }

    public void setNeedPhrase(boolean needPhrase) {
        this.needPhrase = needPhrase;
    }

    public boolean isNeedSynonym() {
        return needSynonym;
    }

    public void setNeedSynonym(boolean needSynonym) {
        this.needSynonym = needSynonym;
    }

    public boolean isNeedExample() {
        return needExample;
    }

    public void setNeedExample(boolean needExample) {
        this.needExample = needExample;
    }
}
