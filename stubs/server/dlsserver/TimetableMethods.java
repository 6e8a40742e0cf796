/*
 * The replacement server's timetable method: a month of the lectures and events of the user's group.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class TimetableMethods {

    private final StubServer server;

    TimetableMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("RasporedServis.getRasporedNew", this::getRasporedNew);
    }

    // RasporedServis.getRasporedNew: data[params][0][godina], [mesec] (1-12) and [dan] (0, the
    // whole month); answers {"Appointments": {"AppointmentData": [...]}}, the timetable entries of
    // the user's group that start in that month.
    private JsonElement getRasporedNew(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String group = user.getAsJsonObject("profil").get("IDGrupa").getAsString();
        String month = String.format("%s-%02d-", request.first("data[params][0][godina]"),
                Integer.parseInt(request.first("data[params][0][mesec]")));
        JsonArray appointments = new JsonArray();
        for (JsonElement element : server.table("timetable")) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            if (entry.remove("IDGrupa").getAsString().equals(group) && entry.get("Start").getAsString().startsWith(month)) {
                appointments.add(entry);
            }
        }
        JsonObject schedule = new JsonObject();
        schedule.add("AppointmentData", appointments);
        JsonObject result = new JsonObject();
        result.add("Appointments", schedule);
        return result;
    }
}
