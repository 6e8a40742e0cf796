/*
 * The replacement server's methods for the student's own record: a new profile photo, deleting
 * the account, and the student's documents with their download.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class ProfileMethods {

    private final StubServer server;

    ProfileMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("KorisnikServis.uploadUserPhoto", this::uploadUserPhoto);
        server.register("KorisnikServis.obrisiNalog", this::deleteAccount);
        server.register("DokumentiServis.GetKorisnikoveDokumente", this::documents);
        server.register("DokumentiServis.Download", this::download);
    }

    // KorisnikServis.uploadUserPhoto (multipart: method, licence ",<pk>", id, params, filename = the
    // name of the file part): keeps the image as the user's new photo, served from this server, and
    // answers the upload with the photo's URL as tmp_name.
    private JsonElement uploadUserPhoto(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject upload = request.file(request.first("filename"));
        if (upload == null || !upload.get("type").getAsString().startsWith("image/")) {
            throw new RpcError("Please choose an image.");
        }
        JsonObject profile = user.getAsJsonObject("profil");
        String name = upload.get("name").getAsString();
        String extension = name.substring(name.lastIndexOf('.') + 1);
        String path = "/dl/usersfiles/" + user.get("ID").getAsString() + "/profile_" + server.table("files").size() + "." + extension;
        JsonObject file = new JsonObject();
        file.addProperty("path", path);
        file.add("type", upload.get("type"));
        file.add("base64", upload.get("base64"));
        server.table("files").add(file);
        profile.addProperty("Slika", path);
        JsonObject photo = new JsonObject();
        photo.addProperty("name", name);
        photo.add("type", upload.get("type"));
        photo.addProperty("tmp_name", request.base + path);
        photo.addProperty("error", 0);
        photo.addProperty("size", Base64.getDecoder().decode(upload.get("base64").getAsString()).length);
        photo.addProperty("file_type", extension);
        return photo;
    }

    // KorisnikServis.obrisiNalog: deletes the session user's account, when the school allows it
    // ("BrisanjeNalogaOmoguceno"), and ends its sessions.
    private JsonElement deleteAccount(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        if (!user.get("BrisanjeNalogaOmoguceno").getAsBoolean()) {
            throw new RpcError("Your account can't be deleted here; please contact the student office.");
        }
        server.table("users").remove(user);
        server.sessions.values().removeIf(user::equals);
        JsonObject result = new JsonObject();
        result.addProperty("deleted", true);
        return result;
    }

    private JsonObject file(JsonObject document) {
        return server.find("files", "path", document.get("path").getAsString());
    }

    // DokumentiServis.GetKorisnikoveDokumente: the user's documents with each file's extension and
    // size.
    private JsonElement documents(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonArray documents = new JsonArray();
        for (JsonElement element : server.table("documents")) {
            JsonObject document = element.getAsJsonObject();
            if (document.get("IDKorisnik").getAsInt() != user.get("ID").getAsInt()) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"ID", "Naziv", "Opis", "Fajl"}) {
                row.add(key, document.get(key));
            }
            String name = document.get("Fajl").getAsString();
            row.addProperty("EkstenzijaFajla", name.substring(name.lastIndexOf('.') + 1));
            long size = Base64.getDecoder().decode(file(document).get("base64").getAsString()).length;
            row.addProperty("VelicinaFajla", size < 1024 ? size + " B" : String.format("%.1f KB", size / 1024.0));
            documents.add(row);
        }
        return documents;
    }

    // DokumentiServis.Download: data[params][] = document ID; streams the user's document.
    private JsonElement download(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        for (JsonElement element : server.table("documents")) {
            JsonObject document = element.getAsJsonObject();
            if (document.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt()
                    && document.get("ID").getAsString().equals(request.param(0))) {
                return file(document);
            }
        }
        throw new RpcError("No such document.");
    }
}
