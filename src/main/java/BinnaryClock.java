/*
 * Shows the current time as a binary clock in AWT, either inside an applet or in standalone
 * frames. Clock is a Panel of round Dot canvases, with one group each for hours, minutes and
 * seconds, and optional TimeLabel rows that repeat each value as bit strings and as a decimal
 * number. Its own thread calls drawTime, sleeps a second and repeats, switching dots and label
 * texts each time. The clock factories build the dot arrays and the layout, draw once and only
 * then start that thread, and halt stops it again. ClockFrame wraps one clock in a window that
 * halts it on close, Ask lets the user tick which kinds to open, and main and the applet lifecycle
 * methods choose among these paths.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.NumberFormat;
import java.util.Calendar;

/**
 *  Eine Klasse, die Dots anzeigt.
 */
public class BinnaryClock extends Applet {
	/**
	 * The single clock shown by the applet; init creates it, and start and stop drive its refresh
	 * thread.
	 */
	Clock c;

    /**
     *  Eine Klasse, die einen Abstandhalter darstellt
     *
     */
    private static class Spacer extends Canvas {
        /**
         * Fixed size reported as both minimum and preferred size; each getter returns a copy, so a
         * layout manager that changes the returned object does not alter this one.
         */
        Dimension d;

        public Spacer(Dimension size) {
            d = size;
        }

        public Dimension getMinimumSize() {
            return new Dimension(d);
        }

        public Dimension getPreferredSize() {
            return new Dimension(d);
        }
    }

    /**
     *  Zeigt eine Bin&auml;re Uhr an.
     *
     */
    public static class Clock extends Panel implements Runnable {
        /**
         * Colour of a lit dot; off colours an unlit one, and bg fills the panel, labels and the
         * corners around each oval.
         */
        static final Color on = new Color(50, 50, 255);
        /**
         * bin_time colours the bit-string label text, time the decimal text.
         */
        static final Color bin_time = new Color(50, 50, 255);
        static final Color time = new Color(50, 255, 50);
        static final Color off = new Color(50, 50, 100);
        static final Color bg = new Color(0, 0, 0);
        /**
         * Refresh thread running run(); halt sets it to null, which also ends the run loop's
         * condition.
         */
        Thread t;
        /**
         * True when each dot group shows the whole value in binary (plain, grouped, packed
         * grouped), false for the easy mode that codes tens and ones digits separately; drawTime
         * branches on it, and it decides the TimeLabel field count, so the two always agree.
         */
        boolean real_binnary;

        /**
         *  Diese Klasse dient nur der Darstellung der Zeit-Labels
         *  auf der Bin&auml;ren Uhr
         *
         */
        private static class TimeLabel extends Panel {
            /**
             * Left, middle and right texts; in two-field mode zwei is never added to the panel,
             * and only eins and drei are shown.
             */
            Label eins = new Label("-");
            Label zwei = new Label("-");
            Label drei = new Label("-");
            /**
             * Fixed at construction; selects which setText overload may be called.
             */
            boolean three_out = false;

            public TimeLabel() {
                this(false);
            }

