/*
 * The replacement server's attendance, grades and school methods: a distance-learning student's
 * presence per course, a school student's absences, marks and their monthly averages, homework
 * (answer, one file, comments) and the school's pages.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class SchoolMethods {

    private final StubServer server;

    SchoolMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("PrisustvoServis.getPrisustvoKursevima", this::courseAttendance);
        server.register("PrisustvoServis.getPrisustvo", request -> schoolAttendance(request.requireUser()));
        server.register("SkolskeOcene.getSkolskeOcene", this::grades);
        server.register("SkolskeOcene.getSkolskeOceneStatistika", this::gradeStatistics);
        server.register("JsonStranica.Get", this::page);
        server.register("HomeworkService.getHomeworks", request -> StudentOfficeMethods.cpp(request, this::homeworkList));
        server.register("HomeworkService.getHomework", request -> StudentOfficeMethods.cpp(request, this::homeworkDetails));
        server.register("HomeworkService.save", request -> StudentOfficeMethods.cpp(request, this::saveAnswer));
        server.register("HomeworkService.uploadFileHomework", request -> StudentOfficeMethods.cpp(request, this::uploadFile));
        server.register("HomeworkService.removeUpload", request -> StudentOfficeMethods.cpp(request, this::removeUpload));
        server.register("HomeworkService.addComment", request -> StudentOfficeMethods.cpp(request, this::addComment));
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static double percent(double part, double whole) {
        return whole == 0 ? 0 : Math.round(part * 10000 / whole) / 100.0;
    }

    // PrisustvoServis.getPrisustvoKursevima: per course of the user, the classes held of those
    // planned and the presence in person, on live classes and in total, as counts and shares of
    // the held classes (and of the planned ones); then the same over all courses.
    private JsonElement courseAttendance(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonArray courses = new JsonArray();
        int planned = 0;
        int held = 0;
        int physical = 0;
        int live = 0;
        boolean optional = false;
        for (JsonObject row : server.rows("courseAttendance", user)) {
            JsonObject course = new JsonObject();
            JsonObject info = server.find("courses", "IDKurs", row.get("IdCourse").getAsString());
            course.add("CourseName", info.get("Naziv"));
            for (String key : new String[]{"IdCourse", "IsRequired", "TotalPlaned", "TotalClasses", "PhisicalPresence", "LiveClassPresence"}) {
                course.add(key, row.get(key));
            }
            int total = row.get("PhisicalPresence").getAsInt() + row.get("LiveClassPresence").getAsInt();
            course.addProperty("TotalPresence", total);
            course.addProperty("PhisicalPresencePercent", percent(row.get("PhisicalPresence").getAsInt(), row.get("TotalClasses").getAsInt()));
            course.addProperty("StreamPresencePercent", percent(row.get("LiveClassPresence").getAsInt(), row.get("TotalClasses").getAsInt()));
            course.addProperty("TotalPresencePercent", percent(total, row.get("TotalClasses").getAsInt()));
            course.addProperty("PresenceByPlanPercent", percent(total, row.get("TotalPlaned").getAsInt()));
            courses.add(course);
            planned += row.get("TotalPlaned").getAsInt();
            held += row.get("TotalClasses").getAsInt();
            physical += row.get("PhisicalPresence").getAsInt();
            live += row.get("LiveClassPresence").getAsInt();
            optional |= !row.get("IsRequired").getAsBoolean();
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("IsRequired", true);
        totals.addProperty("IsTotal", true);
        totals.addProperty("PhisicalPresencePercent", percent(physical, held));
        totals.addProperty("StreamPresencePercent", percent(live, held));
        totals.addProperty("TotalPresencePercent", percent(physical + live, held));
        totals.addProperty("PresenceByPlanPercent", percent(physical + live, planned));
        JsonArray totalDetails = new JsonArray();
        totalDetails.add(totals);
        JsonObject attendance = wrap("Courses", wrap("CourseDetails", courses));
        attendance.add("Totals", wrap("TotalDetails", totalDetails));
        attendance.addProperty("HaveOptionalCourses", optional);
        return attendance;
    }

    /** The subjects of the user's class. */
    private List<JsonObject> subjects(JsonObject user) {
        List<JsonObject> subjects = new ArrayList<>();
        for (JsonElement element : server.table("schoolSubjects")) {
            if (element.getAsJsonObject().get("IDGrupa").equals(user.getAsJsonObject("profil").get("IDGrupa"))) {
                subjects.add(element.getAsJsonObject());
            }
        }
        return subjects;
    }

    // PrisustvoServis.getPrisustvo: a school student's absences, and per subject of the class the
    // classes planned, held and attended with the excused and unexcused absences.
    private JsonElement schoolAttendance(JsonObject user) {
        JsonArray statistics = new JsonArray();
        JsonArray absences = new JsonArray();
        for (JsonObject subject : subjects(user)) {
            int excused = 0;
            int unexcused = 0;
            for (JsonObject absence : server.rows("schoolAbsences", user)) {
                if (absence.get("ObjectCode").equals(subject.get("ObjectCode"))) {
                    JsonObject row = absence.deepCopy();
                    row.remove("IDKorisnik");
                    row.add("ObjectName", subject.get("ObjectName"));
                    absences.add(row);
                    if (absence.get("IsAbsenceExcused").getAsBoolean()) {
                        excused++;
                    } else {
                        unexcused++;
                    }
                }
            }
            int held = subject.get("HeldClasses").getAsInt();
            JsonObject statistic = new JsonObject();
            statistic.add("ObjectCode", subject.get("ObjectCode"));
            statistic.add("ObjectName", subject.get("ObjectName"));
            statistic.add("NumberOfPlannedClasses", subject.get("PlannedClasses"));
            statistic.addProperty("NumberOfHeldClasses", held);
            statistic.addProperty("NumberOfAttendedClasses", held - excused - unexcused);
            statistic.addProperty("PercentOfAttendance", percent(held - excused - unexcused, held));
            statistic.addProperty("NumberOfApprovedAbsence", excused);
            statistic.addProperty("NumberOfUnapprovedAbsence", unexcused);
            statistics.add(statistic);
        }
        JsonObject attendance = wrap("Statistics", wrap("AttendanceInfo", statistics));
        attendance.add("AbsenceInfos", wrap("AbsenceInfo", absences));
        return attendance;
    }

    // SkolskeOcene.getSkolskeOcene: per subject of the class its attendance and the user's marks,
    // with the mark types and the parts of the school year.
    private JsonElement grades(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonArray statistics = schoolAttendance(user).getAsJsonObject().getAsJsonObject("Statistics").getAsJsonArray("AttendanceInfo");
        JsonArray objects = new JsonArray();
        for (JsonElement element : statistics) {
            JsonObject statistic = element.getAsJsonObject();
            JsonArray marks = new JsonArray();
            for (JsonObject row : server.rows("schoolMarks", user)) {
                if (row.get("ObjectCode").equals(statistic.get("ObjectCode"))) {
                    JsonObject type = server.find("markTypes", "Id", row.get("IdType").getAsString());
                    JsonObject mark = new JsonObject();
                    for (String key : new String[]{"Id", "Value", "IdType", "IdSchoolYearPart", "Date", "Comment"}) {
                        mark.add(key, row.get(key));
                    }
                    mark.addProperty("Mark", row.get("Value").getAsString());
                    mark.add("TypeName", type.get("Name"));
                    mark.add("IsFinal", type.get("IsFinal"));
                    mark.addProperty("IsControl", false);
                    marks.add(mark);
                }
            }
            JsonObject object = new JsonObject();
            object.add("ObjectCode", statistic.get("ObjectCode"));
            object.add("ObjectName", statistic.get("ObjectName"));
            object.add("PercentOfAttendance", statistic.get("PercentOfAttendance"));
            object.add("Details", wrap("Marks", wrap("MarkInfo", marks)));
            objects.add(object);
        }
        JsonObject collection = wrap("ObjectInfos", wrap("ObjectInfo", objects));
        collection.add("MarkTypeCodeBook", wrap("MarkTypeInfo", server.table("markTypes")));
        collection.add("SchoolYearParts", wrap("SchoolYearPartInfo", server.table("schoolYearParts")));
        return wrap("ObjectInfoCollection", collection);
    }

    // SkolskeOcene.getSkolskeOceneStatistika: per month of the school year with marks, the user's
    // average mark and the average of the user's class (IdCourse 0), in the order of the year.
    private JsonElement gradeStatistics(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonElement group = user.getAsJsonObject("profil").get("IDGrupa");
        Map<String, double[]> months = new TreeMap<>();
        for (JsonElement element : server.table("schoolMarks")) {
            JsonObject mark = element.getAsJsonObject();
            if (!mark.get("IDGrupa").equals(group)) {
                continue;
            }
            // sums and counts: class, then the user's
            double[] month = months.computeIfAbsent(mark.get("Date").getAsString().substring(0, 7), k -> new double[4]);
            month[0] += mark.get("Value").getAsInt();
            month[1]++;
            if (mark.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt()) {
                month[2] += mark.get("Value").getAsInt();
                month[3]++;
            }
        }
        JsonArray statistics = new JsonArray();
        for (Map.Entry<String, double[]> month : months.entrySet()) {
            JsonObject statistic = new JsonObject();
            statistic.addProperty("IdCourse", 0);
            statistic.addProperty("Month", Integer.parseInt(month.getKey().substring(5)));
            statistic.addProperty("Ordinal", statistics.size() + 1);
            statistic.addProperty("ClassAvg", Math.round(month.getValue()[0] * 100 / month.getValue()[1]) / 100.0);
            statistic.addProperty("StudentAvg", month.getValue()[3] == 0 ? 0 : Math.round(month.getValue()[2] * 100 / month.getValue()[3]) / 100.0);
            statistics.add(statistic);
        }
        return wrap("Statistics", wrap("SchoolMarkStatistic", statistics));
    }

    // JsonStranica.Get: data[params][][token]; the school's page under that token.
    private JsonElement page(Request request) throws RpcError {
        request.requireUser();
        String token = request.first("data[params][][token]");
        JsonObject page = server.find("pages", "token", token == null ? "" : token);
        if (page == null) {
            throw new RpcError("No such page.");
        }
        JsonObject result = wrap("Naslov", page.get("Naslov"));
        result.add("Sadrzaj", page.get("Sadrzaj"));
        return result;
    }

    private static boolean expired(JsonObject homework) {
        return LocalDateTime.parse(homework.get("untilDateTime").getAsString()).isBefore(LocalDateTime.now());
    }

    /** The user's homework with this uid, or a refusal. */
    private JsonObject homework(JsonObject user, String uid) throws RpcError {
        for (JsonObject homework : server.rows("homework", user)) {
            if (homework.get("uid").getAsString().equals(uid)) {
                return homework;
            }
        }
        throw new RpcError("No such homework.");
    }

    /** The homework as the app reads it: files as links on this server, comments counted. */
    private static JsonObject view(Request request, JsonObject homework) {
        JsonObject view = homework.deepCopy();
        view.remove("IDKorisnik");
        for (String list : new String[]{"questionFileAttachments", "answerFileAttachments"}) {
            for (JsonElement attachment : view.getAsJsonArray(list)) {
                link(request, attachment);
            }
        }
        for (JsonElement comment : view.getAsJsonArray("comments")) {
            link(request, comment.getAsJsonObject().get("file"));
        }
        view.addProperty("numberOfComments", view.getAsJsonArray("comments").size());
        view.addProperty("isSendAllowed", !homework.get("isCompleted").getAsBoolean() && !expired(homework));
        return view;
    }

    private static void link(Request request, JsonElement attachment) {
        if (attachment != null && attachment.isJsonObject()) {
            attachment.getAsJsonObject().addProperty("link", request.base + attachment.getAsJsonObject().get("path").getAsString());
        }
    }

    // HomeworkService.getHomeworks: data[params][0][period] = current (not expired yet), past
    // (expired) or all; the user's homework of that period.
    private JsonElement homeworkList(Request request, JsonObject user) throws RpcError {
        String period = request.first("data[params][0][period]");
        if (!"current".equals(period) && !"past".equals(period) && !"all".equals(period)) {
            throw new RpcError("Unknown period " + period + ".");
        }
        JsonArray list = new JsonArray();
        for (JsonObject homework : server.rows("homework", user)) {
            if (period.equals("all") || expired(homework) == period.equals("past")) {
                list.add(view(request, homework));
            }
        }
        return list;
    }

    // HomeworkService.getHomework: data[params][0][UID]; one homework with its answer and comments.
    private JsonElement homeworkDetails(Request request, JsonObject user) throws RpcError {
        return view(request, homework(user, request.first("data[params][0][UID]")));
    }

    /** The user's homework that can still take an answer, or a refusal. */
    private JsonObject openHomework(JsonObject user, String uid) throws RpcError {
        JsonObject homework = homework(user, uid);
        if (homework.get("isCompleted").getAsBoolean() || expired(homework)) {
            throw new RpcError("This homework can't be changed any more.");
        }
        return homework;
    }

    // HomeworkService.save: data[params][0][UID], [option] (save, or send to hand it in) and the
    // form field answer.
    private JsonElement saveAnswer(Request request, JsonObject user) throws RpcError {
        JsonObject homework = openHomework(user, request.first("data[params][0][UID]"));
        homework.addProperty("answer", request.first("answer"));
        homework.addProperty("lastSavedDateTime", LocalDateTime.now().withNano(0).toString());
        homework.addProperty("isCompleted", "send".equals(request.first("data[params][0][option]")));
        return JsonNull.INSTANCE;
    }

    /** Keeps an uploaded file on this server and answers it as an attachment. */
    private JsonObject attachment(JsonObject upload, String folder) {
        JsonObject attachment = new JsonObject();
        attachment.addProperty("uid", UUID.randomUUID().toString());
        attachment.add("name", upload.get("name"));
        attachment.addProperty("path", "/dl/homework/" + folder + "/" + attachment.get("uid").getAsString() + "/" + upload.get("name").getAsString());
        JsonObject file = new JsonObject();
        file.add("path", attachment.get("path"));
        file.add("type", upload.get("type"));
        file.add("base64", upload.get("base64"));
        server.table("files").add(file);
        return attachment;
    }

    // HomeworkService.uploadFileHomework: data[params][0][UIDZ] and the file part "files"; the one
    // file of the answer.
    private JsonElement uploadFile(Request request, JsonObject user) throws RpcError {
        JsonObject homework = openHomework(user, request.first("data[params][0][UIDZ]"));
        JsonObject upload = request.file("files");
        if (upload == null) {
            throw new RpcError("No file given.");
        }
        if (!homework.getAsJsonArray("answerFileAttachments").isEmpty()) {
            throw new RpcError("An answer takes one file; remove the other one first.");
        }
        JsonObject attachment = attachment(upload, homework.get("uid").getAsString());
        attachment.addProperty("isSolutionAttachment", true);
        homework.getAsJsonArray("answerFileAttachments").add(attachment);
        JsonObject answer = attachment.deepCopy();
        link(request, answer);
        return answer;
    }

    // HomeworkService.removeUpload: data[params][0][UIDZ], [UIDF]; removes the answer's file.
    private JsonElement removeUpload(Request request, JsonObject user) throws RpcError {
        JsonObject homework = openHomework(user, request.first("data[params][0][UIDZ]"));
        JsonArray attachments = homework.getAsJsonArray("answerFileAttachments");
        for (JsonElement attachment : attachments) {
            if (attachment.getAsJsonObject().get("uid").getAsString().equals(request.first("data[params][0][UIDF]"))) {
                attachments.remove(attachment);
                server.table("files").remove(server.find("files", "path", attachment.getAsJsonObject().get("path").getAsString()));
                return JsonNull.INSTANCE;
            }
        }
        throw new RpcError("No such file.");
    }

    // HomeworkService.addComment: data[params][0][UIDZ], the part "comment" and an optional file
    // part "filesComment"; adds the user's comment to the homework.
    private JsonElement addComment(Request request, JsonObject user) throws RpcError {
        JsonObject homework = homework(user, request.first("data[params][0][UIDZ]"));
        String text = request.first("comment");
        if (text == null || text.trim().isEmpty()) {
            throw new RpcError("A comment needs a text.");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("uid", UUID.randomUUID().toString());
        comment.addProperty("createdDateTime", LocalDateTime.now().withNano(0).toString());
        comment.addProperty("enteredPerson", user.get("Ime").getAsString() + " " + user.get("Prezime").getAsString());
        comment.addProperty("comment", text.trim());
        comment.addProperty("isProfessor", false);
        JsonObject upload = request.file("filesComment");
        comment.add("file", upload == null ? JsonNull.INSTANCE : attachment(upload, homework.get("uid").getAsString()));
        homework.getAsJsonArray("comments").add(comment);
        JsonObject answer = comment.deepCopy();
        link(request, answer.get("file"));
        return answer;
    }
}
