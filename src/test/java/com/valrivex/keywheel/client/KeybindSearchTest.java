/*
 * Pins the exact scores KeybindSearch.score gives each query against one mapping whose name
 * varies, with category Movement, key W and id key.forward; -1 means no match.
 */
package com.valrivex.keywheel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class KeybindSearchTest {
    private static int score(String q, String name) {
        return KeybindSearch.score(q, name, "Movement", "W", "key.forward");
    }

    @Test
    void ranksAnExactKeyOverANamePrefixOverContainsAndNeedsEveryToken() {
        assertEquals(0, score("  ", "Walk Forwards"));
        assertEquals(35, score("w", "Walk Forwards"));
        assertEquals(30, score("forw", "Walk Forwards"));
        assertEquals(20, score("alk", "Walk Forwards"));
        // 60 is twice the 30 that the single name-prefix token "forw" scores, while one token that
        // hits nothing ("jump") sinks the whole query to -1.
        assertEquals(60, score("walk forw", "Walk Forwards"));
        assertEquals(-1, score("walk jump", "Walk Forwards"));
    }

    @Test
    void anAtTokenMatchesOnlyCategoryOrId() {
        // "@move" is a prefix of the category and "@mvmt" only its letters in order, worth 3;
        // "@walk" hits the name, which @ tokens do not look at.
        assertEquals(12, score("@move", "Walk Forwards"));
        assertEquals(3, score("@mvmt", "Walk Forwards"));
        assertEquals(-1, score("@walk", "Walk Forwards"));
    }

    @Test
    void looseSubsequenceScoresBelowARealHitAndOnlyFromAWordStart() {
        int loose = score("wfd", "Walk Forwards");
        assertTrue(loose >= 0 && loose < KeybindSearch.LOOSE, "" + loose);
        // "lkf" is in order but starts mid-word, so it fails; "wsx" fails because no x occurs in
        // any field.
        assertEquals(-1, score("lkf", "Walk Forwards"));
        assertEquals(-1, score("wsx", "Walk Forwards"));
    }
}