            /**
             * Three fields lay out as bits, separator, decimal, separator, bits; two fields as
             * bits, separator, decimal. The start texts set the width each label asks for, e.g.
             * "00000000" matches the eight-bit string drawTime writes for the grouped clock.
             */
            public TimeLabel(boolean three_fields) {
                three_out = three_fields;

                GridBagLayout gl = new GridBagLayout();
                setLayout(gl);
                
                GridBagConstraints normal = new GridBagConstraints();
                normal.anchor = GridBagConstraints.CENTER;
                normal.fill = GridBagConstraints.HORIZONTAL;
                normal.weightx = 1;
                normal.weighty = 0;
                
                GridBagConstraints right = new GridBagConstraints();
                right.anchor = GridBagConstraints.CENTER;
                right.fill = GridBagConstraints.HORIZONTAL;
                right.weightx = 1;
                right.weighty = 0;
                // REMAINDER ends the grid row, so the rightmost label always closes it.
                right.gridwidth = GridBagConstraints.REMAINDER;
                
                Font f = new Font("Monospaced", Font.BOLD, 12);
                if (three_fields) {
                    eins.setText("0000");
                    eins.setBackground(bg);
                    eins.setForeground(bin_time);
                    eins.setAlignment(Label.CENTER);
                    eins.setFont(f);
                    gl.setConstraints(eins, normal);
                    add(eins);
                    
                    Label spacer = new Label("-");
                    spacer.setBackground(bg);
                    spacer.setForeground(bin_time);
                    spacer.setAlignment(Label.CENTER);
                    spacer.setFont(f);
                    gl.setConstraints(spacer, normal);
                    add(spacer);
                    
                    zwei.setText("00");
                    zwei.setBackground(bg);
                    zwei.setForeground(time);
                    zwei.setAlignment(Label.CENTER);
                    zwei.setFont(f);
                    gl.setConstraints(zwei, normal);
                    add(zwei);
                    
                    spacer = new Label("-");
                    spacer.setBackground(bg);
                    spacer.setForeground(bin_time);
                    spacer.setAlignment(Label.CENTER);
                    spacer.setFont(f);
                    gl.setConstraints(spacer, normal);
                    add(spacer);
                    
                    drei.setText("0000");
                    drei.setBackground(bg);
                    drei.setForeground(bin_time);
                    drei.setAlignment(Label.CENTER);
                    drei.setFont(f);
                    gl.setConstraints(drei, right);
                    add(drei);
                } else {
                    eins.setText("00000000");
                    eins.setBackground(bg);
                    eins.setForeground(bin_time);
                    eins.setAlignment(Label.CENTER);
                    eins.setFont(f);
                    gl.setConstraints(eins, normal);
                    add(eins);
                    
                    Label spacer = new Label("-");
                    spacer.setBackground(bg);
                    spacer.setForeground(bin_time);
                    spacer.setAlignment(Label.CENTER);
                    spacer.setFont(f);
                    gl.setConstraints(spacer, normal);
                    add(spacer);
                    
                    drei.setText("00");
                    drei.setBackground(bg);
                    drei.setForeground(time);
                    drei.setAlignment(Label.CENTER);
                    drei.setFont(f);
                    gl.setConstraints(drei, right);
                    add(drei);
                }
            }

            /**
             * Used in full binary mode; calling it on a three-field label throws
             * IllegalArgumentException and changes no text.
             */
            public void setText(String left, String right) {
                if (three_out) {
                    throw new IllegalArgumentException("call setText(String, String, String) if constructing with three fields");
                } else {
                    eins.setText(left);
                    drei.setText(right);
                }
            }

            /**
             * Used in easy mode with tens bits, decimal value and ones bits; calling it on a
             * two-field label throws IllegalArgumentException.
             */
            public void setText(String left, String mid, String right) {
                if (!three_out) {
                    throw new IllegalArgumentException("call setText(String, String) if constructing with two fields");
                } else {
                    eins.setText(left);
                    zwei.setText(mid);
                    drei.setText(right);
                }
            }

            /**
             * Width is the sum of the three field labels and height the tallest of them; the "-"
             * separator labels are not counted.
             */
            public Dimension getMinimumSize() {
                Dimension m = zwei.getMinimumSize();
                Dimension r = drei.getMinimumSize();
                Dimension l = eins.getMinimumSize();
                
                return new Dimension(r.width + m.width + l.width, Math.max(r.height, Math.max(m.height, l.height)));
            }

            public Dimension getPreferredSize() {
                Dimension m = zwei.getPreferredSize();
                Dimension r = drei.getPreferredSize();
                Dimension l = eins.getPreferredSize();
                
                return new Dimension(r.width + m.width + l.width, Math.max(r.height, Math.max(m.height, l.height)));
            }
        }
        /**
         *  Eine Klasse, die einen leuchtenden Punkt darstellt
         *
         */
        private static class Dot extends Canvas {
            /**
             * Whether paint uses the lit or the unlit colour.
             */
            boolean shining;

            public Dot() {
                this(false);
            }

            public Dot(boolean shining) {
                this.shining = shining;
                setBackground(bg);
                setForeground(on);
            }

            /**
             * Clears the whole cell first, then draws the dot, so switching colour fully replaces
             * the old oval.
             */
            public void paint(Graphics g) {
                g.setColor(bg);
                g.fillRect(0, 0, getWidth(), getHeight());

                if (shining) g.setColor(on);
                else g.setColor(off);
                // Inset by one pixel on each side so neighbouring dots keep a gap; the oval
                // stretches with the cell, so a non-square cell gives an ellipse.
                g.fillOval(1, 1, getWidth() -2, getHeight() -2);
            }

