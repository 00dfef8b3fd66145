package com.bralefen.network;

import android.text.TextUtils;

import okhttp3.HttpUrl;

/**
 * Hosts of the app's servers.
 */
public class HttpConstant {
    /**
     * The setting that sends every request to one server instead of the hosts the URLs name, as
     * scheme://host:port (a system property); the start and the tests point it at the backend's
     * stand-in on this machine.
     */
    public static final String SERVER_SETTING = "hj.server";

    /** The server that the setting names, or null when requests go where their URLs say. */
    public static HttpUrl getServer() {
        String server = System.getProperty(SERVER_SETTING);
        return TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
    }

    /** The host of the web pages the app links to, such as profile and share pages. */
    public static final String HOST = "h.example";

    /** The user server's endpoints. */
    public static class Login {
        /** A user's profile: post the uid. */
        public static final String USER_INFO = "https://" + HOST + "/user/getUserInfo";
        /** Texts a sign-in code to a phone: post mobile. */
        public static final String SMS_CODE = "https://" + HOST + "/user/sendSmsCode";
        /** Signs in with a phone and its texted code: post mobile, code (rid, source of an outside sign-in). */
        public static final String MOBILE_LOGIN = "https://" + HOST + "/user/mobileLogin";
        /** Signs in with an outside account: post rid, source, code, login_type. */
        public static final String ACTIVE = "https://" + HOST + "/user/active";
        /** Completes a new account's profile: post uid, nickname. */
        public static final String REGISTER = "https://" + HOST + "/user/register";
        /** The accounts bound to the user: post the uid. */
        public static final String BIND_INFO = "https://" + HOST + "/user/getBindInfo";
        /** Stores the user's options (notices and the like): post uid and each option. */
        public static final String USER_OPTIONS = "https://" + HOST + "/user/setOptions";
        /** Sets a first password: post uid, password. */
        public static final String SET_PASSWORD = "https://" + HOST + "/user/setPassword";
        /** Changes the password: post uid, oldpassword, password (mobile). */
        public static final String MODIFY_PASSWORD = "https://" + HOST + "/user/modifyPassword";
    }

    /** The host of the API server; the network layer points it at the server in use. */
    public static String apiHost = "api.example";

    /** Whether the app talks to the test servers. */
    public static boolean isTestEnv = false;

    /** Endpoints outside the feature servers: updates, uploads and reports. */
    public static class Other {
        /** The update check; BaseApplication sets it from apiHost at start. */
        public static String upgradeUrl = "https://" + apiHost + "/system/upgradex";
        /** Takes the JSON that describes an uploaded log. */
        public static String uploadLogUrl = "https://" + apiHost + "/log/upload";
        /** Takes a file (multipart part "file") into the app's storage. */
        public static String uploadFileUrl = "https://" + apiHost + "/upload/file";
        /** Takes a report such as a crash (form: tag, uid, type, content). */
        public static String logReportUrl = "https://" + apiHost + "/log/report";

        /** Registers (or, with an empty pushid, drops) the device's push channel and token. */
        public static String PUSH_REGISTER = "https://" + apiHost + "/push/register";
        /** Turns a start-live notice of one anchor on ("Y") or off ("N"). */
        public static String LIVE_NOTIFY = "https://" + apiHost + "/push/liveNotify";
        /** A live's audience online (room_id, userid). */
        public static String AUDIENCE_LIST = "https://" + apiHost + "/live/audience";
        /** A live's nobles online, paged (offset, num). */
        public static String NOBLE_AUDIENCE_LIST = "https://" + apiHost + "/live/nobleAudience";
    }

    /** The in-house push channel's server: its messages are pulled from here. */
    public static final String CONFIG = "https://" + HOST + "/push/pull";

    /** The host of the activity pages (events, banners). */
    public static String activityHost = "activity.example";

    /** The publishing server's endpoints. */
    public static class Publish {
        /** Publishes a post: form uid, type (text, pic, voice, video, vote), content and the uploaded URLs. */
        public static String PUBLISH = "https://" + apiHost + "/dynamic/publish";
    }

