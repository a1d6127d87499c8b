package com.valrivex.keywheel.client;

import java.util.Locale;

/**
 * Fuzzy keyword matching for the keybind picker search.
 */
public final class KeybindSearch {
    private KeybindSearch() {}

    /** Minimum score of a real (non-fuzzy) hit. */
    public static final int LOOSE = 5;

    /**
     * Score one entry against the query; every whitespace-separated token must hit somewhere
     * (AND). A token scores highest on an exact key match, then a name prefix or word start,
     * then name contains, category contains, key contains and id contains. A token starting
     * with {@code @} matches only category or id. Tokens of two or more letters may fall back
     * to a loose subsequence match. Returns -1 for no match.
     */
    public static int score(String query, String name, String category, String key, String id) {
        String q = lower(query).trim();
        // A blank query scores every entry 0, so the whole list shows and no fuzzy pruning
        // happens.
        if (q.isEmpty()) return 0;
        String n = lower(name);
        String c = lower(category);
        String k = lower(key);
        String i = lower(id);
        int total = 0;
        // Token scores add up. For example, "open inv" against "Open Inventory" gives 30 for the
        // prefix plus 30 for the word start, 60 in total.
        for (String tok : q.split("\\s+")) {
            if (tok.isEmpty()) continue;
            if (tok.startsWith("@")) {
                String t = tok.substring(1);
                // A bare "@" is ignored rather than failing the match.
                if (t.isEmpty()) continue;
                if (c.contains(t) || i.contains(t)) total += 12;
                else if (t.length() >= 2 && subsequence(t, c)) total += 3;
                else return -1;
                continue;
            }
            int best = -1;
            // Each check raises the token score to its maximum, so an exact key match (35) beats a
            // name prefix (30).
            if (n.startsWith(tok) || wordStarts(n, tok)) best = 30;
            else if (n.contains(tok)) best = 20;
            if (k.equals(tok)) best = Math.max(best, 35);
            else if (k.contains(tok)) best = Math.max(best, 10);
            if (c.contains(tok)) best = Math.max(best, 12);
            if (i.contains(tok)) best = Math.max(best, 8);
            // Loose fuzzy (close subsequence) ranks below LOOSE, so it is dropped when real hits exist.
            if (best < 0 && tok.length() >= 2 && tightSubsequence(tok, n)) best = 4;
            if (best < 0) return -1;
            total += best;
        }
        return total;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static boolean wordStarts(String hay, String tok) {
        // match at the start or right after a non-alphanumeric character
        for (int at = hay.indexOf(tok); at >= 0; at = hay.indexOf(tok, at + 1))
            if (at == 0 || !Character.isLetterOrDigit(hay.charAt(at - 1))) return true;
        return false;
    }

    /** Subsequence starting at a word start, within a span of four times the token length. */
    private static boolean tightSubsequence(String tok, String hay) {
        int maxSpan = tok.length() * 4;
        // Each occurrence of the first character is tried, but only at word starts. For example,
        // "inv" must complete within 12 characters of that start.
        for (int start = hay.indexOf(tok.charAt(0)); start >= 0; start = hay.indexOf(tok.charAt(0), start + 1)) {
            if (start > 0 && Character.isLetterOrDigit(hay.charAt(start - 1))) continue;
            int j = 1;
            for (int x = start + 1; x < hay.length() && j < tok.length() && x - start < maxSpan; x++)
                if (hay.charAt(x) == tok.charAt(j)) j++;
            if (j == tok.length()) return true;
        }
        return false;
    }

    private static boolean subsequence(String tok, String hay) {
        int j = 0;
        for (int x = 0; x < hay.length() && j < tok.length(); x++)
            if (hay.charAt(x) == tok.charAt(j)) j++;
        return j == tok.length();
    }
}
