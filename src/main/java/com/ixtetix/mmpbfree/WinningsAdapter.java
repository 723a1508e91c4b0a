/*
 * Fills one row per drawing record with its date, winning numbers, special ball, jackpot and prize
 * text, plus a secondary block for records that have a second drawing date. getView binds each
 * DrawRecord from the list and stores it as the tag of the payouts and winnings views. Their click
 * handlers read the record back from that tag: payouts opens an info dialog inside a
 * FragmentActivity, and winnings starts DrawingActivity with the record. The shared Drawing config
 * supplies the ball colours and the game id and name for every row. Subtitles, labels and the
 * secondary block are cleared or hidden when their fields are null.
 */
package com.ixtetix.mmpbfree;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ui.ColorRes;
import app.dialog.InfoDialogFragment;
import app.dialog.LayoutRes;
import app.dialog.ViewIdRes;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter over a raw list whose elements getView casts to DrawRecord. It does no match
 * highlighting, so every ball uses the plain drawable.
 */
public class WinningsAdapter extends ArrayAdapter {
    /**
     * The same list given to the superclass, indexed by position in getView.
     */
    private ArrayList items;
    private final LayoutInflater inflater;
    private Context context;
    /**
     * Game settings shared by all rows: ball colour suffixes, lottoId for the special ball text
     * colour, and lottoName for the payout dialog title.
     */
    private Drawing config;

    public WinningsAdapter(Context context, int textViewResourceId,  ArrayList items, Drawing config) {
        super(context, textViewResourceId, items);

        this.context = context;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.config = config;
    }

    /**
     * Does nothing unless the Context is a FragmentActivity, because the dialog needs its support
     * FragmentManager. The record comes from the tag set on the payouts button in getView.
     */
    public void onPayoutClick(View anchorView) {
        try {
            if (this.context instanceof FragmentActivity) {
                FragmentManager fm =  ((FragmentActivity)context).getSupportFragmentManager();

                DrawRecord result = (DrawRecord) anchorView.getTag();
                if (result != null) {
                    // The message joins both drawings' dates and payouts with "[" separators, as
                    // in "PAYOUTS FOR d1[p1[d2[p2". A null field becomes the text "null" through
                    // string concatenation. The title is lottoName upper-cased with the US locale.
                    InfoDialogFragment.newInstance(config.lottoName.toUpperCase(Locale.US), "1",
                            "PAYOUTS FOR " + result.drawingDate + "[" +  result.payouts + "[" + result.drawingDate2 + "[" + result.payouts2).show(fm, "dialog");
                }
            }
        } catch(Throwable e) { }
    }

