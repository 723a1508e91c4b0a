package com.ixtetix.mmpbfree;

/**
 * Resource ids of the main screen (MainActivity and its fragments).
 */
public abstract class AppResources
{
    /**
     * Layout resource ids.
     */
    public static abstract class LayoutRes
    {
        /**
         * The main screen: tabs, pager and ad container.
         */
        public static int layoutThree = R.layout.layoutThree;
        /**
         * One pager page: the pull-to-refresh scroll view holding the sections.
         */
        public static int layoutTwelve = R.layout.layoutTwelve;
        /**
         * Section 1, the next drawing.
         */
        public static int layoutEleven = R.layout.layoutEleven;
        /**
         * Section 2, the latest drawing.
         */
        public static int layoutEighteen = R.layout.layoutEighteen;
        /**
         * Section 4, my numbers (a list fragment layout).
         */
        public static int layoutThirteen = R.layout.layoutThirteen;
        /**
         * Section 3, the prize table.
         */
        public static int layoutFifteen = R.layout.layoutFifteen;
        /**
         * A my-numbers row: the same layout ResultAdapter inflates as app.dialog.LayoutRes.ticketRow.
         */
        public static int layoutNineteen = R.layout.ticket_row;
    }

    /**
     * View and menu item ids.
     */
    public static abstract class ViewIdRes
    {
        public static int itemIdA = R.id.itemIdA;
        public static int itemIdBAlt = R.id.itemIdBAlt;
        public static int itemIdBTwo = R.id.itemIdBTwo;
        public static int itemIdC = R.id.itemIdC;
        public static int itemIdCAlt = R.id.itemIdCAlt;
        public static int itemIdCTwo = R.id.itemIdCTwo;
        public static int itemIdD = R.id.itemIdD;
        public static int itemIdDAlt = R.id.itemIdDAlt;
        public static int itemIdEAlt = R.id.itemIdEAlt;
        public static int itemIdF = R.id.itemIdF;
        public static int itemIdFAlt = R.id.itemIdFAlt;
        public static int itemIdFTwo = R.id.itemIdFTwo;
        public static int itemIdG = R.id.itemIdG;
        public static int itemIdGAlt = R.id.itemIdGAlt;
        public static int itemIdHAlt = R.id.itemIdHAlt;
        public static int itemIdIAlt = R.id.itemIdIAlt;
        public static int itemIdJAlt = R.id.itemIdJAlt;
        public static int itemIdK = R.id.itemIdK;
        public static int itemIdKAlt = R.id.itemIdKAlt;
        public static int itemIdL = R.id.itemIdL;
        public static int itemIdLAlt = R.id.itemIdLAlt;
        public static int itemIdMAlt = R.id.itemIdMAlt;
        public static int itemIdNAlt = R.id.itemIdNAlt;
        public static int itemIdO = R.id.itemIdO;
        public static int itemIdP = R.id.itemIdP;
        public static int itemIdPAlt = R.id.itemIdPAlt;
        public static int itemIdQ = R.id.itemIdQ;
        public static int itemIdQAlt = R.id.itemIdQAlt;
        public static int itemIdR = R.id.itemIdR;
        public static int itemIdRAlt = R.id.itemIdRAlt;
        public static int itemIdS = R.id.itemIdS;
        public static int itemIdSAlt = R.id.itemIdSAlt;
        public static int itemIdT = R.id.itemIdT;
        public static int itemIdTAlt = R.id.itemIdTAlt;
        public static int itemIdU = R.id.itemIdU;
        public static int itemIdUAlt = R.id.itemIdUAlt;
        public static int itemIdVAlt = R.id.itemIdVAlt;
        public static int itemIdWAlt = R.id.itemIdWAlt;
        public static int itemIdX = R.id.itemIdX;
        public static int itemIdXAlt = R.id.itemIdXAlt;
        public static int itemIdY = R.id.itemIdY;
        public static int itemIdYAlt = R.id.itemIdYAlt;
        public static int itemIdZAlt = R.id.itemIdZAlt;
        public static int viewIdAAlt = R.id.viewIdAAlt;
        public static int viewIdB = R.id.viewIdB;
        public static int viewIdBAlt = R.id.viewIdBAlt;
        public static int viewIdC = R.id.viewIdC;
        public static int viewIdCAlt = R.id.viewIdCAlt;
        public static int viewIdEAlt = R.id.viewIdEAlt;
        public static int viewIdJAlt = R.id.viewIdJAlt;
        public static int viewIdK = R.id.viewIdK;
        public static int viewIdKAlt = R.id.viewIdKAlt;
        public static int viewIdL = R.id.viewIdL;
        public static int viewIdLAlt = R.id.viewIdLAlt;
        public static int viewIdMyNumbersCount = R.id.viewIdMyNumbersCount;
        public static int viewIdO = R.id.viewIdO;
        public static int viewIdP = R.id.viewIdP;
        public static int viewIdQ = R.id.viewIdQ;
        public static int viewIdQAlt = R.id.viewIdQAlt;
        public static int viewIdT = R.id.viewIdT;
        public static int viewIdUAlt = R.id.viewIdUAlt;
        public static int viewIdVAlt = R.id.viewIdVAlt;
    }

