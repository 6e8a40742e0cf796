/*
 * The replacement server's methods for lecture materials: the user's courses with their lecture
 * counts and attendance, and the materials of those courses grouped in categories, from the
 * materialCourses, materialCategories and lectureMaterials tables. A material's file is served
 * from the files table.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class MaterialMethods {

    private final StubServer server;

    MaterialMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("MaterijaliServis.getKursMaterijal", this::getKursMaterijal);
        server.register("MaterijaliServis.getMaterijalZaKurs", this::getMaterijalZaKurs);
    }

    /** The material courses of the user's enrollments, each with the enrollment's status. */
    private List<JsonObject> courses(JsonObject user) {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonElement element : server.table("enrollments")) {
            JsonObject enrollment = element.getAsJsonObject();
            JsonObject course = server.find("materialCourses", "IDKurs", enrollment.get("IDKurs").getAsString());
            if (enrollment.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt() && course != null) {
                JsonObject entry = course.deepCopy();
                entry.add("Status", enrollment.get("Status"));
                courses.add(entry);
            }
        }
        return courses;
    }

    private List<JsonObject> materials(String courseUid) {
        List<JsonObject> materials = new ArrayList<>();
        for (JsonElement element : server.table("lectureMaterials")) {
            if (element.getAsJsonObject().get("UidCourse").getAsString().equals(courseUid)) {
                materials.add(element.getAsJsonObject());
            }
        }
        return materials;
    }

    private static boolean present(JsonObject material, JsonObject user) {
        return material.getAsJsonArray("Prisutni").contains(user.get("ID"));
    }

    // MaterijaliServis.getKursMaterijal: the user's courses ("Courses", highest semester first, as
    // the course list groups them by the first one's semester) with how many lectures each had and
    // how many the user attended, and the materials of all of them in categories.
    private JsonElement getKursMaterijal(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        List<JsonObject> courses = courses(user);
        courses.sort(Comparator.comparingInt((JsonObject c) -> c.get("NumberOfSemester").getAsInt()).reversed());
        JsonArray infos = new JsonArray();
        for (JsonObject course : courses) {
            List<JsonObject> materials = materials(course.get("UidCourse").getAsString());
            int attended = 0;
            for (JsonObject material : materials) {
                attended += present(material, user) ? 1 : 0;
            }
            JsonObject info = new JsonObject();
            for (String key : new String[]{"UidCourse", "UidSubject", "Semester", "CourseCode", "SchoolYear", "NumberOfSemester"}) {
                info.add(key, course.get(key));
            }
            info.add("CourseName", server.find("courses", "IDKurs", course.get("IDKurs").getAsString()).get("Naziv"));
            info.addProperty("NumberOfAttendies", attended);
            info.addProperty("NumberOfClasses", materials.size());
            info.addProperty("IsArchive", course.get("Status").getAsString().equals("expired"));
            infos.add(info);
        }
        JsonObject wrapped = new JsonObject();
        wrapped.add("CourseMaterialInfo", infos);
        JsonObject result = categories(user, courses);
        result.add("Courses", wrapped);
        return result;
    }

    // MaterijaliServis.getMaterijalZaKurs: data[params][0][uidKursa]; the materials of one of the
    // user's courses in categories.
    private JsonElement getMaterijalZaKurs(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        for (JsonObject course : courses(user)) {
            if (course.get("UidCourse").getAsString().equals(request.first("data[params][0][uidKursa]"))) {
                List<JsonObject> one = new ArrayList<>();
                one.add(course);
                return categories(user, one);
            }
        }
        throw new RpcError("No such course.");
    }

    /**
     * {"Categories": {"Category": [...]}}: each category that has materials of the courses, with
     * them in lecture order under Materials.CourseMaterialDetail, and whether the user attended.
     */
    private JsonObject categories(JsonObject user, List<JsonObject> courses) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : server.table("materialCategories")) {
            JsonObject category = element.getAsJsonObject();
            JsonArray details = new JsonArray();
            for (JsonObject course : courses) {
                String courseName = server.find("courses", "IDKurs", course.get("IDKurs").getAsString()).get("Naziv").getAsString();
                for (JsonObject material : materials(course.get("UidCourse").getAsString())) {
                    if (!material.get("UidCategory").equals(category.get("UidCategory"))) {
                        continue;
                    }
                    JsonObject detail = new JsonObject();
                    for (String key : new String[]{"UidCategory", "ClassOrdinal", "LectureName", "LectureDescription", "DateOfLecture", "MaterialFromLecture"}) {
                        detail.add(key, material.get(key));
                    }
                    detail.add("SubjectCode", course.get("CourseCode"));
                    detail.add("CourseCode", course.get("CourseCode"));
                    detail.addProperty("CourseName", courseName);
                    detail.addProperty("IsPresent", present(material, user));
                    detail.addProperty("ForPublish", true);
                    detail.addProperty("IdVrstaGrupeZaPredavanja", 1);
                    details.add(detail);
                }
            }
            if (details.size() > 0) {
                List<JsonElement> ordered = details.asList();
                ordered.sort(Comparator.comparing(d -> d.getAsJsonObject().get("DateOfLecture").getAsString()));
                JsonObject materials = new JsonObject();
                materials.add("CourseMaterialDetail", details);
                JsonObject entry = category.deepCopy();
                entry.add("Materials", materials);
                categories.add(entry);
            }
        }
        JsonObject wrapped = new JsonObject();
        wrapped.add("Category", categories);
        JsonObject result = new JsonObject();
        result.add("Categories", wrapped);
        return result;
    }
}