            public Dimension getMinimumSize() {
                return new Dimension(5, 5);
            }

            public Dimension getPreferredSize() {
                // The large preferred size decides how big pack makes a frame, while the small
                // minimum lets the grid shrink far below it.
                return new Dimension(55, 55);
            }

            public void setShining(boolean b) {
                // Repaints only on a change, so dots whose bit stays the same are not redrawn each
                // second.
                if (shining != b) {
                    shining = b;
                    repaint();
                }
            }

            public boolean getShining() {
                return shining;
            }
        }

        

        /**
         * Filled by the factories and null until then, while drawTime dereferences every element.
         * In full binary, index i shows bit i of the value; in easy mode, index i shows bit i of
         * the ones digit and index i + length/2 bit i of the tens digit.
         */
        Dot[] h = null;
        Dot[] min = null;
        Dot[] sec = null;
        /**
         * Always created by the constructor, but only the grouped layouts add them to the panel;
         * drawTime updates them in either case.
         */
        TimeLabel hL;
        TimeLabel minL;
        TimeLabel secL;
        /**
         * Clock kinds used by getClock(int), ClockFrame and Ask; a separate set from the BIG,
         * PACKED and EASY modes of getGroupedClock.
         */
        static final int PLAIN = 0;
        static final int GROUPED = 1;
        static final int PACKED_GROUPED = 2;
        static final int EASY_GROUPED = 3;

        /**
         *  Liefert die Bin&auml;re Uhr zum angegebenen Typ.
         *
         */
        public static Clock getClock(String what) {
            // Null falls back to the grouped clock, so the applet runs without a type parameter;
            // any other unknown text throws.
            if (what == null || what.equals("grouped")) {
                return getGroupedClock(BIG);
            } else if (what.equals("packedGrouped")) {
                return getGroupedClock(PACKED);
            } else if (what.equals("plain")) {
                return getClock();
            } else if (what.equals("easyGrouped")) {
                return getGroupedClock(EASY);
            } else {
                throw new IllegalArgumentException(what + " kann nicht als "
                                                 + "Parameter interpretiert werden.\n"
                                                 + "Möglich sind: plain, grouped, packedGrouped und easyGrouped");
            }
        }

        /**
         *  Liefert die Bin&auml;re Uhr zum angegebenen Typ.
         *
         */
        public static Clock getClock(int what) {
            // Same mapping as the text version, keyed by the kind constants; any other number
            // throws.
            if (what == GROUPED) {
                return getGroupedClock(BIG);
            } else if (what == PACKED_GROUPED) {
                return getGroupedClock(PACKED);
            } else if (what == PLAIN) {
                return getClock();
            } else if (what == EASY_GROUPED) {
                return getGroupedClock(EASY);
            } else {
                throw new IllegalArgumentException(what + " kann nicht als "
                                                 + "Parameter interpretiert werden.");
            }
        }

        /**
         *  Leerer Konstruktor.
         *
         */
        private Clock() {
            // The plain clock is always full binary, so its labels have two fields.
            this(true);
        }
        
        /**
         *  Privater Konstruktor, der die TimeLabels und den Thread erzeugt
         *
         *  @param full_bin	Handelt es sich um eine Bin&auml;re Darstellung (true) oder um eine leichtere (false).
         */
        private Clock(boolean full_bin) {
            // The TimeLabels get three fields exactly when full_bin is false, matching the
            // three-argument setText calls drawTime makes in that case.
            setBackground(bg);
            setForeground(on);
            real_binnary = full_bin;
            hL = new TimeLabel(!full_bin);
            minL = new TimeLabel(!full_bin);
            secL = new TimeLabel(!full_bin);
            // The thread is created here (and anew by the applet's start after a stop); the
            // factories start it after filling h, min and sec, because drawTime indexes those
            // arrays and would fail on null.
            t = new Thread(this);
        }

        /**
         *  Liefert die gew&uuml;hnlich gruppierte Bin&auml;re Uhr.
         *
         */
        public static Clock getGroupedClock() {
            return getGroupedClock(BIG);
        }

