/*
 * Builds the app's placeholder resource files under RES. main creates the two output folders,
 * parses each DRAWABLES row into numbers and an RGB colour for drawable, then gives each SOUNDS
 * entry a pitch from its position for wav. drawable paints one shape on a transparent image,
 * optionally centres a word in it, and saves a PNG; luminance picks that word's colour. wav builds
 * a complete WAV file in memory, using le for the header's multi-byte fields, then writes it in
 * one go.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Makes the app's placeholder art and sounds: one plain solid shape per drawable (PNG, with a word
 * where a button has no label) and a short tone per sound (WAV). Run from the project's root:
 * java tools/Placeholders.java
 */
public class Placeholders {
    /**
     * A relative path, so output lands under whatever folder the program is started from; the
     * trailing slash is needed because file names are appended directly.
     */
    static final String RES = "src/main/res/";

    // name, shape (rect, round, circle, frame), width, height, colour, word
    static final String[][] DRAWABLES = {
        {"board_bg", "rect", "640", "560", "263859", ""},
        {"board_frame", "frame", "640", "560", "FFD54F", ""},
        {"board_frame_square", "frame", "480", "480", "FFD54F", ""},
        {"button_bg_b", "round", "256", "256", "3949AB", ""},
        {"button_close", "circle", "128", "128", "E53935", "Back"},
        {"button_close_press", "circle", "128", "128", "FF8A80", "Back"},
        {"button_defauld", "round", "128", "128", "37474F", ""},
        {"button_fast_disable", "circle", "128", "128", "9E9E9E", ""},
        {"button_mode_lock_bg", "round", "256", "256", "616161", ""},
        {"button_mode_selected_bg", "round", "256", "256", "2E7D32", ""},
        {"button_mode_up_bg", "round", "256", "256", "5C6BC0", ""},
        {"button_mute_off", "circle", "128", "128", "43A047", "Sound"},
        {"button_mute_on", "circle", "128", "128", "757575", "Mute"},
        {"button_mute_press", "circle", "128", "128", "FFD54F", "Sound"},
        {"button_ok_g", "circle", "128", "128", "43A047", "OK"},
        {"button_ok_y", "circle", "128", "128", "FFD54F", "OK"},
        {"button_play_disable", "circle", "128", "128", "616161", "Play"},
        {"button_play_g", "circle", "128", "128", "43A047", "Play"},
        {"button_play_y", "circle", "128", "128", "FFD54F", "Play"},
        {"chip_bg", "rect", "96", "96", "1E2A44", ""},
        {"chip_busy_p", "circle", "96", "96", "8E24AA", ""},
        {"chip_empty", "circle", "96", "96", "CFD8DC", ""},
        {"chip_lock0", "rect", "96", "96", "455A64", ""},
        {"chip_lock1", "rect", "96", "96", "546E7A", ""},
        {"chip_o_g", "circle", "96", "96", "43A047", "O"},
        {"chip_winner_o_g", "circle", "96", "96", "B9F6CA", "O"},
        {"chip_winner_x_r", "circle", "96", "96", "FF8A80", "X"},
        {"chip_x_g", "circle", "96", "96", "9CCC65", "X"},
        {"chip_x_r", "circle", "96", "96", "E53935", "X"},
        {"dialog_alert_bg", "round", "512", "352", "546E7A", ""},
        {"dialog_bg", "round", "512", "352", "ECEFF1", ""},
        {"dialog_icon_alert", "circle", "128", "128", "FB8C00", "!"},
        {"dialog_icon_hig_score", "circle", "128", "128", "FFD54F", "Top"},
        {"icon_chip_o_gy", "circle", "96", "96", "9E9E9E", "O"},
        {"icon_chip_o_r", "circle", "96", "96", "43A047", "O"},
        {"icon_chip_x_gy", "circle", "96", "96", "9E9E9E", "X"},
        {"icon_chip_x_r", "circle", "96", "96", "E53935", "X"},
        {"icon_coins_y", "circle", "96", "96", "FFD54F", "$"},
        {"icon_movements_r", "circle", "96", "96", "E53935", "#"},
        {"icon_movements_y", "circle", "96", "96", "FFD54F", "#"},
        {"icon_score_y", "circle", "96", "96", "FFD54F", "*"},
        {"icon_time_r", "circle", "160", "128", "E53935", "Time"},
        {"level_icon_bg", "rect", "185", "160", "263859", ""},
        {"level_icon_cell_busy", "rect", "25", "25", "8E24AA", ""},
        {"level_icon_cell_lock", "rect", "25", "25", "455A64", ""},
        {"level_icon_cell_o", "circle", "25", "25", "43A047", ""},
        {"level_icon_cell_unlock", "circle", "25", "25", "CFD8DC", ""},
        {"level_icon_cell_x", "circle", "25", "25", "E53935", ""},
        {"level_icon_time", "circle", "40", "40", "FB8C00", ""},
        {"main_button_bg_lock", "round", "512", "128", "616161", ""},
        {"main_button_lock", "round", "512", "128", "3949AB", ""},
        {"main_icon_robot_g", "circle", "128", "128", "43A047", "Bot"},
        {"menu_button_invitation_alert_off_y", "circle", "128", "128", "8D6E63", "Inv"},
        {"menu_button_invitation_alert_on_y", "circle", "128", "128", "FFD54F", "Inv"},
        {"mode_classic_x3_gy", "rect", "160", "128", "9E9E9E", "3"},
        {"mode_classic_x4_gy", "rect", "160", "128", "9E9E9E", "4"},
        {"mode_icon_online_freinds", "rect", "160", "128", "26A69A", "Friend"},
        {"mode_icon_online_random", "rect", "160", "128", "7E57C2", "Random"},
        {"mode_lock", "rect", "160", "128", "424242", "Lock"},
        {"player_bg", "round", "512", "320", "5C6BC0", ""},
        {"player_bg_select", "round", "512", "320", "00796B", ""},
        {"player_status_bg", "round", "512", "320", "5C6BC0", ""},
        {"player_status_off_bg", "round", "512", "320", "757575", ""},
        {"status_icon_connected", "circle", "96", "96", "43A047", "On"},
        {"status_icon_disconnected", "circle", "96", "96", "757575", "Off"},
        {"status_icon_mode", "circle", "96", "96", "5C6BC0", "?"},
        {"status_icon_mode_x3", "circle", "96", "96", "5C6BC0", "3"},
        {"status_icon_mode_x4", "circle", "96", "96", "5C6BC0", "4"},
        {"status_icon_mode_x5", "circle", "96", "96", "5C6BC0", "5"},
        {"timer_bar_green", "rect", "64", "16", "43A047", ""},
        {"timer_bar_yellow", "rect", "64", "16", "FFD54F", ""},
        {"timer_bg", "round", "512", "96", "263859", ""},
        {"timer_bg_warning", "round", "512", "96", "B71C1C", ""},
        {"toast_bg", "round", "512", "128", "263238", ""},
    };

