/*
 * Exercises BinnaryClock's clocks, frames, main program, selection dialog and applet on a live AWT
 * display, reading back what is drawn instead of trusting fields. Tests get clocks by name or
 * number and halt their threads so the display stays fixed. They then paint each dot into an image
 * and compare its centre colour and the label texts with the current time. Shared helpers close
 * every shown ClockFrame after each test, answer the dialog while main runs on another thread, act
 * as an applet host, and start child JVMs where exit behaviour matters. NAMES, NUMBERS and KINDS
 * are read by the same index k, so all three must stay in the same order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 *  Tests the clocks, the program and the applet on a real display (run under xvfb-run).
 */
public class BinnaryClockTest {
    /**
     * Index k ties a name, a type constant and an expected layout; reordering one array without
     * the others makes every type test compare the wrong expectations.
     */
    static final String[] NAMES = {"plain", "grouped", "packedGrouped", "easyGrouped"};
    static final int[] NUMBERS = {BinnaryClock.Clock.PLAIN, BinnaryClock.Clock.GROUPED,
                                  BinnaryClock.Clock.PACKED_GROUPED, BinnaryClock.Clock.EASY_GROUPED};
    /** What kind(...) gives for each clock type, in the order of NAMES. */
    static final String[] KINDS = {"6", "8 labelled", "6 labelled", "8 easy labelled"};

    /**
     * Runs after every test so windows left behind by a failing test do not appear in the next
     * test's list of titles.
     */
    @After
    public void closeWindows() {
        closeShownClocks();
    }

    @Test
    public void eachClockShowsTheTimeOfItsDraw() {
        for (int k = 0; k < NAMES.length; k++) {
            BinnaryClock.Clock c = BinnaryClock.Clock.getClock(NAMES[k]);
            // Halting first stops the clock's own thread from redrawing while the dots are read,
            // so only the drawTime call below sets them.
            c.halt();
            assertEquals(NAMES[k], KINDS[k], kind(c));
            int[] t;
            // Redraws until the time did not change across the draw; if the clock passes from
            // 12:00:59 to 12:01:00 between now() and drawTime, the loop repeats so t matches what
            // was drawn.
            do {
                t = now();
                c.drawTime();
            } while (!Arrays.equals(t, now()));

            // Rows are hours, minutes and seconds, the order now() returns, so u indexes dots,
            // labels and t alike.
            Component[][] dots = {c.h, c.min, c.sec};
            Component[] labels = {c.hL, c.minL, c.secL};
            for (int u = 0; u < 3; u++) {
                int n = dots[u].length;
                String shown = "";
                // Reads from the highest index down, so the last dot becomes the leftmost, most
                // significant character, matching bits.
                for (int i = n - 1; i >= 0; i--) {
                    shown += shines(dots[u][i]) ? "1" : "0";
                }
                String value = String.format("%02d", t[u]);
                // In pure binary the whole value spans n dots; 13 hours on 6 dots gives 001101,
                // and labelled layouts show "001101 - 13".
                if (c.real_binnary) {
                    assertEquals(NAMES[k], bits(t[u], n), shown);
                    if (KINDS[k].contains("labelled")) {
                        assertEquals(NAMES[k], bits(t[u], n) + " - " + value, text(labels[u]));
                    }
                } else {
                    // The upper half of the dots holds the tens, the lower half the units.
                    assertEquals(NAMES[k], bits(t[u] / 10, 4) + bits(t[u] % 10, 4), shown);
                    // For 37 the label reads "0011 - 37 - 0111": the tens bits, the two-digit
                    // value, then the units bits.
                    assertEquals(NAMES[k], bits(t[u] / 10, 4) + " - " + value + " - " + bits(t[u] % 10, 4),
                                 text(labels[u]));
                }
            }
        }
    }