        /**
         * Modes for getGroupedClock: BIG gives eight dots per unit in full binary, PACKED six,
         * EASY eight with the two decimal digits coded separately.
         */
        public static int BIG = 0;
        public static int PACKED = 1;
        public static int EASY = 2;

        /**
         *  Liefert eine gruppierte Bin&auml;re Uhr im angegebenen Modus.
         *
         */
        public static Clock getGroupedClock(int mode) {
            // Only EASY turns full binary off; any mode other than PACKED, an unknown number
            // included, gets eight dots, so e.g. mode 5 builds the same clock as BIG.
            Clock c = new Clock(mode != EASY);
            if (mode == PACKED) {
                // Six bits reach 63, enough for hours up to 23 and minutes or seconds up to 59.
                c.h = new Dot[6];
                c.min = new Dot[6];
                c.sec = new Dot[6];
            } else {
                // In easy mode eight dots give four bits per digit, enough for the largest digit
                // 9.
                c.h = new Dot[8];
                c.min = new Dot[8];
                c.sec = new Dot[8];
            }

            GridBagLayout gl = new GridBagLayout();
            c.setLayout(gl);
            
            GridBagConstraints normal = new GridBagConstraints();
            normal.anchor = GridBagConstraints.CENTER;
            normal.fill = GridBagConstraints.BOTH;
            normal.weightx = 1;
            normal.weighty = 1;
            
            // Spans two columns, so each label sits under the pair of dot columns of its unit.
            GridBagConstraints dNormal = new GridBagConstraints();
            dNormal.anchor = GridBagConstraints.CENTER;
            dNormal.fill = GridBagConstraints.BOTH;
            dNormal.gridwidth = 2;
            dNormal.weightx = 1;
            dNormal.weighty = 1;
            
            GridBagConstraints cSpace = new GridBagConstraints();
            cSpace.anchor = GridBagConstraints.CENTER;
            cSpace.fill = GridBagConstraints.BOTH;
            // The small weights give the spacer columns little of any extra space, and the dot
            // columns most of it.
            cSpace.weightx = 0.1;
            cSpace.weighty = 0.1;
            
            GridBagConstraints right = new GridBagConstraints();
            right.anchor = GridBagConstraints.CENTER;
            right.fill = GridBagConstraints.BOTH;
            right.weightx = 1;
            right.weighty = 1;
            right.gridwidth = GridBagConstraints.REMAINDER;
            
            Dimension sSize = new Dimension(10, 1);

            // Each grid row holds, per unit, the upper-half dot on the left and the lower-half dot
            // on the right, and the loop fills rows top down. With eight dots half is 4 and the
            // rows are (7,3), (6,2), (5,1), (4,0), so each column has its most significant bit at
            // the top.
            int half = c.h.length / 2;
            for (int i = half - 1; i >= 0; i--) {
                c.h[half +i] = new Dot(false);
                gl.setConstraints(c.h[half +i], normal);
                c.add(c.h[half +i]);
                
                c.h[i] = new Dot(false);
                gl.setConstraints(c.h[i], normal);
                c.add(c.h[i]);
                
                Spacer space = new Spacer(sSize);
                gl.setConstraints(space, cSpace);
                c.add(space);
                
                c.min[half +i] = new Dot(false);
                // Here add comes before setConstraints; GridBagLayout reads the stored constraints
                // only when it lays out, so either order works.
                c.add(c.min[half +i]);
                gl.setConstraints(c.min[half +i], normal);
                
                c.min[i] = new Dot(false);
                gl.setConstraints(c.min[i], normal);
                c.add(c.min[i]);
                
                space = new Spacer(sSize);
                gl.setConstraints(space, cSpace);
                c.add(space);
                
                c.sec[half + i] = new Dot(false);
                c.add(c.sec[half +i]);
                gl.setConstraints(c.sec[half +i], normal);
                
                c.sec[i] = new Dot(false);
                // The right constraints end the row after the seconds pair.
                gl.setConstraints(c.sec[i], right);
                c.add(c.sec[i]);
            }

            // The label row comes after all dot rows, one label per unit with spacers in the same
            // columns as the dot grid.
            gl.setConstraints(c.hL, dNormal);
            c.add(c.hL);
            Spacer space = new Spacer(sSize);
            gl.setConstraints(space, cSpace);
            c.add(space);
            gl.setConstraints(c.minL, dNormal);
            c.add(c.minL);
            
            space = new Spacer(sSize);
            gl.setConstraints(space, cSpace);
            c.add(space);
            gl.setConstraints(c.secL, right);
            c.add(c.secL);
            
            // The first drawTime runs on the caller's thread, so the clock shows the time as soon
            // as it is returned; the thread started next draws again at once and then after each
            // one-second sleep.
            c.doLayout();
            c.drawTime();
            c.t.start();

            return c;
        }