    /**
     * Reads the record from the tag set on the winnings text and opens DrawingActivity with it
     * under the "drawing" extra; any Throwable is swallowed.
     */
    public void onWinningsClick(View anchorView) {
        try {
            DrawRecord drawing = (DrawRecord)anchorView.getTag();


            Intent detailsLink = new Intent(context, DrawingActivity.class);
            detailsLink.putExtra("drawing",drawing);
            context.startActivity(detailsLink);

        } catch(Throwable e) { }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A fresh row is inflated only when none is reused. With a null parent, the inflater does
        // not apply the root's layout params. If inflation fails, the null convertView is
        // returned.
        if (v == null) {
            try {
                v = inflater.inflate(LayoutRes.drawingRow, null);
            } catch (Throwable e) {
                return convertView;
            }
        }

        // Every binding step below sits inside this try; the first Throwable stops binding, and
        // the row is returned as filled so far.
        try {
            DrawRecord c = null;

            // Elements are cast to DrawRecord; any other type makes the cast throw and binding
            // stop.
            if (position <= items.size()) {
                c = (DrawRecord) items.get(position);
            }

            if (c != null) {
                // A LottoStore is created for each row and used only to compute the winnings text.
                LottoStore ls = new LottoStore(this.context);

                TextView draw_date = (TextView) v.findViewById(ViewIdRes.drawDate);
                if (draw_date != null) draw_date.setText(c.drawingDate);

                if (c.numbers != null) {
                    // numbers must split on "-" into at least five parts; with fewer, an index
                    // throws and the outer catch stops binding.
                    String[] winning_numbers = c.numbers.split("-");

                    TextView num1 = (TextView) v.findViewById(ViewIdRes.ball1);
                    if (num1 != null) {
                        num1.setText(winning_numbers[0]);
                        // The drawable is looked up by name, e.g. numberBallColor 2 resolves "ball2". An
                        // unknown name yields 0, which clears the background.
                        num1.setBackgroundResource(context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                    }

                    TextView num2 = (TextView) v.findViewById(ViewIdRes.ball2);
                    if (num2 != null) {
                        num2.setText(winning_numbers[1]);
                        num2.setBackgroundResource(context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                    }

                    TextView num3 = (TextView) v.findViewById(ViewIdRes.ball3);
                    if (num3 != null) {
                        num3.setText(winning_numbers[2]);
                        num3.setBackgroundResource(context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                    }

                    TextView num4 = (TextView) v.findViewById(ViewIdRes.ball4);
                    if (num4 != null) {
                        num4.setText(winning_numbers[3]);
                        num4.setBackgroundResource(context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                    }

                    TextView num5 = (TextView) v.findViewById(ViewIdRes.ball5);
                    if (num5 != null) {
                        num5.setText(winning_numbers[4]);
                        num5.setBackgroundResource(context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                    }

                    // The special ball uses specialBallColor1 for its drawable, and its text uses
                    // colorAccentOne only when lottoId is "2".
                    TextView special = (TextView) v.findViewById(ViewIdRes.specialBall);
                    if (special != null) {
                        special.setText(c.numberSpecial1);
                        special.setTextColor((config.lottoId.equals("2") ? context.getResources().getColor(ColorRes.colorAccentOne) : context.getResources().getColor(ColorRes.colorBodyText)));
                        special.setBackgroundResource(context.getResources().getIdentifier("ball" + config.specialBallColor1, "drawable", context.getPackageName()));
                    }
                } else {
                    // No numbers: the balls a recycled row still shows are cleared.
                    for (int ballId : new int[] {ViewIdRes.ball1, ViewIdRes.ball2, ViewIdRes.ball3, ViewIdRes.ball4, ViewIdRes.ball5, ViewIdRes.specialBall}) {
                        TextView ball = (TextView) v.findViewById(ballId);
                        if (ball != null) {
                            ball.setText("");
                            ball.setBackgroundResource(0);
                        }
                    }
                }

                TextView subtitle = (TextView) v.findViewById(ViewIdRes.subtitle);
                if (subtitle != null) {
                    // A null numberOption hides the subtitle and also clears its text.
                    if (c.numberOption != null) {
                        subtitle.setText(c.numberOption);
                        subtitle.setVisibility(View.VISIBLE);
                    } else {
                        subtitle.setText("");
                        subtitle.setVisibility(View.GONE);
                    }
                }

                TextView prize1label = (TextView) v.findViewById(ViewIdRes.prizeLabel);
                // jackpot and cashOption are joined as "J / C". A cashOption on its own is not
                // shown, because the label is cleared whenever jackpot is null.
                if (prize1label != null && c.jackpot != null) {
                    String label = c.jackpot;
                    if (c.cashOption != null) {
                        label += " / " + c.cashOption;
                    }

                    prize1label.setText(label);
                } else if (prize1label != null) {
                    prize1label.setText("");
                }

                TextView prize1 = (TextView) v.findViewById(ViewIdRes.prizeText);
                // Each prize present is shown on its own line, in order. With first "A", no second
                // and third "C", the text is "A\nC".
                if (prize1 != null && (c.winnerInfo != null || c.winnerDetails != null)) {
                    String prize = null;

                    if (c.winnerInfo != null) {
                        prize = c.winnerInfo;

                        if (c.winnerDetails != null)
                            prize += "\n" + c.winnerDetails;
                    } else {
                        prize = c.winnerDetails;
                    }

                    if (c.notes != null) {
                        if (prize != null)
                            prize += "\n" + c.notes;
                        else
                            prize = c.notes;
                    }

                    if (prize != null)
                        prize1.setText(prize);

                    prize1.setVisibility(View.VISIBLE);

                } else if (prize1 != null && c.notes != null) {
                    prize1.setText(c.notes);
                    prize1.setVisibility(View.VISIBLE);
                } else if (prize1 != null) {
                    // The view is hidden without being cleared, so old text stays in it but is not
                    // displayed.
                    prize1.setVisibility(View.GONE);
                }

                LinearLayout extra = (LinearLayout) v.findViewById(ViewIdRes.secondaryLayout);
                // The secondary block, with its numbers, subtitle, label and prizes, is shown only
                // when the record has a drawingDate2. Otherwise the whole layout is hidden.
                if (c.drawingDate2 != null) {
                    extra.setVisibility(View.VISIBLE);

                    // The title shows drawingDate2 and carries lottoId as its tag.
                    TextView title = (TextView) v.findViewById(ViewIdRes.secondaryTitle);
                    if (title != null) {
                        title.setText(c.drawingDate2);
                        title.setTag(c.lottoId);
                    }

                    // When numbers2 is null, the secondary balls are left as they were. When it is
                    // present, the same five-part rule as the main numbers applies.
                    if (c.numbers2 != null) {
                        String[] secondary_numbers = c.numbers2.split("-");

                        TextView num1 = (TextView) v.findViewById(ViewIdRes.secondaryBall1);
                        if (num1 != null) {
                            num1.setText(secondary_numbers[0]);
                            num1.setBackgroundResource(context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                        }

                        TextView num2 = (TextView) v.findViewById(ViewIdRes.secondaryBall2);
                        if (num2 != null) {
                            num2.setText(secondary_numbers[1]);
                            num2.setBackgroundResource(context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                        }

                        TextView num3 = (TextView) v.findViewById(ViewIdRes.secondaryBall3);
                        if (num3 != null) {
                            num3.setText(secondary_numbers[2]);
                            num3.setBackgroundResource(context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                        }

                        TextView num4 = (TextView) v.findViewById(ViewIdRes.secondaryBall4);
                        if (num4 != null) {
                            num4.setText(secondary_numbers[3]);
                            num4.setBackgroundResource(context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                        }

                        TextView num5 = (TextView) v.findViewById(ViewIdRes.secondaryBall5);
                        if (num5 != null) {
                            num5.setText(secondary_numbers[4]);
                            num5.setBackgroundResource(context.getResources().getIdentifier("ball" + config.numberBallColor, "drawable", context.getPackageName()));
                        }

                        TextView secondary = (TextView) v.findViewById(ViewIdRes.secondarySpecialBall);
                        if (secondary != null) {
                            secondary.setText(c.numberSpecial12);
                            secondary.setTextColor((config.lottoId.equals("2") ? context.getResources().getColor(ColorRes.colorAccentOne) : context.getResources().getColor(ColorRes.colorBodyText)));
                            secondary.setBackgroundResource(context.getResources().getIdentifier("ball" + config.specialBallColor1, "drawable", context.getPackageName()));
                        }
                    }

                    // Same rule as the main subtitle: a null numberOption2 clears and hides it.
                    TextView subtitle2 = (TextView) v.findViewById(ViewIdRes.secondarySubtitle);
                    if (subtitle2 != null) {
                        if (c.numberOption2 != null) {
                            subtitle2.setText(c.numberOption2);
                            subtitle2.setVisibility(View.VISIBLE);
                        } else {
                            subtitle2.setText("");
                            subtitle2.setVisibility(View.GONE);
                        }
                    }

                    // Joins jackpot2 and cashOption2 the same way as the main label.
                    TextView label = (TextView) v.findViewById(ViewIdRes.secondaryPrizeLabel);
                    if (label != null && c.jackpot2 != null) {
                        String text = c.jackpot2;
                        if (c.cashOption2 != null) {
                            text += " / " + c.cashOption2;
                        }

                        label.setText(text);
                    } else if (label != null) {
                        label.setText("");
                    }

                    TextView prize2 = (TextView) v.findViewById(ViewIdRes.secondaryPrizeText);
                    if (prize2 != null && (c.winnerInfo2 != null || c.winnerDetails2 != null)) {
                        String prize = null;

                        if (c.winnerInfo2 != null) {
                            prize = c.winnerInfo2;

                            if (c.winnerDetails2 != null)
                                prize += "\n" + c.winnerDetails2;
                        } else {
                            prize = c.winnerDetails2;
                        }

                        // The third extra prize is appended after the first two; it never stands
                        // alone in this branch.
                        if (c.notes2 != null && prize != null)
                            prize += "\n" + c.notes2;

                        if (prize != null)
                            prize2.setText(prize);
                        prize2.setVisibility(View.VISIBLE);

                    } else if (prize2 != null && c.notes2 != null) {
                        prize2.setText(c.notes2);
                        prize2.setVisibility(View.VISIBLE);
                    } else if (prize2 != null){
                        prize2.setText("");
                        prize2.setVisibility(View.GONE);
                    }

                } else {
                    // Only the layout is hidden; its child views keep whatever a recycled row last
                    // bound.
                    extra.setVisibility(View.GONE);
                }

                // The record is stored as the tag so onPayoutClick can read it. A new listener is
                // set on each bind and replaces the previous one.
                TextView prize = (TextView) v.findViewById(ViewIdRes.payoutsButton);
                if (prize != null) {
                    prize.setTag(c);
                    prize.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onPayoutClick(v);
                        }
                    });
                }

                TextView info = (TextView) v.findViewById(ViewIdRes.winningsText);
                if (info != null) {
                    // calculateWinnings works on the whole record; its text is upper-cased with
                    // the US locale after the "WINNINGS: " prefix.
                    String winnings = "WINNINGS: " + ls.calculateWinnings(c).toUpperCase(Locale.US);

                    info.setText(winnings);
                    // The tag and listener give onWinningsClick the same record this row shows.
                    info.setTag(c);
                    info.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onWinningsClick(v);
                        }
                    });
                }

            }

        } catch(Throwable e) { }

        // The row is returned whether or not binding finished.
        return v;
    }
}
