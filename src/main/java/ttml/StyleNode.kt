/*
 * Rendering at one time walks the tree twice. First, collectText appends the text of active nodes
 * to one builder per region and records each node's span range. Then applyStyles lays each node's
 * style over that range. applyStyles must follow collectText for the same time and output map,
 * because it reads the spanStart and spanEnd left by that pass. collectEventTimes gathers the
 * times at which the output can change, and collectImages lists the active image ids by region.
 */
package ttml

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.util.Pair
import cues.CueItemBuilder
import java.util.TreeSet

// A node of a TTML document: an element (p, span, br, div...) or, with text, a text run. Times are in
// microseconds, -1 when unset; a node without a region is in its parent's ("" at the top). A style id names
// a global style: a span laid over the node's text, a RemovableSpan marking text to take out.
class StyleNode(
    private val tag: String,
    private val text: String?,
    private val start: Long,
    private val end: Long,
    val regionId: String?,
    private val imageId: String?,
    private val styleId: String?,
    private val children: List<StyleNode>,
) {
    /**
     * These are the offsets of this node's text in its region's builder, set by the latest
     * collectText pass and read by applyStyles.
     */
    private var spanStart = 0
    private var spanEnd = 0

    /**
     * A node is active from start inclusive to end exclusive, and an unset bound of -1 leaves that
     * side open. For example, with start 1000 and end 2000 the node is active at 1000 but not at
     * 2000.
     */
    private fun isActive(timeUs: Long) = (start == -1L || start <= timeUs) && (end == -1L || timeUs < end)

    /**
     * Creates a region's entry with an empty SpannableStringBuilder on its first write, so a
     * region that gets no text has no entry.
     */
    private fun builder(out: MutableMap<String, CueItemBuilder>, region: String) =
        out.getOrPut(region) { CueItemBuilder().apply { text = SpannableStringBuilder() } }.text as SpannableStringBuilder

    fun collectEventTimes(out: TreeSet<Long>, insideParagraph: Boolean) {
        // Times count only inside a paragraph (a p node or any node below one) or on a div that
        // carries an image. Other nodes only pass their paragraph status down.
        val paragraph = insideParagraph || tag == "p"
        if (paragraph || (tag == "div" && imageId != null)) {
            // The TreeSet keeps the times sorted and drops repeats, so shared boundaries appear
            // once.
            if (start != -1L) out.add(start)
            if (end != -1L) out.add(end)
        }
        children.forEach { it.collectEventTimes(out, paragraph) }
    }

    fun collectImages(timeUs: Long, regionId: String?, out: MutableList<Pair<String, String>>) {
        // An inactive node hides its whole subtree, even children whose own times would make them
        // active.
        if (!isActive(timeUs)) return
        val region = this.regionId ?: regionId ?: ""
        if (imageId != null) out.add(Pair(region, imageId))
        children.forEach { it.collectImages(timeUs, region, out) }
    }

    fun collectText(timeUs: Long, insideParagraph: Boolean, regionId: String?, out: MutableMap<String, CueItemBuilder>) {
        if (!isActive(timeUs)) return
        val region = this.regionId ?: regionId ?: ""
        // The range starts at the builder's length before this node writes. For example, if the
        // builder holds "Hi\n" and this span adds "yo", spanStart is 3 and spanEnd is 5.
        spanStart = out[region]?.text?.length ?: 0
        when {
            // Text outside a paragraph is dropped, which leaves this node's range empty, so
            // applyStyles sets no span for it.
            text != null -> if (insideParagraph) builder(out, region).append(text)
            tag == "br" -> builder(out, region).append('\n')
            else -> {
                children.forEach { it.collectText(timeUs, insideParagraph || tag == "p", region, out) }
                // Each paragraph ends with a newline after all of its children's text.
                if (tag == "p") builder(out, region).append('\n')
            }
        }
        spanEnd = out[region]?.text?.length ?: 0
    }

    fun applyStyles(timeUs: Long, globalStyles: Map<String, *>, regions: Map<String, RegionStyle>, regionId: String?, out: MutableMap<String, CueItemBuilder>) {
        if (!isActive(timeUs)) return
        val region = this.regionId ?: regionId ?: ""
        val style = styleId?.let { globalStyles[it] }
        val text = out[region]?.text as SpannableStringBuilder?
        if (style is CharacterStyle && text != null && spanEnd > spanStart) {
            // A fresh RemovableSpan keeps the span recognizable by its class. Other styles are
            // wrapped so that each range gets its own span object, because setting the same object
            // again on a Spannable would move it rather than add a second span.
            val span = if (style is RemovableSpan) RemovableSpan() else CharacterStyle.wrap(style)
            text.setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Children inherit this node's region as their fallback.
        children.forEach { it.applyStyles(timeUs, globalStyles, regions, region, out) }
    }
}