        /**
         *  Liefert die einfache (plain) Bin&auml;re Uhr.
         *
         */
        public static Clock getClock () {
            // Six dots per unit in a single column each, with bit 5 in the top row and bit 0 at
            // the bottom; no label rows are added, although drawTime still fills hL, minL and
            // secL.
            Clock c = new Clock();
            c.h = new Dot[6];
            c.min = new Dot[6];
            c.sec = new Dot[6];
            
            GridBagLayout gl = new GridBagLayout();
            c.setLayout(gl);
            
            GridBagConstraints normal = new GridBagConstraints();
            normal.anchor = GridBagConstraints.CENTER;
            normal.fill = GridBagConstraints.BOTH;
            normal.weightx = 1;
            normal.weighty = 1;
            
            GridBagConstraints cSpace = new GridBagConstraints();
            cSpace.anchor = GridBagConstraints.CENTER;
            cSpace.fill = GridBagConstraints.BOTH;
            cSpace.weightx = 0.1;
            cSpace.weighty = 0.1;
            
            GridBagConstraints right = new GridBagConstraints();
            right.anchor = GridBagConstraints.CENTER;
            right.fill = GridBagConstraints.BOTH;
            right.weightx = 1;
            right.weighty = 1;
            right.gridwidth = GridBagConstraints.REMAINDER;
            
            Dimension sSize = new Dimension(10, 1);

            int i;
            // Counting down puts the highest index in the first grid row; the seconds dot ends
            // every row.
            for (i = c.h.length -1; i >= 0; i--) {
                c.h[i] = new Dot(false);
                gl.setConstraints(c.h[i], normal);
                c.add(c.h[i]);
                
                Spacer space = new Spacer(sSize);
                gl.setConstraints(space, cSpace);
                c.add(space);
                
                c.min[i] = new Dot(false);
                gl.setConstraints(c.min[i], normal);
                c.add(c.min[i]);
                
                space = new Spacer(sSize);
                gl.setConstraints(space, cSpace);
                c.add(space);
                
                c.sec[i] = new Dot(false);
                gl.setConstraints(c.sec[i], right);
                c.add(c.sec[i]);
            }
            c.drawTime();
            c.t.start();

            return c;
        }

