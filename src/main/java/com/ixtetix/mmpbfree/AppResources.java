/*
 * Groups the resource ids of the main screen into nested holders by kind, so callers refer to
 * AppResources.ViewIdRes.nextJackpot and not to R directly. Every field is a public static int
 * copied from R when its holder class loads. None is final, so none is a compile-time constant,
 * and each use reads the field at run time. The holders are abstract and have only static members,
 * so they are used without instances. The holder names do not always match their content:
 * IntegerRes holds menu ids and AttrRes holds a string array id.
 */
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
        public static int mainActivity = R.layout.main_activity;
        /**
         * One pager page: the pull-to-refresh scroll view holding the sections.
         */
        public static int mainPage = R.layout.main_page;
        /**
         * Section 1, the next drawing.
         */
        public static int mainNextDraw = R.layout.main_next_draw;
        /**
         * Section 2, the latest drawing.
         */
        public static int mainLatestDraw = R.layout.main_latest_draw;
        /**
         * Section 4, my numbers (a list fragment layout).
         */
        public static int mainMyNumbers = R.layout.main_my_numbers;
        /**
         * Section 3, the prize table.
         */
        public static int mainPrizeTable = R.layout.main_prize_table;
        /**
         * A my-numbers row: the same layout ResultAdapter inflates as app.dialog.LayoutRes.ticketRow.
         */
        public static int ticketRow = R.layout.ticket_row;
    }

    /**
     * View and menu item ids.
     */
    public static abstract class ViewIdRes
    {
        /**
         * The field order follows no grouping, but the prefixes do: latest... ids go with the
         * latest drawing, next... with the next drawing, my... and myNumbersSection with my
         * numbers, action... and section... with menu items, and the rest with the page, pager,
         * tabs and ad container.
         */
        public static int latestDoublePlayLayout = R.id.latestDoublePlayLayout;
        public static int sectionAddNumbers = R.id.sectionAddNumbers;
        public static int latestNotes = R.id.latestNotes;
        public static int actionAbout = R.id.actionAbout;
        public static int actionDelete = R.id.actionDelete;
        /**
         * The latestDoublePlay... set repeats balls 1 to 5, the special ball, option, notes and
         * top prize of the plain latest... set. It adds a name and a layout id of its own and has
         * no draw date, much as Drawing pairs each drawing field with one ending in 2.
         */
        public static int latestDoublePlayNotes = R.id.latestDoublePlayNotes;
        public static int actionContact = R.id.actionContact;
        public static int sectionDeleteAll = R.id.sectionDeleteAll;
        public static int actionEdit = R.id.actionEdit;
        public static int actionLocation = R.id.actionLocation;
        public static int sectionHide = R.id.sectionHide;
        /**
         * myWinningsLabel and myWinningsValue form a label and value pair, as nextCashLabel and
         * nextCashValue do.
         */
        public static int myWinningsValue = R.id.myWinningsValue;
        public static int actionMenu = R.id.actionMenu;
        public static int sectionHistory = R.id.sectionHistory;
        public static int sectionDrawingInfo = R.id.sectionDrawingInfo;
        public static int actionMove = R.id.actionMove;
        public static int sectionShare = R.id.sectionShare;
        public static int actionAddNumbers = R.id.actionAddNumbers;
        public static int sectionShow = R.id.sectionShow;
        public static int actionNotifications = R.id.actionNotifications;
        public static int sectionTips = R.id.sectionTips;
        public static int popupTitle = R.id.popupTitle;
        public static int nextDrawTicker = R.id.nextDrawTicker;
        public static int actionOtherApps = R.id.actionOtherApps;
        public static int actionRate = R.id.actionRate;
        public static int latestBall1 = R.id.latestBall1;
        public static int actionRefresh = R.id.actionRefresh;
        public static int latestBall2 = R.id.latestBall2;
        public static int actionSearch = R.id.actionSearch;
        public static int latestDoublePlayBall1 = R.id.latestDoublePlayBall1;
        public static int actionShare = R.id.actionShare;
        public static int latestDoublePlayBall2 = R.id.latestDoublePlayBall2;
        public static int actionWhatsNew = R.id.actionWhatsNew;
        public static int latestDoublePlayBall3 = R.id.latestDoublePlayBall3;
        public static int adContainer = R.id.adContainer;
        public static int latestDoublePlayBall4 = R.id.latestDoublePlayBall4;
        public static int latestDoublePlayBall5 = R.id.latestDoublePlayBall5;
        public static int latestDoublePlaySpecialBall = R.id.latestDoublePlaySpecialBall;
        public static int nextCashValue = R.id.nextCashValue;
        public static int latestBall3 = R.id.latestBall3;
        public static int nextJackpot = R.id.nextJackpot;
        public static int latestBall4 = R.id.latestBall4;
        public static int latestBall5 = R.id.latestBall5;
        public static int latestSpecialBall = R.id.latestSpecialBall;
        public static int latestDrawDate = R.id.latestDrawDate;
        public static int latestOption = R.id.latestOption;
        public static int latestDoublePlayName = R.id.latestDoublePlayName;
        public static int latestDoublePlayOption = R.id.latestDoublePlayOption;
        public static int viewPager = R.id.viewPager;
        public static int nextDrawSection = R.id.nextDrawSection;
        public static int pageScroll = R.id.pageScroll;
        public static int latestDrawSection = R.id.latestDrawSection;
        public static int sectionContainer = R.id.sectionContainer;
        public static int myNumbersSection = R.id.myNumbersSection;
        public static int viewIdMyNumbersCount = R.id.viewIdMyNumbersCount;
        public static int latestTopPrize = R.id.latestTopPrize;
        public static int latestDoublePlayTopPrize = R.id.latestDoublePlayTopPrize;
        public static int nextCashLabel = R.id.nextCashLabel;
        public static int swipeRefresh = R.id.swipeRefresh;
        public static int myWinningsLabel = R.id.myWinningsLabel;
        public static int tabLayout = R.id.tabLayout;
        public static int prizeTable = R.id.prizeTable;
    }

    /**
     * String resource ids.
     */
    public static abstract class StringRes
    {
        /**
         * yes, no and stringOkButton read the same R.string ids as common.StringRes.yes, no and
         * ok, and fetchFailed reads the same id as ui.StringRes.fetchFailed. Either holder
         * therefore gives the same text.
         */
        public static int myNumbersTips = R.string.myNumbersTips;
        public static int locations = R.string.locations;
        public static int aboutText = R.string.aboutText;
        public static int webSiteButton = R.string.webSiteButton;
        public static int fetchFailed = R.string.fetchFailed;
        public static int megaMillionsTitle = R.string.megaMillionsTitle;
        public static int yes = R.string.yes;
        public static int powerballTitle = R.string.powerballTitle;
        public static int ratePlayUrl = R.string.ratePlayUrl;
        public static int stringOkButton = R.string.stringOkButton;
        public static int feedbackEmail = R.string.feedbackEmail;
        public static int myNumbersTitle = R.string.myNumbersTitle;
        public static int feedbackSubject = R.string.feedbackSubject;
        public static int appTitle = R.string.appTitle;
        public static int whatsNew = R.string.whatsNew;
        public static int versionText = R.string.versionText;
        public static int rateAmazonUrl = R.string.rateAmazonUrl;
        public static int webSiteUrl = R.string.webSiteUrl;
        public static int downloadAmazonUrl = R.string.downloadAmazonUrl;
        public static int otherAppsPlayUrl = R.string.otherAppsPlayUrl;
        public static int downloadPlayUrl = R.string.downloadPlayUrl;
        public static int otherAppsAmazonUrl = R.string.otherAppsAmazonUrl;
        public static int no = R.string.no;
    }

    /**
     * Color resource ids.
     */
    public static abstract class ColorRes
    {
        /**
         * colorAccentOne and colorBodyText also appear in the common, dialog and ui ColorRes
         * holders, and colorBackground in common.ColorRes, all reading the same R.color ids.
         * colorDivider is the colour InfoDialogFragmentTest expects between dialog sections.
         */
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
        public static int menuIndicator = R.drawable.menu_indicator;
        /**
         * A section menu image, normal state.
         */
        public static int sectionMenu = R.drawable.section_menu;
        /**
         * A section menu image while its menu is open.
         */
        public static int sectionMenuOpen = R.drawable.section_menu_open;
    }

    /**
     * Menu resource ids.
     */
    public static abstract class IntegerRes
    {
        /**
         * The options menu.
         */
        public static int optionsMenu = R.menu.main_options;
        /**
         * The row menu of a my-numbers entry.
         */
        public static int rowMenu = R.menu.main_row;
        /**
         * The section menu.
         */
        public static int sectionMenu = R.menu.main_section;
    }

    /**
     * String array resource ids.
     */
    public static abstract class AttrRes
    {
        /**
         * The section move choices: positions 1 to 4, then reset.
         */
        public static int sectionPositions = R.array.sectionPositions;
    }
}
