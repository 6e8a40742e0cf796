/*
 * The replacement server's forum methods: the forum tree, a forum's themes, a theme's posts and
 * writing a post, with the counts and last posts worked out from the forum tables.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

import java.util.ArrayList;
import java.util.List;

final class ForumMethods {

    /** The picture of someone without a photo of their own. */
    private static final String NO_PHOTO = "/dl/img/no-photo.png";

    private final StubServer server;

    ForumMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("JsonForum.getForums", this::getForums);
        server.register("JsonForum.getThemes", this::getThemes);
        server.register("JsonForum.getPosts", this::getPosts);
        server.register("JsonForum.savePost", this::savePost);
    }

    /** The latest of the posts (by entry time), or null. */
    private static JsonObject latest(List<JsonObject> posts) {
        JsonObject latest = null;
        for (JsonObject post : posts) {
            if (latest == null || post.get("DatumUnosa").getAsLong() >= latest.get("DatumUnosa").getAsLong()) {
                latest = post;
            }
        }
        return latest;
    }

    /** A post's or theme's author as the app reads it: a student or a teacher, with a picture. */
    private JsonObject author(Request request, int id) {
        JsonObject person = server.find("users", "ID", String.valueOf(id));
        String photo = person != null ? person.getAsJsonObject("profil").get("Slika").getAsString() : "";
        if (person == null) {
            person = server.find("teachers", "ID", String.valueOf(id));
        }
        JsonObject author = new JsonObject();
        author.addProperty("ID", id);
        author.add("Ime", person.get("Ime"));
        author.add("Prezime", person.get("Prezime"));
        author.addProperty("BrojPorukaNaForumu", server.rows("forumPosts", "IDKorisnik", String.valueOf(id)).size());
        author.addProperty("SlikaUrl", request.base + (photo.isEmpty() ? NO_PHOTO : photo));
        return author;
    }

    private String name(Request request, int id) {
        JsonObject author = author(request, id);
        return author.get("Ime").getAsString() + " " + author.get("Prezime").getAsString();
    }

    /** The forums under the parent (0 for the top level), each with its subforums. */
    private JsonObject forums(Request request, int parent) {
        JsonArray forums = new JsonArray();
        for (JsonObject row : server.rows("forums", "IDNadforum", String.valueOf(parent))) {
            JsonObject forum = row.deepCopy();
            List<JsonObject> themes = server.rows("forumThemes", "IDForum", row.get("Id").getAsString());
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject theme : themes) {
                posts.addAll(server.rows("forumPosts", "IdTema", theme.get("Id").getAsString()));
            }
            forum.addProperty("BrojTema", themes.size());
            forum.addProperty("BrojPostova", posts.size());
            JsonObject last = latest(posts);
            if (last != null) {
                forum.add("IdPoslednjegPosta", last.get("Id"));
                forum.addProperty("KorisnikImePoslednjiPost", name(request, last.get("IDKorisnik").getAsInt()));
                forum.add("PoslednjiPost", last);
                forum.add("PoslednjiAutor", author(request, last.get("IDKorisnik").getAsInt()));
            } else {
                forum.add("PoslednjiPost", JsonNull.INSTANCE);
                forum.add("PoslednjiAutor", JsonNull.INSTANCE);
            }
            forum.add("Podforumi", forums(request, row.get("Id").getAsInt()));
            forums.add(forum);
        }
        JsonObject result = new JsonObject();
        result.add("forumi", forums);
        return result;
    }

    // JsonForum.getForums: answers {"forumi": [forum with BrojTema, BrojPostova, its last post
    // (PoslednjiPost, PoslednjiAutor, IdPoslednjegPosta, KorisnikImePoslednjiPost) and its
    // subforums as "Podforumi": {"forumi": [...]}]}.
    private JsonElement getForums(Request request) throws RpcError {
        request.requireUser();
        return forums(request, 0);
    }

    // JsonForum.getThemes: data[params][0][IdForum]; answers {"Teme": [theme with Autor,
    // BrojPostova and its last post's author and time]}.
    private JsonElement getThemes(Request request) throws RpcError {
        request.requireUser();
        JsonObject forum = server.find("forums", "Id", request.first("data[params][0][IdForum]"));
        if (forum == null) {
            throw new RpcError("No such forum.");
        }
        JsonArray themes = new JsonArray();
        for (JsonObject row : server.rows("forumThemes", "IDForum", forum.get("Id").getAsString())) {
            JsonObject theme = row.deepCopy();
            List<JsonObject> posts = server.rows("forumPosts", "IdTema", row.get("Id").getAsString());
            theme.addProperty("BrojPostova", posts.size());
            JsonObject last = latest(posts);
            if (last != null) {
                int lastAuthor = last.get("IDKorisnik").getAsInt();
                JsonObject user = server.find("users", "ID", String.valueOf(lastAuthor));
                theme.addProperty("KorisnikImePoslednjiPost", name(request, lastAuthor));
                theme.addProperty("IdKorisnikPoslednjiPost", lastAuthor);
                theme.add("DatumPoslednjegPosta", last.get("DatumUnosa"));
                theme.add("korisnikUsernamePoslednjiPost", user != null ? user.get("username") : JsonNull.INSTANCE);
            }
            theme.add("Autor", author(request, row.get("IDKorisnik").getAsInt()));
            themes.add(theme);
        }
        JsonObject result = new JsonObject();
        result.add("Teme", themes);
        return result;
    }

    // JsonForum.getPosts: data[params][0][IdTema], [offset], [limit]; answers {"Postovi": [post
    // with Autor]}, that page of the theme's posts in the order written, and counts a view of the
    // theme.
    private JsonElement getPosts(Request request) throws RpcError {
        request.requireUser();
        JsonObject theme = server.find("forumThemes", "Id", request.first("data[params][0][IdTema]"));
        if (theme == null) {
            throw new RpcError("No such theme.");
        }
        theme.addProperty("BrojPregleda", theme.get("BrojPregleda").getAsInt() + 1);
        List<JsonObject> rows = server.rows("forumPosts", "IdTema", theme.get("Id").getAsString());
        rows.sort((a, b) -> Long.compare(a.get("DatumUnosa").getAsLong(), b.get("DatumUnosa").getAsLong()));
        int offset = Integer.parseInt(request.first("data[params][0][offset]"));
        int limit = Integer.parseInt(request.first("data[params][0][limit]"));
        JsonArray posts = new JsonArray();
        for (JsonObject row : rows.subList(Math.min(offset, rows.size()), Math.min(offset + limit, rows.size()))) {
            JsonObject post = row.deepCopy();
            post.add("Autor", author(request, row.get("IDKorisnik").getAsInt()));
            posts.add(post);
        }
        JsonObject result = new JsonObject();
        result.add("Postovi", posts);
        return result;
    }

    // JsonForum.savePost: data[params][0][IdTema], [Id] (0 for a new post), [Naziv], [Opis]; adds
    // the user's post to an open theme and answers {"saved": 1}. A locked theme or an empty text
    // is refused.
    private JsonElement savePost(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject theme = server.find("forumThemes", "Id", request.first("data[params][0][IdTema]"));
        String text = request.first("data[params][0][Opis]");
        if (theme == null) {
            throw new RpcError("No such theme.");
        }
        if (theme.get("JeZakljucan").getAsInt() == 1) {
            throw new RpcError("This theme is locked.");
        }
        if (!"0".equals(request.first("data[params][0][Id]"))) {
            throw new RpcError("Only new posts can be saved.");
        }
        if (text == null || text.trim().isEmpty()) {
            throw new RpcError("The post is empty.");
        }
        JsonArray table = server.table("forumPosts");
        long now = System.currentTimeMillis() / 1000;
        JsonObject post = new JsonObject();
        post.addProperty("Id", server.nextId("forumPosts", "Id"));
        post.add("IdTema", theme.get("Id"));
        post.addProperty("Naziv", request.first("data[params][0][Naziv]"));
        post.addProperty("Opis", text);
        post.add("IDKorisnik", user.get("ID"));
        post.addProperty("BrojPregleda", 0);
        post.addProperty("DatumUnosa", now);
        post.addProperty("DatumIzmene", now);
        post.addProperty("JeZakljucan", 0);
        post.addProperty("JeObjavljen", 1);
        table.add(post);
        JsonObject result = new JsonObject();
        result.addProperty("saved", 1);
        return result;
    }
}
