/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * The circle (朋友圈): the feed of posts, newest first and paged, of everyone (type 0) or of one
 * expert (type 1), likes, comments, the labels to choose from, and new posts with text, pictures
 * (uploaded first through /api/ImageUpload, CertificationApi) and labels.
 * Tables: Posts {ID, UserID (the author, an ID of Users), Contents, Tags (the labels' Keywords,
 * comma separated), ImageList:[{FilePath (a /files/ path)}...], CreateDate}, PostLikes {PostID,
 * UserID, CreateDate}, PostComments {ID, PostID, UserID, Contents, CreateDate} and Tags {ID,
 * Keywords} (the labels offered when posting; a post may carry others the user typed).
 * A post is answered with its author's NickName, UserName and UserPic from Users, Likes and
 * CommentCount counted from PostLikes and PostComments, and IsClaped: whether the caller likes it.
 * The caller is the Token's user, else the user userid names (for the whole feed, a like, a
 * comment, a post); the expert feed's userid names the expert (an ID of Experts, or its user).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class CircleApi {

    /** FriendCircleList types: 0 every post, 1 one expert's posts. */
    static final int FEED_ALL = 0;
    static final int FEED_EXPERT = 1;
    /** The only ClapPost type the app sends: the like, which a second call takes back. */
    static final int CLAP_LIKE = 1;
    static final int MAX_IMAGES = 9;

    private CircleApi() {
    }

    static void register(Routes routes) {
        routes.add("/api/FriendCircleList", CircleApi::friendCircleList)
                .add("/api/ClapPost", CircleApi::clapPost)
                .add("/api/PostCommentsList", CircleApi::postCommentsList)
                .add("/api/CommentPost", CircleApi::commentPost)
                .add("/api/GetTagList", CircleApi::tagList)
                .add("/api/CreatePost", CircleApi::createPost);
    }

    /** page_index, page_size, userid, type → one page of the posts, newest first; RecordCount = all of them. */
    static Reply friendCircleList(ApiRequest req) {
        int type = req.intParam(FEED_ALL, "type");
        JsonObject viewer;
        String author = null;
        if (type == FEED_ALL) {
            viewer = req.caller("userid");
        } else if (type == FEED_EXPERT) {
            String id = req.require("缺少专家编号", "userid");
            JsonObject expert = req.store.find("Experts", "ID", id);
            if (expert == null) {
                expert = req.store.find("Experts", "UserId", id);
            }
            if (expert == null || !String.valueOf(CertificationApi.APPROVED).equals(Store.text(expert, "Status"))) {
                throw new ApiException("专家不存在");
            }
            author = Store.text(expert, "UserId");
            viewer = req.caller();
        } else {
            throw new ApiException("参数错误: type");
        }
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (JsonObject post : req.store.table("Posts")) {
            if (author == null || author.equals(Store.text(post, "UserID"))) {
                posts.add(post);
            }
        }
        StudyApi.newestFirst(posts, "CreateDate");
        JsonArray page = new JsonArray();
        for (JsonObject post : Reply.pageOf(req, posts)) {
            page.add(postEntry(req, post, viewer));
        }
        return Reply.ok(page).count(posts.size());
    }

    /** userid, postid, type (1) → the caller's like on the post, or, when it was there, its removal. */
    static Reply clapPost(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        String postId = Store.text(post(req), "ID");
        if (req.intParam(-1, "type") != CLAP_LIKE) {
            throw new ApiException("参数错误: type");
        }
        String userId = Store.text(user, "ID");
        List<JsonObject> likes = rowsOf(req.store, "PostLikes", postId);
        for (JsonObject like : likes) {
            if (userId.equals(Store.text(like, "UserID"))) {
                req.store.table("PostLikes").remove(like);
                return Reply.ok(likes.size() - 1).message("已取消点赞");
            }
        }
        JsonObject like = new JsonObject();
        like.addProperty("PostID", postId);
        like.addProperty("UserID", userId);
        like.addProperty("CreateDate", CertificationApi.now());
        req.store.table("PostLikes").add(like);
        return Reply.ok(likes.size() + 1).message("点赞成功");
    }

    /** postid, page_index, page_size → {Total, PostCommentsList}: one page of the comments, newest first. */
    static Reply postCommentsList(ApiRequest req) {
        List<JsonObject> comments = rowsOf(req.store, "PostComments", Store.text(post(req), "ID"));
        StudyApi.newestFirst(comments, "CreateDate");
        JsonArray page = new JsonArray();
        for (JsonObject comment : Reply.pageOf(req, comments)) {
            JsonObject out = new JsonObject();
            author(req, Store.text(comment, "UserID"), out);
            out.addProperty("Contents", Store.text(comment, "Contents"));
            out.addProperty("CreateDate", Store.text(comment, "CreateDate"));
            page.add(out);
        }
        JsonObject data = new JsonObject();
        data.addProperty("Total", comments.size());
        data.add("PostCommentsList", page);
        return Reply.ok(data).count(comments.size());
    }

    /** postid, userid, content → the caller's comment on the post. */
    static Reply commentPost(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        String postId = Store.text(post(req), "ID");
        String content = req.require("评论内容不能为空", "content");
        JsonObject comment = new JsonObject();
        comment.addProperty("ID", req.store.newId());
        comment.addProperty("PostID", postId);
        comment.addProperty("UserID", Store.text(user, "ID"));
        comment.addProperty("Contents", content);
        comment.addProperty("CreateDate", CertificationApi.now());
        req.store.table("PostComments").add(comment);
        return Reply.ok().message("评论成功");
    }

    /** page_index, page_size → the labels to choose from: {ID, Keywords}. */
    static Reply tagList(ApiRequest req) {
        return Reply.page(req, req.store.table("Tags"));
    }

    /**
     * userid, context (the text), images (the uploaded pictures' URLs, separated by '|'), tags (the
     * labels, separated by ',') → the new post's ID. Text or a picture is needed.
     */
    static Reply createPost(ApiRequest req) {
        JsonObject user = req.requireCaller("userid");
        String contents = req.param("context");
        JsonArray images = new JsonArray();
        for (String url : split(req.param("images"), "\\|")) {
            String path = CertificationApi.storedPath(req, url);
            if (!path.startsWith("/files/") || req.store.file(path.substring("/files/".length())) == null) {
                throw new ApiException("图片不存在，请重新上传");
            }
            JsonObject image = new JsonObject();
            image.addProperty("FilePath", path);
            images.add(image);
        }
        if ((contents == null || contents.trim().isEmpty()) && images.size() == 0) {
            throw new ApiException("请输入内容或添加图片");
        }
        if (images.size() > MAX_IMAGES) {
            throw new ApiException("最多发布" + MAX_IMAGES + "张图片");
        }
        Set<String> labels = new LinkedHashSet<String>(split(req.param("tags"), ","));
        JsonObject post = new JsonObject();
        post.addProperty("ID", req.store.newId());
        post.addProperty("UserID", Store.text(user, "ID"));
        post.addProperty("Contents", contents == null ? "" : contents.trim());
        post.addProperty("Tags", String.join(",", labels));
        post.add("ImageList", images);
        post.addProperty("CreateDate", CertificationApi.now());
        req.store.table("Posts").add(post);
        return Reply.ok(Store.text(post, "ID")).message("发布成功");
    }

    private static JsonObject postEntry(ApiRequest req, JsonObject post, JsonObject viewer) {
        String id = Store.text(post, "ID");
        JsonObject out = new JsonObject();
        out.addProperty("ID", id);
        author(req, Store.text(post, "UserID"), out);
        out.addProperty("Contents", Store.text(post, "Contents"));
        out.addProperty("Tags", Store.text(post, "Tags"));
        out.addProperty("CreateDate", Store.text(post, "CreateDate"));
        List<JsonObject> likes = rowsOf(req.store, "PostLikes", id);
        boolean claped = false;
        for (JsonObject like : likes) {
            claped |= viewer != null && Store.text(viewer, "ID").equals(Store.text(like, "UserID"));
        }
        out.addProperty("Likes", likes.size());
        out.addProperty("IsClaped", claped);
        out.addProperty("CommentCount", rowsOf(req.store, "PostComments", id).size());
        JsonArray images = new JsonArray();
        for (JsonElement image : post.getAsJsonArray("ImageList")) {
            JsonObject item = new JsonObject();
            item.addProperty("FilePath", req.absolute(Store.text(image.getAsJsonObject(), "FilePath")));
            images.add(item);
        }
        out.add("ImageList", images);
        return out;
    }

    /** The author's UserID, UserName, NickName and UserPic (absolute). */
    private static void author(ApiRequest req, String userId, JsonObject out) {
        JsonObject user = req.store.find("Users", "ID", userId);
        out.addProperty("UserID", userId);
        out.addProperty("UserName", user == null ? null : Store.text(user, "UserName"));
        out.addProperty("NickName", user == null ? null : Store.text(user, "NickName"));
        out.addProperty("UserPic", user == null ? null : req.absolute(Store.text(user, "UserPic")));
    }

    /** The post postid names. */
    private static JsonObject post(ApiRequest req) {
        JsonObject post = req.store.find("Posts", "ID", req.require("缺少帖子编号", "postid"));
        if (post == null) {
            throw new ApiException("帖子不存在");
        }
        return post;
    }

    /** The rows of a table that belong to the post, in the order added. */
    private static List<JsonObject> rowsOf(Store store, String table, String postId) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : store.table(table)) {
            if (postId.equals(Store.text(row, "PostID"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The trimmed, non-empty parts of a list parameter. */
    private static List<String> split(String value, String separator) {
        List<String> parts = new ArrayList<String>();
        for (String part : value == null ? new String[0] : value.split(separator)) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }
}
