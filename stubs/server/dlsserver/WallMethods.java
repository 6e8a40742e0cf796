/*
 * The replacement server's EduWall methods: the walls of the user's courses and of her study
 * programme's group, a wall's posts with their replies and attachments, what the user may do with
 * a post, writing, editing and deleting posts, and uploading a file to attach.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class WallMethods {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String ATTACHMENT = "data[params][post][attachment][";

    private final StubServer server;

    WallMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("WallServis.getKursWithWall", this::getKursWithWall);
        server.register("WallServis.getWallsForProgram", this::getWallsForProgram);
        server.register("WallServis.getPostsByKursId", this::getPostsByKursId);
        server.register("WallServis.checkPostOptions", this::checkPostOptions);
        server.register("WallServis.savePost", this::savePost);
        server.register("WallServis.deletePost", this::deletePost);
        server.register("WallServis.uploadAttachment", this::uploadAttachment);
    }

    /**
     * The walls the user may read and write: those of her active courses and those of her study
     * programme's group (rows with IDSmer).
     */
    private List<JsonObject> walls(JsonObject user) {
        List<JsonObject> walls = new ArrayList<>();
        for (JsonElement element : server.table("walls")) {
            JsonObject wall = element.getAsJsonObject();
            if (wall.has("IDSmer") ? wall.get("IDSmer").getAsInt() == user.get("IDSmer").getAsInt()
                    : server.courseIds(user, "active").contains(wall.get("IDKurs").getAsInt())) {
                walls.add(wall);
            }
        }
        return walls;
    }

    /** The user's wall with this id, or an error. */
    private JsonObject wall(JsonObject user, String id) throws RpcError {
        for (JsonObject wall : walls(user)) {
            if (wall.get("IDWall").getAsString().equals(id)) {
                return wall;
            }
        }
        throw new RpcError("No such wall.");
    }

    /** A post on one of the user's walls, or an error. */
    private JsonObject post(JsonObject user, String id) throws RpcError {
        JsonObject post = server.find("wallPosts", "id", id);
        if (post == null) {
            throw new RpcError("No such post.");
        }
        wall(user, post.get("id_wall").getAsString());
        return post;
    }

    private static boolean isAuthor(JsonObject user, JsonObject post) {
        return post.getAsJsonObject("korisnikPodaci").get("id").getAsInt() == user.get("ID").getAsInt();
    }

    private List<JsonObject> posts(int wall) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement element : server.table("wallPosts")) {
            if (element.getAsJsonObject().get("id_wall").getAsInt() == wall) {
                posts.add(element.getAsJsonObject());
            }
        }
        // Newest first.
        posts.sort((a, b) -> b.get("datumUnosa").getAsString().compareTo(a.get("datumUnosa").getAsString()));
        return posts;
    }

    /** The time of the newest post on the wall in epoch seconds, 0 for an empty wall. */
    private long lastPostTime(int wall) {
        List<JsonObject> posts = posts(wall);
        return posts.isEmpty() ? 0 : LocalDateTime.parse(posts.get(0).get("datumUnosa").getAsString(), DATE_TIME)
                .atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** Posts by others on the wall since the user last read it. */
    private int unread(JsonObject user, int wall) {
        String seen = "";
        for (JsonElement element : server.table("wallVisits")) {
            JsonObject visit = element.getAsJsonObject();
            if (visit.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt() && visit.get("IDWall").getAsInt() == wall) {
                seen = visit.get("Vreme").getAsString();
            }
        }
        int unread = 0;
        for (JsonObject post : posts(wall)) {
            if (!isAuthor(user, post) && post.get("datumUnosa").getAsString().compareTo(seen) > 0) {
                unread++;
            }
        }
        return unread;
    }

    // WallServis.getKursWithWall: the walls of the user's active courses. Without params it answers
    // [{id_wall, nazivWall, numberOfUnreadPosts}]; with data[params][]=true [{id_wall, id (the
    // course), lastNotificationTime (newest post, epoch seconds)}].
    private JsonElement getKursWithWall(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        boolean extra = "true".equals(request.param(0));
        JsonArray result = new JsonArray();
        for (JsonObject wall : walls(user)) {
            if (wall.has("IDSmer")) {
                continue;
            }
            int id = wall.get("IDWall").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("id_wall", id);
            if (extra) {
                row.add("id", wall.get("IDKurs"));
                row.addProperty("lastNotificationTime", lastPostTime(id));
            } else {
                row.add("nazivWall", wall.get("Naziv"));
                row.addProperty("numberOfUnreadPosts", unread(user, id));
            }
            result.add(row);
        }
        return result;
    }

    // WallServis.getWallsForProgram: answers {"podgrupe": [{KursID, IDWall, Naziv,
    // lastNotificationTime, numberOfUnreadPosts}]}, the walls of the user's programme group.
    private JsonElement getWallsForProgram(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonArray groups = new JsonArray();
        for (JsonObject wall : walls(user)) {
            if (wall.has("IDSmer")) {
                int id = wall.get("IDWall").getAsInt();
                JsonObject row = new JsonObject();
                row.add("KursID", wall.get("IDKurs"));
                row.addProperty("IDWall", id);
                row.add("Naziv", wall.get("Naziv"));
                row.addProperty("lastNotificationTime", lastPostTime(id));
                row.addProperty("numberOfUnreadPosts", unread(user, id));
                groups.add(row);
            }
        }
        JsonObject result = new JsonObject();
        result.add("podgrupe", groups);
        return result;
    }

    // WallServis.getPostsByKursId: data[params][kursId] (the wall's id, as every caller sends it),
    // [limit], [offset], [wall_za_podgrupu], [lastRefreshTime]; answers that page of the wall's
    // posts and replies, newest first, as an object keyed "0", "1", ... of {id, idParent, id_wall,
    // idKurs, sadrzaj, datumUnosa, korisnikPodaci{id, ime, prezime, slika}, attachCollection}, and
    // marks the wall read.
    private JsonElement getPostsByKursId(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject wall = wall(user, request.first("data[params][kursId]"));
        List<JsonObject> posts = posts(wall.get("IDWall").getAsInt());
        int offset = Integer.parseInt(request.first("data[params][offset]"));
        int limit = Integer.parseInt(request.first("data[params][limit]"));
        JsonObject result = new JsonObject();
        for (int i = offset; i < Math.min(offset + limit, posts.size()); i++) {
            result.add(String.valueOf(i - offset), posts.get(i));
        }
        JsonObject visit = new JsonObject();
        visit.add("IDKorisnik", user.get("ID"));
        visit.add("IDWall", wall.get("IDWall"));
        visit.addProperty("Vreme", LocalDateTime.now().format(DATE_TIME));
        server.table("wallVisits").add(visit);
        return result;
    }

    // WallServis.checkPostOptions: data[params][postId]; answers {idPost, error}, error false when
    // the user may edit and delete the post (she wrote it).
    private JsonElement checkPostOptions(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject post = post(user, request.first("data[params][postId]"));
        JsonObject result = new JsonObject();
        result.add("idPost", post.get("id"));
        result.addProperty("error", !isAuthor(user, post));
        return result;
    }

    // WallServis.deletePost: data[params][post][ID], [IDParent]; removes the user's own post, and
    // a thread's first post with its replies.
    private JsonElement deletePost(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject post = post(user, request.first("data[params][post][ID]"));
        if (!isAuthor(user, post)) {
            throw new RpcError("You can only delete your own posts.");
        }
        JsonArray table = server.table("wallPosts");
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject row = table.get(i).getAsJsonObject();
            if (row == post || row.get("idParent").getAsInt() == post.get("id").getAsInt()) {
                table.remove(i);
            }
        }
        return new JsonPrimitive(true);
    }

    // WallServis.savePost: a new post (data[params][post][IDParent], [Sadrzaj], [IDKurs], [IDWall])
    // on one of the user's walls, or an edit of her own post ([ID], [Sadrzaj]). Files uploaded
    // through uploadAttachment come along as [attachment][<tmp_name>][tmp_name, name, opis, ...]
    // and become the post's attachments. Answers the post's id.
    private JsonElement savePost(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String text = request.first("data[params][post][Sadrzaj]");
        if (text == null || text.trim().isEmpty()) {
            throw new RpcError("The post is empty.");
        }
        JsonObject post;
        String id = request.first("data[params][post][ID]");
        if (id != null) {
            post = post(user, id);
            if (!isAuthor(user, post)) {
                throw new RpcError("You can only edit your own posts.");
            }
        } else {
            JsonObject wall = wall(user, request.first("data[params][post][IDWall]"));
            String parent = request.first("data[params][post][IDParent]");
            if (!"0".equals(parent) && post(user, parent).get("id_wall").getAsInt() != wall.get("IDWall").getAsInt()) {
                throw new RpcError("The post replied to is on another wall.");
            }
            JsonArray table = server.table("wallPosts");
            JsonObject author = new JsonObject();
            author.add("id", user.get("ID"));
            author.add("ime", user.get("Ime"));
            author.add("prezime", user.get("Prezime"));
            String photo = user.getAsJsonObject("profil").get("Slika").getAsString();
            author.addProperty("slika", photo.isEmpty() ? "" : request.base + photo);
            post = new JsonObject();
            post.addProperty("id", server.nextId("wallPosts", "id"));
            post.addProperty("idParent", Integer.parseInt(parent));
            post.add("id_wall", wall.get("IDWall"));
            post.add("idKurs", wall.get("IDKurs"));
            post.addProperty("datumUnosa", LocalDateTime.now().format(DATE_TIME));
            post.add("korisnikPodaci", author);
            post.add("attachCollection", new JsonArray());
            table.add(post);
        }
        post.addProperty("sadrzaj", text);
        for (Map.Entry<String, List<String>> param : request.params.entrySet()) {
            if (param.getKey().startsWith(ATTACHMENT) && param.getKey().endsWith("][tmp_name]")) {
                post.getAsJsonArray("attachCollection").add(attachment(request, user, param.getValue().get(0)));
            }
        }
        return post.get("id");
    }

    /** The attachment made of the user's uploaded file with this temporary name. */
    private JsonObject attachment(Request request, JsonObject user, String tmpName) throws RpcError {
        JsonObject upload = server.find("wallUploads", "tmp_name", tmpName);
        if (upload == null || upload.get("IDKorisnik").getAsInt() != user.get("ID").getAsInt()) {
            throw new RpcError("No such uploaded file.");
        }
        String name = upload.get("name").getAsString();
        String description = request.first(ATTACHMENT + tmpName + "][opis]");
        String type = upload.get("type").getAsString();
        JsonObject attachment = new JsonObject();
        attachment.addProperty("id", upload.get("id").getAsInt());
        attachment.addProperty("UID", upload.get("UID").getAsString());
        attachment.addProperty("naziv", name);
        attachment.addProperty("opis", description == null || description.isEmpty() ? name : description);
        attachment.add("fileType", upload.get("file_type"));
        String kind = type.substring(0, type.indexOf('/'));
        attachment.addProperty("typeNaziv", kind.equals("image") || kind.equals("video") || kind.equals("application") ? kind : "file");
        attachment.addProperty("imageUrl", "");
        attachment.add("idKorisnikUneo", user.get("ID"));
        return attachment;
    }

    // WallServis.uploadAttachment: multipart, the file in part "_upload_file"; keeps it for the
    // user under a temporary name and answers {tmp_name, name, type, size, file_type (its
    // extension), slika, IDResourceType}, which savePost then names.
    private JsonElement uploadAttachment(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject file = request.file("_upload_file");
        if (file == null) {
            throw new RpcError("No file was uploaded.");
        }
        String name = file.get("name").getAsString();
        JsonArray table = server.table("wallUploads");
        JsonObject upload = file.deepCopy();
        upload.addProperty("id", table.size() + 1);
        upload.addProperty("UID", UUID.randomUUID().toString());
        upload.addProperty("tmp_name", "upload" + (table.size() + 1));
        upload.add("IDKorisnik", user.get("ID"));
        upload.addProperty("file_type", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        table.add(upload);
        JsonObject result = new JsonObject();
        result.add("tmp_name", upload.get("tmp_name"));
        result.addProperty("name", name);
        result.add("type", file.get("type"));
        result.addProperty("size", java.util.Base64.getDecoder().decode(file.get("base64").getAsString()).length);
        result.add("file_type", upload.get("file_type"));
        result.addProperty("slika", "");
        result.addProperty("IDResourceType", 1);
        return result;
    }
}
