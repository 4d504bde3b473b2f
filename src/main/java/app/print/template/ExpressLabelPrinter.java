/*
 * Lays out a CPCL express label on a PrintPP_CPCL page from a QrCodeEntity's express detail, in
 * bands separated by full-width lines, and returns the printer's send result. Null fields print as
 * empty text.
 */
package app.print.template;

import android.text.TextUtils;

import cn.gov.obdavio.ns.wz.career.express.entity.QrCodeEntity;

import com.qr.print.PrintPP_CPCL;

/**
 * Express label, 72 x 100 mm at 8 dots/mm (576 x 800 dots): short address, waybill number with
 * its QR code, recipient, sender, goods and weight.
 */
public class ExpressLabelPrinter {

    private static final int WIDTH = 576;
    private static final int HEIGHT = 800;
    /** CPCL font 24: 24-dot GBK font. */
    private static final int FONT = 24;

    private ExpressLabelPrinter() {
    }

    /**
     * Builds the label and sends it; false when there is nothing to print or the send fails.
     */
    public static boolean print(PrintPP_CPCL printer, QrCodeEntity entity) {
        // Without a printer, entity or express detail, nothing is sent and false is returned.
        if (printer == null || entity == null || entity.getExpressDetail() == null) {
            return false;
        }
        QrCodeEntity.ExpressDetailBean d = entity.getExpressDetail();
        // Waybill number: the mail number if non-empty, else the express number, else the entity's
        // barcode, which may itself be null or empty.
        String waybill = !TextUtils.isEmpty(d.getMailNo()) ? d.getMailNo()
                : !TextUtils.isEmpty(d.getExpressNum()) ? d.getExpressNum() : entity.getBarcode();

        printer.pageSetup(WIDTH, HEIGHT);
        printer.drawText(16, 16, text(d.getShortAddress()), FONT, 2);
        // Band dividers run at y = 96, 280, 424 and 568, all within the 800-dot page.
        printer.drawLine(0, 96, WIDTH, 96, 2);

        printer.drawText(16, 112, "运单号：" + text(waybill), FONT, 0);
        // The QR code, at x = 400 to the right of the waybill text, is drawn only when a waybill
        // exists; the label still prints without it.
        if (!TextUtils.isEmpty(waybill)) {
            printer.drawQrCode(400, 112, waybill, 6);
        }
        printer.drawLine(0, 280, WIDTH, 280, 2);

        // Text lines in a band are 40 dots apart, leaving room for the 24-dot font.
        printer.drawText(16, 296, "收：" + text(d.getRecipientName()) + "  " + text(d.getRecipientPhone()), FONT, 0);
        printer.drawText(16, 336, text(d.getReceiveArea()), FONT, 0);
        printer.drawText(16, 376, text(d.getReceiveDetailAddress()), FONT, 0);
        printer.drawLine(0, 424, WIDTH, 424, 2);

        printer.drawText(16, 440, "寄：" + text(d.getSendName()) + "  " + text(d.getSendPhone()), FONT, 0);
        printer.drawText(16, 480, text(d.getSendArea()), FONT, 0);
        printer.drawText(16, 520, text(d.getSendDetailAddress()), FONT, 0);
        printer.drawLine(0, 568, WIDTH, 568, 2);

        printer.drawText(16, 584, "物品：" + text(d.getGoodsName()), FONT, 0);
        printer.drawText(16, 624, "重量：" + text(d.getWeight()), FONT, 0);
        printer.drawText(16, 664, "网点：" + text(d.getConsigneeBranchCode()), FONT, 0);
        return printer.print();
    }

    /**
     * Maps null to empty so concatenated labels never print "null".
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }
}
