/*
 * Turns a drawn pattern into its digit text and back, and hashes that text. patternToString and
 * stringToPattern invert each other for the digits 0 to 8, so saved text can be turned back into
 * cells. patternToSha1 hashes the patternToString text, so two patterns with the same digits give
 * the same hex.
 */
package com.quavetia.water.drop.lock.screen.pattren.view;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * A pattern as text: one digit a cell, row * 3 + column, in the order drawn ("0125" for instance).
 */
public class PatternUtils {

    public static String patternToString(List<PatternView.Cell> pattern) {
        StringBuilder text = new StringBuilder();
        for (PatternView.Cell cell : pattern) {
            text.append(cell.row * 3 + cell.column);
        }
        return text.toString();
    }

    public static List<PatternView.Cell> stringToPattern(String string) {
        List<PatternView.Cell> pattern = new ArrayList<PatternView.Cell>();
        for (char digit : string.toCharArray()) {
            // Only the characters 0 to 8 name a grid cell: '7' minus '0' is 7, giving row 7 / 3 =
            // 2 and column 7 % 3 = 1.
            int index = digit - '0';
            pattern.add(new PatternView.Cell(index / 3, index % 3));
        }
        return pattern;
    }

    /** The SHA-1 of the pattern's text, as lower-case hex. */
    public static String patternToSha1(List<PatternView.Cell> pattern) {
        try {
            // The text holds only ASCII digits, so the bytes hashed are the same under any default
            // charset.
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(patternToString(pattern).getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02x pads each byte to two hex digits, so the 20 bytes of SHA-1 always give 40
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is rethrown unchecked and callers
            // need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
