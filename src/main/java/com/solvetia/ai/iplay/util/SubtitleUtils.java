/*
 * Parses SRT text into a list of timed cues held in a static field. showSubtitle then looks up the
 * cue covering the video position each time it is called. Loading replaces the whole list at once;
 * showing only reads it.
 */
package com.solvetia.ai.iplay.util;

import android.widget.TextView;
import android.widget.VideoView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an SRT subtitle file and shows the line that belongs to the player's current position.
 */
public class SubtitleUtils {

    /**
     * Hours may have any number of digits, and milliseconds may follow a comma or a dot.
     */
    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");

    private static List<Cue> cues = new ArrayList<Cue>();

    static class Cue {
        long start;
        long end;
        String text;
    }

    /** Replaces the loaded subtitles with the cues of the SRT text in the stream. */
    public static void loadSubtitles(InputStream in) throws IOException {
        List<Cue> list = new ArrayList<Cue>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            Cue cue = null;
            String line;
            // A timing line starts a new cue, the following non-blank lines become its text joined
            // by newlines, and a blank line ends it. Lines outside a cue, such as the cue numbers,
            // are dropped.
            while ((line = reader.readLine()) != null) {
                // Strips a byte-order mark, which would otherwise sit in front of the first line
                // and could keep it from matching.
                line = line.replace("\uFEFF", "").trim();
                Matcher m = TIME_LINE.matcher(line);
                if (m.find()) {
                    cue = new Cue();
                    cue.start = toMillis(m, 1);
                    cue.end = toMillis(m, 5);
                    cue.text = "";
                    list.add(cue);
                } else if (line.length() == 0) {
                    cue = null;
                } else if (cue != null) {
                    cue.text = cue.text.length() == 0 ? line : cue.text + "\n" + line;
                }
            }
        } finally {
            reader.close();
        }
        // Assigned only after the whole stream was read, so a read error leaves the earlier
        // subtitles in place.
        cues = list;
    }

    /** Shows the cue at the video's position in the text view, or nothing between cues. */
    public static void showSubtitle(VideoView videoView, TextView textView) {
        long pos = videoView.getCurrentPosition();
        String text = "";
        for (Cue cue : cues) {
            // Both ends are inclusive, and the first matching cue wins when cues overlap.
            if (pos >= cue.start && pos <= cue.end) {
                text = cue.text;
                break;
            }
        }
        textView.setText(text);
    }

    private static long toMillis(Matcher m, int group) {
        // For "01:02:03,456" this gives 3,600,000 + 120,000 + 3,000 + 456 = 3,723,456 ms.
        return Long.parseLong(m.group(group)) * 3600000L
                + Long.parseLong(m.group(group + 1)) * 60000L
                + Long.parseLong(m.group(group + 2)) * 1000L
                + Long.parseLong(m.group(group + 3));
    }
}