    /** The chat server's endpoints. */
    public static class Chat {
        /** The GIF emoji packages (albums): get limit. */
        public static String GIF_ALBUM_LIST = "https://" + apiHost + "/gif/albums";
        /** GIF emoji matching a keyword (or of a package named by it): get keyword, limit. */
        public static String GIF_SEARCH = "https://" + apiHost + "/gif/search";
    }

    /** The task server: progress reports, each with the ticket of the last answer. */
    public static class TASK {
        /** Reports a task's progress: post uid, taskid, ticket, catestr (ext, roomids); answers the next ticket. */
        public static String DEFAULT_URL = "https://" + apiHost + "/task/finish";
        /** The same for task 32, the rooms-watched task. */
        public static String URL_FOR_TASK_32 = "https://" + apiHost + "/task/finishRooms";
    }

    /** The share server: shares are counted toward the user's treasure box keys. */
    public static class SHARE {
        /** The keys of the user's treasure box (golden, silver, copper). */
        public static String GET_TREASURE_BOX = "https://" + apiHost + "/share/treasureBox";
        /** Reports a finished share: post uid, relateid, channel, share_uid, scene, type. */
        public static String REPORT_SHARE = "https://" + apiHost + "/share/report";
    }

    /** The new-user server: the newcomer's tasks, countdowns and first-charge offer. */
    public static class NewUser {
        /** Reports a guide task done: post uid, liveId, ticket. */
        public static String NEW_USER_TASK = "https://" + apiHost + "/newuser/task";
        /** Whether the user finished the guide's task in a live: post liveId, uid. */
        public static String NEW_USER_STATUS = "https://" + apiHost + "/newuser/status";
        /** Reports a countdown run out: post author_id, live_id, ticket, countdown_id. */
        public static String SUBMIT_COUNTDOWN = "https://" + apiHost + "/newuser/countdown";
        /** The first-charge offer: data {activityUrl, newUser, icon}. */
        public static String NEW_USER_INFO = "https://" + apiHost + "/newuser/info";
    }

    /** The profile's endpoints. */
    public static class Profile {
        /** A user's profile as the viewer sees it: post uid, myuid (the viewer). */
        public static final String PROFILE_INFO = "https://" + HOST + "/user/info";
        /** Follows a user: post uid (the viewer), follow_uid, from. */
        public static final String FOLLOW = "https://" + HOST + "/relation/follow";
        /** Unfollows a user: post uid (the viewer), follow_uid. */
        public static final String UNFOLLOW = "https://" + HOST + "/relation/unfollow";
        /** The users someone follows or their fans: get uid, type ("follows" or "fans"). */
        public static final String FOLLOW_LIST = "https://" + HOST + "/relation/list";
        /** Blocks a user: post uid (the viewer), black_uid. */
        public static final String BLOCK = "https://" + HOST + "/relation/block";
        /** Unblocks a user: post uid (the viewer), black_uid. */
        public static final String UNBLOCK = "https://" + HOST + "/relation/unblock";
        /** Reports a user: post uid (the viewer), report_uid, reason. */
        public static final String REPORT = "https://" + HOST + "/report/user";
        /** A user's posts of one kind: get uid, kind ("works" or "dynamic"). */
        public static final String PROFILE_FEEDS = "https://" + HOST + "/profile/feeds";
        /** Changes the signed-in user's profile: post uid, info (JSON of the fields). */
        public static final String MODIFY_INFO = "https://" + HOST + "/user/modifyInfo";
    }

    /** The anchors' shops. */
    public static class Shop {
        /** An anchor's shop: get authorId; data {status (1: open), shopUrl}. */
        public static final String SHOP_INFO_URL = "https://" + HOST + "/shop/info";
    }