    /**
     * String resource ids.
     */
    public static abstract class StringRes
    {
        public static int stringC = R.string.stringC;
        public static int stringE = R.string.stringE;
        public static int stringEight = R.string.stringEight;
        public static int stringEighteen = R.string.stringEighteen;
        public static int stringEleven = R.string.stringEleven;
        public static int stringF = R.string.stringF;
        public static int stringFive = R.string.stringFive;
        public static int stringG = R.string.stringG;
        public static int stringNineteen = R.string.stringNineteen;
        public static int stringOkButton = R.string.stringOkButton;
        public static int stringSeven = R.string.stringSeven;
        public static int stringSeventeen = R.string.stringSeventeen;
        public static int stringSix = R.string.stringSix;
        public static int stringTen = R.string.stringTen;
        public static int stringThirteen = R.string.stringThirteen;
        public static int stringTwelve = R.string.stringTwelve;
        public static int stringTwenty = R.string.stringTwenty;
        public static int stringTwentyFive = R.string.stringTwentyFive;
        public static int stringTwentyFour = R.string.stringTwentyFour;
        public static int stringTwentyOne = R.string.stringTwentyOne;
        public static int stringTwentyThree = R.string.stringTwentyThree;
        public static int stringTwentyTwo = R.string.stringTwentyTwo;
        public static int stringTwo = R.string.stringTwo;
    }

    /**
     * Color resource ids.
     */
    public static abstract class ColorRes
    {
        public static int colorAccentOne = R.color.colorAccentOne;
        public static int colorBackground = R.color.colorBackground;
        public static int colorBodyText = R.color.colorBodyText;
        public static int colorDivider = R.color.colorDivider;
        public static int colorSecondaryText = R.color.colorSecondaryText;
    }

    /**
     * Drawable resource ids.
     */
    public static abstract class DrawableRes
    {
        /**
         * The action bar's home-as-up indicator, which opens the main menu.
         */
        public static int drawableOne = R.drawable.drawableOne;
        /**
         * A section menu image, normal state.
         */
        public static int drawableTwo = R.drawable.drawableTwo;
        /**
         * A section menu image while its menu is open.
         */
        public static int drawableThree = R.drawable.drawableThree;
    }

    /**
     * Menu resource ids.
     */
    public static abstract class IntegerRes
    {
        /**
         * The options menu.
         */
        public static int integerFour = R.menu.main_options;
        /**
         * The row menu of a my-numbers entry.
         */
        public static int integerFive = R.menu.main_row;
        /**
         * The section menu.
         */
        public static int integerEight = R.menu.main_section;
    }

    /**
     * String array resource ids.
     */
    public static abstract class AttrRes
    {
        /**
         * The section move choices: positions 1 to 4, then reset.
         */
        public static int attrFive = R.array.attrFive;
    }
}
