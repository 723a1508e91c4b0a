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

import dialog.ColorRes;
import app.dialog.InfoDialogFragment;
import app.dialog.LayoutRes;
import app.dialog.ViewIdRes;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Raw ArrayAdapter over Drawing items. Each row shows one draw, or two when a second draw is
 * present, with click handlers for a payouts dialog and a drawing screen. Because the type is raw,
 * elements are cast when used, and a non-Drawing element fails inside getView's catch.
 */
public class ResultAdapter2 extends ArrayAdapter {
    private ArrayList items;
    private final LayoutInflater inflater;
    private Context context;

    /**
     * textViewResourceId only goes to the super; getView inflates its own row layout instead.
     */
    public ResultAdapter2(Context context, int textViewResourceId,
                          ArrayList items) {
        // pass the context, the resource id and the list of drawings to the super
        super(context, textViewResourceId, items);
        // The context is kept for resources, the fragment manager and starting activities.
        this.context = context;
        // The inflater is fetched once and reused for every inflated row.
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    /**
     * Works only when the context is a FragmentActivity; otherwise the click does nothing. The
     * view's tag must be the Drawing that getView stores. Any failure, including a bad cast, is
     * dropped silently.
     */
    public void showPayouts(View v) {
        try {
            if(context instanceof FragmentActivity) {
                // get the fragment manager
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                Drawing draw = (Drawing) v.getTag();
                if(draw!=null) {
                    // Fields are joined with '[' as the separator. A null field becomes the text
                    // "null": drawingDate "A", payouts "P1" and no second draw give "PAYOUTS FOR
                    // A[P1[null[null".
                    InfoDialogFragment.newInstance(draw.lottoName.toUpperCase(Locale.US),"1","PAYOUTS FOR "+draw.drawingDate+"["+draw.payouts+"["+draw.drawingDate2+"["+draw.payouts2).show(fm, "dialog");
                }
            }
        }
        catch (Throwable e) {
        }
    }

    /**
     * The view's tag must be the DrawRecord that getView stores. It is passed under the extra key
     * "drawing", and any failure is dropped silently.
     */
    public void openDrawing(View v) {
        try {
            DrawRecord draw = (DrawRecord) v.getTag();
            Intent act = new Intent(context,com.ixtetix.mmpbfree.DrawingActivity.class);
            act.putExtra("drawing",draw);
            context.startActivity(act);
        }
        catch (Throwable e) {
        }
    }

    /**
     * A recycled convertView keeps whatever the previous row set. So a field that is shown for one
     * row must be rewritten or cleared for every row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // assign the view we are converting to a local variable
        View v = convertView;
        // first check to see if the view is null. if so, we have to inflate it.
        // to inflate it basically means to render, or show, the view.
        if (v == null) {
            try {
                // A null parent means the row root's layout params are not applied from a parent.
                v = inflater.inflate(LayoutRes.resultItem, null);
            }
            catch (Throwable e) {
                // On this path convertView is null, so the list gets null for this row.
                return convertView;
            }
        }
        // Recall that the variable position is sent in as an argument to this method.
        // The variable simply refers to the position of the current object in the list. (The ArrayAdapter
        // iterates through the list we sent it)
        //
        // Therefore, i refers to the current Item object.
        //
        // get the record at the current index...should match the position var
        try {
            Drawing i = null;
            if(position<=items.size()) {
                // typecast the object correctly
                i = (Drawing) items.get(position);
            }
            // With no item, the row is returned as inflated or recycled, unchanged.
            if (i != null) {
                // acquire a lotto store object
                LottoStore oLotto = new LottoStore(context);
                // This is how you obtain a reference to the TextViews.
                // These TextViews are created in the XML files we defined.
                //
                // get a reference to the view
                TextView tt = v.findViewById(ViewIdRes.gameName);
                if (tt != null) {
                    // set the text to the game name
                    tt.setText(i.lottoName.toUpperCase(Locale.US));
                }
                // get a reference to the view
                tt = v.findViewById(ViewIdRes.drawLabel);
                if (tt != null) {
                    // set the text to the draw label
                    tt.setText(i.drawingDate);
                }
                if (i.numbers != null) {
                    // numbers must have at least five dash-separated parts, e.g. "3-11-24-40-52".
                    // Fewer parts throw at the first missing index, the catch below ends the bind,
                    // and the rest of the row stays as before.
                    String[] primeNums = i.numbers.split("-");
                    TextView tv = (TextView) v.findViewById(ViewIdRes.ball1);
                    if (tv != null) {
                        tv.setText(primeNums[0]);
                        // The drawable is looked up by the name "ball" + numberBallColor, e.g. numberBallColor
                        // 2 gives "ball2". An unknown name yields id 0, and
                        // setBackgroundResource(0) removes the background.
                        tv.setBackgroundResource(context.getResources().getIdentifier("ball" + i.numberBallColor, "drawable", context.getPackageName()));
                    }
                    tv = (TextView) v.findViewById(ViewIdRes.ball2);
                    if (tv != null) {
                        tv.setText(primeNums[1]);
                        tv.setBackgroundResource(context.getResources().getIdentifier("ball" + i.numberBallColor, "drawable", context.getPackageName()));
                    }
                    tv = (TextView) v.findViewById(ViewIdRes.ball3);
                    if (tv != null) {
                        tv.setText(primeNums[2]);
                        tv.setBackgroundResource(context.getResources().getIdentifier("ball" + i.numberBallColor, "drawable", context.getPackageName()));
                    }
                    tv = (TextView) v.findViewById(ViewIdRes.ball4);
                    if (tv != null) {
                        tv.setText(primeNums[3]);
                        tv.setBackgroundResource(context.getResources().getIdentifier("ball" + i.numberBallColor, "drawable", context.getPackageName()));
                    }
                    tv = (TextView) v.findViewById(ViewIdRes.ball5);
                    if (tv != null) {
                        tv.setText(primeNums[4]);
                        tv.setBackgroundResource(context.getResources().getIdentifier("ball" + i.numberBallColor, "drawable", context.getPackageName()));
                    }
                    tv = (TextView) v.findViewById(ViewIdRes.bonusBall);
                    if (tv != null) {
                        tv.setText(i.numberSpecial1);
                        // lottoId must be non-null here, or equals throws and the rest of the row
                        // is skipped.
                        if(i.lottoId.equals("2")) {
                            tv.setTextColor(context.getResources().getColor(ColorRes.colorAccentOne));
                        }
                        else {
                            tv.setTextColor(context.getResources().getColor(ColorRes.colorBodyText));
                        }
                        // The bonus ball uses specialBallColor1, while the five main balls use
                        // numberBallColor.
                        tv.setBackgroundResource(context.getResources().getIdentifier("ball" + i.specialBallColor1, "drawable", context.getPackageName()));
                    }
                }
                else {
                    // no numbers: clear the balls a recycled row still shows
                    for (int ballId : new int[] {ViewIdRes.ball1, ViewIdRes.ball2, ViewIdRes.ball3, ViewIdRes.ball4, ViewIdRes.ball5, ViewIdRes.bonusBall}) {
                        TextView ball = v.findViewById(ballId);
                        if (ball != null) {
                            ball.setText("");
                            ball.setBackgroundResource(0);
                        }
                    }
                }
                // get a reference to the view
                tt = v.findViewById(ViewIdRes.note);
                // The note is cleared and hidden when null, so a recycled row never shows the
                // previous row's note.
                if (tt != null && i.numberOption!=null) {
                    // set the text to the note
                    tt.setText(i.numberOption);
                    tt.setVisibility(View.VISIBLE);
                }
                else if(tt != null) {
                    // no notes
                    tt.setText("");
                    tt.setVisibility(View.GONE);
                }
                // get a reference to the view
                TextView tv = v.findViewById(ViewIdRes.detail);
                if (tv != null) {
                    if (i.jackpot != null) {
                        String info = i.jackpot;
                        if (i.cashOption != null) {
                            // Example: jackpot "Jackpot" with cashOption "Cash" shows "Jackpot /
                            // Cash".
                            info += " / " + i.cashOption;
                        }
                        tv.setText(info);
                    }
                    else {
                        tv.setText("");
                    }
                }
                tt = v.findViewById(ViewIdRes.info);
                if (tt != null && ((i.winnerInfo != null) || (i.winnerDetails != null))) {
                    StringBuilder info = null;
                    if (i.winnerInfo != null) {
                        info = new StringBuilder(i.winnerInfo);
                        if (i.winnerDetails != null) {
                            info.append("\n").append(i.winnerDetails);
                        }
                    }
                    else {
                        info = new StringBuilder(i.winnerDetails);
                    }
                    if (i.notes != null) {
                        if (info != null) {
                            info.append("\n").append(i.notes);
                        }
                        else {
                            info = new StringBuilder(i.notes);
                        }
                    }
                    if (info != null) {
                        // set the text to the collected info lines
                        tt.setText(info.toString());
                    }
                    tt.setVisibility(View.VISIBLE);
                }
                else if(tt != null && i.notes!=null) {
                    // set the text to the last info line
                    tt.setText(i.notes);
                    tt.setVisibility(View.VISIBLE);
                }
                else if(tt != null) {
                    // hide the second row of info
                    tt.setVisibility(View.GONE);
                }
                // The layout must contain this section; a null here throws, and the catch ends the
                // bind.
                LinearLayout ll = (LinearLayout) v.findViewById(ViewIdRes.secondDrawSection);
                if (i.drawingDate2 != null) {
                    ll.setVisibility(View.VISIBLE);
                    // get a reference to the view
                    TextView ttt = (TextView) v.findViewById(ViewIdRes.secondDrawLabel);
                    if (ttt != null) {
                        // set the text to the second draw label
                        ttt.setText(i.drawingDate2);
                        // The tag carries lottoId on the second label.
                        ttt.setTag(i.lottoId);
                    }
                    if (i.numbers2 != null) {
                        String[] primeNums = i.numbers2.split("-");
                        TextView ttv = (TextView) v.findViewById(ViewIdRes.secondBall1);
                        if (ttv != null) {
                            ttv.setText(primeNums[0]);
                            // The second draw's balls reuse the first draw's numberBallColor and
                            // specialBallColor1.
                            ttv.setBackgroundResource(context.getResources().getIdentifier("ball" + i.numberBallColor, "drawable", context.getPackageName()));
                        }
                        ttv = (TextView) v.findViewById(ViewIdRes.secondBall2);
                        if (ttv != null) {
                            ttv.setText(primeNums[1]);
                            ttv.setBackgroundResource(context.getResources().getIdentifier("ball" + i.numberBallColor, "drawable", context.getPackageName()));
                        }
                        ttv = (TextView) v.findViewById(ViewIdRes.secondBall3);
                        if (ttv != null) {
                            ttv.setText(primeNums[2]);
                            ttv.setBackgroundResource(context.getResources().getIdentifier("ball" + i.numberBallColor, "drawable", context.getPackageName()));
                        }
                        ttv = (TextView) v.findViewById(ViewIdRes.secondBall4);
                        if (ttv != null) {
                            ttv.setText(primeNums[3]);
                            ttv.setBackgroundResource(context.getResources().getIdentifier("ball" + i.numberBallColor, "drawable", context.getPackageName()));
                        }
                        ttv = (TextView) v.findViewById(ViewIdRes.secondBall5);
                        if (ttv != null) {
                            ttv.setText(primeNums[4]);
                            ttv.setBackgroundResource(context.getResources().getIdentifier("ball" + i.numberBallColor, "drawable", context.getPackageName()));
                        }
                        ttv = (TextView) v.findViewById(ViewIdRes.secondBonusBall);
                        if (ttv != null) {
                            ttv.setText(i.numberSpecial12);
                            if(i.lottoId.equals("2")) {
                                ttv.setTextColor(context.getResources().getColor(ColorRes.colorAccentOne));
                            }
                            else {
                                ttv.setTextColor(context.getResources().getColor(ColorRes.colorBodyText));
                            }
                            ttv.setBackgroundResource(context.getResources().getIdentifier("ball" + i.specialBallColor1, "drawable", context.getPackageName()));
                        }
                    }
                    // get a reference to the view
                    ttt = (TextView) v.findViewById(ViewIdRes.secondNote);
                    if (ttt != null && i.numberOption2!=null) {
                        // set the text to the second note
                        ttt.setText(i.numberOption2);
                        ttt.setVisibility(View.VISIBLE);
                    }
                    else if(ttt != null) {
                        // clear and hide the second note
                        ttt.setText("");
                        ttt.setVisibility(View.GONE);
                    }
                    // get a reference to the view
                    TextView ttv = (TextView) v.findViewById(ViewIdRes.secondDetail);
                    if (ttv != null) {
                        if (i.jackpot2 != null) {
                            String info = i.jackpot2;
                            if (i.cashOption2 != null) {
                                info += " / " + i.cashOption2;
                            }
                            ttv.setText(info);
                        }
                        else {
                            ttv.setText("");
                        }
                    }
                    TextView tw = (TextView) v.findViewById(ViewIdRes.secondInfo);
                    if (tw != null && ((i.winnerInfo2 != null) || (i.winnerDetails2 != null))) {
                        StringBuilder info = null;
                        if (i.winnerInfo2 != null) {
                            info = new StringBuilder(i.winnerInfo2);
                            if (i.winnerDetails2 != null) {
                                info.append("\n").append(i.winnerDetails2);
                            }
                        }
                        else {
                            info = new StringBuilder(i.winnerDetails2);
                        }
                        if (i.notes2 != null && info!=null) {
                            info.append("\n").append(i.notes2);
                        }
                        if (info != null) {
                            tw.setText(info.toString());
                        }
                        tw.setVisibility(View.VISIBLE);
                    }
                    else if(tw != null && i.notes2!=null) {
                        // set the text to the last info line
                        tw.setText(i.notes2);
                        tw.setVisibility(View.VISIBLE);
                    }
                    else if(tw != null) {
                        // clear and hide the second info
                        tw.setText("");
                        tw.setVisibility(View.GONE);
                    }
                }
                else {
                    // hide this section
                    ll.setVisibility(View.GONE);
                }

                    // get a reference to the view
                    TextView tvw = (TextView) v.findViewById(ViewIdRes.payouts);
                    // The tag carries the current Drawing, which showPayouts reads back on click.
                    // Tag and listener are reset on every bind, so a recycled row acts on its new
                    // item.
                    if (tvw != null) {
                        // keep the drawing for the payouts dialog
                        tvw.setTag(i);
                        tvw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPayouts(v);
                            }
                        });
                    }
                    // get a reference to the view
                    tvw = (TextView) v.findViewById(ViewIdRes.winnings);
                    if (tvw != null) {
                        // set the text to the winnings
                        tvw.setText("WINNINGS: "+oLotto.calculateWinnings(oLotto.toDrawRecord(i)).toUpperCase(Locale.US));
                        // openDrawing expects a DrawRecord in this tag.
                        tvw.setTag(oLotto.toDrawRecord(i));
                        tvw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openDrawing(v);
                            }
                        });
                    }

            }
        }
        catch (Throwable e) {
        }
        // the view must be returned to the list
        return v;
    }
}
