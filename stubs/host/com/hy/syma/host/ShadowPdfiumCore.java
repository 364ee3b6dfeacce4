/*
 * Host stand-in: a Robolectric shadow of the PDF viewer's PdfiumCore (com.github.mhiew:pdfium-android),
 * whose PDF engine is a native library that can't load on the host JVM. This is not app code. Its
 * native methods are done with Apache PDFBox: a document opens from the descriptor it is given (a
 * file that is no PDF fails as the native engine fails it), pages report their size and render into
 * the viewer's bitmaps. Registered for the runner and the tests in com/hy/syma/robolectric.properties.
 */
package com.hy.syma.host;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(className = "com.shockwave.pdfium.PdfiumCore", isInAndroidSdk = false)
public class ShadowPdfiumCore {
    /** Open documents by handle; a page's handle is its document's handle times 65536 plus its index. */
    private static final Map<Long, PDDocument> documents = new ConcurrentHashMap<>();
    private static final Map<Integer, byte[]> descriptors = new ConcurrentHashMap<>();
    private static final AtomicInteger handles = new AtomicInteger();

    /** The descriptor's bytes are read (the host's FileDescriptor has no "descriptor" field to hand on). */
    @Implementation
    protected static int getNumFd(ParcelFileDescriptor fd) {
        try {
            byte[] bytes = new FileInputStream(fd.getFileDescriptor()).readAllBytes();
            int number = handles.incrementAndGet();
            descriptors.put(number, bytes);
            return number;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected long nativeOpenDocument(int fd, String password) throws IOException {
        byte[] bytes = descriptors.remove(fd);
        if (bytes == null) throw new IOException("file not in PDF format or corrupted");
        PDDocument document = Loader.loadPDF(bytes, password);
        long handle = handles.incrementAndGet();
        documents.put(handle, document);
        return handle;
    }

    /** As the engine's, but the descriptor is left open: closing one on the host needs java.io opened to Robolectric. */
    @Implementation
    protected void closeDocument(PdfDocument document) throws IOException {
        synchronized (ReflectionHelpers.getStaticField(PdfiumCore.class, "lock")) { // the engine's lock, as rendering takes it
            PDDocument d = documents.remove((long) ReflectionHelpers.getField(document, "mNativeDocPtr"));
            if (d != null) d.close();
        }
    }

    @Implementation
    protected int nativeGetPageCount(long document) {
        return documents.get(document).getNumberOfPages();
    }

    @Implementation
    protected long nativeLoadPage(long document, int index) {
        return document * 65536 + index;
    }

    private static PDRectangle box(long page) {
        return documents.get(page / 65536).getPage((int) (page % 65536)).getMediaBox();
    }

    @Implementation
    protected Size nativeGetPageSizeByIndex(long document, int index, int dpi) {
        PDRectangle b = box(document * 65536 + index);
        return new Size((int) (b.getWidth() * dpi / 72), (int) (b.getHeight() * dpi / 72));
    }

    /** Draws the page at drawWidth x drawHeight pixels, shifted by startX, startY, into the bitmap. */
    @Implementation
    protected void nativeRenderPageBitmap(long page, Bitmap bitmap, int dpi, int startX, int startY,
                                          int drawWidth, int drawHeight, boolean annotations) throws IOException {
        PDDocument d = documents.get(page / 65536);
        float scale = drawWidth / box(page).getWidth();
        BufferedImage image = new PDFRenderer(d).renderImage((int) (page % 65536), scale, ImageType.ARGB);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int px = x - startX, py = y - startY;
                if (px >= 0 && py >= 0 && px < image.getWidth() && py < image.getHeight() && px < drawWidth && py < drawHeight) {
                    pixels[y * w + x] = image.getRGB(px, py);
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
