/*
 * Loads one tab of search results from the server and draws them as inflated rows in a plain
 * LinearLayout. The tab index comes from the arguments and picks the type sent to the server and
 * the fields each row reads. SearchResultAdapter attaches itself, hands the keyword in through
 * search, and forwards follow changes to updateUserState. The last answer is kept so a follow
 * change can be written into it and redrawn without a new request. Answers for a keyword that is
 * no longer current are dropped.
 */
package com.bralefen.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralefen.base.BaseFragment;
import com.bralefen.env.AppEnvLite;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.StringRequest;
import com.bralefen.search.SearchActivity;
import com.bralefen.search.adapter.SearchResultAdapter;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.user.net.UserNetHelper;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.utils.JumpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.ruzuo.hj.R;

/**
 * One tab of the search results: what the server finds for the keyword among users, lives,
 * rooms, groups, topics or posts; the "all" tab lists a few of each kind under a heading whose
 * "more" opens that kind's tab. A tap on a result is reported to the server, then opens it: a
 * user's live room or profile, a live or room, or the link of the others. Users can be followed.
 */
public class SearchResultFragment extends BaseFragment {
    /** The server's type of each tab, in the tabs' order. */
    public static final String[] TYPES = {"all", "user", "live", "room", "group", "topic", "post"};
    /** The lists of the "all" answer, for tabs 1 to 6. */
    private static final String[] SECTIONS = {null, "users", "lives", "rooms", "groups", "topics", "posts"};
    /**
     * Indexed like TYPES: entry i names tab i, and title(type) also labels the section headings of
     * the "all" tab.
     */
    private static final int[] TITLES = {R.string.search_tab_all, R.string.search_tab_user, R.string.search_tab_live,
            R.string.search_tab_room, R.string.search_tab_group, R.string.search_tab_topic, R.string.search_tab_post};
    private static final String ARG_INDEX = "index";
    /** The source that live rooms opened from search carry. */
    private static final String LIVE_FROM = "squarechannel_搜索";

    /**
     * Set by SearchResultAdapter when the page is instantiated and cleared on its release. It
     * supplies the keyword to search once the view is made and the control listener for switching
     * tabs.
     */
    private SearchResultAdapter adapter;
    private LinearLayout list;
    private TextView empty;
    /**
     * The keyword last asked for; a response for any other keyword is ignored.
     */
    private String keyword;
    /** The answer shown, kept to redraw a follow. */
    private JSONObject shown;

    public static SearchResultFragment newInstance(int index) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    public static String title(int index) {
        return AppEnvLite.getContext().getString(TITLES[index]);
    }

    /**
     * Falls back to 0, the "all" tab, when no arguments were set.
     */
    private int index() {
        return getArguments() == null ? 0 : getArguments().getInt(ARG_INDEX);
    }

