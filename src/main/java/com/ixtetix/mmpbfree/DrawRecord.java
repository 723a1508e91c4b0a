/*
 * Carries one history drawing as plain public fields with no behaviour: the drawing fields of
 * Drawing without the lotto description, plus index and id. Every field type (int, Long, String)
 * is itself serializable, so the whole record serializes without extra code.
 */
package com.ixtetix.mmpbfree;

import java.io.Serializable;

/**
 * One past drawing of a lotto's history. Serializable, so it can travel in an Intent.
 */
class DrawRecord implements Serializable {
    public int index;
    public Long id;
    public String lottoId;
    public String drawingDate;
    public String jackpot;
    public String cashOption;
    public String numbers;
    public String numberOption;
    public String numberSpecial1;
    public String numberSpecial2;
    public String winnerInfo;
    public String winnerDetails;
    public String notes;
    public String payouts;
    public String drawingDate2;
    public String jackpot2;
    public String cashOption2;
    public String numbers2;
    public String numberOption2;
    public String numberSpecial12;
    public String numberSpecial22;
    public String winnerInfo2;
    public String winnerDetails2;
    public String notes2;
    public String payouts2;
}
