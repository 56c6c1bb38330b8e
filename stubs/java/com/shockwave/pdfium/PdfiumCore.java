// Stand-in for pdfium-android's PdfiumCore (the served aar needs android.support and a native library), with the
// members the app's PDF view code calls: it reads the pages and their sizes (MediaBox, inherited through the page
// tree) from the PDF itself and draws each page as a plain white page (no text).
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)endobj", Pattern.DOTALL);
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private final int dpi;

    public PdfiumCore(Context context) {
        dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Reads the document (the password is not used: encrypted documents are not read). */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        String text;
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd)) {
            text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Map<String, String> objects = new HashMap<>();
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            objects.put(object.group(1), object.group(2));
        }
        Matcher root = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R").matcher(text);
        String catalog = null;
        while (root.find()) {
            catalog = objects.get(root.group(1));
        }
        Matcher pages = catalog == null ? null : Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R").matcher(catalog);
        if (!text.startsWith("%PDF") || pages == null || !pages.find()) {
            throw new IOException("Not a PDF document");
        }
        List<float[]> sizes = new ArrayList<>();
        addPages(objects, pages.group(1), null, sizes);
        return new PdfDocument(sizes);
    }

    /** Adds the page sizes of a node of the page tree, in order (a node without Kids is a page). */
    private static void addPages(Map<String, String> objects, String number, float[] inherited, List<float[]> sizes) {
        String node = objects.get(number);
        Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)").matcher(node);
        float[] size = box.find() ? new float[]{
                Math.abs(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
                Math.abs(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)))} : inherited;
        Matcher kids = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]").matcher(node);
        if (!kids.find()) {
            sizes.add(size);
            return;
        }
        Matcher kid = REF.matcher(kids.group(1));
        while (kid.find()) {
            addPages(objects, kid.group(1), size, sizes);
        }
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pageSizes.size();
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        return pageIndex;
    }

    /** The page's width in pixels at the screen's density. */
    public int getPageWidth(PdfDocument doc, int index) {
        return (int) (doc.pageSizes.get(index)[0] * dpi / 72);
    }

    /** The page's height in pixels at the screen's density. */
    public int getPageHeight(PdfDocument doc, int index) {
        return (int) (doc.pageSizes.get(index)[1] * dpi / 72);
    }

    /** Draws the page as a white page at the given place and size on the bitmap. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX,
                                 int drawSizeY) {
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(bitmap).drawRect(startX, startY, startX + drawSizeX, startY + drawSizeY, white);
    }

    public void closeDocument(PdfDocument doc) {
    }
}
