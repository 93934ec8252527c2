/*
 * Builds the local backend's replies. The constructor fills table with one handler per endpoint
 * name, with keys stored in lowercase, and several names can share one handler. Each handler reads
 * its Req parameters through s and i, which are passed one or more accepted names. It then reads
 * and changes the shared Store st (users, videos, likes, follows, blocks, comments, sounds, logs,
 * transactions and events) and returns a reply made by Store's o, ok, fail or status helpers.
 * Payment orders wait in st.txns unpaid until something else marks them paid, and paymentStatus's
 * applied flag credits each one only once. The txn and status names go to a Gateway built over the
 * same Store.
 */
package backend;

import static backend.Store.arr;
import static backend.Store.copy;
import static backend.Store.def;
import static backend.Store.each;
import static backend.Store.fail;
import static backend.Store.now;
import static backend.Store.o;
import static backend.Store.ok;
import static backend.Store.page;
import static backend.Store.put;
import static backend.Store.set;
import static backend.Store.status;

import backend.LocalBackend.Req;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The local backend's endpoints (stand-in for the app's servers), by last path segment
 * (case-insensitive; some have a second name for the same action). Every JSON reply carries
 * "code" as a string, "200" on success. Parameters are read by the names the app sends; where
 * senders name one value differently (AppUtils actions, Retrofit services) each name is accepted:
 * <ul>
 * <li>AppUtils actions: follow_users {fb_id, followed_fb_id, status "1"/"0"};
 * follow_multiple_users {fb_id, followed_fb_ids (JSON array), status}; block_user and
 * removeFromBlock {fb_id, block_fb_id} (reply "text"); reportUser {fb_id, user_id, reason};
 * reportVideo {fb_id, user_id, video_id, reason}; DeleteVideo {fb_id (owner), video_id};
 * likeDislikeVideo {fb_id, video_id, action "1"/"0" (absent: toggle)}; postComment {fb_id,
 * video_id, comment} (msg = the video's comments); getDiamondBalance, get_user_data,
 * getWalletData, getBankInfo {fb_id}; getTimeEvents {fb_id} (reply TimeEvent[]); updateVideoView
 * {video_id}. Also showVideoComments {video_id} for the comments screen.</li>
 * <li>Retrofit (app.discover.ApiClient etc.): getBanners, requestAudio {path, start, duration},
 * fetchCategory/getCategory {u_id}, addUserCategory {category, u_id, u_name}, participate,
 * ifParticipateThenStartLive, updateTime {u_id, eventId, time}, archivedLiveEventTime,
 * getCreatorDetails, addCreatorDetails, getBankDetails, updateBankDetails[WithPan],
 * updateUpi[WithPan], getExchangeOptions, redeemDiamonds {u_id, diamonds, amount},
 * diamondExchangeToInr {u_id, amount}, getPackages, updatePassword {phone, password},
 * updatePhoneNumber {phone, user_id}, updateDescription {id, description}.</li>
 * </ul>
 */
final class Endpoints {
    final Map<String, Function<Req, Object>> table = new HashMap<>();
    private final Store st;
    final Gateway gateway;
    private static final int PAGE = 20;

    private void on(Function<Req, Object> h, String... names) {
        for (String n : names) table.put(n.toLowerCase(Locale.ROOT), h);
    }

    Endpoints(Store st) {
        this.st = st;
        gateway = new Gateway(st);
        // feeds (start, home, watch screens)
        on(r -> feed(r, "video"), "showAllVideos_1");
        on(r -> feed(r, "clip"), "showAllVideosClip_1");
        on(r -> feed(r, "image"), "showAllImage_1");
        on(this::explore, "allVideosExploreNew");
        on(r -> byTag(r, "video"), "SearchByHashTag");
        on(r -> byTag(r, "image"), "SearchByHashTagImage");
        on(r -> byTag(r, "clip"), "SearchByHashTagClip");
        on(r -> userVideos(r, "video"), "showMyAllVideos");
        on(r -> userVideos(r, "image"), "showMyAllImage");
        on(r -> userVideos(r, "clip"), "showMyAllVideosClip");
        on(r -> liked(r, "video"), "my_liked_video");
        on(r -> liked(r, "image"), "my_liked_image");
        on(r -> liked(r, "clip"), "my_liked_clip");
        on(this::download, "downloadFile");
        on(this::view, "updateVideoView", "updateVideoViews", "addVideoView");
        on(this::like, "likeDislikeVideo", "likeVideo", "updateLike");
        on(this::deleteVideo, "deleteVideo", "delete_video");
        on(this::updateDescription, "updateDescription");
        on(this::hashtags, "getHashtagList");
        on(r -> ok(arr(comments(r.s("video_id")))), "showVideoComments", "getComments");
        on(this::comment, "postComment", "sendComment", "addComment");
        on(this::deleteComment, "deleteComment");
        on(r -> upload(r, "video"), "uploadVideoNew");
        on(r -> upload(r, "clip"), "uploadVideoClip");
        on(r -> upload(r, "image"), "uploadImage_");
        on(this::uploadAudio, "uploadAudio");
        on(this::feedback, "addFeedback");
        // accounts
        on(this::signup, "signup");
        on(this::signin, "manualsignin");
        on(this::manualSignup, "manualsignup");
        on(this::checkPhoneEmail, "login_check_phoneEmail");
        on(this::updatePassword, "updatePassword");
        on(this::updatePhone, "updatePhoneNumber");
        on(this::updateLocation, "updatelocation");
        on(this::editProfile, "edit_profile");
        on(this::profilePicture, "uploadImage");
        on(this::userInfo, "showUserInfo");
        on(this::userDetails, "get_user_data", "getUserDetails", "getUserInfo");
        on(this::markedUsers, "getMarkUserProfile");
        on(this::referrals, "getYourReferral");
        on(this::applyReferral, "manualReferral");
        on(this::category, "fetchCategory", "getCategory");
        on(this::setCategory, "addUserCategory");
        on(this::creatorDetails, "getCreatorDetails");
        on(this::addCreator, "addCreatorDetails");
        // social
        on(this::follow, "follow_users", "followUser", "followUnfollow");
        on(this::followMany, "follow_multiple_users", "followMultipleUsers", "followUsers");
        on(r -> block(r, true), "block_user", "blockUser");
        on(r -> block(r, false), "removeFromBlock", "unblockUser");
        on(this::blockList, "getListOfBlock");
        on(r -> followList(r, true), "get_followers");
        on(r -> followList(r, false), "get_followings");
        on(this::verification, "requestVerification");
        on(r -> report(r, false), "reportUser");
        on(r -> report(r, true), "reportVideo");
        on(this::notifications, "getEventNotifications");
        on(r -> o("code", "200", "status", "200", "items", list("banners")), "getBanners");
        on(r -> o("code", "200", "data", list("awards")), "getAwardWinner");
        on(this::search, "search");
        on(this::push, "sendPushNotification");
        // sounds
        on(this::allSounds, "allSounds");
        on(this::favSounds, "my_FavSound");
        on(this::favSound, "fav_sound");
        on(this::trimAudio, "requestAudio");
        // wallet, diamonds, payments
        on(this::balance, "getDiamondBalance", "fetchDiamondBalance");
        on(this::walletData, "getWalletData", "fetchWalletData");
        on(this::bankInfo, "getBankInfo", "fetchBankInfo");
        on(this::bankDetails, "getBankDetails");
        on(this::saveBank, "updateBankDetails", "updateBankDetailsWithPan", "updateUpi", "updateUpiWithPan");
        on(this::sendDiamonds, "SendDiamonds");
        on(r -> o("code", "200", "status", "200", "items", list("exchange")), "getExchangeOptions");
        on(this::redeem, "redeemDiamonds");
        on(this::withdraw, "diamondExchangeToInr");
        on(r -> o("code", "200", "status", "200", "plans", list("plans"), "data", list("diamondPacks")), "getPackages");
        on(r -> order(r, "diamonds"), "PurchaseDiamonds");
        on(r -> order(r, "subscription"), "PurchaseSubscription");
        on(this::paymentStatus, "checkatomtechpaymentstatus", "upipaymentstatusupdate");
        on(gateway::txn, "txn");
        on(gateway::status, "status");
        // time events
        on(this::timeEvents, "getTimeEvents", "fetchTimeEvents");
        on(this::participate, "participate");
        on(this::liveTime, "ifParticipateThenStartLive");
        on(this::updateTime, "updateTime");
        on(r -> {
            st.archive.add(copy(r.p));
            return status("200", "Time archived");
        }, "archivedLiveEventTime");
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static String me(Req r) {
        return r.s("fb_id", "u_id", "user_id", "userId");
    }

    private static String other(Req r) {
        return r.s("followed_fb_id", "other_fb_id", "follow_fb_id", "blocked_fb_id", "block_fb_id", "report_fb_id",
                "reported_fb_id", "user_id", "other_id", "to_fb_id");
    }

    private JSONObject known(String id) {
        return id.isEmpty() || id.equals("0") ? null : st.users.get(id);
    }

    private JSONArray list(String key) {
        JSONArray a = st.config.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static void add(JSONObject j, String key, int delta) {
        put(j, key, j.optInt(key) + delta);
    }

    // ---- feeds ------------------------------------------------------------------------------

    private Object feed(Req r, String kind) {
        String me = r.s("fb_id"), id = r.s("video_id"), cat = r.s("category");
        List<JSONObject> l;
        if (!id.isEmpty()) {
            JSONObject v = st.videos.get(id);
            if (v == null || !st.visible(v, me)) return fail("Video not found");
            l = List.of(v);
        } else {
            l = page(st.list(kind, me, v -> cat.isEmpty() || cat.equalsIgnoreCase(v.optString("category"))), r.i(1, "page"), PAGE);
        }
        String clips = "CREATOR".equalsIgnoreCase(st.user(me).optString("category")) ? "Yes" : "No";
        return o("code", "200", "msg", st.videosJson(l, me), "clipUpload", clips, "timeEvent", st.eventsJson(me, true));
    }

    private Object explore(Req r) {
        String me = r.s("fb_id");
        List<JSONObject> l = st.list("video", me, v -> true);
        l.sort((a, b) -> set(st.likes, b.optString("id")).size() - set(st.likes, a.optString("id")).size());
        return ok(st.videosJson(page(l, r.i(1, "page"), PAGE), me));
    }

    private Object byTag(Req r, String kind) {
        String me = r.s("fb_id");
        Pattern tag = Pattern.compile("(?i)#" + Pattern.quote(r.s("tag", "hashtag").replaceFirst("^#+", "")) + "\\b");
        List<JSONObject> l = st.list(kind, me, v -> tag.matcher(v.optString("description")).find());
        return ok(st.videosJson(page(l, r.i(1, "pageNo", "page"), PAGE), me));
    }

    /** A page of videos as msg[0].user_videos; "[0]" when there are none at all, [] past the last page. */
    private static Object userVideosReply(JSONObject first, JSONArray videos, boolean none) {
        return ok(new JSONArray().put(put(first, "user_videos", none ? new JSONArray().put(0) : videos)));
    }

    private Object userVideos(Req r, String kind) {
        String me = r.s("my_fb_id"), owner = r.s("fb_id");
        JSONObject u = known(owner);
        if (u == null) return fail("User not found");
        List<JSONObject> l = st.list(kind, me, v -> v.optString("fb_id").equals(owner));
        return userVideosReply(o("user_info", st.userInfo(u)), st.videosJson(page(l, r.i(1, "pageNo"), PAGE), me), l.isEmpty());
    }

    private Object liked(Req r, String kind) {
        String me = r.s("my_fb_id"), who = r.s("fb_id");
        List<JSONObject> l = st.list(kind, me, v -> set(st.likes, v.optString("id")).contains(who));
        return userVideosReply(new JSONObject(), st.videosJson(page(l, r.i(1, "pageNo"), PAGE), me), l.isEmpty());
    }

    private Object download(Req r) {
        JSONObject v = st.videos.get(r.s("video_id"));
        return v == null ? fail("Video not found") : ok(new JSONArray().put(o("download_url", v.optString("video"))));
    }

    private Object view(Req r) {
        JSONObject v = st.videos.get(r.s("video_id", "id"));
        if (v == null) return fail("Video not found");
        add(v, "views", 1);
        return o("code", "200", "msg", "View counted", "view", "" + v.optInt("views"));
    }

    private Object like(Req r) {
        String me = r.s("fb_id", "u_id"), id = r.s("video_id", "id");
        JSONObject v = st.videos.get(id);
        if (known(me) == null) return fail("Please login");
        if (v == null) return fail("Video not found");
        Set<String> l = set(st.likes, id);
        String action = r.s("action", "like", "status");
        boolean like = action.isEmpty() ? !l.contains(me) : action.equals("1");
        if (like && l.add(me)) {
            st.notify(v.optString("fb_id"), me, "like", "New like", "@" + st.user(me).optString("username") + " liked your video", id);
        } else if (!like) {
            l.remove(me);
        }
        return o("code", "200", "msg", like ? "Liked successfully" : "Unliked successfully", "liked", like ? "1" : "0",
                "like_count", "" + l.size());
    }

    private Object deleteVideo(Req r) {
        String id = r.s("video_id", "id"), me = r.s("fb_id");
        JSONObject v = st.videos.get(id);
        if (v == null) return fail("Video not found");
        if (!me.isEmpty() && !me.equals(v.optString("fb_id"))) return fail("Only the owner can delete this video");
        st.videos.remove(id);
        st.likes.remove(id);
        st.comments.removeIf(c -> c.optString("video_id").equals(id));
        return ok("Video deleted successfully");
    }

    private Object updateDescription(Req r) {
        JSONObject v = st.videos.get(r.s("id", "video_id"));
        if (v == null) return status("201", "Video not found");
        put(v, "description", r.s("description"));
        return status("200", "Description updated");
    }

    private Object hashtags(Req r) {
        String key = r.s("keyword").replaceFirst("^#+", "").toLowerCase(Locale.ROOT);
        Set<String> tags = new TreeSet<>();
        for (JSONObject v : st.videos.values()) {
            Matcher m = Pattern.compile("#(\\w+)").matcher(v.optString("description"));
            while (m.find()) if (m.group(1).toLowerCase(Locale.ROOT).startsWith(key)) tags.add("#" + m.group(1));
        }
        return o("code", "200", "data", arr(tags));
    }

    private List<JSONObject> comments(String videoId) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : st.commentsOf(videoId)) l.add(st.commentJson(c));
        return l;
    }

    private Object comment(Req r) {
        String me = r.s("fb_id", "u_id"), id = r.s("video_id"), text = r.s("comment", "comments", "message", "text");
        JSONObject v = st.videos.get(id);
        if (known(me) == null) return fail("Please login");
        if (v == null) return fail("Video not found");
        if (text.isEmpty()) return fail("Comment is empty");
        if (v.optString("allow_comments").equalsIgnoreCase("false")) return fail("Comments are turned off");
        JSONObject c = st.addComment(id, me, text);
        st.notify(v.optString("fb_id"), me, "comment", "New comment", "@" + st.user(me).optString("username") + ": " + text, id);
        return o("code", "200", "msg", arr(comments(id)), "comment_id", c.optString("id"), "video_comment_count", "" + st.commentsOf(id).size());
    }

    private Object deleteComment(Req r) {
        String id = r.s("comment_id"), video = r.s("video_id");
        boolean gone = st.comments.removeIf(c -> c.optString("id").equals(id) && (video.isEmpty() || c.optString("video_id").equals(video)));
        return gone ? o("code", "200", "message", "Comment deleted") : o("code", "201", "message", "Comment not found");
    }

    private Object upload(Req r, String kind) {
        String me = r.s("fb_id");
        byte[] file = r.files.get("uploaded_file");
        if (known(me) == null) return fail("Please login");
        if (file == null || file.length == 0) return fail("No file received");
        String path = st.keep(file, kind, r.fileNames.get("uploaded_file"));
        JSONObject v = o("kind", kind, "fb_id", me, "video", path, "sound_id", r.s("sound_id"), "description", r.s("description"),
                "privacy_type", r.s("privacy_type").isEmpty() ? "Public" : r.s("privacy_type"), "allow_comments", r.s("allow_comments"),
                "allow_duet", r.s("allow_duet"), "duet", r.s("duet"), "v_location", r.s("v_location"), "category", r.s("category"));
        if (kind.equals("image")) put(put(v, "thum", path), "gif", path);
        st.addVideo(v);
        return o("code", "200", "msg", "Uploaded successfully", "video_id", v.optString("id"));
    }

    private Object uploadAudio(Req r) {
        String me = r.s("fb_id");
        byte[] audio = r.files.get("audio_file"), image = r.files.get("image_file");
        if (known(me) == null) return fail("Please login");
        if (audio == null || audio.length == 0) return fail("No file received");
        String mp3 = "/API" + st.keep(audio, "audio", r.fileNames.get("audio_file"));
        JSONObject s = o("fb_id", me, "sound_name", r.s("description").isEmpty() ? "Sound by @" + st.user(me).optString("username") : r.s("description"),
                "description", r.s("description"), "section", r.s("category").isEmpty() ? "Uploads" : r.s("category"), "mp3", mp3, "acc", mp3);
        if (image != null && image.length > 0) put(s, "thum", st.keep(image, "cover", r.fileNames.get("image_file")));
        st.addSound(s);
        return o("code", "200", "msg", "Uploaded successfully", "sound_id", s.optString("id"));
    }

    private Object feedback(Req r) {
        JSONObject f = copy(r.p);
        byte[] a = r.files.get("attachment");
        if (a != null) put(f, "attachment", st.keep(a, "feedback", r.fileNames.get("attachment")));
        st.feedback.add(put(f, "created", now()));
        return ok("Thank you for your feedback");
    }

    // ---- accounts ---------------------------------------------------------------------------

    private JSONObject login(JSONObject u) {
        put(u, "tokon", UUID.randomUUID().toString());
        JSONObject j = st.userInfo(u);
        for (String k : new String[]{"tokon", "code", "phone", "email", "created"}) put(j, k, u.optString(k));
        return j;
    }

    private String uniqueName(String wish) {
        String base = wish.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.]", ""), n = base.isEmpty() ? "user" : base;
        for (int i = 1; nameTaken(n, ""); i++) n = (base.isEmpty() ? "user" : base) + i;
        return n;
    }

    private boolean nameTaken(String name, String except) {
        for (JSONObject u : st.users.values())
            if (u.optString("username").equalsIgnoreCase(name) && !u.optString("fb_id").equals(except)) return true;
        return false;
    }

    private JSONObject byContact(String phone, String email) {
        for (JSONObject u : st.users.values()) {
            if (!phone.isEmpty() && phone.equals(u.optString("phone"))) return u;
            if (!email.isEmpty() && !email.equals("-") && email.equalsIgnoreCase(u.optString("email"))) return u;
        }
        return null;
    }

    /** image.file_data: a picture URL, "null", or a Base64 picture. */
    private void picture(JSONObject u, Object image) {
        String data = image instanceof JSONObject ? ((JSONObject) image).optString("file_data") : "";
        if (data.startsWith("http")) {
            put(u, "profile_pic", data);
        } else if (!data.isEmpty() && !data.equals("null")) {
            put(u, "profile_pic", st.keep(Base64.getMimeDecoder().decode(data), "pic", "p.jpg"));
        }
    }

    private Object signup(Req r) {
        String id = r.s("fb_id");
        if (id.isEmpty()) return fail("Sign-up id missing");
        JSONObject u = st.users.get(id);
        if (u == null) {
            u = st.addUser(o("fb_id", id, "first_name", r.s("first_name"), "last_name", r.s("last_name"), "gender", r.s("gender"),
                    "email", r.s("email"), "signup_type", r.s("signup_type"), "location", r.s("location"), "device_id", r.s("deviceid"),
                    "username", uniqueName(r.s("first_name") + r.s("last_name"))));
            picture(u, r.p.opt("image"));
        }
        return ok(new JSONArray().put(login(u)));
    }

    private Object signin(Req r) {
        String key = r.s("email_phone");
        for (JSONObject u : st.users.values()) {
            boolean match = key.equalsIgnoreCase(u.optString("email")) || key.equals(u.optString("phone")) || key.equalsIgnoreCase(u.optString("username"));
            if (!key.isEmpty() && match && !u.optString("password").isEmpty() && u.optString("password").equals(r.s("password")))
                return ok(new JSONArray().put(login(u)));
        }
        return fail("Invalid email/phone or password");
    }

    private Object manualSignup(Req r) {
        if (byContact(r.s("phone"), r.s("email")) != null) return fail("This email or phone number is already registered");
        if (r.s("password").isEmpty()) return fail("Password is required");
        JSONObject ref = null;
        for (JSONObject u : st.users.values()) if (!r.s("referral").isEmpty() && u.optString("code").equalsIgnoreCase(r.s("referral"))) ref = u;
        JSONObject u = st.addUser(o("first_name", r.s("first_name"), "last_name", r.s("last_name"), "email", r.s("email"),
                "phone", r.s("phone"), "password", r.s("password"), "gender", r.s("gender"), "location", r.s("location"),
                "device_id", r.s("deviceid"), "signup_type", "manual", "referred_by", ref == null ? "" : ref.optString("code"),
                "username", uniqueName(r.s("last_name", "first_name"))));
        return ok(new JSONArray().put(login(u)));
    }

    /** "200": neither the phone nor the email is registered; "201": one of them is. */
    private Object checkPhoneEmail(Req r) {
        return byContact(r.s("phone"), r.s("email")) != null ? fail("Already registered") : ok("Not registered");
    }

    private Object updatePassword(Req r) {
        JSONObject u = byContact(r.s("phone", "phone_number"), "");
        if (u == null) return status("201", "No account with this phone number");
        if (r.s("password").isEmpty()) return status("201", "Password is required");
        put(u, "password", r.s("password"));
        return status("200", "Password updated successfully");
    }

    private Object updatePhone(Req r) {
        JSONObject u = known(r.s("user_id", "userId", "u_id", "fb_id")), owner = byContact(r.s("phone", "phone_number"), "");
        if (u == null) return status("201", "User not found");
        if (r.s("phone", "phone_number").isEmpty()) return status("201", "Phone number is required");
        if (owner != null && owner != u) return status("201", "This phone number is already in use");
        put(u, "phone", r.s("phone", "phone_number"));
        return status("200", "Phone number updated successfully");
    }

    private Object updateLocation(Req r) {
        JSONObject u = known(me(r));
        if (u == null) return fail("User not found");
        put(u, "location", r.s("location"));
        return ok("Location updated");
    }

    private Object editProfile(Req r) {
        JSONObject u = known(me(r));
        if (u == null) return fail("User not found");
        String name = r.s("username").toLowerCase(Locale.ROOT).replace("@", "").replace(" ", "");
        if (name.isEmpty() || nameTaken(name, u.optString("fb_id")))
            return o("code", "201", "msg", new JSONArray().put(o("response", "This username isn't available")));
        put(u, "username", name);
        for (String k : new String[]{"first_name", "last_name", "gender", "bio"}) if (r.p.has(k)) put(u, k, r.p.optString(k));
        return ok(new JSONArray().put(put(st.userInfo(u), "response", "Profile updated")));
    }

    private Object profilePicture(Req r) {
        JSONObject u = known(me(r));
        if (u == null) return fail("User not found");
        String before = u.optString("profile_pic");
        try {
            picture(u, r.p.opt("image"));
        } catch (IllegalArgumentException e) {
            return fail("Invalid image");
        }
        if (before.equals(u.optString("profile_pic"))) return fail("No image received");
        return ok(new JSONArray().put(o("profile_pic", u.optString("profile_pic"))));
    }

    private Object userInfo(Req r) {
        String me = r.s("my_fb_id"), id = r.s("fb_id");
        JSONObject u = known(id);
        if (u == null || st.blocked(me, id)) return fail("User not found");
        int hearts = 0, count = 0;
        for (JSONObject v : st.list(null, me, v -> v.optString("fb_id").equals(id))) {
            hearts += set(st.likes, v.optString("id")).size();
            count++;
        }
        JSONObject sub = u.optJSONObject("subscription");
        return ok(new JSONArray().put(o("fb_id", id, "user_info", st.userInfo(u), "total_following", "" + set(st.following, id).size(),
                "total_fans", "" + st.followers(id), "total_heart", "" + hearts, "total_record_count", "" + count,
                "active_subscription", st.subscribed(u) ? "yes" : "no", "subscription_type", st.subscribed(u) ? sub.optString("subscription") : "",
                "follow_Status", o("follow", st.follows(me, id) ? "1" : "0"), "diamondBalance", "" + u.optInt("diamonds"))));
    }

    private Object userDetails(Req r) {
        JSONObject u = known(me(r));
        if (u == null) return fail("User not found");
        JSONObject j = st.userInfo(u);
        for (String k : new String[]{"phone", "email", "code", "category"}) put(j, k, u.optString(k));
        return o("code", "200", "msg", new JSONArray().put(put(j, "diamondBalance", "" + u.optInt("diamonds"))),
                "diamondBalance", "" + u.optInt("diamonds"));
    }

    private JSONObject withFollow(JSONObject u, String me) {
        return put(st.userInfo(u), "follow_status", st.follows(me, u.optString("fb_id")) ? "1" : "0");
    }

    private Object markedUsers(Req r) {
        String me = r.s("fb_id");
        JSONArray a = new JSONArray();
        for (JSONObject u : st.users.values())
            if (!u.optString("fb_id").equals(me) && !st.blocked(me, u.optString("fb_id"))) a.put(withFollow(u, me));
        return o("code", "200", "data", a);
    }

    private Object referrals(Req r) {
        String code = r.s("code");
        JSONArray a = new JSONArray();
        for (JSONObject u : st.users.values()) if (!code.isEmpty() && code.equalsIgnoreCase(u.optString("referred_by"))) a.put(st.userInfo(u));
        return a.length() == 0 ? fail("No referred users yet") : ok(a);
    }

    private Object applyReferral(Req r) {
        JSONObject u = known(me(r)), owner = null;
        for (JSONObject x : st.users.values()) if (x.optString("code").equalsIgnoreCase(r.s("referral_code"))) owner = x;
        if (u == null) return fail("User not found");
        if (owner == null || owner == u || r.s("referral_code").isEmpty()) return fail("Invalid referral code");
        if (!u.optString("referred_by").isEmpty()) return fail("A referral code is already applied");
        put(u, "referred_by", owner.optString("code"));
        return ok(new JSONArray().put(o("response", o("referral_code", owner.optString("code"), "referred_by", owner.optString("fb_id")))));
    }

    private Object category(Req r) {
        JSONObject u = known(me(r));
        return u == null ? status("201", "User not found") : put(status("200", "ok"), "category", u.optString("category"));
    }

    private Object setCategory(Req r) {
        JSONObject u = known(me(r));
        if (u == null) return status("201", "User not found");
        put(u, "category", r.s("category").isEmpty() ? "USER" : r.s("category"));
        return status("200", "Category saved");
    }

    private static final String[][] CREATOR = {{"name"}, {"mobile"}, {"alternate_mobile", "alternateMobile", "alt_mobile"},
            {"instagram"}, {"facebook"}, {"youtube"}, {"email"}, {"other"}};

    private Object addCreator(Req r) {
        JSONObject u = known(r.s("u_id", "fb_id", "user_id"));
        if (u == null) return status("201", "User not found");
        JSONObject c = u.optJSONObject("creator") != null ? u.optJSONObject("creator") : new JSONObject();
        for (String[] k : CREATOR) put(c, k[0], r.s(k));
        if (c.optString("name").isEmpty() || c.optString("mobile").isEmpty()) return status("201", "Name and mobile are required");
        for (String f : new String[]{"portfolio1", "portfolio2", "portfolio3"}) {
            byte[] b = r.files.get(f);
            if (b != null && b.length > 0) put(c, f, st.keep(b, f, r.fileNames.get(f)));
            def(c, f, "-");
        }
        put(put(u, "creator", c), "category", "CREATOR");
        return status("200", "Details submitted successfully");
    }

    private Object creatorDetails(Req r) {
        JSONObject u = known(me(r));
        JSONObject c = u == null ? null : u.optJSONObject("creator");
        if (c == null) return status("201", "No details yet");
        return o("code", "200", "data", new JSONArray().put(put(copy(c), "alternateMobile", c.optString("alternate_mobile"))));
    }

    // ---- social -----------------------------------------------------------------------------

    private String setFollow(String me, String other, boolean on) {
        if (known(me) == null) return "Please login";
        if (known(other) == null || other.equals(me)) return "User not found";
        if (on && st.blocked(me, other)) return "User is blocked";
        if (!on) set(st.following, me).remove(other);
        else if (set(st.following, me).add(other))
            st.notify(other, me, "follow", "New follower", "@" + st.user(me).optString("username") + " started following you", "");
        return null;
    }

    private Object follow(Req r) {
        boolean on = !r.s("status", "follow", "action").equals("0");
        String err = setFollow(r.s("fb_id", "my_fb_id", "u_id"), other(r), on);
        return err != null ? fail(err) : o("code", "200", "msg", on ? "Followed successfully" : "Unfollowed successfully", "follow", on ? "1" : "0");
    }

    private Object followMany(Req r) {
        boolean on = !r.s("status", "follow", "action").equals("0");
        Object ids = r.p.opt(r.p.has("followed_fb_ids") ? "followed_fb_ids" : r.p.has("fb_ids") ? "fb_ids" : r.p.has("users") ? "users" : "followed_fb_id");
        List<String> l = new ArrayList<>();
        if (ids instanceof JSONArray) for (int i = 0; i < ((JSONArray) ids).length(); i++) l.add(((JSONArray) ids).optString(i));
        else if (ids != null) for (String s : String.valueOf(ids).replaceAll("[\\[\\]\" ]", "").split(",")) l.add(s);
        String me = r.s("fb_id", "my_fb_id", "u_id");
        if (known(me) == null) return fail("Please login");
        for (String id : l) setFollow(me, id, on);
        return o("code", "200", "msg", "Followed successfully", "count", "" + set(st.following, me).size());
    }

    private Object block(Req r, boolean on) {
        String me = r.s("fb_id", "my_fb_id", "u_id"), other = other(r);
        if (known(me) == null) return o("code", "201", "text", "Please login", "msg", "Please login");
        if (known(other) == null || other.equals(me)) return o("code", "201", "text", "User not found", "msg", "User not found");
        if (on) {
            set(st.blocks, me).add(other);
            set(st.following, me).remove(other);
            set(st.following, other).remove(me);
        } else {
            set(st.blocks, me).remove(other);
        }
        String t = on ? "User blocked successfully" : "User unblocked successfully";
        return o("code", "200", "text", t, "msg", t);
    }

    private Object followList(Req r, boolean fans) {
        String id = r.s("fb_id"), me = r.s("my_fb_id");
        if (known(id) == null) return fail("User not found");
        JSONArray a = new JSONArray();
        for (JSONObject u : st.users.values()) {
            String uid = u.optString("fb_id");
            if ((fans ? st.follows(uid, id) : st.follows(id, uid)) && !st.blocked(me, uid)) a.put(withFollow(u, me));
        }
        return ok(a);
    }

    private Object verification(Req r) {
        JSONObject u = known(me(r));
        if (u == null) return fail("Please login");
        if (u.optString("verified").equals("1")) return fail("Your account is already verified");
        if (!u.optString("verification").isEmpty()) return fail("Your request is already under review");
        put(u, "verification", "pending");
        return ok("Verification request sent");
    }

    private Object blockList(Req r) {
        JSONArray a = new JSONArray();
        for (String id : set(st.blocks, r.s("fb_id"))) if (st.users.containsKey(id)) a.put(st.userInfo(st.users.get(id)));
        return ok(a);
    }

    private Object report(Req r, boolean video) {
        String me = r.s("fb_id", "my_fb_id"), id = r.s("video_id");
        if (known(me) == null) return fail("Please login");
        if (video && !st.videos.containsKey(id)) return fail("Video not found");
        String user = other(r);
        if (video && user.isEmpty()) user = st.videos.get(id).optString("fb_id");
        if (!video && known(user) == null) return fail("User not found");
        st.reports.add(o("fb_id", me, "user_id", user, "video_id", id, "reason", r.s("reason", "report_reason", "message"), "created", now()));
        return o("code", "200", "msg", "Reported successfully", "text", "Reported successfully");
    }

    private Object notifications(Req r) {
        String me = r.s("fb_id");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject n : st.notifications) if (n.optString("to").equals(me)) l.add(0, n);
        return ok(arr(page(l, r.i(1, "page"), r.i(15, "record_per_page"))));
    }

    /** search {fb_id, keyword, type}: users ("users"), sounds ("sound") or videos matching the keyword. */
    private Object search(Req r) {
        String me = r.s("fb_id"), q = r.s("keyword").toLowerCase(Locale.ROOT);
        JSONArray a = new JSONArray();
        if (q.isEmpty()) return ok(a);
        if (r.s("type").equals("users")) {
            for (JSONObject u : st.users.values())
                if ((u.optString("username") + " " + u.optString("first_name") + " " + u.optString("last_name")).toLowerCase(Locale.ROOT).contains(q))
                    a.put(st.userInfo(u));
            return ok(a);
        }
        if (r.s("type").equals("sound")) {
            for (JSONObject s : st.sounds.values())
                if (s.optString("sound_name").toLowerCase(Locale.ROOT).contains(q)) a.put(st.soundJson(s, me));
            return ok(a);
        }
        return ok(st.videosJson(st.list("video", me, v -> v.optString("description").toLowerCase(Locale.ROOT).contains(q)), me));
    }

    /** sendPushNotification {title, body, icon, senderid, receiverid}: the receiver's push lands in their notifications. */
    private Object push(Req r) {
        String to = r.s("receiverid"), from = r.s("senderid");
        if (known(to) == null) return fail("User not found");
        st.notify(to, from, r.s("action_type", "type"), r.s("title"), r.s("body", "message"), "");
        return status("200", "sent");
    }

    // ---- sounds -----------------------------------------------------------------------------

    private Object allSounds(Req r) {
        Map<String, JSONArray> sections = new LinkedHashMap<>();
        for (JSONObject s : st.sounds.values())
            sections.computeIfAbsent(s.optString("section"), k -> new JSONArray()).put(st.soundJson(s, r.s("fb_id")));
        JSONArray a = new JSONArray();
        for (Map.Entry<String, JSONArray> e : sections.entrySet()) a.put(o("section_name", e.getKey(), "sections_sounds", e.getValue()));
        return ok(a);
    }

    private Object favSounds(Req r) {
        JSONArray a = new JSONArray();
        for (String id : set(st.favs, r.s("fb_id"))) if (st.sounds.containsKey(id)) a.put(st.soundJson(st.sounds.get(id), r.s("fb_id")));
        return ok(a);
    }

    private Object favSound(Req r) {
        String me = r.s("fb_id"), id = r.s("sound_id");
        if (known(me) == null) return fail("Please login");
        if (!st.sounds.containsKey(id)) return fail("Sound not found");
        if (r.s("fav").equals("1")) set(st.favs, me).add(id);
        else set(st.favs, me).remove(id);
        return ok(r.s("fav").equals("1") ? "Added to favourites" : "Removed from favourites");
    }

    /** Cuts [start, start+duration) seconds of a stored sound, scaled to its bytes (sounds here are filler). */
    private Object trimAudio(Req r) {
        String path = r.s("path", "audio", "file");
        int start = r.i(-1, "start"), duration = r.i(0, "duration", "time");
        byte[] src = st.media(path.substring(path.lastIndexOf('/') + 1));
        if (path.isEmpty() || src == null) return status("201", "Sound not found");
        if (start < 0 || duration <= 0) return status("201", "Invalid range");
        // The raw file bytes are cut without being decoded as audio, at 1024 bytes per second. For
        // example, start 2 and duration 3 on a 4000-byte file give bytes 2048 up to min(4000,
        // 5120) = 4000. A start past the end gives an empty cut.
        int from = Math.min(src.length, start * 1024), to = Math.min(src.length, from + duration * 1024);
        byte[] cut = java.util.Arrays.copyOfRange(src, from, Math.max(to, from));
        return put(status("200", "ok"), "aacFile", "/API" + st.keep(cut, "trim", "t.aac"));
    }

    // ---- wallet -----------------------------------------------------------------------------

    private Object balance(Req r) {
        JSONObject u = known(me(r));
        if (u == null) return fail("User not found");
        String b = "" + u.optInt("diamonds");
        return o("code", "200", "msg", new JSONArray().put(o("fb_id", u.optString("fb_id"), "diamondBalance", b)), "diamondBalance", b);
    }

    private List<JSONObject> logOf(List<JSONObject> log, String id) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject e : log) if (e.optString("fb_id").equals(id)) l.add(0, e);
        return l;
    }

    private Object walletData(Req r) {
        JSONObject u = known(me(r));
        if (u == null) return fail("User not found");
        return o("code", "200", "msg", new JSONArray().put(o("fb_id", u.optString("fb_id"))), "diamond", "" + u.optInt("earned"),
                "convertedDiamond", "" + u.optInt("converted"), "diamondBalance", "" + u.optInt("diamonds"),
                "diamondThreshold", "" + st.threshold(), "history", arr(logOf(st.diamondLog, u.optString("fb_id"))));
    }

    private Object bankInfo(Req r) {
        JSONObject u = known(me(r));
        if (u == null) return fail("User not found");
        JSONObject bank = u.optJSONObject("bank");
        return o("code", "200", "msg", new JSONArray().put(o("fb_id", u.optString("fb_id"))), "credit", "" + u.optInt("credit"),
                "balance", "" + u.optInt("balance"), "isBankVerified", bank == null ? "No Bank Added" : bank.optString("verified"),
                "history", arr(logOf(st.cashLog, u.optString("fb_id"))));
    }

    private Object bankDetails(Req r) {
        JSONObject u = known(me(r));
        if (u == null) return status("201", "User not found");
        JSONObject bank = u.optJSONObject("bank");
        return o("code", "200", "data", bank == null ? new JSONArray() : new JSONArray().put(bank));
    }

    private Object saveBank(Req r) {
        JSONObject u = known(me(r));
        if (u == null) return status("201", "User not found");
        String upi = r.s("upi", "upi_id"), acNo = r.s("ac_no", "account_number", "accountNumber");
        String mode = r.s("payment_mode", "paymentMode", "mode");
        if (mode.isEmpty()) mode = acNo.isEmpty() && !upi.isEmpty() ? "UPI" : "BANK";
        JSONObject b = u.optJSONObject("bank") != null ? u.optJSONObject("bank") : o("ac_name", "", "ac_no", "", "bank_name", "", "ifsc_code", "", "upi", "");
        if (mode.equalsIgnoreCase("UPI")) {
            if (upi.isEmpty()) return status("201", "UPI id is required");
            put(b, "upi", upi);
        } else {
            String[] v = {acNo, r.s("ac_name", "account_name", "accountName"), r.s("bank_name", "bankName"), r.s("ifsc_code", "ifsc", "ifscCode")};
            for (String x : v) if (x.isEmpty()) return status("201", "All bank fields are required");
            put(put(put(put(b, "ac_no", v[0]), "ac_name", v[1]), "bank_name", v[2]), "ifsc_code", v[3]);
        }
        for (String f : new String[]{"adharFront", "adharBack", "pan"}) {
            byte[] d = r.files.get(f);
            if (d != null && d.length > 0) put(b, f, st.keep(d, f, r.fileNames.get(f)));
            def(b, f, "");
        }
        put(put(b, "payment_mode", mode.toUpperCase(Locale.ROOT)), "verified", "no");
        put(u, "bank", b);
        return status("200", "Payment details saved, verification pending");
    }

    private void diamondLog(String fb, String ref, String category, int diamonds, String text, int converted) {
        st.diamondLog.add(o("fb_id", fb, "ref_fb_id", ref, "category", category, "diamond", "" + diamonds, "description", text,
                "convertedDiamond", "" + converted, "date", Store.today(), "created", now()));
    }

    private void cashLog(String fb, int credit, int debit, String text, String state) {
        st.cashLog.add(o("fb_id", fb, "credit", "" + credit, "debit", "" + debit, "description", text, "txn_id", "TXN" + st.newId(),
                "status", state, "date", Store.today(), "created", now()));
    }

    private Object sendDiamonds(Req r) {
        JSONObject from = known(r.s("fb_id")), to = known(r.s("receive_fb_id"));
        int d = r.i(0, "diamond");
        if (from == null) return fail("Please login");
        if (to == null || to == from) return fail("User not found");
        if (d <= 0) return fail("Invalid amount");
        if (from.optInt("diamonds") < d) return fail("Insufficient diamonds");
        add(from, "diamonds", -d);
        add(to, "diamonds", d);
        add(to, "earned", d);
        String f = from.optString("fb_id"), t = to.optString("fb_id");
        diamondLog(t, f, "Video", d, "Gift from @" + from.optString("username"), 0);
        diamondLog(f, t, "Sent", -d, "Gift to @" + to.optString("username"), 0);
        st.notify(t, f, "diamond", "Diamonds received", "@" + from.optString("username") + " sent you " + d + " diamonds", "");
        return ok(d + " diamonds sent successfully");
    }

    private Object redeem(Req r) {
        JSONObject u = known(me(r));
        int d = r.i(0, "diamonds", "diamond"), amount = r.i(-1, "amount", "coins", "inr");
        if (u == null) return status("201", "User not found");
        boolean offered = false;
        for (JSONObject x : each(list("exchange"))) offered |= x.optInt("diamonds") == d && x.optInt("amount") == amount;
        if (!offered) return status("201", "Invalid exchange option");
        if (d < st.threshold()) return status("201", "Minimum " + st.threshold() + " diamonds");
        if (u.optInt("diamonds") < d) return status("201", "Insufficient diamonds");
        add(u, "diamonds", -d);
        add(u, "converted", d);
        add(u, "credit", amount);
        add(u, "balance", amount);
        diamondLog(u.optString("fb_id"), "", "ConvertToINR", 0, d + " diamonds converted", d);
        cashLog(u.optString("fb_id"), amount, 0, d + " diamonds converted", "APPROVE");
        return status("200", "Diamonds redeemed successfully");
    }

    private Object withdraw(Req r) {
        JSONObject u = known(me(r));
        int amount = r.i(0, "amount", "inr");
        if (u == null) return status("201", "User not found");
        if (u.optJSONObject("bank") == null) return status("201", "Please add bank details first");
        if (amount <= 0 || amount > u.optInt("balance")) return status("201", "Insufficient balance");
        add(u, "balance", -amount);
        cashLog(u.optString("fb_id"), 0, amount, "Withdrawal request", "PENDING");
        return status("200", "Withdrawal request submitted");
    }

    /** A payment order; it stays unpaid until the gateway (a test's markPaid) confirms it. */
    private Object order(Req r, String type) {
        JSONObject u = known(r.s("fb_id"));
        if (u == null) return fail("Please login");
        if (r.i(0, "amount") <= 0) return fail("Invalid amount");
        String id = "TXN" + st.newId();
        st.txns.put(id, put(put(put(copy(r.p), "type", type), "transaction_id", id), "paid", false));
        return o("code", "200", "msg", "Order created", "transaction_id", id);
    }

    private Object paymentStatus(Req r) {
        JSONObject t = st.txns.get(r.s("merchTxnId", "transaction_id"));
        if (t == null) return fail("Transaction not found");
        if (!t.optBoolean("paid")) return fail("Payment not received");
        JSONObject u = st.user(t.optString("fb_id"));
        if (!t.optBoolean("applied")) {
            put(t, "applied", true);
            if (t.optString("type").equals("diamonds")) {
                add(u, "diamonds", t.optInt("diamond"));
                diamondLog(u.optString("fb_id"), "", "Purchase", t.optInt("diamond"), "Purchased " + t.optInt("diamond") + " diamonds", 0);
            } else {
                put(u, "subscription", o("subscription", t.optString("subscription"), "start_date", t.optString("start_date"), "end_date", t.optString("end_date")));
            }
        }
        return ok("Payment successful");
    }

    // ---- time events ------------------------------------------------------------------------

    private Object timeEvents(Req r) {
        JSONArray a = st.eventsJson(me(r), true);
        return o("code", "200", "msg", a, "TimeEvent", a, "timeEvent", a);
    }

    private Object participate(Req r) {
        String me = r.s("u_id", "fb_id", "user_id"), id = r.s("eventId", "event_id", "id");
        JSONObject e = st.events.get(id);
        if (known(me) == null) return status("201", "Please login");
        if (e == null || !"ENABLED".equalsIgnoreCase(e.optString("status"))) return status("201", "Event is not active");
        Map<String, String> p = st.participants.computeIfAbsent(id, k -> new LinkedHashMap<>());
        if (p.containsKey(me)) return status("200", "Already participating");
        p.put(me, "0:0:0");
        return status("200", "Participated successfully");
    }

    private Object liveTime(Req r) {
        String me = r.s("u_id", "fb_id", "user_id"), id = r.s("eventId", "event_id", "id");
        for (JSONObject e : st.events.values()) {
            String eid = e.optString("id");
            Map<String, String> p = st.participants.getOrDefault(eid, Map.of());
            if ((id.isEmpty() || id.equals(eid)) && p.containsKey(me) && "ENABLED".equalsIgnoreCase(e.optString("status")))
                return put(put(put(status("200", "ok"), "time", p.get(me)), "eventId", eid), "event_id", eid);
        }
        return status("201", "Not participating");
    }

    private Object updateTime(Req r) {
        String me = r.s("u_id", "fb_id", "user_id"), id = r.s("eventId", "event_id", "id");
        Map<String, String> p = st.participants.get(id);
        if (p != null && p.containsKey(me) && !r.s("time").isEmpty()) p.put(me, r.s("time"));
        JSONArray a = st.eventsJson(me, false);
        return put(put(status("200", "ok"), "events", a), "data", a);
    }
}
