/*
 * Stands in for PdfRenderer under Robolectric. The constructor reads the whole document once and
 * keeps its page count and page size in fields. The page shadow reads those fields back through
 * Shadow.extract on its renderer. Pages are real PdfRenderer.Page objects whose own constructor is
 * shadowed by BlankPage, and nothing is ever drawn on them.
 */
package com.netease.financial.testing;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric's native runtime has no PDF renderer: this one opens the file, takes its page count
 * and page size from it, and draws blank pages (robolectric.properties names this).
 */
@Implements(PdfRenderer.class)
public class BlankPdfRenderer {
    @RealObject
    private PdfRenderer renderer;
    private int pageCount;
    private int width;
    private int height;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        String document;
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            // ISO-8859-1 maps every byte to one char, so binary streams survive and the patterns
            // see the raw bytes.
            document = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        if (!document.startsWith("%PDF-")) {
            throw new IOException("not a PDF document");
        }
        // The \b keeps /Pages out of the count: the s after /Page is a word character, so only
        // single page objects match.
        Matcher pages = Pattern.compile("/Type\\s*/Page\\b").matcher(document);
        while (pages.find()) {
            pageCount++;
        }
        Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)").matcher(document);
        boolean found = box.find();
        // Only the first MediaBox counts, and every page gets its size: [0 0 595 842] gives 595 by
        // 842. Boxes written with decimals don't match the integer groups, and with no match the
        // fixed defaults apply.
        width = found ? Integer.parseInt(box.group(3)) - Integer.parseInt(box.group(1)) : 612;
        height = found ? Integer.parseInt(box.group(4)) - Integer.parseInt(box.group(2)) : 792;
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Builds a real Page through its constructor, which lands in BlankPage; the index is not
        // checked against the page count.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, from(PdfRenderer.class, renderer), from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class BlankPage {
        private BlankPdfRenderer document;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            document = Shadow.extract(renderer);
        }

        @Implementation
        protected int getWidth() {
            return document.width;
        }

        @Implementation
        protected int getHeight() {
            return document.height;
        }

        /**
         * Draws nothing, so the destination bitmap keeps whatever it already held.
         */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
