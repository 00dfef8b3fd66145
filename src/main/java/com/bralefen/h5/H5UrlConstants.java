/*
 * Builds the addresses of the H5 pages the app opens, inside a single static block. Most fields
 * pick a test or a production address from HttpConstant.isTestEnv. A few addresses are built from
 * HttpConstant.HOST or HttpConstant.activityHost instead, so they follow whatever host those
 * fields name. PRIVACY_AGREEMENT is declared after the block, so its initializer runs after every
 * field here is assigned, and it reads HttpConstant.HOST again rather than the local copy.
 */
package com.bralefen.h5;

import com.bralefen.network.HttpConstant;

/**
 * Holds the H5 page addresses. Every field is set once, when the class is initialized. A later
 * change to HttpConstant.isTestEnv, HOST or activityHost does not alter them.
 */
public class H5UrlConstants {

    /**
     * Each of these is a blank static final, so Java requires the static block to assign every one
     * exactly once. A field added here without an assignment there fails to compile.
     */
    public static final String authorAutoGradeUrl;
    public static final String guardRankUrl;
    public static final String twoTypePrivilegeUrl;
    public static final String liveSaleGoodsListUrl;
    public static final String jimu1212Url;
    public static final String economicRecordUrl;
    public static final String crystalUrl;
    public static final String myHjbUrl;
    public static final String jimu1213Url;
    public static final String jimu1225Url;
    public static final String jimu1223Url;
    public static final String jimu1226Url;
    public static final String jimu1259Url;
    public static final String deactivateAccountUrl;
    public static final String changeMobileNumUrl;
    public static final String regalRankUrl;
    public static final String mallDetailUrl;
    public static final String pkRankUrl;
    public static final String setNamingUrl;
    public static final String playMenuUrl;
    public static final String guardRankCyclePRankUrl;
    public static final String medalWallUrl;
    public static final String virtualRuleUrl;
    public static final String jimu196Url;
    public static final String nobleEmperorUrl;
    public static final String nobleMysteryUrl;