        /**
         *  Setzt die zeiten&auml;nderungen der Uhr.
         *  Wird vom Thread aufgerufen
         *
         */
         public void drawTime() {
            // The Calendar holds the instant of this call, so hour, minute and second are read
            // from the same moment.
            Calendar c = Calendar.getInstance();
            NumberFormat nf = NumberFormat.getIntegerInstance();
            // At least two digits, so 7 appears as "07" in the decimal field.
            nf.setMinimumIntegerDigits(2);
            String hT;
            int i;

            // Full binary: each bit string is built by prepending, so bit 0 ends up on the right.
            // Example with eight dots and hour 13: bits 0, 2 and 3 are set, h[0], h[2] and h[3]
            // light up, and the label shows "00001101" and "13"; with six dots the string is
            // "001101".
            if (real_binnary) {
                hT = "";
                int hour = c.get(Calendar.HOUR_OF_DAY);
                for (i = 0; i < h.length; i++) {
                    // For i below 31 the mask is positive, so a result above zero means bit i is
                    // set.
                    boolean tmp = ((hour & (1 << i)) > 0);
                    
                    if (tmp) {
                        hT = "1" + hT;
                    } else {
                        hT = "0" + hT;
                    }
                    h[i].setShining(tmp);
                }
                
                hL.setText(hT, nf.format(hour));

                String minT = "";
                int minute = c.get(Calendar.MINUTE);
                for (i = 0; i < min.length; i++) {
                    boolean tmp = ((minute & (1 << i)) > 0);
                    
                    if (tmp) {
                        minT = "1" + minT;
                    } else {
                        minT = "0" + minT;
                    }
                    min[i].setShining(tmp);
                }
                
                minL.setText(minT, nf.format(minute));

                String secT = "";
                int second = c.get(Calendar.SECOND);
                for (i = 0; i < sec.length; i++) {
                    boolean tmp = ((second & (1 << i)) > 0);
                    
                    if (tmp) {
                        secT = "1" + secT;
                    } else {
                        secT = "0" + secT;
                    }
                    sec[i].setShining(tmp);
                }
                
                secL.setText(secT, nf.format(second));
            } else {
                // Easy mode splits each value into decimal digits, each with its own half of the
                // dots. Example hour 13: ones digit 3 lights h[0] and h[1], tens digit 1 lights
                // h[4], and the label reads "0001", "13", "0011", tens bits on the left as in the
                // dot grid.
                String ehT = "";
                String zhT = "";
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int houre = hour % 10;
                int hourz = hour / 10;
                // The loop runs over half the array and sets one ones-digit dot and one tens-digit
                // dot per step.
                for (i = 0; i < h.length /2; i++) {
                    boolean tmp = ((houre & (1 << i)) > 0);
                    
                    if (tmp) {
                        ehT = "1" + ehT;
                    } else {
                        ehT = "0" + ehT;
                    }
                    
                    h[i].setShining(tmp);
                    
                    tmp = ((hourz & (1 << i)) > 0);
                    
                    if (tmp) {
                        zhT = "1" + zhT;
                    } else {
                        zhT = "0" + zhT;
                    }
                    h[i +h.length /2].setShining(tmp);
                }
                
                hL.setText(zhT, nf.format(hour), ehT);

                String emT = "";
                String zmT = "";
                int minute = c.get(Calendar.MINUTE);
                // Example minute 47: ones 7 gives "0111", tens 4 gives "0100".
                int minutee = minute % 10;
                int minutez = minute / 10;
                for (i = 0; i < min.length /2; i++) {
                    boolean tmp = ((minutee & (1 << i)) > 0);
                    
                    if (tmp) {
                        emT = "1" + emT;
                    } else {
                        emT = "0" + emT;
                    }
                    min[i].setShining(tmp);
                    
                    tmp = ((minutez & (1 << i)) > 0);
                    
                    if (tmp) {
                        zmT = "1" + zmT;
                    } else {
                        zmT = "0" + zmT;
                    }
                    min[i +min.length /2].setShining(tmp);
                }
                
                minL.setText(zmT, nf.format(minute), emT);

                String esT = "";
                String zsT = "";
                int second = c.get(Calendar.SECOND);
                // Seconds use the same digit split; for 30 the ones bits are all off and the tens
                // string is "0011".
                int seconde = second % 10;
                int secondz = second / 10;
                for (i = 0; i < sec.length /2; i++) {
                    boolean tmp = ((seconde & (1 << i)) > 0);
                    
                    if (tmp) {
                        esT = "1" + esT;
                    } else {
                        esT = "0" + esT;
                    }
                    sec[i].setShining(tmp);
                    
                    tmp = ((secondz & (1 << i)) > 0);
                    
                    if (tmp) {
                        zsT = "1" + zsT;
                    } else {
                        zsT = "0" + zsT;
                    }
                    sec[i +sec.length /2].setShining(tmp);
                }
                
                secL.setText(zsT, nf.format(second), esT);
            } 
        }

        /**
         *  Der Thread, der den Zustand der Uhr anpasst.
         *
         */
        public void run() {
            // Draws, then sleeps one second; the loop ends when the sleep is interrupted (the
            // exception is caught and ignored), when an interrupt is seen at the check, or once
            // halt has set t to null.
            try {
                do {
                    drawTime();
                    Thread.sleep(1000);
                } while (!Thread.interrupted() && t != null);
            } catch (InterruptedException e) {}
        }