    /**
     * The only alternative to white for the word on a drawable; drawable compares its contrast
     * against white's.
     */
    static final Color DARK = new Color(0x1B2A49);

    /**
     * Order matters: a sound's pitch comes from its index, so inserting a name here shifts the
     * pitch of every later sound; sound_tictoc at index 15 gets 330 + 40 × 15 = 930 Hz.
     */
    static final String[] SOUNDS = {
        "sound_chip_lock", "sound_chip_o", "sound_chip_unlock", "sound_chip_win", "sound_chip_x",
        "sound_clear", "sound_click", "sound_error", "sound_game_over", "sound_player_selected_o",
        "sound_player_selected_x", "sound_robot_bit", "sound_status_full", "sound_status_start",
        "sound_status_win", "sound_tictoc", "sound_timebot_robot", "sound_timebot_x",
        "sound_triqui_one_point", "sound_triqui_two_point", "sound_warning", "timeout", "warnning",
    };

    public static void main(String[] args) throws IOException {
        // Set before any image is drawn so the Graphics2D work runs without a display.
        System.setProperty("java.awt.headless", "true");
        // mkdirs returns false when the folder already exists; the result is ignored, and a folder
        // that cannot be made shows up later as an IOException on write.
        new File(RES + "drawable-nodpi").mkdirs();
        new File(RES + "raw").mkdirs();
        for (String[] d : DRAWABLES) {
            // Row layout is name, shape, width, height, hex colour, word. The colour parses as RGB
            // with no alpha byte, so every shape is opaque; "263859" becomes 0x263859. A malformed
            // number throws and stops the run, leaving files already written in place.
            drawable(d[0], d[1], Integer.parseInt(d[2]), Integer.parseInt(d[3]), new Color(Integer.parseInt(d[4], 16)), d[5]);
        }
        for (int i = 0; i < SOUNDS.length; i++) {
            // Pitches rise 40 Hz per sound, starting at 330 Hz.
            wav(SOUNDS[i], 330 + 40 * i);
        }
    }

