package ru.pelraro.utils.json.modifier

class PrioritizedValues {

    // Strict values are set by an explicit index ("key[0]"), solid values come from whole arrays.
    // When building, strict values are written first, then solid values.
    private val solidValues = mutableMapOf<Int, Any>()
    private val strictValues = mutableMapOf<Int, Any>()

    fun addStrict(index: Int, value: Any) {
        strictValues[index] = value
    }

    fun addSolid(index: Int, value: Any) {
        solidValues[index] = value
    }

    /**
     * Sorted by index, so gaps collapse: indices 0 and 5 give two elements.
     */
    fun getStrictValues(): Collection<Any> = strictValues.toSortedMap().values

    fun getSolidValues(): Collection<Any> = solidValues.toSortedMap().values

    /**
     * While false, a plain array may still be merged into these values.
     */
    fun hasSolidValues(): Boolean = solidValues.isNotEmpty()

}