        /**
         *  Unterbricht den Thread, der die Uhr nachstellt.
         *
         */
        public void halt() {
            // Interrupts the loop and waits at most 500 ms for it to end, then drops the thread; a
            // Thread cannot be started twice, so the applet's start must create a new one.
            if (t != null && t.isAlive()) {
                t.interrupt();
                try {
                    t.join(500);
                } catch (InterruptedException e) {}
            }
            t = null;
        }
    }

    /**
     *  Ein BinnaryClock-Fenster
     *
     */
    public static class ClockFrame extends Frame implements WindowListener {
        /**
         * Clock shown in this window, halted when the window closes.
         */
        Clock c = null;

        public ClockFrame() throws HeadlessException {
            this(Clock.GROUPED);
        }

        /**
         * Also checks the type: the constructor passes the title to super first, so an unknown
         * type throws here before any clock or thread is created.
         */
        private static String getTitle(int type) {
            String ending = " BinnaryClock";
            switch (type) {
                case Clock.PLAIN:
                    return "Plain" + ending;

                case Clock.GROUPED:
                    return "Grouped" + ending;

                case Clock.PACKED_GROUPED:
                    return "packed Grouped" + ending;

                case Clock.EASY_GROUPED:
                    return "easy Grouped" + ending;

                default:
                    throw new IllegalArgumentException(type + " als Typ unbekannt");
            }
        }
        
        /**
         * Same text keys as Clock.getClock(String), with null meaning grouped; each call opens one
         * new window.
         */
        public static void raiseClockFrame(String what) {
            if (what == null || what.equals("grouped")) {
                new ClockFrame(Clock.GROUPED).show();
            } else if (what.equals("packedGrouped")) {
                new ClockFrame(Clock.PACKED_GROUPED).show();
            } else if (what.equals("plain")) {
                new ClockFrame(Clock.PLAIN).show();
            } else if (what.equals("easyGrouped")) {
                new ClockFrame(Clock.EASY_GROUPED).show();
            } else {
                throw new IllegalArgumentException(what + " kann nicht als "
                                                 + "Parameter interpretiert werden.\n"
                                                 + "Möglich sind: plain, grouped, packedGrouped und easyGrouped");
            }
        }

        public ClockFrame(int type) throws HeadlessException {
            super(getTitle(type));

            // The frame listens to its own window events, so closing it disposes the window and
            // stops the clock thread.
            addWindowListener(this);
            switch (type) {
                case Clock.PLAIN:
                    c = Clock.getClock();
                    add(c);
                    break;
                
                case Clock.PACKED_GROUPED:
                    c = Clock.getGroupedClock(Clock.PACKED);
                    add(c);
                    break;
                    
                case Clock.EASY_GROUPED:
                    c = Clock.getGroupedClock(Clock.EASY);
                    add(c);
                    break;
                    
                case Clock.GROUPED:
                default:
                    c = Clock.getGroupedClock(Clock.BIG);
                    add(c);
                    break;
            }
            // Sizes the window from the preferred sizes, i.e. 55-pixel dots plus spacers and
            // labels.
            pack();
        }

        public void windowOpened(WindowEvent e) {
        }

        /**
         * dispose leads to windowClosed, where the thread is halted; closing without it would
         * leave the window open.
         */
        public void windowClosing(WindowEvent e) {
            dispose();
        }

        public void windowClosed(WindowEvent e) {
            // Stops the clock's refresh thread once the window is gone.
            if (c != null) c.halt();
        }

        public void windowIconified(WindowEvent e) {
        }

        public void windowDeiconified(WindowEvent e) {
        }

        public void windowActivated(WindowEvent e) {
        }

        public void windowDeactivated(WindowEvent e) {
        }
    }

    /**
     * Modal dialog with one independent checkbox per clock kind; OK opens a frame for each ticked
     * box, Cancel or closing the dialog opens none.
     */
    private static class Ask extends Dialog implements ActionListener, WindowListener {
        Checkbox plain = new Checkbox("Plain");
        Checkbox grouped = new Checkbox("Grouped");
        Checkbox packedGrouped = new Checkbox("packed Grouped");
        Checkbox easyGrouped = new Checkbox("easy Grouped");
        Button ok = new Button("OK");
        Button cancel = new Button("Abbrechen");
        static String title = "Welche Binäre Uhr wollen sie?"; 