    static void drawable(String name, String shape, int w, int h, Color color, String word) throws IOException {
        // ARGB keeps pixels outside the shape transparent: circle and rounded corners, and the
        // inside of a frame.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        switch (shape) {
            case "circle": g.fillOval(0, 0, w, h); break;
            // The corner arc is a quarter of the shorter side; a 512×128 button gets 32.
            case "round": g.fillRoundRect(0, 0, w, h, Math.min(w, h) / 4, Math.min(w, h) / 4); break;
            case "frame":
                // Line thickness is 1/40 of the shorter side but at least 4; the 640×560 frame
                // gets 14. A stroke is centred on its path, so the t/2 offset and w − t size keep
                // the whole line inside the image.
                int t = Math.max(4, Math.min(w, h) / 40);
                g.setStroke(new BasicStroke(t));
                g.drawRect(t / 2, t / 2, w - t, h - t);
                break;
            // "rect" and any unrecognised shape name fill the whole image.
            default: g.fillRect(0, 0, w, h);
        }
        if (!word.isEmpty()) {
            // Dark or white text, whichever stands out more from the colour (WCAG contrast ratio).
            double light = luminance(color);
            // White's luminance is 1, so 1.05 / (light + 0.05) is white's contrast ratio. For red
            // E53935, luminance is about 0.198: dark scores about 3.4 and white about 4.2, so
            // white wins.
            g.setColor((light + 0.05) / (luminance(DARK) + 0.05) > 1.05 / (light + 0.05) ? DARK : Color.WHITE);
            // Starts at half the image height and shrinks one point at a time until the word fits
            // 80% of the width, but never below 6, so a long word on a small image may still
            // overflow.
            int size = h / 2;
            Font font = new Font(Font.SANS_SERIF, Font.BOLD, size);
            FontMetrics metrics = g.getFontMetrics(font);
            while (metrics.stringWidth(word) > w * 0.8 && size > 6) {
                font = new Font(Font.SANS_SERIF, Font.BOLD, --size);
                metrics = g.getFontMetrics(font);
            }
            g.setFont(font);
            // x centres the measured width; y places the line box's top at (h − height) / 2, and
            // adding the ascent moves it to the baseline drawString expects.
            g.drawString(word, (w - metrics.stringWidth(word)) / 2, (h - metrics.getHeight()) / 2 + metrics.getAscent());
        }
        // Frees the graphics context once all drawing is done; the image keeps its pixels for
        // writing.
        g.dispose();
        ImageIO.write(image, "png", new File(RES + "drawable-nodpi/" + name + ".png"));
    }

    /** The WCAG relative luminance of a colour. */
    static double luminance(Color color) {
        // Scales each 0–255 channel to 0–1.
        double[] rgb = {color.getRed() / 255.0, color.getGreen() / 255.0, color.getBlue() / 255.0};
        for (int i = 0; i < 3; i++) {
            // Undoes sRGB gamma: small values use the linear segment, larger ones the power curve.
            rgb[i] = rgb[i] <= 0.03928 ? rgb[i] / 12.92 : Math.pow((rgb[i] + 0.055) / 1.055, 2.4);
        }
        // Green is weighted most, blue least, matching how bright each channel looks.
        return 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
    }

    /** A tenth of a second of a sine tone, 8 kHz, 8-bit mono PCM. */
    static void wav(String name, int hertz) throws IOException {
        // 8000 / 10 gives 800 samples, one byte each.
        int rate = 8000, samples = rate / 10;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes());
        // RIFF size counts everything after this field: 36 header bytes plus 800 data bytes, 836.
        le(out, 36 + samples, 4);
        out.write("WAVEfmt ".getBytes());
        // fmt chunk length 16, then format 1 (uncompressed PCM) and 1 channel.
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        // Byte rate equals the sample rate because each sample is one byte; then block align 1 and
        // 8 bits per sample.
        le(out, rate, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.write("data".getBytes());
        // Data length is 800, one byte per sample.
        le(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            // 8-bit WAV samples are unsigned with 128 as silence; amplitude 60 keeps values
            // between 68 and 188, inside a byte.
            out.write((int) (128 + 60 * Math.sin(2 * Math.PI * hertz * i / rate)));
        }
        // try-with-resources closes the file even when the write fails.
        try (FileOutputStream file = new FileOutputStream(RES + "raw/" + name + ".wav")) {
            out.writeTo(file);
        }
    }

    /**
     * Writes the low bytes first, as WAV headers require; 836 in 4 bytes gives 0x44, 0x03, 0x00,
     * 0x00.
     */
    static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xFF);
        }
    }
}