    /** The search server's endpoints (GET). */
    public static class SEARCH {
        /** One tab's results: keyword, type (all, user, live, room, group, topic, post). */
        public static final String RESULT = "https://" + HOST + "/search/result";
        /** Keywords that begin like the typed text: keyword. */
        public static final String SUGGEST = "https://" + HOST + "/search/suggest";
        /** The keyword the search box suggests, with where it leads. */
        public static final String HINT = "https://" + HOST + "/search/hint";
        /** Reports a click on a result: keyword, type, position, content (resid). */
        public static final String CLICK_REPORT = "https://" + HOST + "/search/clickReport";
        /** Looks up a share code typed into the search: cipher, page, from. */
        public static final String CIPHER = "https://" + HOST + "/share/cipher";
        /** Whether a user is live now: uid. */
        public static final String IS_LIVING = "https://" + HOST + "/user/isLiving";
    }

    /** The voice analysis ("voice signature") service. */
    public static class AudioAnalyze {
        /** Whether the user may analyse a voice now (data.limited once today's tries are used). */
        public static final String ANALYZE = "https://" + HOST + "/audio/analyze";
    }

    /** The wallet server's endpoints. */
    public static class WALLET {
        /** The user's wallet (its balance): post uid. */
        public static final String GET_WALLET = "https://" + HOST + "/wallet/getWallet";
        /** Sends a room's gift notice to its receiver (POST: roomid, content, receiver). */
        public static final String SEND_NOTICE = "https://" + HOST + "/wallet/sendNotice";
    }

    /** The payment server's endpoints. */
    public static class PAYMENT {
        /** The recharge packs. */
        public static final String CHARGE_PACKS = "https://" + HOST + "/payment/packs";
        /** The quote of an amount with a coupon: post uid, amount, coupon_code. */
        public static final String PAY_COUPON = "https://" + HOST + "/payment/coupon";
        /** The user's coupons: uid, type (ALL, or the amount they must fit). */
        public static final String COUPON_LIST = "https://" + HOST + "/payment/coupons";
        /** Creates an order: post uid, pay_type, pack_id or amount, coupon_code. */
        public static final String CREATE_ORDER = "https://" + HOST + "/payment/createOrder";
        /** An order's state: post uid, order_id. */
        public static final String QUERY_ORDER = "https://" + HOST + "/payment/queryOrder";
        /** Cancels an unpaid order: post uid, order_id, ts_id. */
        public static final String CANCEL_ORDER = "https://" + HOST + "/payment/cancelOrder";
    }

    /** The activity server's endpoints. */
    public static class ACTIVITY {
        /** The banners of a page: type. */
        public static final String BANNERS = "https://" + HOST + "/activity/banners";
        /** A room's fast gift (its page): get uid, anchor, addr, releateid, roomid; data {url}. */
        public static String GET_EXTERNAL_GIFT = "https://" + apiHost + "/activity/externalGift";
    }

    /** The hot feed's cards. */
    public static class HotCard {
        /** Tells that the user is not interested in an item (GET: relateid, type, rank). */
        public static final String DISLIKECOVER = "https://" + HOST + "/feed/dislike";
        /** The hot feed's cards and its setting block (GET: offset, num). */
        public static final String CARDS = "https://" + HOST + "/feed/hotCards";
    }

    /** The feeds' server. */
    public static class Feeds {
        /** A page of a category's staggered feed (GET: rank_name, offset, num). */
        public static final String CLASSIFY = "https://" + HOST + "/feed/classify";
        /** Checks the schedules of the lives shown (GET: sns, uid). */
        public static final String SCHEDULE = "https://" + HOST + "/feed/schedule";
        /** A page of the lives the user may like (GET: offset). */
        public static final String GUESS_LIKE = "https://" + HOST + "/feed/guessLike";
        /** A page of a channel's hot dynamics (GET: rank_name, offset, num). */
        public static final String HOT_DYNAMIC = "https://" + HOST + "/feed/hotDynamic";
        /** Deletes one's own post (POST: uid, relateid). */
        public static final String DELETE = "https://" + HOST + "/dynamic/delete";
        /** A page of videos after a list's offset, for the video detail's pager (GET: rank_name, offset, num). */
        public static final String VIDEO_LIST = "https://" + HOST + "/feed/videoList";
    }

