package com.valrivex.keywheel.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

/**
 * Pure word-wrap used for radial slot labels ({@code |} forces a line break). The pixel
 * measure is injected. A single word wider than the slot is force-split mid-word. Overflow
 * past {@code maxLines} truncates the last kept line with an ellipsis.
 */
public final class LabelWrap {
    private LabelWrap() {}

    /** The compact-summary view of a label: {@code |} as spaces, words single-spaced. */
    public static String flat(String text) {
        if (text == null) return null;
        return text.replace('|', ' ').replaceAll("\\s+", " ").trim();
    }

    /** Wrap {@code text} to at most {@code maxLines} lines of pixel width {@code maxW}. */
    public static List<String> wrap(String text, int maxW, int maxLines, ToIntFunction<String> width) {
        List<String> all = new ArrayList<>();
        if (text == null || maxLines < 1) return all;
        // The -1 limit keeps empty parts, so "a||b" yields a blank middle line. Leading and
        // trailing blanks are stripped below.
        for (String part : text.split("\\|", -1)) {
            String line = "";
            for (String word : part.trim().split("\\s+")) {
                if (word.isEmpty()) continue;
                String cand = line.isEmpty() ? word : line + " " + word;
                if (width.applyAsInt(cand) <= maxW) {
                    line = cand;
                } else {
                    if (!line.isEmpty()) all.add(line);
                    // the word alone is wider than the slot: split it across lines
                    while (word.length() > 1 && width.applyAsInt(word) > maxW) {
                        int n = fit(word, maxW, width);
                        all.add(word.substring(0, n));
                        word = word.substring(n);
                    }
                    line = word;
                }
            }
            // A part with no words still adds an empty line, which is how "||" produces a blank
            // line.
            all.add(line);
        }
        // no leading/trailing blank lines (a leading | must not shift the label)
        while (!all.isEmpty() && all.get(0).isEmpty()) all.remove(0);
        while (!all.isEmpty() && all.get(all.size() - 1).isEmpty()) all.remove(all.size() - 1);
        if (all.size() <= maxLines) return all;
        List<String> out = new ArrayList<>(all.subList(0, maxLines));
        String last = out.get(maxLines - 1);
        // Characters are dropped until "line..." fits. This can shrink the line to just "...".
        while (!last.isEmpty() && width.applyAsInt(last + "...") > maxW)
            last = last.substring(0, last.length() - 1);
        out.set(maxLines - 1, last.trim() + "...");
        return out;
    }

    /** Longest prefix (>=1 char) whose measured width fits. */
    private static int fit(String s, int maxW, ToIntFunction<String> width) {
        // At least one character is always taken, so the splitting loop always makes progress.
        int n = 1;
        while (n < s.length() && width.applyAsInt(s.substring(0, n + 1)) <= maxW) n++;
        return n;
    }
}
