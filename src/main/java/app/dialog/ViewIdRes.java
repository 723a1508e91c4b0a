/*
 * Keeps ids as static, non-final ints. The first block holds literal values, each named by its
 * value in hexadecimal; for example, id_7f0900c6 holds 0x7f0900c6, which is 2131296454. From
 * actionSearch on, the fields are copies of R.id constants. No field is final, so none is a
 * compile-time constant: none can be a switch case label, and every read goes to the field at run
 * time. InfoDialogFragment finds its title view and content container through viewIdTitleText and
 * viewIdContainer.
 */
package app.dialog;

import com.ixtetix.mmpbfree.R;

/**
 * View id resources.
 */
public abstract class ViewIdRes
{
    /**
     * The literal fields are not in id order; each value is read by name, so the order has no
     * effect on lookups.
     */
    public static int id_7f0900c6 = 2131296454;
    public static int id_7f0901b0 = 2131296688;
    public static int id_7f0900cf = 2131296463;
    public static int id_7f0901b1 = 2131296689;
    public static int id_7f0900d0 = 2131296464;
    public static int id_7f0901b2 = 2131296690;
    public static int id_7f0900d1 = 2131296465;
    public static int id_7f0901b3 = 2131296691;
    public static int id_7f0900e7 = 2131296487;
    public static int id_7f0901bc = 2131296700;
    public static int id_7f0900e8 = 2131296488;
    public static int id_7f0901c5 = 2131296709;
    public static int id_7f0900e9 = 2131296489;
    public static int id_7f0901c8 = 2131296712;
    public static int id_7f0900ea = 2131296490;
    public static int id_7f0901cf = 2131296719;
    public static int id_7f0900eb = 2131296491;
    public static int id_7f0901d9 = 2131296729;
    public static int id_7f0900ec = 2131296492;
    public static int id_7f0901ff = 2131296767;
    public static int id_7f0900fb = 2131296507;
    public static int id_7f090200 = 2131296768;
    public static int id_7f0900fc = 2131296508;
    public static int id_7f090201 = 2131296769;
    public static int id_7f090116 = 2131296534;
    public static int id_7f090203 = 2131296771;
    public static int id_7f09011b = 2131296539;
    public static int id_7f090204 = 2131296772;
    public static int id_7f090124 = 2131296548;
    public static int id_7f090217 = 2131296791;
    public static int id_7f090125 = 2131296549;
    public static int id_7f090219 = 2131296793;
    public static int id_7f09012a = 2131296554;
    public static int id_7f090230 = 2131296816;
    public static int id_7f09012d = 2131296557;
    public static int id_7f090231 = 2131296817;
    /**
     * InfoDialogFragment sets the dialog title on the TextView with this id inside the
     * layoutDialogInfo view, and only when title, type and content are all non-empty. The value
     * 2131296558, which is 0x7f09012e, lies between those of id_7f09012d and id_7f09012f.
     */
    public static int viewIdTitleText = 2131296558;
    public static int id_7f090232 = 2131296818;
    public static int id_7f09012f = 2131296559;
    public static int id_7f090233 = 2131296819;
    /**
     * InfoDialogFragment assigns the view with this id to a LinearLayout variable and appends
     * every title, table, text line and divider to it in parse order. If the layout gave this id
     * to a view of another type, that assignment would throw ClassCastException.
     */
    public static int viewIdContainer = 2131296562;
    public static int id_7f090234 = 2131296820;
    public static int id_7f090136 = 2131296566;
    public static int id_7f090236 = 2131296822;
    public static int id_7f090137 = 2131296567;
    public static int id_7f090259 = 2131296857;
    public static int id_7f090138 = 2131296568;
    public static int id_7f09025a = 2131296858;
    public static int id_7f090139 = 2131296569;
    public static int id_7f09026a = 2131296874;
    public static int id_7f09013a = 2131296570;
    public static int id_7f09026b = 2131296875;
    public static int id_7f090005 = 2131296261;
    public static int id_7f090145 = 2131296581;
    public static int id_7f09026f = 2131296879;
    public static int id_7f09000b = 2131296267;
    public static int id_7f090162 = 2131296610;
    public static int id_7f09027b = 2131296891;
    public static int id_7f09003a = 2131296314;
    public static int id_7f090163 = 2131296611;
    public static int id_7f09027c = 2131296892;
    public static int id_7f090042 = 2131296322;
    public static int id_7f090164 = 2131296612;
    public static int id_7f09027d = 2131296893;
    public static int id_7f090046 = 2131296326;
    public static int id_7f090165 = 2131296613;
    public static int id_7f09027e = 2131296894;
    public static int id_7f090048 = 2131296328;
    public static int id_7f090166 = 2131296614;
    public static int id_7f09027f = 2131296895;
    public static int id_7f090049 = 2131296329;
    public static int id_7f090167 = 2131296615;
    public static int id_7f09004f = 2131296335;
    public static int id_7f090168 = 2131296616;
    public static int id_7f090050 = 2131296336;
    public static int id_7f090169 = 2131296617;
    public static int id_7f090051 = 2131296337;
    public static int id_7f09016a = 2131296618;
    public static int id_7f090052 = 2131296338;
    public static int id_7f09016b = 2131296619;
    public static int id_7f090053 = 2131296339;
    public static int id_7f09016c = 2131296620;
    public static int id_7f090054 = 2131296340;
    public static int id_7f09016d = 2131296621;
    public static int id_7f090055 = 2131296341;
    public static int id_7f09019b = 2131296667;
    public static int id_7f090056 = 2131296342;
    public static int id_7f09019c = 2131296668;
    public static int id_7f090057 = 2131296343;
    public static int id_7f0901a5 = 2131296677;
    public static int id_7f090058 = 2131296344;
    public static int id_7f0901a6 = 2131296678;
    public static int id_7f090059 = 2131296345;
    public static int id_7f0901a7 = 2131296679;
    public static int id_7f09005b = 2131296347;
    public static int id_7f0901a8 = 2131296680;
    public static int id_7f09005d = 2131296349;
    public static int id_7f0901a9 = 2131296681;
    public static int id_7f090060 = 2131296352;
    public static int id_7f0901aa = 2131296682;
    public static int id_7f090097 = 2131296407;
    public static int id_7f0901ab = 2131296683;
    public static int id_7f0900a1 = 2131296417;
    public static int id_7f0901ac = 2131296684;
    public static int id_7f0900aa = 2131296426;
    public static int id_7f0901ad = 2131296685;
    public static int id_7f0900ab = 2131296427;
    public static int id_7f0901ae = 2131296686;
    public static int id_7f0900ac = 2131296428;
    public static int id_7f0901af = 2131296687;
    /**
     * Unlike the literals above, these values come from the generated R class, so they track the
     * ids the build assigns. The copy is made once, when ViewIdRes is initialized.
     */
    public static int actionSearch = R.id.actionSearch;
    public static int actionAddNumbers = R.id.actionAddNumbers;
    public static int actionBack = R.id.actionBack;
    /**
     * The items of the my-numbers row menu (R.menu.main_row, shared with MainActivity).
     */
    public static int actionDelete = R.id.actionDelete;
    public static int actionEdit = R.id.actionEdit;
    public static int actionInfo = R.id.actionInfo;
    public static int actionMove = R.id.actionMove;
    public static int actionSave = R.id.actionSave;
    public static int adContainer = R.id.adContainer;
    /**
     * ball1 to ball5 form a group of five numbered fields, and the doublePlayBall, number,
     * secondBall and secondaryBall fields follow the same pattern. Nothing here makes a group's
     * ids consecutive, so code that walks a group by position must list its fields rather than add
     * an offset to the first.
     */
    public static int ball1 = R.id.ball1;
    public static int ball2 = R.id.ball2;
    public static int ball3 = R.id.ball3;
    public static int ball4 = R.id.ball4;
    public static int ball5 = R.id.ball5;
    public static int ballGrid = R.id.ballGrid;
    public static int bonusBall = R.id.bonusBall;
    public static int clearButton = R.id.clearButton;
    public static int container = R.id.container;
    public static int countdownPanel = R.id.countdownPanel;
    public static int dateRange = R.id.dateRange;
    public static int detail = R.id.detail;
    /**
     * Each doublePlay field is a separate R.id from the field with the same name but no prefix, so
     * ball1 and doublePlayBall1 find different views.
     */
    public static int doublePlayBall1 = R.id.doublePlayBall1;
    public static int doublePlayBall2 = R.id.doublePlayBall2;
    public static int doublePlayBall3 = R.id.doublePlayBall3;
    public static int doublePlayBall4 = R.id.doublePlayBall4;
    public static int doublePlayBall5 = R.id.doublePlayBall5;
    public static int doublePlayCheck = R.id.doublePlayCheck;
    public static int doublePlayInfo = R.id.doublePlayInfo;
    public static int doublePlayJackpot = R.id.doublePlayJackpot;
    public static int doublePlayLayout = R.id.doublePlayLayout;
    public static int doublePlayName = R.id.doublePlayName;
    public static int doublePlayNote = R.id.doublePlayNote;
    public static int doublePlaySpecialBall = R.id.doublePlaySpecialBall;
    /**
     * drawDate, drawDateStart, drawDateEnd and drawingDate are four distinct ids despite their
     * similar names, so code must use the one the layout defines.
     */
    public static int drawDate = R.id.drawDate;
    public static int drawDateEnd = R.id.drawDateEnd;
    public static int drawDateLabel = R.id.drawDateLabel;
    public static int drawDateStart = R.id.drawDateStart;
    public static int drawInfo = R.id.drawInfo;
    public static int drawLabel = R.id.drawLabel;
    public static int drawNote = R.id.drawNote;
    public static int drawingDate = R.id.drawingDate;
    public static int expirationCheck = R.id.expirationCheck;
    public static int fragmentContainer = R.id.fragmentContainer;
    public static int gameName = R.id.gameName;
    public static int helpButton = R.id.helpButton;
    public static int info = R.id.info;
    public static int jackpot = R.id.jackpot;
    public static int jackpotAmount = R.id.jackpotAmount;
    public static int jackpotPanel = R.id.jackpotPanel;
    public static int jackpotUnit = R.id.jackpotUnit;
    public static int listLabel = R.id.listLabel;
    public static int loadMore = R.id.loadMore;
    public static int lottoName = R.id.lottoName;
    public static int nextDrawText = R.id.nextDrawText;
    public static int noExpirationCheck = R.id.noExpirationCheck;
    public static int note = R.id.note;
    public static int number1 = R.id.number1;
    public static int number2 = R.id.number2;
    public static int number3 = R.id.number3;
    public static int number4 = R.id.number4;
    public static int number5 = R.id.number5;
    public static int numberSpecial1 = R.id.numberSpecial1;
    public static int payouts = R.id.payouts;
    public static int payoutsButton = R.id.payoutsButton;
    public static int payoutsLabel = R.id.payoutsLabel;
    public static int popupTitle = R.id.popupTitle;
    public static int prizeLabel = R.id.prizeLabel;
    public static int prizeText = R.id.prizeText;
    public static int randomButton = R.id.randomButton;
    /**
     * Widget views; MyWidgetProviderLarge and WidgetService name them through R.id.
     */
    public static int refreshButton = R.id.refreshButton;
    public static int refreshIndicator = R.id.refreshIndicator;
    public static int resultText = R.id.resultText;
    public static int rowNumber = R.id.rowNumber;
    /**
     * The secondBall and secondaryBall groups are different ids whose names differ only in the
     * "ary" ending, so using one in place of the other still compiles.
     */
    public static int secondBall1 = R.id.secondBall1;
    public static int secondBall2 = R.id.secondBall2;
    public static int secondBall3 = R.id.secondBall3;
    public static int secondBall4 = R.id.secondBall4;
    public static int secondBall5 = R.id.secondBall5;
    public static int secondBonusBall = R.id.secondBonusBall;
    public static int secondDetail = R.id.secondDetail;
    public static int secondDrawLabel = R.id.secondDrawLabel;
    public static int secondDrawSection = R.id.secondDrawSection;
    public static int secondInfo = R.id.secondInfo;
    public static int secondNote = R.id.secondNote;
    public static int secondaryBall1 = R.id.secondaryBall1;
    public static int secondaryBall2 = R.id.secondaryBall2;
    public static int secondaryBall3 = R.id.secondaryBall3;
    public static int secondaryBall4 = R.id.secondaryBall4;
    public static int secondaryBall5 = R.id.secondaryBall5;
    public static int secondaryLayout = R.id.secondaryLayout;
    public static int secondaryPrizeLabel = R.id.secondaryPrizeLabel;
    public static int secondaryPrizeText = R.id.secondaryPrizeText;
    public static int secondarySpecialBall = R.id.secondarySpecialBall;
    public static int secondarySubtitle = R.id.secondarySubtitle;
    public static int secondaryTitle = R.id.secondaryTitle;
    public static int specialBall = R.id.specialBall;
    public static int specialHitCheck = R.id.specialHitCheck;
    public static int subtitle = R.id.subtitle;
    /**
     * Copied from R.id like its neighbours, though it shares the viewId prefix of the literal
     * viewIdTitleText and viewIdContainer.
     */
    public static int viewIdMyNumbersTitle = R.id.viewIdMyNumbersTitle;
    public static int widgetBackground = R.id.widgetBackground;
    public static int widgetContent = R.id.widgetContent;
    public static int widgetFrame = R.id.widgetFrame;
    public static int widgetRoot = R.id.widgetRoot;
    public static int winnings = R.id.winnings;
    public static int winningsForLabel = R.id.winningsForLabel;
    public static int winningsText = R.id.winningsText;
    public static int winningsTotal = R.id.winningsTotal;
}
