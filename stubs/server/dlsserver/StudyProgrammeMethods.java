/*
 * The replacement server's methods that follow the user's study programme (IDSmer): its material
 * links page, and the optional courses it offers with the user's choice of them. optionalCourses
 * lists the offered courses and who chose each (Izabrali), optionalRules how many one may choose.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class StudyProgrammeMethods {

    private final StubServer server;

    StudyProgrammeMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("SlanjeMaterijalaServis.GetStranicaBySmer", this::getStranicaBySmer);
        server.register("OdabirIzbornih.getIzborneKurseve", this::getIzborneKurseve);
        server.register("OdabirIzbornih.saveIzborneKurseve", this::saveIzborneKurseve);
    }

    private static String programme(JsonObject user) {
        return user.has("IDSmer") ? user.get("IDSmer").getAsString() : "";
    }

    // SlanjeMaterijalaServis.GetStranicaBySmer: the HTML of the material links page of the user's
    // study programme.
    private JsonElement getStranicaBySmer(Request request) throws RpcError {
        JsonObject page = server.find("materialPages", "IDSmer", programme(request.requireUser()));
        if (page == null) {
            throw new RpcError("Your study programme has no material links page.");
        }
        return page.get("Stranica");
    }

    /** The optional courses the user's study programme offers. */
    private List<JsonObject> offered(JsonObject user) {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonElement element : server.table("optionalCourses")) {
            if (element.getAsJsonObject().get("IDSmer").getAsString().equals(programme(user))) {
                courses.add(element.getAsJsonObject());
            }
        }
        return courses;
    }

    /** The selection answer: the offered courses, each marked if the user chose it. */
    private JsonObject selection(JsonObject user, String refusal) {
        JsonArray courses = new JsonArray();
        for (JsonObject course : offered(user)) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"Id", "Name", "Uid", "IsFinished"}) {
                row.add(key, course.get(key));
            }
            row.addProperty("IsAssigned", course.getAsJsonArray("Izabrali").contains(user.get("ID")));
            courses.add(row);
        }
        JsonObject wrapper = new JsonObject();
        wrapper.add("CourseDto", courses);
        JsonObject result = new JsonObject();
        result.add("Courses", wrapper);
        result.addProperty("IsNotValid", refusal != null);
        result.add("ValidationErrorMessage", refusal == null ? JsonNull.INSTANCE : new JsonPrimitive(refusal));
        return result;
    }

    // OdabirIzbornih.getIzborneKurseve: {Courses: {CourseDto: [{Id, Name, Uid, IsFinished,
    // IsAssigned}]}, IsNotValid, ValidationErrorMessage}.
    private JsonElement getIzborneKurseve(Request request) throws RpcError {
        return selection(request.requireUser(), null);
    }

    // OdabirIzbornih.saveIzborneKurseve: data[params][][ids] = the chosen ids, each followed by a
    // comma ("3,7,"); more than the programme allows is refused (IsNotValid with the reason), else
    // the choice replaces the user's earlier one.
    private JsonElement saveIzborneKurseve(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        List<String> ids = new ArrayList<>(Arrays.asList(request.first("data[params][][ids]").split(",")));
        ids.remove("");
        JsonObject rule = server.find("optionalRules", "IDSmer", programme(user));
        int allowed = rule == null ? 0 : rule.get("Najvise").getAsInt();
        if (ids.size() > allowed) {
            return selection(user, "You may choose at most " + allowed + " optional courses.");
        }
        List<JsonObject> offered = offered(user);
        for (String id : ids) {
            if (offered.stream().noneMatch(course -> course.get("Id").getAsString().equals(id))) {
                throw new RpcError("No such optional course.");
            }
        }
        for (JsonObject course : offered) {
            JsonArray chosen = course.getAsJsonArray("Izabrali");
            chosen.remove(user.get("ID"));
            if (ids.contains(course.get("Id").getAsString())) {
                chosen.add(user.get("ID"));
            }
        }
        return selection(user, null);
    }
}
