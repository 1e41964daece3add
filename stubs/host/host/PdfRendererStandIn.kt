/*
 * Stand-in for Android's PdfRenderer, which has no PDF engine under Robolectric: a Robolectric shadow
 * that reads the page count and each page's MediaBox (in points) from the PDF the descriptor holds and
 * renders blank pages (the bitmap keeps what the caller filled it with). Tests use it with
 * @Config(shadows = [PdfRendererStandIn::class, PdfRendererStandIn.Page::class]).
 */
package host

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfRenderer::class)
class PdfRendererStandIn {
    @RealObject private lateinit var renderer: PdfRenderer
    private lateinit var input: ParcelFileDescriptor
    private var pageSizes = emptyList<Pair<Int, Int>>()

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        val text = FileInputStream(input.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1)
        if (!text.startsWith("%PDF-")) throw IOException("file not in PDF format or corrupted")
        val box = Regex("""/MediaBox\s*\[\s*([-\d.]+)\s+([-\d.]+)\s+([-\d.]+)\s+([-\d.]+)\s*]""")
        fun size(dictionary: String) = box.find(dictionary)?.destructured?.let { (left, bottom, right, top) ->
            (right.toFloat() - left.toFloat()).toInt() to (top.toFloat() - bottom.toFloat()).toInt()
        }
        // A page without its own MediaBox takes the one its page tree gives (the first in the file).
        val inherited = size(text) ?: (612 to 792)
        pageSizes = Regex("""obj(.*?)endobj""", RegexOption.DOT_MATCHES_ALL).findAll(text).map { it.groupValues[1] }
            .filter { Regex("""/Type\s*/Page(?![A-Za-z])""").containsMatchIn(it) }.map { size(it) ?: inherited }.toList()
        this.input = input
    }

    @Implementation
    protected fun getPageCount() = pageSizes.size

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page {
        require(index in pageSizes.indices) { "Invalid page index" }
        return ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java, ClassParameter.from(PdfRenderer::class.java, renderer), ClassParameter.from(Int::class.javaPrimitiveType, index),
        )
    }

    /** The renderer owns the descriptor it was given and closes it. */
    @Implementation
    protected fun close() = input.close()

    @Implements(PdfRenderer.Page::class)
    class Page {
        private var index = 0
        private var size = 0 to 0

        @Implementation
        protected fun __constructor__(renderer: PdfRenderer, index: Int) {
            this.index = index
            size = Shadow.extract<PdfRendererStandIn>(renderer).pageSizes[index]
        }

        @Implementation
        protected fun getIndex() = index

        @Implementation
        protected fun getWidth() = size.first

        @Implementation
        protected fun getHeight() = size.second

        /** A blank page: nothing is drawn onto [destination]. */
        @Implementation
        protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) = Unit

        @Implementation
        protected fun close() = Unit
    }
}
