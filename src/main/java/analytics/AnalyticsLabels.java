/*
 * Builds the fixed-format strings attached to analytics events. Each public static method either
 * returns a constant or joins its arguments into a Key=value pattern, such as Label=, Type=,
 * Link=, Step=, Click= or Depth=, with the parts usually separated by hyphens. The methods share
 * no state and can be called in any order. Two of them transform their input before formatting:
 * searchResultLabel appends optional keyword and count parts, and tabTransitionLabel turns tab
 * title resource ids into short tab names through tabNameForTitle.
 */
package analytics;

import android.text.TextUtils;

import com.lorvorio.hbo.bean.response.LiveResp;
import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;

import app.util.ContentTypeMapper;

import hk.hbo.hbogo.R;

public class AnalyticsLabels {

    /**
     * The argument is concatenated as is, so "Movies" gives "Label=Movies-Text-More" and a null
     * argument becomes the word null.
     */
    public static String moreTextLabel(String text) {
        return "Label=" + text + "-Text-More";
    }

    public static String myListTextLabel(String text) {
        // Unlike moreTextLabel, the separators here carry spaces, so "Movies" gives "Label =
        // Movies - Text - MyList".
        return "Label = " + text + " - Text - MyList";
    }

    public static String moreMyListDoneLabel(String more, String my_list) {
        return "Label=MoreMYList-Button-Done";
    }

    public static String homeTypeLabel(String name) {
        return "Type=Home-" + name;
    }

    public static String billingFaqType() {
        return "Type=Billing Information Screen-FAQ Screen";
    }

    public static String noResultType() {
        return "Type=No Result Found";
    }

    /**
     * The on flag picks the suffix, so ("More", "Autoplay", true) gives "Label=More-Autoplay
     * Toggle-On" and false gives "...Toggle-Off".
     */
    public static String toggleLabel(String screen, String toggle, boolean on) {
        return "Label=" + screen + "-" + toggle + " Toggle-" + (on ? "On" : "Off");
    }

    public static String outboundLinkLabel(String text) {
        return "Link=Outbound-Click Here-" + text;
    }

    public static String browseHboGoButtonLabel() {
        return "Label=Video Play-Set Parental Control-Button-Browse HBO Go";
    }

    public static String setParentalControlLabel() {
        return "Label=Video Play-Set Parental Control";
    }

    public static String setParentalControlPinLabel() {
        return "Label=Video Play-Set Parental Control-Button-Set Parental Control Pin";
    }

    public static String successLabel() {
        return "Success";
    }

    public static String enterPinButtonLabel(String text) {
        return "Label=Enter Pin Screen - Button - " + text;
    }

    public static String videoPlayerGestureLabel(String text) {
        return "Label=Video Player Gesture-" + text;
    }

    public static String videoPlayerControllerLabel(String text) {
        return "Label=Video Player Controller-" + text;
    }

    public static String changeProfileLabel() {
        return "Label=More-Profile-Change Profile";
    }

    public static String saveLanguagesLabel() {
        return "Label=More-Languages-Button-Save Changes";
    }

    public static String videoPlayerLabel(String text) {
        return "Label=Video Player-Video-" + text;
    }

    /**
     * The int is appended in decimal, so a depth of 3 gives "Depth=3".
     */
    public static String depthLabel(int depth) {
        return "Depth=" + depth;
    }