        /**
         * Shows a helper frame as the dialog's owner, then the modal dialog; show blocks until the
         * dialog is disposed, after which the helper frame is disposed too.
         */
        public static void ask() {
            Frame j = new Frame(title);
            j.show();

            Ask a = new Ask(j);
            a.show();

            j.dispose();
        }

        public Ask(Frame f) {
            super(f, title, true);
            
            GridBagLayout gl = new GridBagLayout();
            setLayout(gl);

            addWindowListener(this);
            
            GridBagConstraints normal = new GridBagConstraints();
            normal.anchor = GridBagConstraints.CENTER;
            normal.fill = GridBagConstraints.BOTH;
            normal.weightx = 1;
            normal.weighty = 1;
            // Each checkbox takes a whole row, so they stack vertically.
            normal.gridwidth = GridBagConstraints.REMAINDER;

            gl.setConstraints(plain, normal);
            add(plain);
            gl.setConstraints(grouped, normal);
            add(grouped);
            gl.setConstraints(packedGrouped, normal);
            add(packedGrouped);
            gl.setConstraints(easyGrouped, normal);
            add(easyGrouped);
            
            // OK and Cancel share the last row: OK takes one cell and Cancel the rest. Reusing
            // normal works because setConstraints stores a copy of the constraints.
            normal.gridwidth = 1;
            ok.setActionCommand("ok");
            ok.addActionListener(this);
            gl.setConstraints(ok, normal);
            add(ok);

            normal.gridwidth = GridBagConstraints.REMAINDER;
            cancel.setActionCommand("cancel");
            cancel.addActionListener(this);
            gl.setConstraints(cancel, normal);
            add(cancel);

            pack();
        }

        public void raiseWindows() {
            // The checkboxes are not in a group, so several windows can open at once, or none if
            // nothing is ticked.
            if (plain.getState()) {
                ClockFrame cf = new ClockFrame(Clock.PLAIN);
                cf.show();
            }

            if (grouped.getState()) {
                ClockFrame cf = new ClockFrame(Clock.GROUPED);
                cf.show();
            }

            if (packedGrouped.getState()) {
                ClockFrame cf = new ClockFrame(Clock.PACKED_GROUPED);
                cf.show();
            }

            if (easyGrouped.getState()) {
                ClockFrame cf = new ClockFrame(Clock.EASY_GROUPED);
                cf.show();
            }
        }

        public void actionPerformed(ActionEvent e) {
            // OK opens the chosen frames and disposes the dialog, which lets ask() return; Cancel
            // only disposes it.
            if (e.getActionCommand().equals("ok")) {
                raiseWindows();
                dispose();
            } else if (e.getActionCommand().equals("cancel")) {
                dispose();
            }
        }

        public void windowOpened(WindowEvent e) {}
        /**
         * Closing the dialog acts like Cancel.
         */
        public void windowClosing(WindowEvent e) {
            dispose();
        }
        public void windowClosed(WindowEvent e) {}
        public void windowIconified(WindowEvent e) {}
        public void windowDeiconified(WindowEvent e) {}
        public void windowActivated(WindowEvent e) {}
        public void windowDeactivated(WindowEvent e) {}
    }

    public BinnaryClock() throws HeadlessException {}

    /**
     * Reads the applet's type parameter; a missing one gives the grouped clock, while an unknown
     * value makes getClock throw IllegalArgumentException.
     */
    public void init() {
        c = Clock.getClock(getParameter("type"));
        add(c);
    }

    public static void main(String[] args) {
        // Without arguments the dialog asks; otherwise each argument opens one frame, e.g. "plain
        // grouped" opens two.
        if (args.length == 0) {
            Ask.ask();
        } else {
            try {
                for (int i = 0; i < args.length; i++) {
                    ClockFrame.raiseClockFrame(args[i]);
                }
            } catch (IllegalArgumentException e) {
                // The first unknown argument prints its message and exits with status 1, which
                // also ends frames opened for earlier arguments.
                System.err.println(e.getMessage());
                System.exit(1);
            }
        }
    }

    public void start() {
        // The factories already started the thread; after stop it is gone and made anew here.
        if (c.t == null) {
            c.t = new Thread(c);
            c.t.start();
        }
    }

    /**
     * Halts and clears the thread, so a later start creates a new one.
     */
    public void stop() {
        c.halt();
    }
}
