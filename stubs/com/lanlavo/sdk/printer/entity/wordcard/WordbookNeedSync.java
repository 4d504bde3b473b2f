// Stand-in for the Lanlavo printer SDK's word book sync-needed entry (com.lanlavo.sdk.printer.entity.wordcard.WordbookNeedSync).

package com.lanlavo.sdk.printer.entity.wordcard;

public class WordbookNeedSync {
    private boolean needSync;
    private int bookType;
    private long bookId;

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }
}
