package ru.albenix.amru.utils.spans

/**
 * The target of a Formatter: each formatted argument that equals the first of a pair gets that
 * pair's spans, each pair once and in order; all other text is appended plain.
 */
class SpannableAppendable(private val creator: SpannableStringCreator,
                          vararg spanParts: Pair<Any?, Iterable<Any>>) : Appendable {
    private val parts = spanParts.toMutableList()

    override fun append(csq: CharSequence?): Appendable = apply {
        val text = csq ?: "null"
        val part = parts.firstOrNull { it.first.toString() == text.toString() }
        if (part != null) {
            parts.remove(part)
            creator.append(text, part.second)
        } else {
            creator.append(text)
        }
    }

    override fun append(csq: CharSequence?, start: Int, end: Int): Appendable = append((csq ?: "null").subSequence(start, end))

    override fun append(c: Char): Appendable = append(c.toString())
}