    @Test
    public void clocksByNumberMatchTheirNames() {
        for (int k = 0; k < NUMBERS.length; k++) {
            BinnaryClock.Clock c = BinnaryClock.Clock.getClock(NUMBERS[k]);
            c.halt();
            assertEquals(NAMES[k], KINDS[k], kind(c));
            // The frame builds its own clock; halting and disposing it at once leaves no window or
            // thread behind.
            BinnaryClock.ClockFrame f = new BinnaryClock.ClockFrame(NUMBERS[k]);
            f.c.halt();
            f.dispose();
            assertEquals(NAMES[k], KINDS[k], kind(f.c));
        }
        // Number 4 must be rejected both by the clock factory and by the frame constructor.
        assertThrows(IllegalArgumentException.class, () -> BinnaryClock.Clock.getClock(4));
        assertThrows(IllegalArgumentException.class, () -> new BinnaryClock.ClockFrame(4));
    }

    @Test
    public void mainOpensAWindowPerName() throws Exception {
        BinnaryClock.main(new String[] {"plain", "easyGrouped"});
        // main must leave exactly one shown frame per argument, with these titles.
        assertEquals(Arrays.asList("Plain BinnaryClock", "easy Grouped BinnaryClock"), closeShownClocks());

        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                                                  () -> BinnaryClock.ClockFrame.raiseClockFrame("digital"));
        assertTrue(e.getMessage(), e.getMessage().startsWith("digital kann nicht"));
        // main prints the message and exits with 1, which only a child JVM shows.
        Process p = java("BinnaryClock", "digital");
        String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        // Reading stderr to its end before waitFor keeps the child from blocking on a full pipe.
        assertEquals(1, p.waitFor());
        assertTrue(err, err.contains("digital kann nicht"));
    }

    @Test
    public void closingTheLastWindowStopsItsClockAndEndsTheProgram() throws Exception {
        // The JVM ends only once the window is disposed and the clock's thread has stopped.
        Process p = java(getClass().getName());
        // The timeout keeps a hanging child from stalling the suite; destroyForcibly kills it, and
        // the assertion fails before exitValue is asked of a running process.
        boolean ended = p.waitFor(30, TimeUnit.SECONDS);
        p.destroyForcibly();
        assertTrue("the program still runs after its last window closed", ended);
        assertEquals(0, p.exitValue());
    }

    /** Run in a child JVM: opens a clock through main, then closes it as its close box would. */
    public static void main(String[] args) {
        BinnaryClock.main(new String[] {"grouped"});
        for (Frame f : Frame.getFrames()) {
            // WINDOW_CLOSING is the event a close box sends; the parent test expects this JVM to
            // exit with 0 within 30 seconds afterwards.
            f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
        }
    }

    @Test
    public void dialogOpensTheTickedClocks() throws Exception {
        assertEquals(Arrays.asList("Plain BinnaryClock", "easy Grouped BinnaryClock"),
                     answerDialog("OK", "Plain", "easy Grouped"));
        // Pressing Abbrechen must open no clock even though a box is ticked.
        assertEquals(Collections.emptyList(), answerDialog("Abbrechen", "Grouped"));
    }

    @Test
    public void appletShowsTheClockOfItsTypeUntilStopped() {
        assertEquals(KINDS[0], kind(startAndStopApplet("plain")));
        // With no "type" parameter the applet shows the grouped layout, KINDS[1].
        assertEquals(KINDS[1], kind(startAndStopApplet(null)));
        assertThrows(IllegalArgumentException.class, () -> startAndStopApplet("digital"));
    }

    /** Does the host's part: init with the parameter "type", start, stop, start again, stop; gives the applet's clock. */
    static BinnaryClock.Clock startAndStopApplet(String type) {
        BinnaryClock applet = new BinnaryClock();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return name.equals("type") ? type : null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) {}
        });
        applet.init();
        applet.start();
        assertSame(applet.c, applet.getComponent(0));
        // The thread is captured before stop so its liveness can be checked afterwards; after the
        // second start it is read anew from applet.c.t.
        Thread clock = applet.c.t;
        applet.stop();
        assertFalse(clock.isAlive());
        applet.start();
        clock = applet.c.t;
        assertTrue(clock.isAlive());
        applet.stop();
        assertFalse(clock.isAlive());
        return applet.c;
    }

    /** Runs main with no arguments, ticks the boxes, presses the button; gives the clock windows it opened. */
    static List<String> answerDialog(String button, String... ticks) throws Exception {
        // main returns only once the dialog is answered, so it runs on its own thread while this
        // one answers.
        Thread program = new Thread(() -> BinnaryClock.main(new String[0]));
        program.start();
        Dialog ask = null;
        // Polls every 100 ms, at most 100 times (about 10 seconds), for a showing dialog.
        for (int i = 0; ask == null; i++) {
            assertTrue("no dialog", i < 100);
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing()) ask = (Dialog) w;
            }
        }
        assertEquals("Welche Binäre Uhr wollen sie?", ask.getTitle());
        for (Component k : ask.getComponents()) {
            if (k instanceof Checkbox && Arrays.asList(ticks).contains(((Checkbox) k).getLabel())) {
                ((Checkbox) k).setState(true);
            }
        }
        for (Component k : ask.getComponents()) {
            if (k instanceof Button && ((Button) k).getLabel().equals(button)) {
                // Dispatches the click on the event dispatch thread and waits for it, as a real
                // button press would be handled.
                EventQueue.invokeAndWait(() -> k.dispatchEvent(
                        new ActionEvent(k, ActionEvent.ACTION_PERFORMED, ((Button) k).getActionCommand())));
            }
        }
        // Waits at most 5 seconds; if the dialog stayed open, main is still alive and the test
        // fails.
        program.join(5000);
        assertFalse("the dialog is still open", program.isAlive());
        return closeShownClocks();
    }

    /** Disposes the shown clock windows and halts their clocks; gives their titles. */
    static List<String> closeShownClocks() {
        List<String> titles = new ArrayList<>();
        for (Frame f : Frame.getFrames()) {
            // getFrames also lists disposed frames, so only showing ClockFrames are counted and
            // closed.
            if (f instanceof BinnaryClock.ClockFrame && f.isShowing()) {
                titles.add(f.getTitle());
                f.dispose();
                ((BinnaryClock.ClockFrame) f).c.halt();
            }
        }
        return titles;
    }

    /** Dots a unit, "easy" for the tens-and-units form, "labelled" where the layout holds time labels. */
    static String kind(BinnaryClock.Clock c) {
        boolean labelled = false;
        for (Component k : c.getComponents()) {
            // A Panel among the clock's children marks a layout with time labels.
            labelled |= k instanceof Panel;
        }
        // Counts the hour dots, so plain yields "6" and easyGrouped "8 easy labelled".
        return ((Component[]) c.h).length + (c.real_binnary ? "" : " easy") + (labelled ? " labelled" : "");
    }

    /** Paints the dot as the window would and reads the colour at its centre. */
    static boolean shines(Component dot) {
        // The dot is sized to the 9×9 image so that pixel (4,4) lies at its centre.
        dot.setSize(9, 9);
        BufferedImage image = new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB);
        dot.paint(image.getGraphics());
        // Only the exact colour Clock.on counts as lit; any other colour reads as off.
        return image.getRGB(4, 4) == BinnaryClock.Clock.on.getRGB();
    }

    /** The label texts of a time label, with single spaces between them. */
    static String text(Component timeLabel) {
        String text = "";
        for (Component l : ((Container) timeLabel).getComponents()) {
            // Joins the texts with single spaces and no leading space, matching the expected label
            // strings.
            text += (text.isEmpty() ? "" : " ") + ((Label) l).getText();
        }
        return text;
    }

    static String bits(int value, int n) {
        String b = Integer.toBinaryString(value);
        // Left-pads to n digits, so bits(5, 4) gives "0101"; a value needing more than n bits
        // makes repeat get a negative count and throw.
        return "0".repeat(n - b.length()) + b;
    }

    static int[] now() {
        // One Calendar read takes all three fields from one instant, so hours, minutes and seconds
        // belong together.
        Calendar c = Calendar.getInstance();
        return new int[] {c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    static Process java(String... args) throws Exception {
        // Uses the running JVM's java binary and class path, so the child loads the same classes
        // as the tests.
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command).start();
    }
}