    /** The task panel's missions. */
    public static class Mission {
        /** The panel's tabs and their missions: uid, living_author, anchor, living_panel. */
        public static String LIST = "https://" + apiHost + "/mission/list";
        /** Claims a mission's (or a newbie stage's) reward: mission_id, page; answers a TaskRewardBean. */
        public static String GET_REWARD = "https://" + apiHost + "/mission/getReward";
    }

    /** Feeds of the live room's end screen. */
    public static class FEED {
        /** A channel's lives (name=live), paged by offset/num. */
        public static final String LIVE_LIST = "https://" + HOST + "/feed/liveList";
        /** The moments (clips) cut from a live, by relateid. */
        public static final String RELATED_MOMENTS = "https://" + HOST + "/moment/related";
        /** Sends a comment in a live: liveid, content, hostuid (gift 250 for a fly comment); answers the comment. */
        public static final String SEND_COMMENT = "https://" + HOST + "/comment/send";
        /** One live's (or post's) feed: relateid, privacy (Y: a private live may be answered). */
        public static final String FEED_INFO = "https://" + HOST + "/feed/info";
        /** Reports a viewer's event in a live (POST: event, time, liveid). */
        public static final String AUDIENCE_EVENT = "https://" + HOST + "/live/audienceEvent";
        /** Starts the anchor's live (POST: content, point, image, network, width, height, place, usign, ...); answers the live. */
        public static final String LIVE_START = "https://" + HOST + "/live/start";
        /** Stops the anchor's live (POST: liveid, num, close_type); answers the live's achievement. */
        public static final String LIVE_STOP = "https://" + HOST + "/live/stop";
        /** The live features the broadcaster may use; data {record_video}. */
        public static final String LIVE_FUNC_SWITCH = "https://" + HOST + "/live/funcSwitch";
        /** Turns a live's screenshot switch (POST: liveid, switch 0/1); data {switch}. */
        public static final String SCREENSHOT_SWITCH = "https://" + HOST + "/live/screenshotSwitch";
    }

    /** The lab's features. */
    public static class Laboratory {
        /** The lab's settings: the features the user has on. */
        public static final String MAIN_INFO = "https://" + HOST + "/laboratory/mainInfo";
    }

    /** The boss club of a party room. */
    public static class BossClub {
        /** The users in a room's boss seats. */
        public static final String BOSS_SEATS_LIST = "https://" + HOST + "/proom/bossSeats";
    }

    /** The watch screen's live: its chat and its anchor. */
    public static class WatchRoom {
        /** Joins a live's chat: liveid and the join params; data {cursor (the live's messages so far), interval (seconds)}. */
        public static final String JOIN = "https://" + HOST + "/live/join";
        /** A live's chat messages after cursor: liveid, cursor; data {messages [{commentid, type, content, author}], cursor, interval}. */
        public static final String CHAT = "https://" + HOST + "/live/chat";
        /** The anchor of a live: liveid, uid; data {author, account {uid, datetime, income, balance}}. */
        public static final String AUTHOR_INFO = "https://" + HOST + "/live/authorInfo";
        /** An anchor's fan club: uid; data {club}. */
        public static final String CLUB_INFO = "https://" + HOST + "/live/clubInfo";
    }

    /** The hi-chat (hailiao) server's endpoints. */
    public static class Hailiao {
        /** Starts matching the live for a hi-chat: post live_id, automatic. */
        public static final String START_MATCH_URL = "https://" + HOST + "/hailiao/startMatch";
        /** Cancels the live's matching: post live_id. */
        public static final String CANCEL_MATCH_URL = "https://" + HOST + "/hailiao/cancelMatch";
        /** The guide: data {schema (the matched room's link), living_num}. */
        public static final String GUIDE_INFO_URL = "https://" + HOST + "/hailiao/guideInfo";
        /** A group chat's live area: groupid; data {count, feeds [{avatar}], hi_chat_count, iconList}. */
        public static final String GROUP_LIVE_FEEDS_URL = "https://" + HOST + "/group/liveFeeds";
    }

