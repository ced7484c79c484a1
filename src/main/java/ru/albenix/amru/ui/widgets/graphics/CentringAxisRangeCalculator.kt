package ru.albenix.amru.ui.widgets.graphics

//Вычисляем диапазон значений такой, что
// - диапазон состоит из определённого числа строк
// - норма находится посередине диапазона
class CentringAxisRangeCalculator(
        private val origin: AxisRangeCalculator,
        private val minStep: Int,
        private val lineCount: Int
): AxisRangeCalculator {
    /**
     * Example with minStep 10: origDiff 90 and corDiff 40 give padding 25. That becomes 20, min
     * moves down 30 and max up 20, so the width stays 90.
     */
    override fun computeRange(yValues: List<Int>): Range {
        //Считаем диапазон
        var origDiff = origin.computeRange(yValues).diff()
        val corRange = computeCorrectedRange(minStep, yValues)
        val corDiff = corRange.diff()
        //Если исходный диапазон оказался слишком узким.
        if (origDiff - corDiff < minStep * 2) origDiff += minStep * (lineCount - 1)
        //Если результируюший диапазон слишком маленький для нужного числа строк, расширям его.
        //Расширям и сужает диапазон в одну и другую сторону
        var padding = (origDiff - corDiff) / 2
        var possibleMin = corRange.min - padding
        //Сдвигаем увижную границу на половину шага сетки, чтоб получить минимально корректное значение
        if (padding % minStep != 0) {
            padding -= minStep / 2
            //Сдвигаем и видимую минимальную границу
            possibleMin -=  minStep / 2
        }
        return localeRange(possibleMin, corRange.max + padding, origDiff)
    }
}
