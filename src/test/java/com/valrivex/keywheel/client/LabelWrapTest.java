/*
 * Tests LabelWrap with String::length as the width function, so maxW counts characters.
 */
package com.valrivex.keywheel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class LabelWrapTest {
    private static List<String> wrap(String text, int maxW, int maxLines) {
        return LabelWrap.wrap(text, maxW, maxLines, String::length);
    }

    @Test
    void wrapsWordsBreaksOnBarsAndKeepsInnerBlankLines() {
        assertEquals(List.of("open the", "door"), wrap("open the door", 8, 3));
        // A bar forces a break: leading and trailing bars add no line, but the empty line between
        // two adjacent bars is kept.
        assertEquals(List.of("a", "", "b"), wrap("|a||b|", 8, 3));
        assertEquals(List.of(), wrap(null, 8, 3));
    }

    @Test
    void splitsAWordWiderThanTheSlotAndEndsOverflowWithAnEllipsis() {
        assertEquals(List.of("abcd", "efgh", "ij"), wrap("abcdefghij", 4, 3));
        // "one" fills line one and "two three" would need a third line, so line two is cut to "t"
        // so that it plus the ellipsis fits width 4.
        assertEquals(List.of("one", "t..."), wrap("one two three", 4, 2));
    }

    @Test
    void flatTurnsBarsToSingleSpaces() {
        assertEquals("Introduce to all near", LabelWrap.flat(" Introduce|to  all near|"));
    }
}
