/*
 * Holds one lotto's description and its stored drawing as public fields, one for each key
 * DrawingFetcher writes. The seven int fields match INT_KEYS and the string fields match
 * STRING_KEYS, which are lowercased there, so lottoId corresponds to "lottoid". id has no stored
 * key of its own.
 */
package com.ixtetix.mmpbfree;

/**
 * One lotto's stored drawing, as LottoStore reads it from its SharedPreferences file.
 */
class Drawing {
    public Long id;
    public String lottoId;
    public String lottoName;
    public String location;
    public String description;
    public String backgroundImage;
    public String nextDrawingDate;
    public String currentJackpot;
    public String currentCashOption;
    public String numberBallColor;
    public int numberBallCount;
    public int numberBallMax;
    public int numberBallMin;
    public String specialLabel1;
    public String specialBallColor1;
    public int specialBallMax1;
    public int specialBallMin1;
    public String specialLabel2;
    public String specialBallColor2;
    public int specialBallMax2;
    public int specialBallMin2;
    public String lottoInfo;
    public String showLogo;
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
    /**
     * The fields ending in 2 describe a second drawing. DrawingFetcher clears the file before
     * writing, so when the answer has no second drawing these keys are absent from the file.
     */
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
