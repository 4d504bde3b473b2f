// Stand-in for the Lanlavo printer SDK's word book presence entry (com.lanlavo.sdk.printer.entity.wordcard.WordbookExist).

package com.lanlavo.sdk.printer.entity.wordcard;

public class WordbookExist {
    private boolean exist;
    private int bookType;
    private long bookId;

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }
}
