/*
 * The replacement server's FAQ methods: the user's courses that have questions and answers, and
 * one course's questions and answers.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class FaqMethods {

    private final StubServer server;

    FaqMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("FAQ.showCourses", this::showCourses);
        server.register("FAQ.getFaqForCourse", this::getFaqForCourse);
    }

    private boolean hasQuestions(int course) {
        return server.find("faq", "IDKurs", String.valueOf(course)) != null;
    }

    // FAQ.showCourses: answers [{IDKurs, KursNaziv}], the user's active courses with questions.
    private JsonElement showCourses(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonArray result = new JsonArray();
        for (JsonElement element : server.table("courses")) {
            JsonObject course = element.getAsJsonObject();
            int id = course.get("IDKurs").getAsInt();
            if (server.courseIds(user, "active").contains(id) && hasQuestions(id)) {
                JsonObject row = new JsonObject();
                row.addProperty("IDKurs", id);
                row.add("KursNaziv", course.get("Naziv"));
                result.add(row);
            }
        }
        return result;
    }

    // FAQ.getFaqForCourse: data[params][0][IDKurs]; answers [{Naziv (the course), Pitanje,
    // Odgovor}] for a course of the user's.
    private JsonElement getFaqForCourse(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String id = request.first("data[params][0][IDKurs]");
        JsonObject course = server.find("courses", "IDKurs", id);
        if (course == null || !server.courseIds(user, "active").contains(course.get("IDKurs").getAsInt())) {
            throw new RpcError("No such course.");
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : server.table("faq")) {
            JsonObject faq = element.getAsJsonObject();
            if (faq.get("IDKurs").getAsString().equals(id)) {
                JsonObject row = new JsonObject();
                row.add("Naziv", course.get("Naziv"));
                row.add("Pitanje", faq.get("Pitanje"));
                row.add("Odgovor", faq.get("Odgovor"));
                result.add(row);
            }
        }
        return result;
    }
}