    static {
        // HttpConstant.HOST is read once into a local, so myHjbUrl and the two fanclub addresses
        // share the same host value.
        String baseHost = HttpConstant.HOST;
        // In each ternary, the first address is used when HttpConstant.isTestEnv is true and the second
        // when it is false.
        authorAutoGradeUrl = HttpConstant.isTestEnv ?
                "http://activity.test.streamapp.example/web/share/banner/2019/authorAutoGrade/index.html" :
                "https://activity.streamapp.example/web/share/banner/2019/authorAutoGrade/index.html";
        //守护榜
        guardRankUrl = HttpConstant.isTestEnv ? "https://activity.test.streamapp.example/web/share/banner/2019/guardrank/index.html"
                : "https://activity.streamapp.example/web/share/banner/2019/guardrank/index.html";
        // Same host pair as guardRankUrl, but under the 2021 folder instead of 2019.
        twoTypePrivilegeUrl = HttpConstant.isTestEnv ? "https://activity.test.streamapp.example/web/share/banner/2021/twoTypePrivilege/index.html"
                : "https://activity.streamapp.example/web/share/banner/2021/twoTypePrivilege/index.html";
        // This page and several below sit under an extra ssr segment of the banner path. The test
        // and production values differ only in the host.
        liveSaleGoodsListUrl = HttpConstant.isTestEnv ? "https://activity.test.streamapp.example/web/share/banner/ssr/2020/liveSale/goodsList.html"
                : "https://activity.streamapp.example/web/share/banner/ssr/2020/liveSale/goodsList.html";
        // Takes its host from HttpConstant.activityHost with no isTestEnv branch, and it stays in
        // a local of the initializer.
        String tuanDesUrl = "https://" + HttpConstant.activityHost + "/web/share/banner/ssr/2020/tuanDes/index.html";
        // The partner-site addresses switch hosts by inserting a test label. The path stays
        // identical in both cases.
        jimu1212Url = HttpConstant.isTestEnv ? "https://www.test.partnersite.example/jimu/1212/index.html" : "https://www.partnersite.example/jimu/1212/index.html";
        // Served from the h host rather than the activity host used by most other pages.
        economicRecordUrl = HttpConstant.isTestEnv ? "https://h.test.streamapp.example/static/html/economic/record.html" : "https://h.streamapp.example/static/html/economic/record.html";
        //我的水晶
        crystalUrl = HttpConstant.isTestEnv ? "https://activity.test.streamapp.example/web/share/banner/long/crystal/index.html"
                : "https://activity.streamapp.example/web/share/banner/long/crystal/index.html";
        // There is no branch on HttpConstant.isTestEnv here. The host is whatever HttpConstant.HOST held at
        // class init.
        myHjbUrl = "https://" + baseHost + "/dealwith/myHjb";
        // These jimu addresses differ from jimu1212Url and from each other only by the numeric
        // path segment.
        jimu1213Url = HttpConstant.isTestEnv ? "https://www.test.partnersite.example/jimu/1213/index.html" : "https://www.partnersite.example/jimu/1213/index.html";
        jimu1225Url = HttpConstant.isTestEnv ? "https://www.test.partnersite.example/jimu/1225/index.html" : "https://www.partnersite.example/jimu/1225/index.html";
        jimu1223Url = HttpConstant.isTestEnv ? "https://www.test.partnersite.example/jimu/1223/index.html" : "https://www.partnersite.example/jimu/1223/index.html";
        jimu1226Url = HttpConstant.isTestEnv ? "https://www.test.partnersite.example/jimu/1226/index.html" : "https://www.partnersite.example/jimu/1226/index.html";
        jimu1259Url = HttpConstant.isTestEnv ? "https://www.test.partnersite.example/jimu/1259/index.html" : "https://www.partnersite.example/jimu/1259/index.html";
        // Like myHjbUrl, this takes the host captured in baseHost instead of choosing by
        // isTestEnv.
        String fanclubChangeUrl = "https://" + baseHost + "/static/fanclub/change.html";
        //记录页
        String fanclubRecorderUrl = "https://" + baseHost + "/static/fanclub/recorder.html";
        //注销账号
        deactivateAccountUrl = HttpConstant.isTestEnv ? "https://www.test.partnersite.example/deactivateAccount/index.html" : "https://www.partnersite.example/deactivateAccount/index.html";
        //修改手机号
        changeMobileNumUrl = HttpConstant.isTestEnv ? "https://www.test.partnersite.example/changeMobileNum/index.html" : "https://www.partnersite.example/changeMobileNum/index.html";
        // Follows the same activity-host test and production pair, under the room folder.
        regalRankUrl = HttpConstant.isTestEnv ? "https://activity.test.streamapp.example/web/share/banner/room/regalRank/index.html"
                : "https://activity.streamapp.example/web/share/banner/room/regalRank/index.html";
        //商城商品详情页
        mallDetailUrl = HttpConstant.isTestEnv ? "https://activity.test.streamapp.example/web/share/banner/ssr/2020/mall/detail?notitle=true"
                : "https://activity.streamapp.example/web/share/banner/ssr/2020/mall/detail?notitle=true";
        //pk排行榜
        pkRankUrl = HttpConstant.isTestEnv ? "https://activity.test.streamapp.example/web/share/banner/2019/pkRank/index.html"
                : "https://activity.streamapp.example/web/share/banner/2019/pkRank/index.html";
        //设置房间命名
        setNamingUrl = HttpConstant.isTestEnv ? "https://roomhomepage.m.streamapp.example/roomHomePage/setNaming"
                : "https://m.streamapp.example/roomHomePage/setNaming";
        // Uses the 2019 ssr folder, while most other ssr pages here use 2020 or 2021.
        playMenuUrl = HttpConstant.isTestEnv ? "https://activity.test.streamapp.example/web/share/banner/ssr/2019/playMenu/index.html"
                : "https://activity.streamapp.example/web/share/banner/ssr/2019/playMenu/index.html";
        // Points at the same page as guardRankUrl, with a fixed query string added. The page
        // receives those parameters as written.
        guardRankCyclePRankUrl = HttpConstant.isTestEnv ? "https://activity.test.streamapp.example/web/share/banner/2019/guardrank/index.html?jyTab=2&default=cyclePRank"
                : "https://activity.streamapp.example/web/share/banner/2019/guardrank/index.html?jyTab=2&default=cyclePRank";
        //勋章墙
        medalWallUrl = HttpConstant.isTestEnv ? "https://activity.test.streamapp.example/web/share/banner/ssr/2020/medalWall/"
                : "https://activity.streamapp.example/web/share/banner/ssr/2020/medalWall/";
        // The path ends without index.html or a trailing slash, unlike most addresses here.
        virtualRuleUrl = HttpConstant.isTestEnv ? "https://activity.test.streamapp.example/web/share/banner/ssr/2020/virtual/rule"
                : "https://activity.streamapp.example/web/share/banner/ssr/2020/virtual/rule";
        // Uses the web host, unlike the other jimu addresses, which use the partner site.
        jimu196Url = HttpConstant.isTestEnv ? "https://web.test.streamapp.example/jimu/196/index.html" : "https://web.streamapp.example/jimu/196/index.html";
        // Carries a fixed transparent=true query in both the test and the production form.
        nobleEmperorUrl = HttpConstant.isTestEnv ? "https://activity.test.streamapp.example/web/share/banner/ssr/2021/noble/emperor?transparent=true" : "https://activity.streamapp.example/web/share/banner/ssr/2021/noble/emperor?transparent=true";
        /* 神秘人贵族主页  */
        nobleMysteryUrl = HttpConstant.isTestEnv ? "https://activity.test.streamapp.example/web/share/banner/ssr/2021/noble/mystery?notitle=true&immerse=true" : "https://activity.streamapp.example/web/share/banner/ssr/2021/noble/mystery?notitle=true&immerse=true";
    }

    /** The privacy policy the sign-in screen links to. */
    public static final String PRIVACY_AGREEMENT = "https://" + HttpConstant.HOST + "/static/agreement/privacy.html";
}