    /** The party room's link-mic endpoints (POST prid, linkid, ...). */
    public static class PRoom {
        /** A link's mode: liveid, uid, mode (video, audio, ar). */
        public static final String LINK_CHANGE_MODE = "https://" + HOST + "/proom/link/changeMode";
        /** Ends a link. */
        public static final String LINK_END = "https://" + HOST + "/proom/link/end";
        /** Flips a link's size: liveid, uid, bigger (its size now, 1 or 0). */
        public static final String LINK_ZOOM = "https://" + HOST + "/proom/link/zoom";
        /** A link's audio or video: liveid, media (audio, video), open (1 or 0). */
        public static final String LINK_CHANGE_MEDIA = "https://" + HOST + "/proom/link/changeMedia";
        /** Adds a room to the user's collection: prid. */
        public static final String COLLECT = "https://" + HOST + "/proom/collect";
        /** The owner's new avatar: room_id, old_avatar, new_avatar. */
        public static final String MODIFY_AVATAR = "https://" + HOST + "/proom/modifyAvatar";
        /** The owner's new cover: room_id, old_cover, new_cover. */
        public static final String MODIFY_COVER = "https://" + HOST + "/proom/modifyCover";
        /** The owner's new background: room_id, image, thumb_image, video (optional); data {background}. */
        public static final String MODIFY_BACKGROUND = "https://" + HOST + "/proom/modifyBackground";
    }

    /** The live room's sync pull. */
    public static class SyncPull {
        /** POST keys: a JSON array of {key, id, version}; data {interval (seconds), values [{key, id, version, value}]}. */
        public static final String PULL = "https://" + HOST + "/sync/pull";
    }

    /** The nobles' endpoints (POST, JSON bodies). */
    public static class Noble {
        /** Worships the emperor: the banner's params (emperorUid, liveId) and dcsn; data is the reward. */
        public static final String WORSHIP = "https://" + HOST + "/noble/worship";
        /** The emperor closes his worship banner: type (1 for today, 2 for good). */
        public static final String CLOSE_WORSHIP = "https://" + HOST + "/noble/closeWorship";
        /** Wears the item a worship gave: the banner's params and item. */
        public static final String WEAR_ITEM = "https://" + HOST + "/noble/wearItem";
    }

    /** The live room's gift panel (H4). */
    public static class GIFT {
        /** The gift panel's title extras (first-charge guide and effect): get uid, liveid, platform, proomid. */
        public static final String EXTRA_TITLE = "https://" + HOST + "/gift/extraTitle";
        /** The gifts of a room's panel: get uid, liveid, platform; data {list, balance}. */
        public static final String GIFT_LIST = "https://" + HOST + "/gift/list";
        /** Sends a gift: post uid, giftid, receiver, liveid, num, repeat_id; data {balance, giftinfo}. */
        public static final String SEND_GIFT = "https://" + HOST + "/gift/send";
        /** The room's free-gift sequence task: get uid, anchor, liveid. */
        public static final String EXTERNAL_GIFT_SEQUENCE = "https://" + HOST + "/gift/sequence";
        /** The backpack's recipient search: get uid, keyword; data {list [{pay_for_userinfo, num}]}. */
        public static final String BACKPACK_SEARCH = "https://" + HOST + "/backpack/searchUser";
    }

    /** The lashou (room helper) endpoints. */
    public static class LASHOU {
        /** Tells the server the watcher's lashou was used: post rid (the live id), uid. */
        public static final String NOTIFY = "https://" + HOST + "/lashou/notify";
    }

    /** The programs watchers order from the host. */
    public static class Program {
        /** The host answers an order: post order_id, status (1 takes, 2 refuses), liveid, year. */
        public static final String ORDER_STATUS = "https://" + HOST + "/program/orderStatus";
    }

    /** The karaoke library. */
    public static class MUSIC {
        /** One song with its singers (GET: musicid). */
        public static final String SONG_INFO = "https://" + HOST + "/kmusic/songInfo";
    }
}
