/*
 * Binds each ticket result in the list to a row that shows its five numbers and bonus ball,
 * marking those found in the drawing's main numbers and, for double-play games, in its secondary
 * numbers. getView inflates or reuses the row, then fills the number balls, the game and
 * double-play subtitle, the date range and the result line in that order. Each step reads the
 * TicketResult at that position together with the shared DrawRecord and Drawing. The subtitle step
 * may blank the ticket's double-play fields, which the later result line reads, so that order
 * matters. A LottoStore made on each call answers the location, match and date questions.
 */
package com.ixtetix.mmpbfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.AttrRes;
import ui.ColorRes;
import app.dialog.LayoutRes;
import app.dialog.ViewIdRes;

import java.util.ArrayList;

/**
 * Adapter over a raw list whose elements getView casts to TicketResult; every row is compared
 * against the one DrawRecord given at construction.
 */
public class ResultAdapter extends ArrayAdapter {

    /**
     * The same list passed to the superclass; getView reads its elements by position.
     */
    private ArrayList items;
    private final LayoutInflater inflater;
    private Context context;
    /**
     * Supplies the ball colour suffixes used to build drawable names, and lottoId, which picks the
     * special ball text colour and the game category label.
     */
    private Drawing config;
    /**
     * The drawing every row is compared against: its main and secondary numbers, special balls and
     * draw dates.
     */
    private DrawRecord drawing;
    /**
     * Recomputed on each getView call from the stored location state, so it only carries a value
     * from one row to the same call's subtitle step.
     */
    private boolean showDates;