    /**
     * Each part is added only when present: the keyword when it is non-empty, and the count when
     * it is not -1, so -1 means no count. Keyword "cat" with count 4 gives Type="Search
     * Keyword"=cat"ResultCount"=4, while an empty keyword with -1 gives just Type=.
     */
    public static String searchResultLabel(String keyword, int resultCount) {
        StringBuilder sb = new StringBuilder();
        sb.append("Type=");
        if (!TextUtils.isEmpty(keyword)) {
            sb.append("\"Search Keyword\"=");
            sb.append(keyword);
        }
        if (resultCount != -1) {
            sb.append("\"ResultCount\"=");
            sb.append(resultCount);
        }
        // The builder always holds at least "Type=", so reading its last char is in range. A
        // trailing comma can only come from the keyword's last character when no count follows,
        // and that comma is removed.
        char last = sb.charAt(sb.length() - 1);
        if (last == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        // Trimming removes whitespace at either end, which can only come from the keyword when no
        // count is appended after it.
        return sb.toString().trim();
    }

    public static String searchTypeLabel(String text) {
        return "Type=Search-" + text;
    }

    public static String selectPlanContinueLabel() {
        return "Label=Select Your Plan Screen-Button-Continue";
    }

    public static String videoInfoLocLabel(String text) {
        return "Lable=" + text + ",Loc=Video Info";
    }

    public static String skipOrBrowseLabel(boolean skip) {
        return skip ? "Label=Skip" : "Label=Browse HBO Go";
    }

    /**
     * The screen name prefixes both halves, so ("Home", "A", "B") gives "Type=Home-A | Home-B".
     */
    public static String typePairLabel(String screen, String thisText, String thatText) {
        return "Type=" + screen + "-" + thisText + " | " + screen + "-" + thatText;
    }

    public static String subscribeNowStep() {
        return "Step=Subscribe Now";
    }

    public static String accountDeleteLabel(String text) {
        return "Label=Account Delete " + text;
    }

    public static String audioSubtitleLabel() {
        return "Label=Video Play-Button-Audio/Subtitle Options";
    }

    public static String createAccountLabel() {
        return "Label=GoHome-Popup-Create an Account";
    }

    /**
     * Maps a tab title string resource id to the short tab name used in transition labels. The
     * settings title maps to More, and any id not listed yields an empty string.
     */
    private static String tabNameForTitle(int title) {
        switch (title) {
            case R.string.downloads_capital:
                return "Downloads";
            case R.string.home_capital:
                return "Home";
            case R.string.live_tv_capital:
                return "Tv";
            case R.string.search_capital:
                return "Search";
            case R.string.settings:
                return "More";
        }
        return "";
    }

    /**
     * The two parts are wrapped in braces, so ("A", "B") gives "Label={A-B}".
     */
    public static String wrappedLabel(String from, String to) {
        return "Label={" + from + "-" + to + "}";
    }

    public static String browseHboGoPopupLabel() {
        return "Label=Browse HBOGo-Popup";
    }

    public static String cancelDownloadPinLabel() {
        return "Label=Enter Pin to Download-Button-Cancel";
    }

    /**
     * A null item gives an empty string rather than a partial label.
     */
    public static String channelTypeLabel(String channel, LiveResp.ResultsBean item) {
        if (item != null) {
            return "Type=" + channel + "-" + item.getChannelName();
        }
        return "";

    }

    public static String clearDownloadsLabel() {
        return "Label=Downloads-Button-Clear All Downloads";
    }

    public static String clickLabel(String text) {
        return "Click=" + text;
    }

    public static String completeSubscriptionStep() {
        return "Step=Complete Subscription Pop-up";
    }

    public static String homeCompleteSubscriptionLabel(String text) {
        return "Label=Home-Complete Subscription";
    }

    public static String forgetPinLabel() {
        return "Label=Enter Pin to Download-Button-Forget Pin";
    }

    public static String chooseLanguageCancelLabel() {
        return "Label = Video Info - Choose Language - Button - Cancel ";
    }

    public static String chooseLanguageDownloadLabel() {
        return "Label=Video Info-Choose Language-Button-Download";
    }

    public static String chooseLanguageLabel() {
        return "Label=Video Info-Choose Language";
    }

    public static String myListEditLabel() {
        return "Label=My List-Button-Edit";
    }

    /**
     * item must be non-null, because its content type is read without a check. The type is passed
     * through ContentTypeMapper.toTvTypeSafe, whereas fourPartLabel takes the same four parts with
     * the type already given as text.
     */
    public static String programLabel(String catchupTv, String title, ProgramInfomationTableBean
            item, String source) {
        return "Label=" + catchupTv + "-" + title + "-" + ContentTypeMapper.toTvTypeSafe(item.getContentType()) + "-" + source;
    }

    public static String existingSubscriptionLabel() {
        return "Label=Existing Subscription Success";
    }

    public static String plainLabel(String text) {
        return "Label=" + text;
    }

    public static String inboundLinkLabel(String text) {
        return "Link=Inbound-Click Here-" + text;
    }

    public static String fourPartLabel(String catchupTv, String title, String type, String source) {
        return "Label=" + catchupTv + "-" + title + "-" + type + "-" + source;
    }

    /**
     * A comma separates the two parts, so ("Title", "Home") gives "Title=Title,Loc=Home".
     */
    public static String titleLocLabel(String title, String loc) {
        return "Title=" + title + ",Loc=" + loc;
    }

    public static String logoutLabel() {
        return "Label=More-Logout";
    }

    public static String confirmLabel() {
        return "Label=More-Button-Confirm";
    }

    public static String stayLoggedInLabel() {
        return "Label=More-Button-Stay Logged in";
    }

    /**
     * The home title id followed by the search title id gives "Type=Home-Search". An unlisted id
     * leaves an empty part, for example "Type=Home-".
     */
    public static String tabTransitionLabel(int from, int to) {
        return "Type=" + tabNameForTitle(from) + "-" + tabNameForTitle(to);
    }

    public static String moreLabel(String screen, String text) {
        return "Label=More-" + screen + "-" + text;
    }
}
