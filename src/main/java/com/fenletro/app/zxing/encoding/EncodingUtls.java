/*
 * Renders a 400 by 500 pixel card with a white background, the title at the top left, a QR code
 * for the content in the middle, and the name centred below in lines of up to 15 characters. The
 * code uses high error correction, UTF-8 text and a margin of 5 modules. It is copied pixel by
 * pixel into its own bitmap and then drawn onto the card.
 */
package com.fenletro.app.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class EncodingUtls {

    private static final String CHARSET = "UTF-8";
    private static final String FORMAT_NAME = "JPG";

    private static final int QRCODE_SIZE = 314;

    /**
     * 生成二维码(QRCode)图片
     *
     * @param content 二维码存储内容
     * @param title   二维码图片标题
     * @param name    二维码图片名字
     */
    public static Bitmap createImage(String content, String title, String name) {
        Bitmap bitmap = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);


        Canvas ca = new Canvas(bitmap);
        //白色背景填满画布
        ca.drawRect(0, 0, 400, 500, paint);
        /**获取字体的宽高*/
        Rect bounds = new Rect();

        /**设置标题*/
        paint.setColor(Color.BLACK);
        paint.setTextSize(30);
        // Only the height is used here: a title 22 px tall gets baseline 22 / 2 + 10 = 21.
        paint.getTextBounds(title, 0, title.length(), bounds);//标题的宽高
        // 设置文字开始的位置
        float textX = 44;
        int testY = bounds.height() / 2 + 10;
        ca.drawText(title, textX, testY, paint);

        //生成二维码
        Bitmap twoDimensinCodeBitmap = null;
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, CHARSET);
        hints.put(EncodeHintType.MARGIN, 5);
        BitMatrix bitMatrix;
        try {
            // 400 * 0.916 = 366.4, truncated to a 366 px square.
            int size = (int) (400 * 0.916);
            bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);

            int bitMatrixWidth = bitMatrix.getWidth();

            int bitMatrixHeight = bitMatrix.getHeight();

            twoDimensinCodeBitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < bitMatrixHeight; y++) {
                for (int x = 0; x < bitMatrixWidth; x++) {
                    // 判断该像素点是否为黑色
                    int color = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    twoDimensinCodeBitmap.setPixel(x, y, color);
                }

            }


        } catch (Exception e) {
            // The failure is only printed; the QR bitmap stays null, and the card is returned
            // without a code.
            e.printStackTrace();
        }
        /**将二维码放入画布*/
        paint.setColor(Color.BLACK);
        // Integer division gives (400 - 366) / 2 = 17, which centres a 366 px code horizontally;
        // drawn from y 50, it ends at 416, above the name text.
        float QRcodeX = (400 - 366) / 2;
        float QRcodeY = 50;
        if (twoDimensinCodeBitmap != null) {
            ca.drawBitmap(twoDimensinCodeBitmap, QRcodeX, QRcodeY, paint);
        }
        /**设置文字*/
        paint.setColor(Color.BLACK);
        paint.setTextSize(22);//文字尺寸


        int fontWidth = 15;//一行文字最多字数
        // For a 20-character name, ceil(20 / 15) = 2 lines, holding characters 0 to 14 and then 15
        // to 19. An empty name gives 0 lines, so nothing is drawn.
        double lines = Math.ceil(Double.valueOf(name.length()) / Double.valueOf(fontWidth));


        for (int i = 0; i < lines; i++) {
            String line;
            if (i == lines - 1) {
                line = name.substring(i * fontWidth, name.length());
            } else {
                line = name.substring(i * fontWidth, (i + 1) * fontWidth);
            }
            paint.getTextBounds(line, 0, line.length(), bounds);//文字的宽高 设置开始测绘的位置 0到文字的长度
            // Centres each line on x = 200; successive baselines step down 27 px, the 22 px text
            // size plus a 5 px gap, starting near 426.
            textX = 200 - bounds.width() / 2;
            testY = 426 + i * 22 + i * 5 + bounds.height() / 2;
            ca.drawText(line, textX, testY, paint);
        }
        ca.save();
        ca.restore();


        return bitmap;

    }
}