    /**
     * Needs a Context that provides the layout inflater service; config and drawing are kept as
     * given and read on every getView call.
     */
    public ResultAdapter(Context context, int textViewResourceId,  ArrayList items, Drawing config, DrawRecord drawing) {
        super(context, textViewResourceId, items);

        this.context = context;
        this.inflater = ( LayoutInflater ) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.config = config;
        this.drawing = drawing;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A reused row is filled in place, and a new one is inflated only when none is passed. The
        // new row uses the parent's layout params but is not attached to it. If inflation throws,
        // the null convertView is returned.
        if (v == null) {
            try {
                v = inflater.inflate(LayoutRes.ticketRow, parent, false);
            } catch (Throwable e) {
                return convertView;
            }
        }

        // Any Throwable raised while binding ends up here, and the row is returned as far as it
        // was filled.
        try {
            TicketResult result = null;

            // Elements are cast to TicketResult; any other element type makes the cast throw and
            // binding stop.
            if (position <= items.size())
                result = (TicketResult)items.get(position);

            if (result != null) {
                // A new LottoStore is built on each call and used for the location, match,
                // double-play and date checks below.
                LottoStore ls = new LottoStore(this.context);

                // The subtitle is shown unless the stored location state is exactly "CA".
                showDates = true;

                if (ls.getLocationState().equals("CA")) {
                    showDates = false;
                }

                // The ticket's numbers are checked against drawing.numbers and its bonus against
                // numberSpecial1; draw_date is used only by the result line.
                String ticket_numbers = result.numbers;
                String winning_numbers = drawing.numbers;
                String winning_special = drawing.numberSpecial1;
                String draw_date = drawing.drawingDate;

                if (ticket_numbers != null) {

                    // The row label is one-based, so position 0 shows 1.
                    TextView row = (TextView) v.findViewById(ViewIdRes.rowNumber);
                    if (row != null) row.setText(String.valueOf(position + 1));

                    // numbers must split on "-" into at least five parts. With fewer, an index
                    // throws partway through, and the fields not yet reached keep their recycled
                    // contents.
                    String[] tickets = ticket_numbers.split("-");

                    // "ballc" drawables mark numbers that match the drawing
                    TextView num1 = (TextView) v.findViewById(ViewIdRes.ball1);
                    if (num1 != null) {
                        num1.setText(tickets[0]);
                        // A ball gets the "ballc" variant only when isNumberInList holds for it
                        // and the result's drawn flag is false. With numberBallColor 3 this picks
                        // "ballc3" over "ball3".
                        num1.setBackgroundResource(ls.isNumberInList(tickets[0], winning_numbers) && result.drawn == false ? context.getResources().getIdentifier("ballc" + config.numberBallColor, "drawable", context.getPackageName()) :  context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                    }

                    TextView num2 = (TextView) v.findViewById(ViewIdRes.ball2);
                    if (num2 != null) {
                        num2.setText(tickets[1]);
                        num2.setBackgroundResource(ls.isNumberInList(tickets[1], winning_numbers) && result.drawn == false ? context.getResources().getIdentifier("ballc" + config.numberBallColor, "drawable", context.getPackageName()) :  context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                    }

                    TextView num3 = (TextView) v.findViewById(ViewIdRes.ball3);
                    if (num3 != null) {
                        num3.setText(tickets[2]);
                        num3.setBackgroundResource(ls.isNumberInList(tickets[2], winning_numbers) && result.drawn == false ? context.getResources().getIdentifier("ballc" + config.numberBallColor, "drawable", context.getPackageName()) :  context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                    }

                    TextView num4 = (TextView) v.findViewById(ViewIdRes.ball4);
                    if (num4 != null) {
                        num4.setText(tickets[3]);
                        num4.setBackgroundResource(ls.isNumberInList(tickets[3], winning_numbers) && result.drawn == false ? context.getResources().getIdentifier("ballc" + config.numberBallColor, "drawable", context.getPackageName()) :  context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                    }

                    TextView num5 = (TextView) v.findViewById(ViewIdRes.ball5);
                    if (num5 != null) {
                        num5.setText(tickets[4]);
                        num5.setBackgroundResource(ls.isNumberInList(tickets[4], winning_numbers) && result.drawn == false ? context.getResources().getIdentifier("ballc" + config.numberBallColor, "drawable", context.getPackageName()) :  context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                    }

                    TextView special = (TextView) v.findViewById(ViewIdRes.specialBall);
                    if (special != null) {
                        // The bonus is checked against numberSpecial1 and drawn with
                        // specialBallColor1 rather than the main ball colour. Its text uses
                        // colorAccentOne only when lottoId is "2".
                        special.setText(result.bonusNumber);
                        special.setTextColor((config.lottoId.equals("2") ? context.getResources().getColor(ColorRes.colorAccentOne) : context.getResources().getColor(ColorRes.colorBodyText)));
                        special.setBackgroundResource(ls.isNumberInList(result.bonusNumber, winning_special) && result.drawn == false ? context.getResources().getIdentifier("ballc" + config.specialBallColor1, "drawable", context.getPackageName()) :  context.getResources().getIdentifier("ball" + config.specialBallColor1, "drawable", context.getPackageName()));
                    }

                    RelativeLayout dblLayout = (RelativeLayout) v.findViewById(ViewIdRes.doublePlayLayout);

                    // The double-play row reuses the ticket's own numbers and bonus, compared
                    // against the drawing's secondary numbers. It needs a double-play game, a
                    // ticket that opted in, and a drawing with a drawingDate2 and its numbers.
                    if (ls.isDoublePlayDraw(config.lottoId) && result.doublePlay && drawing.drawingDate2 != null && drawing.numbers2 != null) {
                        // The highlight rule is the same as in the main row, including the drawn
                        // check, but it uses numbers2 and numberSpecial12.
                        String dl_numbers = drawing.numbers2;
                        String dl_special = drawing.numberSpecial12;

                        dblLayout.setVisibility(View.VISIBLE);

                        TextView dl_num1 = (TextView) v.findViewById(ViewIdRes.secondaryBall1);
                        if (dl_num1 != null) {
                            dl_num1.setText(tickets[0]);
                            dl_num1.setBackgroundResource(ls.isNumberInList(tickets[0], dl_numbers) && result.drawn == false ? context.getResources().getIdentifier("ballc" + config.numberBallColor, "drawable", context.getPackageName()) :  context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                        }

                        TextView dl_num2 = (TextView) v.findViewById(ViewIdRes.secondaryBall2);
                        if (dl_num2 != null) {
                            dl_num2.setText(tickets[1]);
                            dl_num2.setBackgroundResource(ls.isNumberInList(tickets[1], dl_numbers) && result.drawn == false ? context.getResources().getIdentifier("ballc" + config.numberBallColor, "drawable", context.getPackageName()) :  context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                        }

                        TextView dl_num3 = (TextView) v.findViewById(ViewIdRes.secondaryBall3);
                        if (dl_num3 != null) {
                            dl_num3.setText(tickets[2]);
                            dl_num3.setBackgroundResource(ls.isNumberInList(tickets[2], dl_numbers) && result.drawn == false ? context.getResources().getIdentifier("ballc" + config.numberBallColor, "drawable", context.getPackageName()) :  context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                        }

                        TextView dl_num4 = (TextView) v.findViewById(ViewIdRes.secondaryBall4);
                        if (dl_num4 != null) {
                            dl_num4.setText(tickets[3]);
                            dl_num4.setBackgroundResource(ls.isNumberInList(tickets[3], dl_numbers) && result.drawn == false ? context.getResources().getIdentifier("ballc" + config.numberBallColor, "drawable", context.getPackageName()) :  context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                        }

                        TextView dl_num5 = (TextView) v.findViewById(ViewIdRes.secondaryBall5);
                        if (dl_num5 != null) {
                            dl_num5.setText(tickets[4]);
                            dl_num5.setBackgroundResource(ls.isNumberInList(tickets[4], dl_numbers) && result.drawn == false ? context.getResources().getIdentifier("ballc" + config.numberBallColor, "drawable", context.getPackageName()) :  context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                        }

                        TextView dl_bonus = (TextView) v.findViewById(ViewIdRes.secondarySpecialBall);
                        if (dl_bonus != null) {
                            dl_bonus.setText(result.bonusNumber);
                            dl_bonus.setTextColor((config.lottoId.equals("2") ? context.getResources().getColor(ColorRes.colorAccentOne) : context.getResources().getColor(ColorRes.colorBodyText)));
                            dl_bonus.setBackgroundResource(ls.isNumberInList(result.bonusNumber, dl_special) && result.drawn == false ? context.getResources().getIdentifier("ballc" + config.specialBallColor1, "drawable", context.getPackageName()) :  context.getResources().getIdentifier("ball" + config.specialBallColor1, "drawable", context.getPackageName()));
                        }
                    } else {
                        // The layout is hidden whenever any of the conditions fails, so a recycled
                        // row does not keep another ticket's double-play balls visible.
                        dblLayout.setVisibility(View.GONE);
                    }
                }

                TextView info = (TextView) v.findViewById(ViewIdRes.subtitle);
                // The subtitle is built only when showDates holds; otherwise it is hidden.
                if (info != null && showDates) {
                    String info_text = "";

                    String[] game_categories = context.getResources().getStringArray(AttrRes.gameCategories);

                    // lottoId indexes the gameCategories array from one, so lottoId "1" reads
                    // element 0. The text is that name in upper case followed by ": YES" or ": NO"
                    // from specialHit.
                    info_text = game_categories[Integer.valueOf(config.lottoId) - 1].toUpperCase() + ": " + (result.specialHit ? "YES" : "NO");

                    if (ls.isDoublePlayDraw(config.lottoId)) {
                        // Availability is asked with the drawing's reformatted drawingDate passed
                        // as both arguments.
                        boolean dplAvail = ls.isDoublePlayAvailable(ls.reformatDate("cccc, MMMM d, yyyy", "MM-dd-yyyy", drawing.drawingDate), ls.reformatDate("cccc, MMMM d, yyyy", "MM-dd-yyyy", drawing.drawingDate));

                        // When double play is unavailable, or the ticket did not opt in, its
                        // double-play numbers and result are blanked here. The result line below
                        // checks their length, so this step must run first to keep them out of
                        // that text.
                        if (!dplAvail) {
                            info_text += " | DOUBLE PLAY: N/A";

                            result.doublePlayNumbers = "";
                            result.doublePlayResult = "";

                        } else if (result.doublePlay) {
                            info_text += "  |  DOUBLE PLAY: YES";
                        } else {
                            info_text += " | DOUBLE PLAY: NO";

                            result.doublePlayNumbers = "";
                            result.doublePlayResult = "";
                        }
                    }

                    info.setText(info_text);

                    info.setVisibility(View.VISIBLE);

                } else {

                    info.setVisibility(View.GONE);
                }

                TextView date_range = (TextView) v.findViewById(ViewIdRes.dateRange);
                // The range is shown only when the result asks for it. A single day, where
                // startDate equals endDate, shows just startDate.
                if (date_range != null && result.showDateRange) {

                    String date_info = "";

                    date_info += result.startDate;
                    date_info += !result.startDate.equals(result.endDate) ? (" to " + result.endDate) : "";

                    // dates are shown with "/" and the range separator becomes "-"
                    date_info = date_info.replace("-", "/");
                    // "-" must be replaced before "to", or the range dash inserted here would
                    // itself become "/". With this order, "a-b to c-d" becomes "a/b - c/d".
                    date_info = date_info.replace("to", "-");

                    date_range.setText(date_info);
                    date_range.setVisibility(View.VISIBLE);

                } else {
                    date_range.setVisibility(View.GONE);
                }

                TextView info2 = (TextView) v.findViewById(ViewIdRes.resultText);
                if (info2 != null) {
                    String info_text = "";

                    // The drawn flag selects a schedule message in accent colour; otherwise the
                    // match summary is shown in body colour.
                    if (result.drawn) {
                        // This exact text is shown unchanged instead of a date message.
                        if (result.matchedCount.equals("Invalid Numbers - Out Of Range")) {

                            info_text = result.matchedCount;

                        } else {

                            // The drawing date is converted with the same two patterns used for
                            // the availability check, then compared with the ticket's startDate.
                            String draw_date_fmt = ls.reformatDate("cccc, MMMM d, yyyy", "MM-dd-yyyy", draw_date);

                            // When isNotAfter holds for startDate against the drawing date, the
                            // ticket's last date is shown. Otherwise its first date is shown,
                            // worded "1st Drawing On" for a multi-day range and "Drawing On" for a
                            // single day.
                            if (ls.isNotAfter(result.startDate, draw_date_fmt)) {
                                info_text = "Ended On " + result.endDate.replace("-", "/");
                            } else {
                                info_text = !result.startDate.equals(result.endDate) ? ("1st Drawing On " + result.startDate.replace("-", "/")) : ("Drawing On " + result.startDate.replace("-", "/"));
                            }

                        }

                        info2.setText(info_text);

                        info2.setTextColor(context.getResources().getColor(ColorRes.colorAccentTwo));

                    } else {
                        // For example, matchedCount "3" and matchedBonus "X" give "Matched 3 = X".
                        info_text += "Matched " + result.matchedCount + " = " + result.matchedBonus;

                        // Double-play text is added only when its numbers survived the subtitle
                        // step, the ticket opted in, the game has double play and it is available
                        // for the drawing date. doublePlayNumbers must be non-null when this is
                        // evaluated.
                        if (result.doublePlayNumbers.length() > 0 && result.doublePlay && ls.isDoublePlayDraw(config.lottoId)) {

                            boolean dplAvail = ls.isDoublePlayAvailable(ls.reformatDate("cccc, MMMM d, yyyy", "MM-dd-yyyy", drawing.drawingDate), ls.reformatDate("cccc, MMMM d, yyyy", "MM-dd-yyyy", drawing.drawingDate));

                            if (dplAvail) {
                                info_text += " | " + result.doublePlayNumbers + " = " + result.doublePlayResult;
                            }
                        }

                        info2.setText(info_text);

                        info2.setTextColor(context.getResources().getColor(ColorRes.colorBodyText));
                    }

                }
            }

        } catch(Throwable e) { }

        // The row is returned whether or not binding completed.
        return v;
    }

}