    public void attachAdapter(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_result_fragment, container, false);
        list = root.findViewById(R.id.search_result_list);
        empty = root.findViewById(R.id.search_result_empty);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setKeyword only reaches pages that already exist, so a page created later searches the
        // adapter's keyword here.
        if (adapter != null && !TextUtils.isEmpty(adapter.getKeyword())) {
            search(adapter.getKeyword());
        }
    }

    /** Asks the server for this tab's results for keyword and shows them. */
    public void search(final String keyword) {
        // Stored before the view check so later responses are compared against it; with no view
        // yet, no request is sent.
        this.keyword = keyword;
        if (list == null) {
            return;
        }
        StringRequest request = new StringRequest(HttpRequest.GET, HttpConstant.SEARCH.RESULT, new HttpListener<String>() {
            @Override
            public void onResponse(String response) {
                // The view may be gone, or the user may have searched again. Typing "a" then "ab"
                // drops the answer for "a" if it arrives last.
                if (list == null || !TextUtils.equals(keyword, SearchResultFragment.this.keyword)) {
                    return;
                }
                try {
                    JSONObject envelope = new JSONObject(response);
                    // An errno other than 0, a missing data object, or unreadable text all end in
                    // show(null), which empties the list and shows the empty view.
                    show(envelope.optInt("errno", -1) == 0 ? envelope.optJSONObject("data") : null);
                } catch (Exception e) {
                    show(null);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (list != null && TextUtils.equals(keyword, SearchResultFragment.this.keyword)) {
                    show(null);
                }
            }
        });
        request.addGetParameter("keyword", keyword);
        request.addGetParameter("type", TYPES[index()]);
        request.addGetParameter("uid", UserUtilsLite.getUserId());
        HttpClient.addRequest(request);
    }

    public void updateUserState(String uid, boolean followed) {
        if (shown == null || uid == null) {
            return;
        }
        // The "all" answer keeps users under "users"; a single tab keeps its results under "list".
        JSONArray users = shown.optJSONArray(index() == 0 ? "users" : "list");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (user != null && uid.equals(user.optString("uid"))) {
                try {
                    // Written into the kept answer itself, so this redraw and any later one show
                    // the new state.
                    user.put("followed", followed);
                } catch (Exception ignored) {
                    // put of a boolean with a plain key does not fail
                }
            }
        }
        show(shown);
    }

    /**
     * Leaves the empty view hidden, unlike show(null), so a cleared tab shows nothing at all.
     */
    public void reset() {
        keyword = null;
        shown = null;
        if (list != null) {
            list.removeAllViews();
            empty.setVisibility(View.GONE);
        }
    }

    private void show(JSONObject data) {
        // Kept even when null, so updateUserState does nothing after a failed search.
        shown = data;
        list.removeAllViews();
        int count = 0;
        if (data != null) {
            if (index() == 0) {
                // Sections follow the tab order from users (1) to posts (6), and a kind with no
                // items gets no heading; an answer with only lives and topics draws two sections.
                for (int type = 1; type < TYPES.length; type++) {
                    JSONArray items = data.optJSONArray(SECTIONS[type]);
                    if (items != null && items.length() > 0) {
                        addSection(type);
                        count += addRows(type, items);
                    }
                }
            } else {
                count = addRows(index(), data.optJSONArray("list"));
            }
        }
        // count sums the rows of every section, so the empty view shows only when no section had
        // an item.
        empty.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    private void addSection(final int type) {
        View header = LayoutInflater.from(list.getContext()).inflate(R.layout.search_result_section, list, false);
        ((TextView) header.findViewById(R.id.search_section_title)).setText(title(type));
        header.findViewById(R.id.search_section_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.getControlListener() != null) {
                    // type is the tab index, so "more" on the lives section switches to tab 2.
                    adapter.getControlListener().switchTab(type);
                }
            }
        });
        list.addView(header);
    }

    private int addRows(final int type, JSONArray items) {
        LayoutInflater inflater = LayoutInflater.from(list.getContext());
        for (int i = 0; items != null && i < items.length(); i++) {
            final JSONObject item = items.optJSONObject(i);
            final int position = i;
            View row = inflater.inflate(R.layout.search_result_item, list, false);
            // Fields by kind: users show nickname over signature, lives title over nickname, rooms
            // and groups name over desc, topics title over desc, and posts content over nickname.
            final String title = item.optString(type == 1 ? "nickname" : type == 3 || type == 4 ? "name"
                    : type == 6 ? "content" : "title");
            ((TextView) row.findViewById(R.id.search_result_title)).setText(title);
            ((TextView) row.findViewById(R.id.search_result_sub)).setText(item.optString(
                    type == 1 ? "signature" : type == 2 || type == 6 ? "nickname" : "desc"));
            TextView follow = row.findViewById(R.id.search_result_follow);
            if (type == 1) {
                // Captured when the row is built; the button changes only after updateUserState
                // rewrites the answer and redraws.
                final boolean followed = item.optBoolean("followed");
                follow.setVisibility(View.VISIBLE);
                follow.setSelected(followed);
                follow.setText(followed ? R.string.search_followed : R.string.search_follow);
                follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        follow(item.optString("uid"), followed);
                    }
                });
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(type, position, title, item);
                }
            });
            list.addView(row);
        }
        // The number of items, which equals the rows added; 0 for a missing list.
        return items == null ? 0 : items.length();
    }

    private void follow(String uid, boolean followed) {
        // A user who is not logged in is sent to the login screen instead of following.
        if (!UserUtilsLite.isLogin()) {
            ActivityJumpUtils.jumpLoginActivity(requireContext());
        } else if (followed) {
            UserNetHelper.cancelFollow(uid);
        } else {
            UserNetHelper.follow(uid, "search");
        }
    }

    /** Reports the tap (the keyword, the kind, its place in the list, its title, its id), then opens it. */
    private void open(int type, int position, String title, JSONObject item) {
        // Id field by kind: uid for users, liveid for lives, otherwise the type name plus "id",
        // such as roomid or postid.
        String id = item.optString(type == 1 ? "uid" : type == 2 ? "liveid" : TYPES[type] + "id");
        // Sent before opening, with no listener; the opening does not wait for it.
        ModelRequest<Object> report = new ModelRequest<>(HttpConstant.SEARCH.CLICK_REPORT, null);
        report.addGetParameter("keyword", keyword);
        report.addGetParameter("type", TYPES[type]);
        report.addGetParameter("position", String.valueOf(position));
        report.addGetParameter("content", title);
        report.addGetParameter("resid", id);
        HttpClient.addRequest(report);
        if (type == 1) {
            SearchActivity.checkLivingAndJump(requireContext(), id, "", item.optString("location"));
        } else if (type == 2 || type == 3) {
            // The room reads the live's anchor from its feed: the result hands it over.
            com.bralefen.bean.feed.LiveFeed feed = new com.bralefen.bean.feed.LiveFeed();
            // Rooms open the same way as lives, by the result's liveid field.
            feed.relateid = item.optString("liveid");
            feed.title = title;
            feed.author = new com.bralefen.bean.AuchorBean();
            feed.author.uid = item.optString("uid");
            feed.author.nickname = item.optString("nickname");
            ActivityJumpUtils.jumpFocuse(feed, requireContext(), LIVE_FROM, "", -1, null);
        } else if (!TextUtils.isEmpty(item.optString("url"))) {
            // Groups, topics and posts open their url in the in-app web page; without a url the
            // tap only sends the report.
            JumpUtils.H5Inner.create(item.optString("url")).start(requireContext());
        }
    }
}
